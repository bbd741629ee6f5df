package shape3d.modifiers.particlemodifiers.vectorfields;

import iras.mathparser.functions.VectorFunction;

import javax.vecmath.Point3d;
import javax.vecmath.Vector3d;

import shape3d.modifiers.particlemodifiers.VectorFieldParameters;

/**
 * <p>Description: This vector field orients particles rotating around the z axis.</p>
 */
public class DiskRotationVectorField extends ShapeVectorField
{
  private static final long serialVersionUID = 1L;

  public DiskRotationVectorField()
  {
    super();
    initialize();
  }
  private void initialize()
  {
  }
  @Override
  public void dispose()
  {
    super.dispose();
  }
  @Override
  public Vector3d getVector(VectorFunction function, Point3d point, VectorFieldParameters param)
  {
    // Unit position crossed with +z gives a tangent. For example, (1,0,0) maps to (0,-1,0). The
    // length is the sine of the angle to the z axis, so it is zero on that axis.
    Vector3d pNorm = new Vector3d(point);
    Vector3d zUnit = new Vector3d(0.0,0.0,1.0);
    // A zero point is left as the zero vector, which gives a zero result.
    if(pNorm.length() != 0)
      pNorm.normalize();
    pNorm.cross(pNorm,zUnit);
    return(pNorm);
  }

  /**
   * Return the name of the shape.
   *
   * @return The name of the shape.
   */
  @Override
  protected String getName()
  {
    return "Disk Rotation";
  }
}
