package shape3d.cameras;

import iras.events.ParametersChangedEvent;
import iras.events.ParametersChangedListener;

import javax.media.j3d.J3DGraphics2D;
import javax.media.j3d.Transform3D;
import javax.vecmath.Point3d;
import javax.vecmath.Vector3d;

import telnoro.project.Project;
import telnoro.project.parameters.ImageParameters;
import telnoro.project.parameters.ProjectParameters;
import telnoro.project.parameters.RotationParameters;
import telnoro.project.parameters.ShapeParameters;

/**
 * Render camera that follows the project's rotation and image parameters.
 */
public class ShapeCamera extends Shape3DCamera implements ParametersChangedListener {
  /**
   * Re-entry guard. While a synchronization runs, orbit, pan and parameter events are ignored.
   */
  private boolean update = false;

  public ShapeCamera() {
    name = SHAPE;
    // These registrations last until dispose, which must be called to remove them.
    Project.instance().getParameters().rotParam.addChangedListener(this, false);
    Project.instance().getParameters().imageParam.addChangedListener(this, false);
    Project.instance().getParameters().unitParam.addChangedListener(this, false);
  }

  @Override
  public void dispose()
  {
      super.dispose();
      Project.instance().getParameters().rotParam.removeChangedListener(this);
      Project.instance().getParameters().imageParam.removeChangedListener(this);
      Project.instance().getParameters().unitParam.removeChangedListener(this);
  }

  /**
   * Orbit x/y in shape camera
   * @param offset Point3d
   */
  @Override
  public void orbit(Point3d offset)
  {
      // Ignored during synchronization, so parameter updates are not fed back into the camera.
      if (update == true)
          return;
    ProjectParameters param = Project.instance().getParameters();
    Vector3d angles = new Vector3d();
    // The orbit starts from the project's inclination, position angle and world z rotation, not
    // the camera's own angles, so the project parameters hold the orbit state.
    angles.x = param.rotParam.getInclination();
    angles.y = param.rotParam.getPositionAngle();
    angles.z = param.rotParam.getWorldRotZ();
    //z rotations (roll) is set to offset only if x and y equal 0 (only doing z rotations)
    //and there has been a change in rotation
    if (offset.z != 0 && offset.x == 0 && offset.y == 0)
        angles.add(new Point3d(0, 0, offset.z)); //increase roll angle by offset
    else
    {
        // Horizontal offset changes the position angle and vertical offset changes the
        // inclination. For example, (5, 0, 0) adds 5 degrees to the position angle.
        angles.add(new Point3d(offset.y, offset.x, 0));
    }

    param.rotParam.setInclination(angles.x);
    param.rotParam.setPositionAngle(angles.y);
    param.rotParam.setWorldRotZ(angles.z);
    param.rotParam.update();

    refresh(); //call refresh to regenerate view transform
  }

  /**
   * Pan x/y/z in camera
   * @param offset Point3d
   */
  @Override
  public void pan(Point3d offset)
  {
      if (update == true)
          return;
      ProjectParameters param = Project.instance().getParameters();
      ImageParameters iParam = param.imageParam;
      // The pan moves the image parameters' x and y, not the base-class center, because
      // getTransform here reads only project state.
      iParam.setX(iParam.getX() + offset.x);
      iParam.setY(iParam.getY() + offset.y);
      iParam.update();
      refresh();
  }

  /**
   * Synchronize the ShapeCamera object with project parameters.
   */
  private void sychronizeCamera()
  {
      if (update)
          return;

      // The flag is set before refresh so that change events fired during synchronization are
      // dropped. It is cleared afterwards.
      update = true;
      ProjectParameters param = Project.instance().getParameters();
      setViewWidth(param.getImageRange().getWidth());

      refresh();

      update = false;

  }

/**
 * Get the transform used by the camera.
 * @return Transform3D
 */
  @Override
  public Transform3D getTransform()
  {
    // This transform depends only on project parameters, so the base-class center and rotation
    // fields have no effect on this camera.
    Transform3D translation = Project.instance().getTranslationTransform();
    RotationParameters rParam = Project.instance().getParameters().rotParam;

    Transform3D incTransform = new Transform3D();
    incTransform.rotX(Math.toRadians(rParam.getInclination()));

    Transform3D paTransform = new Transform3D();
    //Reversed rotation
    paTransform.rotZ(Math.toRadians( -rParam.getPositionAngle()));

    Transform3D xTransform = new Transform3D();
    xTransform.rotX(Math.toRadians(rParam.getWorldRotX()));

    Transform3D yTransform = new Transform3D();
    yTransform.rotY(Math.toRadians(rParam.getWorldRotY()));

    //Reversed rotation
    Transform3D zTransform = new Transform3D();
    zTransform.rotZ(Math.toRadians( -rParam.getWorldRotZ()));

    // Built from identity as X·Y·Z·inclination·positionAngle·translation. The translation
    // therefore acts on points first.
    Transform3D transform = new Transform3D();
    transform.mul(xTransform);
    transform.mul(yTransform);
    transform.mul(zTransform);
    transform.mul(incTransform);
    transform.mul(paTransform);
    transform.mul(translation);


    return transform;
  }

  /**
   * Zoom in/out of camera
   * @param scale double
   */
  @Override
  public void zoom(double scale)
  {
      try
      {
          ProjectParameters param = Project.instance().getParameters();
          // Both ranges get the same factor, which keeps the aspect ratio. 0.5 turns 200×100 into
          // 100×50.
          double width = param.imageParam.getXRange();
          width *= scale;
          double height = param.imageParam.getYRange();
          height *= scale;
          param.imageParam.setXRange(width);
          param.imageParam.setYRange(height);
          param.imageParam.update();
      }
      finally
      {
      }
  }

  /**
   * Synchronize camera with project settings
   */
  @Override
  public void synchronize()
  {
  }

  /**
   * No custom drawing for this camera
   * @param g J3DGraphics2D
   */
  @Override
  protected void drawCustom(J3DGraphics2D g)
  {
  }

  /**
   * Synchronize camera with project parameters
   * @param evt ParametersChangedEvent
   */
  public void parametersChanged(ParametersChangedEvent evt)
  {
      if (update)
          return;
      // Only ShapeParameters events trigger a resync.
      if (evt.getParameters() instanceof ShapeParameters)
      {
          sychronizeCamera();
      }
  }

}
