package shape3d.cameras;

/**
 * Left view camera.
 */
public class LeftCamera extends Shape3DCamera
{
    public LeftCamera()
    {
        // The name is the LEFT type key, matching the string create() accepts.
        name = LEFT;
        //rotate -90 degrees about y axis
        setRotation(0,-90.0,0);
    }
}
