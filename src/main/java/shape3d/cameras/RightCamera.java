package shape3d.cameras;

/**
 * Right view camera.
 */
public class RightCamera extends Shape3DCamera
{
    public RightCamera()
    {
        // The name is the RIGHT type key, matching the string create() accepts.
        name = RIGHT;
        //rotate 90 degrees about the y axis
        setRotation(0,90.0, 0);
    }

}
