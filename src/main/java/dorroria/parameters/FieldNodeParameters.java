package dorroria.parameters;

import iras.grid.interpolation.Interpolator;
import iras.grid.interpolation.NearestNeighbourInterpolator;
import iras.parameters.Parameters;
import iras.particlesystem.ParticleSystemParameters;

import java.io.ObjectStreamException;

/**
 * Class representing the parameters of a field node
 */

public class FieldNodeParameters extends ParticleSystemParameters{
    
	/** Serial UID */
	private static final long serialVersionUID = -135895528333194758L;

	/** Type of field, e.g. Velocity */
	private String fieldType;
	/** Flag used to choose whether to display field lines */
	private boolean showFieldLines;
	/** Flag used to choose whether to display field vectors */
	private boolean showFieldVectors;
	/** Flag used to choose whether to color vectors */
	private boolean colorVectors;
	/** The number of integration (field) lines */
	private int numFieldLines;
	/** The number of field vectors to use */
	private int numFieldVectors;
	/** The size of a field vector */
	private double fieldVectorSize;
	/** Flag used to choose whether to scale the field vectors */
	private boolean scaleVectors;
	/** This interpolator is used to get the field values from the field grid */
	private Interpolator interpolator;
	/** The steps size scale for integrating along the field */
	private double stepScale;
	/** This flag indicates whether to use a filter */
	private boolean filter;
	/** The random seed */
	private long seed;
	/** The max number of points for each integration line */
	private int maxPoints;
	/** The grid field vector width */
	private double fieldVectorWidth;
	/** The grid streamline line width */
	private int fieldLineWidth;
	/** This flag indicates if to use the grid field mirror */
	private boolean mirror;
	/** The transparency level */
	private double transparency;
	
	/**
	 * The default contructor
     */
	
    public FieldNodeParameters(){
        // Every field is set through setDefault, which is final so a subclass cannot override a
        // method that runs during construction.
        setDefault();
    }
    
    /**
     * The default settings
     */

    public final void setDefault(){
        
    	// The superclass defaults are applied first, before this class's own fields.
    	super.setDefault();
    	
        fieldType = "Velocity";
        showFieldLines = false;
        showFieldVectors = true;
        numFieldLines = 100;
        numFieldVectors = 50;
        fieldVectorSize = 20;
        colorVectors = false;
        scaleVectors = false;
        // Each parameters object gets its own interpolator instance here. copy() shares the
        // source's interpolator instead.
        interpolator = new NearestNeighbourInterpolator();
        stepScale = 1.0;
        filter = false;
        maxPoints = 100;
        // Width must stay positive. readResolve replaces values of 0 or less with 1 after
        // deserialisation.
        setFieldVectorWidth(1);
        fieldLineWidth = 1;
        mirror = true;
        transparency = 0;
    }

    /**
     * Copies the parameters from the given parameter object
     * 
     * @param p the parameter object with the parameters
     */
    
    public void copy(Parameters p){
    	
        // Any other Parameters type is ignored completely, including the superclass fields, and
        // this object is left unchanged.
        if (!(p instanceof FieldNodeParameters)){
            return;
        }
        
        FieldNodeParameters c = (FieldNodeParameters) p;
        
        fieldType = c.fieldType;
        showFieldLines  = c.showFieldLines;
        showFieldVectors = c.showFieldVectors;
        numFieldLines = c.numFieldLines;
        numFieldVectors = c.numFieldVectors;
        fieldVectorSize = c.fieldVectorSize;
        colorVectors = c.colorVectors;
        scaleVectors = c.scaleVectors;
        // Only the reference is assigned, so both parameter objects then use the same Interpolator
        // instance.
        interpolator = c.interpolator;
        stepScale = c.stepScale;
        filter = c.filter;
        seed = c.seed;
        maxPoints = c.maxPoints;
        setFieldVectorWidth(c.getFieldVectorWidth());
    	fieldLineWidth = c.fieldLineWidth;
    	mirror = c.mirror;
    	transparency = c.transparency;
        
    	// The superclass fields are copied after this class's own fields.
    	super.copy(p);
    }
    
	/**
	 * This method is called before the parameters object is returned after an
	 * object has been read in using serialisation. 
	 * 
	 * @return Object the object returned
     * @throws ObjectStreamException
     */
	
    protected Object readResolve() throws ObjectStreamException{
    	
    	// The superclass result is not used, and this object is returned below.
    	super.readResolve();
    	
    	// A field missing from the serialised stream reads back as 0. A zero or negative width is
    	// therefore reset to the default of 1.
    	if ( getFieldVectorWidth() <= 0){
    		setFieldVectorWidth(1);
    	}
    	
    	// This follows the same rule as the vector width: the line width is always at least 1
    	// after reading.
    	if (fieldLineWidth <= 0){
    		fieldLineWidth = 1;
    	}
    	
    	// The deserialised instance itself is kept, not replaced.
    	return this;
	}

	/**
	 * @return the fieldType
	 */
	
	public String getFieldType() {
		return fieldType;
	}

	/**
	 * @param fieldType the fieldType to set
	 */
	
	public void setFieldType(String fieldType) {
		this.fieldType = fieldType;
	}

	/**
	 * @return the showFieldLines
	 */
	
	public boolean isShowFieldLines() {
		return showFieldLines;
	}

	/**
	 * @param showFieldLines the showFieldLines to set
	 */
	
	public void setShowFieldLines(boolean showFieldLines) {
		this.showFieldLines = showFieldLines;
	}

	/**
	 * @return the showFieldVectors
	 */
	
	public boolean isShowFieldVectors() {
		return showFieldVectors;
	}

	/**
	 * @param showFieldVectors the showFieldVectors to set
	 */
	
	public void setShowFieldVectors(boolean showFieldVectors) {
		this.showFieldVectors = showFieldVectors;
	}

	/**
	 * @return the numFieldLines
	 */
	
	public int getNumFieldLines() {
		return numFieldLines;
	}

	/**
	 * @param numFieldLines the numFieldLines to set
	 */
	
	public void setNumFieldLines(int numFieldLines) {
		this.numFieldLines = numFieldLines;
	}

	/**
	 * @return the numFieldVectors
	 */
	
	public int getNumFieldVectors() {
		return numFieldVectors;
	}

	/**
	 * @param numFieldVectors the numFieldVectors to set
	 */
	
	public void setNumFieldVectors(int numFieldVectors) {
		this.numFieldVectors = numFieldVectors;
	}

	/**
	 * @return the fieldVectorSize
	 */
	
	public double getFieldVectorSize() {
		return fieldVectorSize;
	}

	/**
	 * @param fieldVectorSize the fieldVectorSize to set
	 */
	
	public void setFieldVectorSize(double fieldVectorSize) {
		this.fieldVectorSize = fieldVectorSize;
	}

	/**
	 * @return the colorVectors
	 */
	
	public boolean isColorVectors() {
		return colorVectors;
	}

	/**
	 * @param colorVectors the colorVectors to set
	 */
	
	public void setColorVectors(boolean colorVectors) {
		this.colorVectors = colorVectors;
	}

	/**
	 * @return the scaleVectors
	 */
	
	public boolean isScaleVectors() {
		return scaleVectors;
	}

	/**
	 * @param scaleVectors the scaleVectors to set
	 */
	
	public void setScaleVectors(boolean scaleVectors) {
		this.scaleVectors = scaleVectors;
	}
    
    /**
     * @return the interpolator
     */
    
    public Interpolator getInterpolator() {
		return interpolator;
	}

	/**
	 * @param interpolator the interpolator to set
	 */
	
	public void setInterpolator(Interpolator interpolator) {
		this.interpolator = interpolator;
	}

	/**
	 * @return the stepScale
	 */
	
	public double getStepScale() {
		return stepScale;
	}

	/**
	 * @param stepScale the stepScale to set
	 */
	
	public void setStepScale(double stepScale) {
		this.stepScale = stepScale;
	}

	/**
	 * @return the filter
	 */
	
	public boolean isFilter() {
		return filter;
	}

	/**
	 * @param filter the filter to set
	 */
	
	public void setFilter(boolean filter) {
		this.filter = filter;
	}

	/**
	 * @return the seed
	 */
	
	public long getSeed() {
		return seed;
	}

	/**
	 * @param seed the seed to set
	 */
	
	public void setSeed(long seed) {
		this.seed = seed;
	}

	/**
	 * @return the maxPoints
	 */
	
	public int getMaxPoints() {
		return maxPoints;
	}

	/**
	 * @param maxPoints the maxPoints to set
	 */
	
	public void setMaxPoints(int maxPoints) {
		this.maxPoints = maxPoints;
	}

	/**
	 * @return the fieldVectorWidth
	 */
	
	public double getFieldVectorWidth() {
		return fieldVectorWidth;
	}

	/**
	 * @param fieldVectorWidth the fieldVectorWidth to set
	 */
	
	public void setFieldVectorWidth(double fieldVectorWidth) {
		this.fieldVectorWidth = fieldVectorWidth;
	}

	/**
	 * @return the fieldLineWidth
	 */
	
	public int getFieldLineWidth() {
		return fieldLineWidth;
	}

	/**
	 * @param fieldLineWidth the fieldLineWidth to set
	 */
	
	public void setFieldLineWidth(int fieldLineWidth) {
		this.fieldLineWidth = fieldLineWidth;
	}

	/**
	 * @return the mirror
	 */
	
	public boolean isMirror() {
		return mirror;
	}

	/**
	 * @param mirror the mirror to set
	 */
	
	public void setMirror(boolean mirror) {
		this.mirror = mirror;
	}

	/**
	 * @return the transparency
	 */
	
	public double getTransparency() {
		return transparency;
	}

	/**
	 * @param transparency the transparency to set
	 */
	
	public void setTransparency(double transparency) {
		this.transparency = transparency;
	}


}
