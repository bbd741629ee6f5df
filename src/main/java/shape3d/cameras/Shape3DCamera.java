package shape3d.cameras;

import iras.error.ErrorHandler;
import iras.events.CanvasRenderedEvent;
import iras.events.CanvasRenderedListener;
import iras.modifiers.Modifier;
import iras.modifiers.TransformModifierList;
import iras.modifiers.transformmodifiers.RotationModifier;
import iras.modifiers.transformmodifiers.TranslationModifier;

import java.awt.Color;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.util.ArrayList;

import javax.media.j3d.Background;
import javax.media.j3d.BoundingSphere;
import javax.media.j3d.BranchGroup;
import javax.media.j3d.Canvas3D;
import javax.media.j3d.DirectionalLight;
import javax.media.j3d.ImageComponent2D;
import javax.media.j3d.J3DGraphics2D;
import javax.media.j3d.Screen3D;
import javax.media.j3d.Transform3D;
import javax.media.j3d.TransformGroup;
import javax.media.j3d.ViewPlatform;
import javax.media.j3d.ViewSpecificGroup;
import javax.vecmath.Color3f;
import javax.vecmath.Point2d;
import javax.vecmath.Point3d;
import javax.vecmath.Vector3d;

import shape3d.views.Shape3DView;

import telnoro.project.Project;

/**
 *
 * This is a superclass for camera classes.  At the moment, Shape3DCamera
 * is based off java3D camera classes.
 */
public abstract class Shape3DCamera extends BranchGroup
  implements CanvasRenderedListener
{

  /**
   * These strings are the type keys listed by getTypes() and accepted by create(). Changing one
   * changes both.
   */
  public static final String FRONT = "Front";
  public static final String BACK = "Back";
  public static final String LEFT = "Left";
  public static final String RIGHT = "Right";
  public static final String TOP = "Top";
  public static final String BOTTOM = "Bottom";
  public static final String FREEFORM = "Free-Form";
  public static final String SHAPE = "Render";


  //ViewPlatform of this camera
  private ViewPlatform viewPlatform = new ViewPlatform();

  //View associated with this camera
  private Shape3DView view = new Shape3DView();

  //Color of light in the universe
  private Color lightColor = new Color(200, 200, 200);

  //Light in universe
  protected DirectionalLight light = new DirectionalLight();

  //Name of camera
  protected String name = "Unknown";

  //x center of camera
  private double xCenter;

  //y center of camera
  private double yCenter;

  //x axis rotation
  private double xRot;

  //y axis rotation
  private double yRot;

  //z axis rotation
  private double zRot;

  //transform group of the camera
  protected TransformGroup tGroup = new TransformGroup();

  //view specific groups that allows different backgrounds for each camera
  protected ViewSpecificGroup vGroup = new ViewSpecificGroup();

  //Background image of screen
  protected Background background = new Background();

  //Width of view, used to compute the screen scale
  private double viewWidth = 0;

  /**
   * Constructor
   */
  public Shape3DCamera()
  {
    // This runs before the subclass constructor body. Through refresh, a subclass override of
    // getTransform is already called here.
    initialize();
  }

  /**
   * Initialize camera
   */
  private void initialize(){
    // Hierarchy: this group, then tGroup, then vGroup (background), the view platform and the
    // light. Moving tGroup moves all three together.
    addChild(tGroup);
    tGroup.addChild(vGroup);
    // The camera must be detachable so removeFromViewBranch can take it out after it is live.
    setCapability(BranchGroup.ALLOW_DETACH);

    // add viewPlatform and camera to camera transformgroup
    tGroup.addChild(viewPlatform);

    // add view to viewPlatform
    getView().attachViewPlatform(viewPlatform);

    //add background and view to viewGroup
     background.setApplicationBounds(new BoundingSphere(new Point3d(),
                                                       100000000.0));
     // Java 3D refuses capability changes on live nodes, so these must be set before the camera is
     // attached.
     background.setCapability(16);
     background.setCapability(17);
     background.setCapability(15);

     background.setImageScaleMode(Background.SCALE_FIT_ALL);

     vGroup.addChild(background);

     // Registering the view limits the background to this camera, so each camera can show its own
     // background.
     vGroup.addView(getView());

    // Both are needed: refresh writes the transform and pan reads it back.
    tGroup.setCapability(TransformGroup.ALLOW_TRANSFORM_READ);
    tGroup.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);

    // add a light to this camera
    createLight();
    getView().setProjectionPolicy(0);
    getView().setScreenScalePolicy(1);
    getView().setWindowResizePolicy(0);
    getView().setFrontClipDistance(-50000);
    setRotation(0,0,0);
    setCenter(0,0);
    // No canvas is attached yet, so setViewWidth only stores the width and returns early.
    setViewWidth(Project.instance().getParameters().imageParam.getRange().
                 getWidth());
    refresh(); //make sure rotation transform has been updated
  }

  public void dispose()
  {
  }

  /**
   * Set background image to display
   * @param image BufferedImage
   */
  public void setBackgroundImage(BufferedImage image)
  {
      // Null clears the image so the background color shows.
      if (image == null)
      {
          background.setImage(null);
      }
      else
      {
          ImageComponent2D c = new ImageComponent2D(1,
              image);
          background.setImage(c);
      }
  }

  /**
   * Set background color of camera screen.  Can only be used when
   * there is no background image -- if there is a background
   * image, the image is always displayed on top of the background
   * color.
   * @param color Color3f
   */
  public void setBackgroundColor(Color3f color)
  {
      background.setColor(color);
  }

  /**
   * Get types of cameras
   * @return ArrayList of Strings
   */
  public static ArrayList<String> getTypes()
  {
      // Every entry here needs a matching branch in create(), or create() returns null for it.
      ArrayList<String> list = new ArrayList<String> ();
      list.add(FRONT);
      list.add(BACK);
      list.add(LEFT);
      list.add(RIGHT);
      list.add(TOP);
      list.add(BOTTOM);
      list.add(FREEFORM);
      list.add(SHAPE);

      return list;
  }

  /**
   * Create a new camera from type
   * The types are from getTypes()
   * @param type String
   * @return Shape3DCamera
   */
  public static Shape3DCamera create(String type)
  {
      // An unknown type returns null. The type must not be null, because equals is called on it.
      Shape3DCamera c = null;

      if (type.equals(FRONT))
          c = new FrontCamera();
      else if (type.equals(BACK))
          c = new BackCamera();
      else if (type.equals(LEFT))
          c = new LeftCamera();
      else if (type.equals(RIGHT))
          c = new RightCamera();
      else if (type.equals(TOP))
          c = new TopCamera();
      else if (type.equals(BOTTOM))
          c = new BottomCamera();
      else if (type.equals(FREEFORM))
          c = new PerspectiveCamera();
      else if (type.equals(SHAPE))
          c = new ShapeCamera();

      return c;
  }

/**
 * Create a light to be used in the universe
 */
  protected void createLight()
  {
    // This replaces the light created with the field. It hangs under tGroup, so it follows the
    // camera and shines along the camera's -z axis.
    light = new DirectionalLight();
    light.setDirection(0, 0, -1);
    BoundingSphere bounds = new BoundingSphere(new Point3d(0, 0, 0),
        1E80);
    light.setCapability(13);
    light.setInfluencingBounds(bounds);
    setLightColor(lightColor);
    // The light starts disabled. showLight(true) turns it on.
    showLight(false);
    tGroup.addChild(light);
  }


  /**
   * Set the color of the light
   * @param c Color
   */
  public void setLightColor(Color c){
    light.setColor(new Color3f(c));
    // The color is kept so a later createLight reapplies it.
    lightColor = c;
  }

  /**
   * Enable or disable the light
   * @param value boolean
   */
  public void showLight(boolean value)
  {
    light.setEnable(value);
  }

  /**
   * Zoom in/out of camera
   * @param scale double
   */
  public void zoom(double scale)
  {
      // The factor scales the visible width. 0.5 halves it, which doubles the screen scale and
      // zooms in by 2.
      setViewWidth(getViewWidth() * scale);
  }


  /**
   * Pan x/y/z in camera
   * @param offset Point3d
   */
  public void pan(Point3d offset)
  {
      // The center is mapped through the camera transform, offset there, and mapped back. The pan
      // therefore follows the camera's rotated axes.
      Point3d oldPoint = new Point3d(xCenter, yCenter, 0);

      Transform3D transform = new Transform3D();
      tGroup.getTransform(transform);
      transform.transform(oldPoint);
      oldPoint.add(offset);
      // invert modifies the transform in place, so it must come after the forward mapping.
      transform.invert();
      transform.transform(oldPoint);

      xCenter = oldPoint.x;
      yCenter = oldPoint.y;

      refresh();
  }

  /**
   * Orbit x/y in camera
   * @param offset Point3d
   */
  public void orbit(Point3d offset)
  {

  }

  /**
   * Set the canvas3d that this camera renders to
   * @param canvas Canvas3D
   */
  public void setCanvas3D(Canvas3D canvas)
  {
    // A view keeps at most one canvas. Any earlier canvas is detached first.
    removeCanvas3D();

    getView().addCanvas3D(canvas);

    // The stored width is reapplied now that a canvas exists, because the screen scale cannot be
    // computed without one.
    setViewWidth(viewWidth);
    refresh();
  }

  /**
   * Remove canvas3d from camera
   */
  public void removeCanvas3D()
  {
    getView().removeAllCanvas3Ds();
  }

  /**
   * Get canvas3d associated with this camera
   * @return Canvas3D
   */
  public Canvas3D getCanvas3D()
  {
    // Returns the first canvas, or null when none is attached.
    if (getView().getAllCanvas3Ds().hasMoreElements())
      return getView().getCanvas3D(0);

    return null;
  }

  /**
   * Regenerate transform matrix and repaint rendered image
   */
  public void refresh()
  {
      tGroup.setTransform(getTransform());
      // Without a canvas only the transform is updated.
      if (getCanvas3D() != null)
        getCanvas3D().repaint();
  }

  /**
   * Synchronize camera with project settings
   */
  public void synchronize()
  {
      setViewWidth(
          Project.instance().getParameters().imageParam.getRange().getWidth());
  }

  /**
   * Hook for custom 2D drawing on the rendered canvas
   * @param g J3DGraphics2D
   */
  protected void drawCustom(J3DGraphics2D g)
  {
  }


  /**
   * Draw custom overlay after canvas has been rendered.
   * @param evt CanvasRenderedEvent
   */
  public void canvasRendered(CanvasRenderedEvent evt)
  {
    // Exceptions are logged and not propagated out of the render callback.
    try
    {
      Canvas3D canvas = getCanvas3D();
      if (canvas == null)
        return;
      J3DGraphics2D g2 = canvas.getGraphics2D();
      g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
                               RenderingHints.VALUE_ANTIALIAS_ON);
      drawCustom(g2);
      // Passing true waits until the overlay has been drawn.
      g2.flush(true);
    }
    catch (Exception e)
    {
        ErrorHandler.writeError(e);
    }
  }

  /**
   * Get transform associated with this camera
   * @return Transform3D
   */
  protected Transform3D getTransform()
  {
    //Rotation of the camera
    RotationModifier wModifier = new RotationModifier();

    //Translation matrix used in transformGroup
    TranslationModifier tModifier = new TranslationModifier();
    tModifier.setTranslation(new Vector3d(0, 0, 0));

    //tModifier: translates image to center of camera
    //wModifier: applies rotation to image
    TransformModifierList mList = new TransformModifierList();
    // List order matters. Rotation and translation do not commute, so swapping these changes where
    // the center offset ends up.
    mList.addModifier((Modifier) tModifier);
    mList.addModifier((Modifier) wModifier);

    //offset location -- based off centering of the camera
    double pX = xCenter;
    double pY = yCenter;

    Vector3d v = new Vector3d(pX, pY, 0);
    tModifier.setTranslation(v);

    //set rotation angles
    wModifier.setAngles(new Vector3d(xRot, yRot, zRot));

    //create final transform
    Transform3D transform = mList.apply();

    return transform;
}

  /**
   * Set the rotation of the camera
   * @param x double -- x rotation in degrees
   * @param y double -- y rotation in degrees
   * @param z double -- z rotation in degrees
   */
  public void setRotation(double x, double y, double z)
  {
      // Angles are in degrees. Every call regenerates the transform and repaints.
      xRot = x;
      yRot = y;
      zRot = z;
      refresh();
  }

  /**
   * Get the current rotation angles of the camera
   * @return Point3d -- (x rotation, y rotation, z rotation)
   */
  public Point3d getRotation()
  {
      // A new point is returned. Changing it does not move the camera until setRotation is called.
      return new Point3d(xRot, yRot, zRot);
  }

  /**
   * Set the center of the camera view
   * @param x double
   * @param y double
   */
  public void setCenter(double x, double y)
  {
    xCenter = x;
    yCenter = y;

    refresh();
  }

  /**
   * Get cameras current center.
   * @return Point2d
   */
  public Point2d getCenter()
  {
      return new Point2d(xCenter, yCenter);
  }

  /**
   * Sets width of camera screen and updates the screen scale
   * of the view if a canvas is attached.
   * @param width double
   */
  protected void setViewWidth(double width)
  {
    // The width is stored even without a canvas, so setCanvas3D can apply it later.
    viewWidth = width;
    Canvas3D c = getCanvas3D();
    if (c == null)
      return;
    Screen3D screen = c.getScreen3D();
    // Physical width per pixel times the canvas pixel width gives the canvas's physical width. For
    // example, a 0.4 m, 1600 px screen with an 800 px canvas gives 0.2. With viewWidth 100 the
    // scale is 0.002. A viewWidth of 0 makes the scale infinite.
    double w = screen.getPhysicalScreenWidth() / screen.getSize().width * c.getWidth();
    double scale = w / viewWidth;

    getView().setScreenScale(scale);

    getView().repaint();
  }

  /**
   * View width
   * @return double
   */
  protected double getViewWidth()
  {
    return viewWidth;
  }

  /**
   * Get camera name
   * @return String
   */
  public String getName()
  {
      return name;
  }

  /**
   * Get view associated with this camera.
   * @return Shape3DView
   */
  public Shape3DView getView()
  {
      return view;
  }

}
