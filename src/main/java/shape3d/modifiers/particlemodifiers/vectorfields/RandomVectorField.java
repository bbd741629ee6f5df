package shape3d.modifiers.particlemodifiers.vectorfields;

import iras.mathparser.functions.VectorFunction;
import iras.misc.IrasRandom;

import javax.vecmath.Point3d;
import javax.vecmath.Vector3d;

import shape3d.modifiers.particlemodifiers.VectorFieldParameters;

/**
 * <p>Description: This vector field orients the particle in a uniform random direction in spherical coordinates.</p>
 */
public class RandomVectorField extends ShapeVectorField
{
  private static final long serialVersionUID = 1L;
  private long seed;

  public RandomVectorField()
  {
    super();
    // The seed is fixed per instance, so the same point always gets the same direction on later
    // calls.
    seed = System.nanoTime();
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
    Vector3d pNorm = new Vector3d(point);
    if(pNorm.length() != 0)
      pNorm.normalize();
    // The seed is combined with a hash of all three coordinates, so each point gets its own direction.
    IrasRandom random = new IrasRandom(seed ^ point.hashCode());
    pNorm.set(random.nextRandomDirection());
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
    return "Random";
  }
}
