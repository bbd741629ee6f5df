/*
 * Groups one instance of each project parameter component into a single serializable object,
 * exposed mostly as public fields. The constructor creates every component and then gathers them
 * into a transient list, which setDefault walks and which copy uses to re-point variable
 * parameters at this object's own components. copy updates each existing component in place rather
 * than swapping in new instances. After deserialization, readResolve fills in components absent
 * from older streams and rebuilds the list, because the transient list is not written out.
 */
package telnoro.project.parameters;

import iras.misc.Range;
import iras.parameters.Parameters;

import java.io.ObjectStreamException;
import java.io.Serializable;
import java.util.ArrayList;

import telnoro.project.Project;

import brirato.VariableObject;
import brirato.VariableParameter;

public class ProjectParameters extends ShapeParameters implements Serializable {
    private static final long serialVersionUID = 1L;
    
    /**
     * Transient, so it is not written when serialized; readResolve rebuilds it from the component
     * fields.
     */
    private transient ArrayList<Parameters> pList = new ArrayList<Parameters>();
    
    /**
     * Each component field gets an instance in the constructor, and copy copies into these
     * instances instead of replacing them, so references that callers hold stay valid.
     */
    public ImageParameters imageParam = null;
    private SlitParameters slitParam = null;
    public RotationParameters rotParam = null;
    public SpectrumParameters spectrumParam = null;
    public SequenceParameters sequenceParam = null;
    public RenderParameters renderParam = null;
    public ChannelMapParameters chnMapParam = null;
    public UnitParameters unitParam = null;
    public CreateParameters createParam = null;
    public Shape3DParameters shape3dParam = null;
    public MovieParameters movieParam = null;
    public OptimizerParameters optimizerParam = null;
    public AnimationParameters animationParameters = null;
    public TimeParameters timeParam = null;
    public DisplayParameters displayParam = null;
    public MidaLixParameters graphParam = null;
    public VariableParameters variableParam = null;
    public MeasurementParameters measurementParam = null;
    public SpeciesParameters speciesParam = null;
    public PhysicsParameters physicsParam = null;
    public MathParameters mathParam = null;
    public ImagingParameters imagingParameters = null;
    public HDFParameters hdfParameters = null;
    public HydroParameters hydroParameters = null;
    public FieldParameters fieldParameters = null;
    public TextParameters textParameters = null;
    public FiltersParameters filtersParameters = null;
    public RadioParameters radioParameters = null;
    public DynamicsParameters dynamicsParameters = null;
    public FitsParameters fitsParameters = null;
    public MotionParameters motionParameters = null;
    
    //constructor
    
    /**
     * Default constructor.
     */
    public ProjectParameters() {
        super();
        // Creates every component before anything else uses this object; setDefault and copy
        // depend on the fields and the list being filled.
        createParameters();
    }

    /**
     * For each of the parameters classes, create a new parameters instance
     */
    private void createParameters() {
        unitParam = new UnitParameters();
        imageParam = new ImageParameters();
        slitParam = new SlitParameters();
        rotParam = new RotationParameters();
        spectrumParam = new SpectrumParameters();
        sequenceParam = new SequenceParameters();
        renderParam = new RenderParameters();
        chnMapParam = new ChannelMapParameters();
        speciesParam = new SpeciesParameters();
        createParam = new CreateParameters();
        shape3dParam = new Shape3DParameters();
        movieParam = new MovieParameters();
        optimizerParam = new OptimizerParameters();
        animationParameters = new AnimationParameters();
        timeParam = new TimeParameters();
        displayParam = new DisplayParameters();
        graphParam = new MidaLixParameters();
        variableParam = new VariableParameters();
        measurementParam = new MeasurementParameters();
        physicsParam = new PhysicsParameters();
        mathParam = new MathParameters();
        imagingParameters = new ImagingParameters();
        hdfParameters = new HDFParameters();
        hydroParameters = new HydroParameters();
        fieldParameters = new FieldParameters();
        textParameters = new TextParameters();
        filtersParameters = new FiltersParameters();
        radioParameters = new RadioParameters();
        dynamicsParameters = new DynamicsParameters();
        fitsParameters = new FitsParameters();
        motionParameters = new MotionParameters();
        
        // Must run after every component is created, or the list would hold null entries.
        createParameterList();
    }

    /**
     * Create the list of parameters if needed and clear it, then add
     * all the parameter instances to it.
     */
    private void createParameterList() {
        // The field is null after deserialization because instance initializers of a Serializable
        // class do not run then, so readResolve needs this check.
        if (pList == null)
            pList = new ArrayList<Parameters>();
        // Clearing first lets this method run more than once without duplicating entries.
        pList.clear();
        pList.add(imageParam);
        pList.add(slitParam);
        pList.add(rotParam);
        pList.add(spectrumParam);
        pList.add(sequenceParam);
        pList.add(renderParam);
        pList.add(chnMapParam);
        pList.add(unitParam);
        pList.add(graphParam);
        pList.add(createParam);
        pList.add(shape3dParam);
        pList.add(movieParam);
        pList.add(optimizerParam);
        pList.add(animationParameters);
        pList.add(timeParam);
        pList.add(displayParam);
        pList.add(variableParam);
        pList.add(measurementParam);
        pList.add(speciesParam);
        pList.add(physicsParam);
        pList.add(mathParam);
        pList.add(imagingParameters);
        pList.add(hdfParameters);
        pList.add(hydroParameters);
        pList.add(fieldParameters);
        pList.add(textParameters);
        pList.add(filtersParameters);
        pList.add(dynamicsParameters);
        pList.add(radioParameters);
        pList.add(fitsParameters);
        pList.add(motionParameters);
    }

    /**
     * Set the default values for this class
     */
    public void setDefault() {
        // Resets each component through the list, so a component left out of createParameterList
        // would keep its values.
        for (int i = 0; i < pList.size(); i++)
            pList.get(i).setDefault();
    }
    
    /**
     * Verify that all the settings of the parameters are valid
     * and fix the ones that are not
     */
    public void verify() {
        // Any non-positive width becomes 0.0, so a negative width is clamped to zero.
        if (slitParam.getWidth() <= 0.0)
            slitParam.setWidth(0.0);        
        // Each non-positive image range becomes 0.1; for example, an X range of -2.0 becomes 0.1,
        // while 0.5 is left as it is.
        if (imageParam.getZRange() <= 0.0)
            imageParam.setZRange(0.1);
        if (imageParam.getXRange() <= 0.0)
            imageParam.setXRange(0.1);
        if (imageParam.getYRange() <= 0.0)
            imageParam.setYRange(0.1);
        // As with the slit width, a negative velocity resolution is clamped to 0.0.
        if (spectrumParam.velRes <= 0.0)
            spectrumParam.velRes = 0.0;
    }

    //---------------------------------------------------------------------------------------
    //copy
    
    /**
     * Copy the given parameters to this class
     *
     * @param p parameters
     */
    public void copy(Parameters p) {
        // Any other parameters type is ignored silently, with nothing copied and update() never
        // called.
        if(!(p instanceof ProjectParameters)) return;
        ProjectParameters c = (ProjectParameters)p;
        
        // Each component copies the matching component of c into itself, so this object keeps its
        // own instances.
        imageParam.copy(c.imageParam);
        slitParam.copy(c.slitParam);
        rotParam.copy(c.rotParam);
        spectrumParam.copy(c.spectrumParam);
        sequenceParam.copy(c.sequenceParam);
        renderParam.copy(c.renderParam);
        displayParam.copy(c.displayParam);
        chnMapParam.copy(c.chnMapParam);
        unitParam.copy(c.unitParam);
        createParam.copy(c.createParam);
        shape3dParam.copy(c.shape3dParam);
        movieParam.copy(c.movieParam);
        optimizerParam.copy(c.optimizerParam);
        animationParameters.copy(c.animationParameters);
        timeParam.copy(c.timeParam);
        variableParam.copy(c.variableParam);
        measurementParam.copy(c.measurementParam);
        speciesParam.copy(c.speciesParam);
        physicsParam.copy(c.physicsParam);
        mathParam.copy(c.mathParam);
        graphParam.copy(c.graphParam);
        imagingParameters.copy(c.imagingParameters);
        hdfParameters.copy(c.hdfParameters);
        hydroParameters.copy(c.hydroParameters);
        fieldParameters.copy(c.fieldParameters);
        textParameters.copy(c.textParameters);
        filtersParameters.copy(c.filtersParameters);
        radioParameters.copy(c.radioParameters);
        dynamicsParameters.copy(c.dynamicsParameters);
        fitsParameters.copy(c.fitsParameters);
        motionParameters.copy(c.motionParameters);
        
        
        // update parent for all variable parameters
        for (int i = 0; i < variableParam.params.size(); i++) {
            VariableParameter param = variableParam.params.get(i);
            // Matches on the exact runtime class of the parameter's current parent, so every
            // variable parameter is expected to have a parent.
            Class pClass = param.getParent().getClass();
            for (int j = 0; j < pList.size(); j++) {
                Parameters pParam = pList.get(j);
                // Each component class appears once in the list, so the first match is the only
                // one; if none matches, the parent is left unchanged.
                if (pClass == pParam.getClass()) {
                    // Re-points the parameter at this object's component of the same class, so
                    // later changes act on this object and not on the component it was copied
                    // from.
                    param.setParent((VariableObject)pParam);
                    break;
                }
            }
        }
        // Runs once, after all components are copied and the parent links are fixed.
        update();      
    }
    
    
    //---------------------------------------------------------------------------------------
    //toString

    public String toString() {
        return "ProjectParameters";
    }

    
    //---------------------------------------------------------------------------------------
    //getters-setters
    
    public Range getImageRange() {
        return imageParam.getRange();
    }
    
    public ArrayList<Parameters> getParameterList() {
        // Returns the live list, not a copy, so changes made by callers affect setDefault and the
        // parent matching in copy.
        return pList;
    }
    
    public SlitParameters getSlitParameters() {
        return slitParam;
    }
    
    public DynamicsParameters getDynamicsParameters() {
        return dynamicsParameters;
    }
    
    
    //---------------------------------------------------------------------------------------
    //serialization

    /**
     * Handle conversion of old parameters to new ones.
     * The variable readResolve can be used to substitute a different object during deserialization
     * This is useful when reading in outdated object format that require alteration.
     */
    protected Object readResolve() throws ObjectStreamException {
        // The superclass conversion runs first, before this class adjusts its own fields.
        super.readResolve();
        
        // For projects whose working version is below 3.6, the slit height is taken from the image
        // Y range.
        if (Project.workingVersion < 3.6)
            slitParam.setHeight(imageParam.getYRange());
        
        // A component that a stream does not contain deserializes as null, so each of these checks
        // gives it a fresh default instance.
        if (mathParam == null)
            mathParam = new MathParameters();
        
        if (graphParam == null)
            graphParam = new MidaLixParameters();
        
        if (hdfParameters == null)
            hdfParameters = new HDFParameters();
        
        if (hydroParameters == null)
            hydroParameters = new HydroParameters();
        
        if (fieldParameters == null)
            fieldParameters = new FieldParameters();
        
        if (textParameters == null)
            textParameters = new TextParameters();
        
        if (filtersParameters == null)
            filtersParameters = new FiltersParameters();
        
        if (radioParameters == null)
            radioParameters = new RadioParameters();
        
        if (dynamicsParameters == null)
            dynamicsParameters = new DynamicsParameters();
        
        if (fitsParameters == null)
            fitsParameters = new FitsParameters();
        
        if (motionParameters == null)
            motionParameters = new MotionParameters();
        
        // Rebuilt last so the list holds the final instances, including any created by the null
        // checks above.
        createParameterList();
        return this;
    }
}
