package shape3d.modifiers.particlemodifiers.vectorfields;

import iras.mathparser.functions.VectorFunction;

import javax.swing.JPanel;
import javax.vecmath.Point3d;
import javax.vecmath.Vector3d;

import shape3d.modifiers.particlemodifiers.VectorFieldParameters;
import shape3d.modifiers.particlemodifiers.vectorfields.panels.EllipticalPanel;

public class EllipticalRotationVectorField extends ShapeVectorField
{
  private static final long serialVersionUID = 1L;
  private double a,b;

  public EllipticalRotationVectorField()
  {
    super();
    a = 0;
    b = 0;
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
  public JPanel getPanel()
  {
    return new EllipticalPanel(this);
  }
  @Override
  public Vector3d getVector(VectorFunction function, Point3d point, VectorFieldParameters param)
  {

    // Since sin(asin(t)) = t only for |t| <= 1, this is (-a*y/b, b*x/a) scaled to unit length. It
    // needs nonzero a and b with |x| <= |a| and |y| <= |b|; otherwise the components are NaN.
    double norm = 1/Math.sqrt(
                  getA()*getA()*Math.pow(Math.sin(Math.asin(point.y/getB())),2)
                   +getB()*getB()*Math.pow(Math.cos(Math.acos(point.x/getA())),2));
    // For example, with a=2 and b=1, (2,0) gives (0,1,0) and (0,1) gives (-1,0,0).
    double vx = -getA()*Math.sin(Math.asin(point.y/getB()))*norm;
    double vy = getB()*Math.cos(Math.acos(point.x/getA()))*norm;

    return new Vector3d(vx, vy, 0);
  }

  /**
   * Return the name of the shape.
   *
   * @return The name of the shape.
   */
  @Override
  protected String getName()
  {
    return "Elliptical";
  }

  /**
   * Returns the a.
   * @return double
   */
  public double getA()
  {
    return a;
  }

  /**
   * Returns the b.
   * @return double
   */
  public double getB()
  {
    return b;
  }

  /**
   * Sets the a.
   * @param a The a to set
   */
  public void setA(double a)
  {
    this.a = a;
  }

  /**
   * Sets the b.
   * @param b The b to set
   */
  public void setB(double b)
  {
    this.b = b;
  }

}
