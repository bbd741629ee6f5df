package shape3d.cameras;

/**
 * Top view camera.
 */
public class TopCamera extends Shape3DCamera {
  public TopCamera() {
    // The name is the TOP type key, matching the string create() accepts.
    name = TOP;
    //rotate -90 degrees around x axis
    setRotation( -90.0, 0.0, 0.0);
  }

}
