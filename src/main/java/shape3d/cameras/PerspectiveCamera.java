package shape3d.cameras;

import iras.misc.Calculator;

import javax.media.j3d.Transform3D;
import javax.vecmath.Point3d;
import javax.vecmath.Vector3d;

import telnoro.project.Project;
import telnoro.project.parameters.ImageParameters;
import telnoro.project.parameters.RotationParameters;

/**
 * Free-form view camera.
 */
public class PerspectiveCamera extends FrontCamera
{
    public PerspectiveCamera()
    {
        // The base constructor has already set a zero rotation. synch then replaces those angles
        // with ones derived from the project settings.
        name = FREEFORM;
        synch();
    }

    /**
     * Orbit free-form camera around the object.
     * @param offset Point3d
     */
    @Override
    public void orbit(Point3d offset)
    {
        //get current rotation angles
        Point3d angles = getRotation();

        //z rotations (roll) is set to offset only if x and y equal 0 (only doing z rotations)
        //and there has been a change in rotation
        if (offset.z != 0 && offset.x == 0 && offset.y == 0)
            angles.z += offset.z; //increase roll angle by offset
        else
        {
            // The offset axes map crosswise. Horizontal motion turns about y and vertical motion
            // turns about x, so offset (5, 0, 0) adds 5 degrees to the y angle.
            angles.x += offset.y; //increase x rotation by y offset
            angles.y += offset.x; //increase y rotation by x offset
        }

        // Angles accumulate without wrapping, so repeated orbiting can exceed 360 degrees.
        setRotation(angles.x, angles.y, angles.z);
        refresh(); //call refresh to regenerate view transform
    }

    /**
     * Synchronize free-form camera with project settings
     */
    public void synch()
    {
        //get project parameters
        ImageParameters iParam = Project.instance().getParameters().
                                 imageParam;
        RotationParameters rParam = Project.instance().getParameters().
                                    rotParam;

        setRotation(rParam.getWorldRotX(), rParam.getWorldRotY(),
                        rParam.getWorldRotZ());

        //transform used to orient particles
        Transform3D transform;
        // The final angles come from this rotation transform, not from the world-rotation fields
        // read above.
        transform = Project.instance().getRotationTransform(0);

        //get the current rotation angles
        Vector3d rot = Calculator.getEulerXYZ(transform);

        //NOTE: Y and Z are used in the opposite order
        //than one would expect.
        setRotation(rot.x, rot.z, rot.y);

    }

}
