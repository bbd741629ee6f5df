package shape3d.cameras;

/**
 * Front view camera.  Simple 3D camera
 */
public class FrontCamera extends Shape3DCamera {

  public FrontCamera() {
    // No rotation is set, so the base constructor's zero rotation applies.
    name = FRONT;
  }

}
