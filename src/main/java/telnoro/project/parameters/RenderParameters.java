package telnoro.project.parameters;

import iras.parameters.Parameters;

import java.io.ObjectStreamException;
import java.util.ArrayList;

import shape_renderer.grid.io.GridWriter;
import shape_renderer.kernels.BasicKernel;
import shape_renderer.kernels.PhysicalKernel;
import shape_renderer.kernels.RenderKernel;

import telnoro.project.Project;

import brirato.VariableObject;
import brirato.VariableParameter;

/**
 * RenderParameters stores parameters used in rendering the base image 
 * 
 */
public class RenderParameters extends ShapeParameters implements VariableObject {
	private static final long serialVersionUID = 1L;
    /** The source type for a model */
    public static int MODEL_SOURCE = 0;
    /** The source type for a model file */
    public static final int FILE_SOURCE = 1;

    /** The size of the 3D model grid */
    private int gridSize = 0;
    /** The size of the final image */
    private int imageSize = 0;
    /** The source type (model or file) */
    private int sourceType = 0;
    /** Input filename for model or file input */
    private String inputFilename = "";
    /** Pixel jitter for spectral rendering */
    private double jitter = 0.0;
    /** The minimum wavelength for spectral rendering */
    private double minWavelength;
    /** The maximum wavelength for spectral rendering */
    private double maxWavelength;
    /** The reference wavelength for velocity calculations */
    private double referenceWavelength = 0.0;
    /** The units type for line widths (wavelength or frequency velocity) */
    private int widthType = 0;
    /** The number of bands for multi-band spectral rendering */
    private int numBands;
    /** The image file type for saving rendered images */
    private String imageType;
    /** The number of paticles per cell in the density grid (for Camera rendering) */
    private int ppc = 1;
    /** Flag indicating an overlay should be used when rendering an image */
    private boolean overlay = false;
    /** Flag to turn on contributor calculations */
    private boolean calculateContributors = false;
    /** Calculate individual images for each channel in a multi-band render */
    private boolean renderImages = true;
    /** Render a P-V diagram for each band in a multi-band render */
    private boolean renderPV = true;
    /** Show spectrum for each pixel in a P-V diagram for a multi-band render */
    private boolean renderSpectrum = true;
    /** Flag indicating to render velocity, dispersion and intensity maps */
    private boolean renderMaps = false;
    /** Display spectrum by frequency */
    private boolean useFrequency = false;
    /** The render kernel used for rendering images */
    private RenderKernel kernel = null;
    /** The image render sampling interval */
    private int dn = 1;
    /** The grid writer */
    private GridWriter gridWriter = null;
    /** The min number of integration intervals */
    private int minSteps = 0;


    //constructor

    /**
     * Default constructor
     */
    public RenderParameters() {
        // Every field takes its value from setDefault, which overwrites the initializers above.
        setDefault();
    }

    
    //---------------------------------------------------------------------------------------
    //defaults

    /**
     * Set default values for RenderParameters
     */
    public void setDefault() {
        setGridSize(128);
        setImageSize(256);
        setImageType("png");
        setInputFilename("");
        setJitter(0.0);
        // The defaults keep the minimum below the maximum, as the setter docs require.
        setMinWavelength(0.4e-6);
        setMaxWavelength(0.7e-6);
        setNumBands(5);
        setSourceType(MODEL_SOURCE);
        setPpc(1);
        setOverlay(false);
        setCalculateContributors(false);
        
        renderImages = true;
        renderPV = true;
        renderSpectrum = true;
        useFrequency = false;
        referenceWavelength = 0.0;
        
        setRenderMaps(false);

        minSteps = 0;
        // setKernel disposes any kernel already held, so calling setDefault again disposes the
        // previous kernel. In the constructor there is none yet.
        BasicKernel k = new BasicKernel();
        setKernel(k);
        
        dn = 1;
        widthType = 0;
        
        // Replaces any writer held before.
        gridWriter = new GridWriter();
    }


    
    //---------------------------------------------------------------------------------------
    //copy

    /**
     * Copy the given render parameters object to this class
     * @param p render parameters
     */
    public void copy(Parameters p) {
        if(!(p instanceof RenderParameters)) return;
        RenderParameters c = (RenderParameters)p;
        
        // Copies through the setters where they exist. useFrequency is assigned directly so that
        // the update() in setUseFrequency does not fire before the rest is copied. update() runs
        // once at the end.
        setGridSize(c.getGridSize());
        setImageSize(c.getImageSize());
        setImageType(c.getImageType());
        setInputFilename(c.getInputFilename());
        setJitter(c.getJitter());
        setMinWavelength(c.getMinWavelength());
        setMaxWavelength(c.getMaxWavelength());
        setNumBands(c.getNumBands());
        setSourceType(c.getSourceType());
        setPpc(c.getPpc());
        setOverlay(c.isOverlay());
        setCalculateContributors(c.isCalculateContributors());
        
        setRenderImages(c.isRenderImages());
        setRenderPV(c.isRenderPV());
        setRenderSpectrum(c.isRenderSpectrum());
        useFrequency = c.isUseFrequency();
        referenceWavelength = c.getReferenceWavelength();

        // The kernel is shared with c, not duplicated, and the kernel this object held before is
        // disposed unless it is already c's kernel.
        if (kernel != c.getKernel())
            setKernel(c.getKernel());
        
        setRenderMaps(c.isRenderMaps());
        // These three are assigned directly, without the floor that setDn applies.
        dn = c.dn;
        widthType = c.widthType;
        minSteps = c.minSteps;
        
        // The grid writer is shared with c as well.
        gridWriter = c.getGridWriter();
        
        update();
    }
    
    
    //---------------------------------------------------------------------------------------
    //Serialization
    
    /**
     * Handle conversion of old parameters to new ones.
     * The variable readResolve can be used to substitute a different object during deserialization
     * This is useful when reading in outdated object format that require alteration.
     */
    protected Object readResolve() throws ObjectStreamException {
        super.readResolve();
        // Relies on Project.workingVersion holding the version of the data being read. Fields
        // missing from older streams come back false, so data older than 4.5 gets these flags
        // turned on.
        if (Project.workingVersion < 4.5) {
            this.setRenderImages(true);
            this.setRenderPV(true);
            this.setRenderSpectrum(true);
        }
       
        if (Project.workingVersion < 4.52) {
            // Before 4.52 the image size was stored as a power of two, so 8 becomes 2^8 = 256. The
            // conversion is not repeatable: applying it to 256 would give (int)2^256, which is
            // Integer.MAX_VALUE.
            imageSize = (int)Math.pow(2, imageSize);
        }
        // Grid size was stored the same way only from 4.5 up to 4.53, so 7 becomes 128. Data older
        // than 4.5 is left as read.
        if (Project.workingVersion < 4.53 && Project.workingVersion >= 4.5) {
        	gridSize = (int)Math.pow(2, gridSize);
        }
        // Same floor as setDn: a sampling step of 0 or less becomes 1.
        if (dn <= 0)
        	dn = 1;
        
        // A missing kernel becomes a PhysicalKernel, whereas setDefault uses a BasicKernel.
        if (this.getKernel() == null)
        	this.setKernel(new PhysicalKernel());
        
        if (this.getGridWriter() == null)
        	gridWriter = new GridWriter();
        
        return this;
    }


    //---------------------------------------------------------------------------------------
    //toString

    public String toString() {
        return "Render";
    }


    //---------------------------------------------------------------------------------------
    //variable parameters
    
    public boolean setVariableParameter(VariableParameter param) {
        // Ids are matched exactly and case-sensitively against the names from
        // getVariableParameters. The grid size is truncated, so 127.9 becomes 127. Every parameter
        // is also passed to the kernel, whether or not it matched here, and the result is always
        // true.
        String id = param.getId();
        if (id.equals("gridsize"))
            gridSize = (int)param.getValue();
        if (id.equals("Min Wavelength"))
            minWavelength = (param.getValue());
        if (id.equals("Max Wavelength"))
            maxWavelength = (param.getValue());
        if (id.equals("Ref Wavelength"))
            referenceWavelength = (param.getValue());
        
        // Needs a non-null kernel, which setDefault and readResolve both provide.
        getKernel().setVariableParameter(param);
        update();
        return true;
    }
   
    public ArrayList<VariableParameter> getVariableParameters() {
        // Builds a new list on each call. The names must stay identical to the ids tested in
        // setVariableParameter, or setting them by id reaches only the kernel. Kernel parameters
        // follow the four fixed ones.
        ArrayList<VariableParameter> vList = new ArrayList<VariableParameter>();
        
        String name = "gridsize";
        // The int grid size is widened to double here and truncated back on the way in.
        double value = gridSize;
        vList.add(new VariableParameter(this, name, value));
        
        name = "Ref Wavelength";
        value = referenceWavelength;
        vList.add(new VariableParameter(this, name, value));
        
        name = "Min Wavelength";
        value = minWavelength;
        vList.add(new VariableParameter(this, name, value));

        name = "Max Wavelength";
        value = maxWavelength;
        vList.add(new VariableParameter(this, name, value));
        
        vList.addAll(getKernel().getVariableParameters());
        
        return vList;
    }
    
    
    //---------------------------------------------------------------------------------------
    //getters-setters

    /**
     * Get the size of the 3D model grid
     * @return the grid size
     */
    public int getGridSize() {
        return gridSize;
    }

    /**
     * Set the size of the 3D model grid
     * @param gridSize the grid size
     */
    public void setGridSize(int gridSize) {
        this.gridSize = gridSize;
    }

    /**
     * Get the size of the resulting image
     * @return the image size (number of pixels)
     */
    public int getImageSize() {
        return imageSize;
    }

    /**
     * Set the size of the resulting image
     * @param imageSize the image size (number of pixels)
     */
    public void setImageSize(int imageSize) {
        this.imageSize = imageSize;
    }

    /**
     * Get the source type (model or file)
     * @return the type
     */
    public int getSourceType() {
        return sourceType;
    }
    
    /**
     * Set the source type (model or file)
     * @param inputType the type
     */
    public void setSourceType(int inputType) {
    	sourceType = inputType;
    }

    /**
     * Return the input filename for a file input type
     * @return the filename
     */
    public String getInputFilename() {
        return inputFilename;
    }

    /**
     * Set the input filename for a file input type
     * @param inputFilename the filename
     */
    public void setInputFilename(String inputFilename) {
        this.inputFilename = inputFilename;
    }

    /**
     * Get the jitter value for spectral rendering
     * @return the pixel jitter value
     */
    public double getJitter() {
        return jitter;
    }

    /**
     * Set the jitter value for spectral rendering
     * @param jitter pixel jitter value
     */
    public void setJitter(double jitter) {
        this.jitter = jitter;
    }

    /**
     * Get the minimum wavelength for spectral rendering
     * @return the minimum wavelength
     */
    public double getMinWavelength() {
        return minWavelength;
    }

    /**
     * Set the minimum wavelenth for spectral rendering.
     * The minWavelength must be less than maxWavelength
     * @param minWavelength the minimum wavelength
     */
    public void setMinWavelength(double minWavelength) {
        this.minWavelength = minWavelength;
    }

    /**
     * Get the maximum wavelength for spectral rendering
     * @return the maximum wavelength
     */
    public double getMaxWavelength() {
        return maxWavelength;
    }

    /**
     * Set the maximum wavelenth for spectral rendering.
     * The maxWavelength must be greater than minWavelength
     * @param maxWavelength the maximum wavelength
     */
    public void setMaxWavelength(double maxWavelength) {
        this.maxWavelength = maxWavelength;
    }

    /**
     * Get the number of bands for spectral rendering
     * @return the number of bands
     */
    public int getNumBands() {
        return numBands;
    }

    /**
     * Set the number of bands for spectral rendering
     * @param numBands the number of bands
     */
    public void setNumBands(int numBands) {
        this.numBands = numBands;
    }

    /**
     * Get the image type (for saving renders to different image file types)
     * @return the type
     */
    public String getImageType() {
        return imageType;
    }

    /**
     * Set the image type (for saving renders to different image file types)
     * @param imageType
     */
    public void setImageType(String imageType) {
        this.imageType = imageType;
    }

    /**
     * Get the number of particles per cell for Camera rendering
     * @return the number
     */
    public int getPpc() {
        return ppc;
    }

    /**
     * Set the number of particles per cell for Camera rendering
     * @param ppc the number
     */
    public void setPpc(int ppc) {
        this.ppc = ppc;
    }

    /**
     * Return the overlay mode
     * @return the overlay mode
     */
    public boolean isOverlay() {
        return overlay;
    }

    /**
     * Set the overlay mode
     * @param overlay boolean indicting an overlay should be rendered
     */
    public void setOverlay(boolean overlay) {
        this.overlay = overlay;
    }

    /**
     * Return the contributor flag
     * @return the calculate contributor flag
     */
    public boolean isCalculateContributors() {
        return calculateContributors;
    }

    /**
     * Set the calculate contributors flag
     * @param calculateContributors the indicator
     */
    public void setCalculateContributors(boolean calculateContributors) {
        this.calculateContributors = calculateContributors;
    }

    /**
     * Return if multi-band images should be rendered
     * @return if images should be rendered or not
     */
    public boolean isRenderImages() {
        return renderImages;
    }

    /**
     * Set if multi-band images should be rendered
     * @param renderImages the flag
     */
    public void setRenderImages(boolean renderImages) {
        this.renderImages = renderImages;
    }

    /**
     * Return if multi-band PV diagrams are to be rendered
     * @return the render pv flag
     */
    public boolean isRenderPV() {
        return renderPV;
    }

    /**
     * Set if multi-band PV's are to be rendered
     * @param renderPV the render pv flag
     */
    public void setRenderPV(boolean renderPV) {
        this.renderPV = renderPV;
    }

    /**
     * Return if a multi-band spectrum for each pixel is to be displayed 
     * on a PV diagram
     * @return the spectrum display flag
     */
    public boolean isRenderSpectrum() {
        return renderSpectrum;
    }

    /**
     * Set if a multi-band spectrum for each pixel is to be displayed on
     * a PV diagram
     * @param renderSpectrum the flag
     */
    public void setRenderSpectrum(boolean renderSpectrum) {
        this.renderSpectrum = renderSpectrum;
    }
    
    /**
     * In multi-band mode, check to see if spectrum data should be
     * shown by frequency.
     * @return the usefrequency flag
     */
    public boolean isUseFrequency() {
        return useFrequency;
    }
    
    /**
     * In multi-band mode, set if sepctrum data should be shown by
     * frequency
     * @param useFrequency the flag
     */
    public void setUseFrequency(boolean useFrequency) {
        // Unlike the other setters, this one calls update() straight away.
        this.useFrequency = useFrequency;
        update();
    }
    
    /**
     * In multi-band mode, get the reference wavelength for velocity 
     * calculations
     * @return the reference wavelength
     */
    public double getReferenceWavelength() {
        return referenceWavelength;
    }
    
    /**
     * In multi-band mode, set the refernce wavelength for velocity 
     * calculations
     * @param referenceWavelength the reference wavelength
     */
    public void setReferenceWavelength(double referenceWavelength) {
        this.referenceWavelength = referenceWavelength;
    }
    
    /**
     * Return the render kernel which determines how dust grid particles
     * are represented on the image plane
     * @return the kernel
     */
    public RenderKernel getKernel() {
    	return kernel;
    }
    
    /**
     * Set the render kernel which determines how dust grid particles
     * are represented on the image plane
     * @param kernel the kernel
     */
    public void setKernel(RenderKernel kernel) {
    	// The previous kernel is disposed before it is replaced, so no one should keep using it
    	// once a new kernel is set.
    	if (this.kernel != null)
    		this.kernel.dispose();
    	this.kernel = kernel;
    }
    
    /**
     * Check if velocity, dispersion and intensity maps are to be rendered.
     * @return the flag
     */
    public boolean isRenderMaps() {
        return renderMaps;
    }
    
    /**
     * Set if velocity, dispersion and intensity maps are to be rendered.
     * @param renderMaps the flag
     */    
    public void setRenderMaps(boolean renderMaps) {
        this.renderMaps = renderMaps;
    }
    
    /**
     * Return the image sampling rate - renders every nth pixel
     * for faster rendering
     * @return the rate
     */
    public int getDn() {
    	return dn;
    }

    /**
     * Set the image sampling rate - renders every nth pixel
     * for faster rendering
     * @param dn the rate
     */    
    public void setDn(int dn) {
    	this.dn = dn;
    	// Values of 0 or less become 1, so setDn(-3) stores 1 and the step is at least one pixel.
    	if (this.dn <= 0)
    		this.dn = 1;
    }

    /**
     * Return the type of units to be used for line widths
     * 0 = wavelength
     * 1 = frequency velocity
     * @return the type
     */
    public int getWidthType() {
    	return widthType;
    }

    /**
     * Set the type of units to be used for line widths
     * 0 = wavelength
     * 1 = frequency velocity
     * @param widthType the type
     */    
    public void setWidthType(int widthType) {
    	this.widthType = widthType;
    }
    
    /**
     * Return the grid writer
     * @return the grid writer
     */
    public GridWriter getGridWriter() {
    	// Returns the held writer itself, not a copy.
    	return gridWriter;
    }
    
    /**
     * Get the minimum number of integration intervals
     * @return the minimum number
     */
    public int getMinSteps() {
        return minSteps;
    }
    
    
    /**
     * Set the minimum number of integration intervals
     * @param minSteps the minimum number
     */
    public void setMinSteps(int minSteps) {
        this.minSteps = minSteps;
    }
}
