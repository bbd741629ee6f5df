package telnoro.project;

import iras.astronomy.Beam;
import iras.components.IrasFileChooser;
import iras.error.ErrorHandler;
import iras.events.ParametersChangedEvent;
import iras.events.ParametersChangedListener;
import iras.io.IrasFile;
import iras.modifiers.TransformModifierList;
import iras.modifiers.transformmodifiers.RotationModifier;
import iras.modifiers.transformmodifiers.TranslationModifier;
import iras.threads.Task;
import iras.threads.TaskManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.ObjectOutputStream;
import java.io.ObjectStreamException;

import javax.media.j3d.Transform3D;
import javax.vecmath.Point3d;
import javax.vecmath.Vector3d;

import shape3d.Shape3DUniverse;

import shape_renderer.modifiers.ScreenModifierList;

import telnoro.ShapeUnits;
import telnoro.commands.ImportProjectCommand;
import telnoro.events.DataChangedEvent;
import telnoro.events.DataChangedListener;
import telnoro.events.NewProjectEvent;
import telnoro.events.NewProjectListener;
import telnoro.events.ProjectSavedEvent;
import telnoro.events.ProjectSavedListener;
import telnoro.project.data.Data;
import telnoro.project.parameters.ProjectParameters;
import telnoro.project.parameters.RenderParameters;

public class Project implements DataChangedListener, ParametersChangedListener  {
    
    private File file=null;
    private Data data = new Data();
    private ProjectParameters parameters;
    
    public final static double version = 5.001;
    public static double workingVersion = 5.0;
    
    private static final long serialVersionUID = 1L;
    
    private transient ProjectSavedEvent projectSavedEvent = new ProjectSavedEvent();
    private transient NewProjectEvent newProjectEvent = new NewProjectEvent();
    
    private boolean savedFlag = true;
    
    // singleton pattern
    private static Project ref = null;
    
    private Shape3DUniverse universe = null;
    private ScreenModifierList sList = new ScreenModifierList();
    
    // true once a project has been created or loaded
    private boolean renderReady = false;
    
    private Project() {
        initialize();
        universe = new Shape3DUniverse(this);
    }
    
    // return true if project is in a sequence
    public boolean inSequence() {
        return (getParameters().sequenceParam.inSequence);
    }
    
    // get current screen modifier list
    public ScreenModifierList getScreenModifierList() {
        return sList;
    }
    
    // get current 3d universe
    public Shape3DUniverse get3DUniverse() {
        return universe;
    }
    
    // initialize start parameters
    // also called from readResolve to recreate the transient events
    private void initialize() {
        parameters = new ProjectParameters();
        
        // add changed listeners
        data.addChangedListener(this);
        parameters.addChangedListener(this);
        
        // create events
        projectSavedEvent = new ProjectSavedEvent();
        newProjectEvent = new NewProjectEvent();
    }
    
    // public method to get project
    public static Project instance() {
        if (ref == null)
            ref = new Project();
        
        return ref;
    }
    
    // create new project
    public void newProject(File f) {
        // clear data
        data.clear();
        // set file
        setFile(f);
        // set data
        setData(new Data());
        // set parameters new
        setParameters(new ProjectParameters());
        // clear screen modifiers (as load does)
        sList.clear();
        
        // fire update event
        newProjectEvent.fireEvent(this);
        
        renderReady = true;
    }
    
    // add new project event listener
    public void addNewProjectListener(NewProjectListener l) {
        newProjectEvent.addEventListener(l);
    }
    
    // remove new project event listener
    public void removedNewProjectListener(NewProjectListener l) {
        newProjectEvent.removeEventListener(l);
    }
    
    // add saved event listener
    public void addSavedListener(ProjectSavedListener l) {
        projectSavedEvent.addEventListener(l);
    }
    
    // remove saved event listener
    public void removedSavedListener(ProjectSavedListener l) {
        projectSavedEvent.removeEventListener(l);
    }
    
    // return true if data is saved
    public boolean isSaved() {
        return savedFlag;
    }
    
    // set associated file
    public void setFile(File file) {
        this.file = file;
        if ( file == null ) return;
        IrasFile.setUserDir(file.getParent());
        IrasFileChooser.setLocalDirectory(file.getParent());
    }
    
    // return associated file
    public File getFile() {
        return file;
    }
    
    // get project directory
    public File getDirectory() {
        if ( file == null ) return null;
        return file.getParentFile();
    }
    
    // set data
    public void setData(Data tData) {
        data.clear();
        data.addData(tData);
    }
    
    // return data
    public Data getData() {
        return data;
    }
    
    // set parameters
    public void setParameters(ProjectParameters tParameters) {
        parameters.copy(tParameters);
    }
    
    // get parameters
    public ProjectParameters getParameters() {
        return parameters;
    }
    
    // save project
    public synchronized void save(File file) {
        try {
            // create object output
            final ObjectOutputStream oOutput = new ObjectOutputStream(new FileOutputStream(file));
            try {
            // write version
            oOutput.writeDouble(version);
            // write time
            oOutput.writeObject(parameters.timeParam.time);
            // write parameters
            oOutput.writeObject(getParameters());
            // write data
            oOutput.writeObject(getData());
            // write screen modifiers
            oOutput.writeObject(sList);
            }
            finally {
            // close
            oOutput.close();
            }
            
        }
        // error
        catch (Exception e) {
            ErrorHandler.writeError(e);
            savedFlag = false;
        }
    }
    
    // save project
    public void save() {
        // return if no project has been started
        if ( file == null ) return;
        
        // fire event
        projectSavedEvent.fireEvent(this);
        // indicate saved
        savedFlag = true;
        // save file
        save(getFile());
    }
    
    public void saveAs(File file) {
        
        // set file to this file
        setFile(file);
        // save file
        save();
        
        // fire event
        newProjectEvent.fireEvent(this);
    }
    
    // load project
    public void load() {
        if (file == null ) return;
        
        // create load task class
        class LoadTask extends Task {
            
            boolean failed = false;
            
            // perform task loading project
            public void task() {
                
                try {
                    // throw exception if no file has been set!
                    if ( getFile() == null ) throw new Exception();
                    
                    // set name
                    setName("Loading " + getFile().getName());
                    
                    // execute import command
                    ImportProjectCommand command = new ImportProjectCommand();
                    command.setFile(getFile());
                    command.execute();
                    
                    // set parameters from command
                    setParameters(command.getParameters());
                    // set data from command
                    setData(command.getData());
                    
                    // set screen modifiers
                    sList.clear();
                    if ( command.getScreenModifierList() != null )
                        sList.setModifiers(command.getScreenModifierList().getModifiers());
                }
                catch (Exception e) {
                    // error loading project
                    ErrorHandler.writeError(e);
                    failed = true;
                }
            }
        }
        // create task
        LoadTask load = new LoadTask();
        // load task
        TaskManager.run(load);
        // wait for task to end
        TaskManager.instance().waitForTask();
        
        if ( load.failed )
            return;
        
        // fire event
        newProjectEvent.fireEvent(this);
        renderReady = true;
    }
    
    // load project
    public void load(File file) {
        // set file
        setFile(file);
        // load file
        load();
    }
    
    // world meter conversion
    public Point3d worldToMeters(double x, double y, double z) {
        return ShapeUnits.worldToMeters(x,y,z);
    }
    
    // meter world conversion
    public Point3d metersToWorld(double x, double y, double z) {
        return ShapeUnits.metersToWorld(x,y,z);
    }
    
    // return transform to go from objectcoordinate to coordinate system
    // defined by new rotation parameters
    public Transform3D getRotationTransform(int coordinateSystem) {
        
        // create three rotation modifiers used to describe
        // all rotation relationships between element system and
        // world system :
        //
        // (1) wModifier : represents the euler angles to go from
        //                 from object coordinates to world coordinates
        // (2) paModifier : simply rotates the object about the z axis by
        //                  the angle of position angle
        // (3) incModifier : rotates object about x by inclination angle
        RotationModifier wModifier = new RotationModifier();
        wModifier.setCoordinateSystem(coordinateSystem);
        
        RotationModifier paModifier = new RotationModifier();
        paModifier.setCoordinateSystem(coordinateSystem);
        
        RotationModifier incModifier = new RotationModifier();
        incModifier.setCoordinateSystem(coordinateSystem);
        
        // create transform list
        TransformModifierList tList = new TransformModifierList();
        // add paModifer
        tList.addModifier(paModifier);
        // add inclination
        tList.addModifier(incModifier);
        // add wModifier
        tList.addModifier(wModifier);
        
        // get parameters
        ProjectParameters param = getParameters();
        
        // apply position angle about the z axis
        paModifier.setAngles(new Vector3d(0,0,param.rotParam.getPositionAngle()));
        paModifier.setAxes(new Vector3d(1,0,0),new Vector3d(0,1,0),new Vector3d(0,0,1));
        
        // rotate to correct system orientation
        incModifier.setAngles(new Vector3d(-param.rotParam.getInclination(),0,0));
        
        // apply world rotation angles (y angle negated)
        wModifier.setAngles(new Vector3d(param.rotParam.getWorldRotX(),
                -param.rotParam.getWorldRotY(),
                param.rotParam.getWorldRotZ()));
        
        Transform3D transform = tList.apply();
        return transform;
    }
    
    // get translation transform
    public Transform3D getTranslationTransform() {
        // get parameters
        ProjectParameters param = getParameters();
        
        // create translation modifier
        TranslationModifier tModifier = new TranslationModifier();
        
        // get image parameters
        double pX = param.imageParam.getX();
        double pY = param.imageParam.getY();
        double pZ = param.imageParam.getY();
        
        // translation components
        double dX=pX, dY=pY, dZ=pZ;
        
        // set transform
        Vector3d v = new Vector3d(dX,dY,dZ);
        tModifier.setTranslation(v);
        
        // apply modifier
        Transform3D transform = new Transform3D();
        tModifier.apply(transform);
        
        return transform;
    }
    
    // create a template beam from current project parameters
    public Beam createTemplateBeam() {
        RenderParameters param = getParameters().renderParam;
        Beam beam = new Beam(new Point3d(0,0,0), new Vector3d(0, 0, 1),
                param.getMinWavelength(), param.getMaxWavelength(), param.getNumBands());
        return beam;
    }
    
    // data has changed
    public void dataChanged(DataChangedEvent evt) {
        savedFlag = false;
    }
    
    // parameters changed
    public void parametersChanged(ParametersChangedEvent evt) {
        savedFlag = false;
    }
    
    // restore transient state after deserialization and return the singleton
    protected Object readResolve() throws ObjectStreamException {
        // initialize
        initialize();
        
        // return reference
        return ref;
    }
    
    public boolean isRenderReady() {
        return renderReady;
    }
    
}
