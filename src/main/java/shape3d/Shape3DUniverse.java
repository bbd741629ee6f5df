package shape3d;

import com.sun.j3d.utils.picking.PickResult;

import iras.commands.UndoStack;
import iras.j3d.IrasUniverse;
import iras.particlesystem.ParticleSystemNode;

import java.awt.Point;
import java.util.ArrayList;

import javax.media.j3d.Canvas3D;
import javax.media.j3d.Node;
import javax.vecmath.Color3f;

import shape3d.cameras.Shape3DCamera;
import shape3d.lights.ShapeAmbientLight;

import telnoro.events.DataChangedEvent;
import telnoro.events.DataChangedListener;
import telnoro.events.NewProjectEvent;
import telnoro.events.NewProjectListener;
import telnoro.events.ProjectClosedEvent;
import telnoro.events.ProjectClosedListener;
import telnoro.paths.ShapePath;
import telnoro.project.Project;
import telnoro.project.data.Emitter;
import telnoro.project.data.ShapeParticleSystem;

/**
 *
 * A class used to create a 3D universe on which objects like particles can be
 * rendered to create a 3D view.  Shape3DUniverse also handles the addition
 * and removal of particle systems, emitters, camera's, and paths.
 */
public class Shape3DUniverse extends IrasUniverse implements NewProjectListener,
                      ProjectClosedListener, DataChangedListener
{

  /**
   * Each universe owns one undo stack, and getUndoStack always returns this same instance.
   */
  private UndoStack undoStack = new UndoStack();

  /**
   * Constructor
   */
  public Shape3DUniverse()
  {
        setHandedness(-1);

        ShapeAmbientLight light = new ShapeAmbientLight();
        light.getLight().setColor(new Color3f(1f, 1f, 1f));
        addLight(light);
   }

   /**
    * Constructor
    * @param project Project -- project associated with this universe
    */
   public Shape3DUniverse(Project project)
   {
       // The default constructor runs first, so the ambient light exists before the project
       // listeners are registered. The project must not be null.
       this();
       project.addNewProjectListener(this);
       project.getData().addChangedListener(this);
   }

   public UndoStack getUndoStack()
   {
       return undoStack;
   }

  /**
   * Build the universe with all elements contained in project.
   * @param project Project
   */
  public void build(Project project)
  {
       // refresh only adds nodes and never removes them, so clearing first keeps a rebuild from
       // adding every system, emitter and path a second time.
       this.clear();
       refresh(project);
  }


  /**
   * Update objects in universe with value in project
   * @param project Project
   */
  public void refresh(Project project)
  {
        // Calling this on a populated universe without clear adds every listed node again.
        ArrayList<ShapeParticleSystem> list;
        list = project.getData().getParticleSystems();

        for (int i = 0;i < list.size();i++)
            addParticleSystem(list.get(i));

        ArrayList<Emitter> eList;
        eList = project.getData().getEmitters();

        for (int i = 0;i < eList.size();i++)
            addEmitter(eList.get(i));

        ArrayList<ShapePath> pList;
        pList = project.getData().getPaths();

        for (int i = 0;i < pList.size();i++)
            addPath(pList.get(i));

        // The B and G field systems are fetched separately from the particle-system list and are
        // added on every refresh.
        addParticleSystem(project.getData().getBFieldSystem());
        addParticleSystem(project.getData().getGFieldSystem());

        // Axis parameters are applied last, after all content nodes are in the branch.
        axis.setParameters(project.getParameters().
                           shape3dParam.axisParam);
   }

   /**
    * Add a particle system to universe
    * @param particleSystem ShapeParticleSystem
    */
   public void addParticleSystem(ShapeParticleSystem particleSystem)
   {
       addToNodeBranch(particleSystem.getNode());
   }

   /**
    * Remove a particle system from universe
    * @param particleSystem ShapeParticleSystem
    */
   public void removeParticleSystem(ShapeParticleSystem particleSystem)
   {
       removeFromNodeBranch(particleSystem.getNode());
   }

   /**
    * Add an emitter to universe
    * @param emitter Emitter
    */
   public void addEmitter(Emitter emitter)
   {
       addToNodeBranch(emitter.getNode());
   }

   /**
    * Remove an emitter from universe
    * @param emitter Emitter
    */
   public void removeEmitter(Emitter emitter)
   {
       removeFromNodeBranch(emitter.getNode());
   }

   /**
    * Add a path to the universe
    * @param path ShapePath
    */
   public void addPath(ShapePath path)
   {
       addToNodeBranch(path.getNode());
   }

   /**
    * Remove a path from the universe
    * @param path ShapePath
    */
   public void removePath(ShapePath path)
   {
       removeFromNodeBranch(path.getNode());
   }

   /**
    * Add a camera to universe
    * @param camera Shape3DCamera
    */
   public void addCamera(Shape3DCamera camera)
   {
       addToViewBranch(camera);
   }

   /**
    * Remove a camera from universe
    * @param camera Shape3DCamera
    */
   public void removeCamera(Shape3DCamera camera)
   {
       removeFromViewBranch(camera);
   }

   private ArrayList<Shape3DCamera> getCameras()
   {
       ArrayList<Shape3DCamera> cameras;
       // Only Shape3DCamera children of the view branch are returned. Other view-branch nodes are
       // ignored.
       cameras = getAllChildren(getViewBranch(), Shape3DCamera.class);
       return cameras;
   }

   /**
    * Set framerate for all cameras in universe
    * @param rate int
    */
   public void setFrameRate(int rate)
   {
       ArrayList<Shape3DCamera> cameras = getCameras();

       for (int i = 0;i < cameras.size();i++)
       {
           Shape3DCamera camera = cameras.get(i);
           // The rate is applied to each camera's view. A camera added later keeps its own rate
           // until this is called again.
           IrasUniverse.setFrameRate(camera.getView(), rate);
       }
   }

   /**
    * pick particle system from mouse position
    * @param canvas Canvas3D
    * @param p Point
    * @return ShapeParticleSystem
    */
  public ShapeParticleSystem pickSystem(Canvas3D canvas, Point p)
  {
      ArrayList<PickResult> nodes = pickNodes(p, canvas);

      // An empty pick returns null. Only the first, nearest result is examined.
      if (nodes.size() <= 0)
          return null;
      else
      {
          Node node;
          node = nodes.get(0).getObject();
          // Walk up from the picked leaf to the first ParticleSystemNode ancestor. If the root is
          // reached without one, null is returned. The cast assumes that node holds a
          // ShapeParticleSystem.
          while(node != null)
          {
            if (node instanceof ParticleSystemNode)
            {
              ParticleSystemNode pNode = (ParticleSystemNode)node;
              return (ShapeParticleSystem)pNode.getSystem();
            }
            node = node.getParent();
          }
      }
      return null;
  }

/**
 * Build universe
 * @param evt NewProjectEvent
 */
@Override
public void newProject(NewProjectEvent evt)
{
    build(evt.getProject());
}

/**
 * Clear universe
 * @param evt ProjectClosedEvent
 */
@Override
public void projectClosed(ProjectClosedEvent evt)
{
    // Only the scene is cleared. The listeners registered in the constructor stay registered.
    clear();
}

/**
 * Process a data changed event -- called from project.data
 * @param evt DataChangedEvent
 */
@Override
public void dataChanged(DataChangedEvent evt)
{
    //Rebuild the whole universe
    if (evt.getStatus() == DataChangedEvent.CLEARED)
    {
        // The rebuild reads Project.instance(), not the event source. Status values not listed
        // here are ignored.
        build(Project.instance());
    }
    //Add emitter
    else if (evt.getStatus() == DataChangedEvent.EMITTER_ADDED)
        addEmitter((Emitter)evt.getObject());
    //Remove emitter
    else if (evt.getStatus() == DataChangedEvent.EMITTER_REMOVED)
        removeEmitter((Emitter)evt.getObject());
    //Add path
    else if (evt.getStatus() == DataChangedEvent.PATH_ADDED)
        addPath((ShapePath)evt.getObject());
    //Remove path
    else if (evt.getStatus() == DataChangedEvent.PATH_REMOVED)
        removePath((ShapePath)evt.getObject());
    //Add Particle system
    else if (evt.getStatus() == DataChangedEvent.SYSTEM_ADDED)
         addParticleSystem((ShapeParticleSystem)evt.getObject());
    //remove particle system
    else if (evt.getStatus() == DataChangedEvent.SYSTEM_REMOVED)
         removeParticleSystem((ShapeParticleSystem)evt.getObject());
}
}
