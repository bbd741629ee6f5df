package shape3d.cameras;

/**
 * Bottom view camera.
 */
public class BottomCamera extends Shape3DCamera {
  public BottomCamera() {
    // The name is the BOTTOM type key, matching the string create() accepts.
    name = BOTTOM;

    //rotate 90 degrees about the x axis
    setRotation(90.0, 0, 0);
  }

}
