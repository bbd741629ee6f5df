package shape3d.modifiers.particlemodifiers.vectorfields;

import iras.mathparser.functions.VectorFunction;
import iras.misc.IrasRandom;
import iras.units.coordinatesystem.CartesianUnits;
import iras.units.coordinatesystem.CoordinateSystemUnits;
import iras.units.coordinatesystem.SphericalUnits;

import javax.swing.JPanel;
import javax.vecmath.Point3d;
import javax.vecmath.Vector3d;

import shape3d.modifiers.particlemodifiers.VectorFieldParameters;
import shape3d.modifiers.particlemodifiers.vectorfields.panels.CollimatedPanel;

/**
 * <p>Description: This vector field orients the particle in a random direction limited by a collimation angle.</p>
 */
public class CollimatedVectorField extends ShapeVectorField
{
  private static final long serialVersionUID = 1L;
  private double angle;

  public CollimatedVectorField()
  {
    super();
    angle = 0;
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
    // The point and the parameters are ignored, so each call gives a fresh random direction.
    Vector3d vec = nextRandomDirection(angle);
    return(vec);
  }
  /**
   * Return the name of the shape.
   *
   * @return The name of the shape.
   */
  @Override
  protected String getName()
  {
    return "Collimated";
  }

  /**
   * The argument shadows the field. Cos(theta) is drawn uniformly from the two end bands of
   * [-1,1], which spreads directions evenly by area over two opposite caps about the polar axis.
   */
  public Vector3d nextRandomDirection(double angle)
  {
    // The cap half-angle is acos(1 - angle/180), not the angle itself. For example, 90 gives
    // factor 0.5 and caps of 60 degrees, while 180 covers the whole sphere.
    double factor = angle/180;
    IrasRandom random = new IrasRandom();
    double phi = random.nextDouble()*2*Math.PI;
    // Get the uniform random [-1,1] vector
    double vL = random.nextDouble()*factor;
    // vU mirrors vL, so the lower band is [-1, factor-1) and the upper band is (1-factor, 1].
    double vU = 2-vL;


    // Choose to use the upper or lower value
    boolean which = random.nextBoolean();
    double v;
    if(which)
      v = vL;
    else
      v = vU;
    // Choose the angle from vector component

    double theta = Math.acos(v - 1);

    // Convert to a spherical coordinate
    Point3d rPoint = new Point3d(1, phi, theta);
    // Convert to a cartesian coordinate
    Point3d cPoint = CoordinateSystemUnits.convert(rPoint,
      new SphericalUnits(),
      new CartesianUnits());
    return new Vector3d(cPoint);
  }

  @Override
  public JPanel getPanel()
  {
    return new CollimatedPanel(this);
  }
  /**
   * Returns the angle.
   * @return double
   */
  public double getAngle()
  {
    return angle;
  }

  /**
   * Sets the angle.
   * @param angle The angle to set
   */
  public void setAngle(double angle)
  {
    this.angle = angle;
  }

}
