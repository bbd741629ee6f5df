package shape3d.cameras;

/**
 *
 * Back view camera
 */
public class BackCamera extends Shape3DCamera
{
    public BackCamera()
    {
        // The name is the BACK type key, matching the string create() accepts.
        name = BACK;
        //rotate 180 degrees about y axis
        setRotation(0,180.0,0);
    }

}
