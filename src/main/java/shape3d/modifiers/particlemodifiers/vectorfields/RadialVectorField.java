package shape3d.modifiers.particlemodifiers.vectorfields;

import iras.mathparser.functions.VectorFunction;

import javax.vecmath.Point3d;
import javax.vecmath.Vector3d;

import shape3d.modifiers.particlemodifiers.VectorFieldParameters;

/**
 * <p>Description: This vector field rotates the particle to the radial direction.</p>
 */
public class RadialVectorField extends ShapeVectorField
{
  private static final long serialVersionUID = 1L;

  public RadialVectorField()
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
    // Gives the unit direction from the origin to the point. At the origin, normalization is
    // skipped and the zero vector is returned.
    Vector3d pNorm = new Vector3d(point);
    if(pNorm.length() != 0)
      pNorm.normalize();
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
    return "Radial";
  }
}
