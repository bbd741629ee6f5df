/*
 * Computes a vector field from a user-defined three-component function. getVector wraps the point
 * as a Coordinate and calls getFunctionVector, which expresses the point in the function's own
 * coordinate system, reorders its components through the parameters' mask and evaluates one
 * component function per axis. The result, a vector in the function's units, is then converted to
 * Cartesian at that point and normalized when the normalize flag is set.
 */
package shape3d.modifiers.particlemodifiers.vectorfields;

import iras.mathparser.Variable;
import iras.mathparser.functions.HybridFunction;
import iras.mathparser.functions.VectorFunction;
import iras.units.coordinatesystem.CartesianUnits;
import iras.units.coordinatesystem.Coordinate;
import iras.units.coordinatesystem.CoordinateSystemUnits;

import javax.swing.JPanel;
import javax.vecmath.Point3d;
import javax.vecmath.Point3i;
import javax.vecmath.Vector3d;

import shape3d.modifiers.particlemodifiers.VectorFieldParameters;
import shape3d.modifiers.particlemodifiers.vectorfields.panels.CustomPanel;

/**
 * <p>Description: This vector field orients the particle in a custom fashion.</p>
 */
public class CustomVectorField extends ShapeVectorField
{
  private static final long serialVersionUID = 1L;
  /**
   * When true, getVector returns a unit vector; it is off by default.
   */
  private boolean normalize;

  public CustomVectorField()
  {
    super();
    normalize = false;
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
    Coordinate d = new Coordinate(point.x, point.y, point.z);
    Vector3d rVector = getFunctionVector(function, d, param);
    // The point in the function's units is passed on because converting a vector between
    // coordinate systems depends on where the vector sits.
    Point3d fPoint = d.get(function.getUnits());
    Vector3d v = CoordinateSystemUnits.convert(rVector,
      fPoint,
      function.getUnits(),
      new CartesianUnits());
    if(normalize)
      v.normalize();
    return v;
  }
  // Reorders the point's components according to the mask (0 = x, 1 = y, 2 = z)
  private Point3d maskPoint(Point3d p, VectorFieldParameters param)
  {
    Point3d mp = new Point3d();
    Point3i mask = param.getMask();
    // Example: mask (2,0,1) on point (1,2,3) gives (3,1,2). A mask value outside 0..2 leaves that
    // component at 0.
    if(mask.x==0)
      mp.x = p.x;
    else if(mask.x ==1)
      mp.x = p.y;
    else if(mask.x ==2)
      mp.x = p.z;
    if(mask.y==0)
      mp.y = p.x;
    else if(mask.y ==1)
      mp.y = p.y;
    else if(mask.y ==2)
      mp.y = p.z;
    if(mask.z==0)
      mp.z = p.x;
    else if(mask.z ==1)
      mp.z = p.y;
    else if(mask.z ==2)
      mp.z = p.z;
    return mp;
  }

  protected Vector3d getFunctionVector(VectorFunction function,
                                       Coordinate d,
                                       VectorFieldParameters param)
  {
    Vector3d rVector = new Vector3d();
    // The casts require the vector function to hold HybridFunction instances at indices 0, 1 and
    // 2; any other type throws ClassCastException.
    HybridFunction uFunction = (HybridFunction)function.getFunction(0);
    HybridFunction vFunction = (HybridFunction)function.getFunction(1);
    HybridFunction wFunction = (HybridFunction)function.getFunction(2);
    Point3d nP = d.get(function.getUnits());
    nP = maskPoint(nP,param);
    // The masked components are bound to u, v and w so an analytic expression can use all three,
    // not only its own axis value.
    Variable uVar = new Variable("u", nP.x);
    Variable vVar = new Variable("v", nP.y);
    Variable wVar = new Variable("w", nP.z);
    if (uFunction.getType().equals("Analytic"))
    {
      uFunction.getAnalytic().setVariable(uVar);
      uFunction.getAnalytic().setVariable(vVar);
      uFunction.getAnalytic().setVariable(wVar);
    }
    // Each component is evaluated with its own masked axis value as argument, u with nP.x;
    // non-analytic functions get only that argument.
    rVector.x = uFunction.getY(nP.x);
    if (vFunction.getType().equals("Analytic"))
    {
      vFunction.getAnalytic().setVariable(uVar);
      vFunction.getAnalytic().setVariable(vVar);
      vFunction.getAnalytic().setVariable(wVar);
      rVector.y = vFunction.getY(0);
    }
    rVector.y = vFunction.getY(nP.y);
    if (wFunction.getType().equals("Analytic"))
    {
      wFunction.getAnalytic().setVariable(uVar);
      wFunction.getAnalytic().setVariable(vVar);
      wFunction.getAnalytic().setVariable(wVar);
      rVector.z = wFunction.getY(0);
    }
    rVector.z = wFunction.getY(nP.z);
    return rVector;
  }
  /**
   * Return the name of the shape.
   *
   * @return The name of the shape.
   */
  @Override
  protected String getName()
  {
    return "Custom";
  }
  @Override
  public JPanel getPanel()
  {

    return new CustomPanel(this);
  }
  /**
   * Returns the normalize.
   * @return boolean
   */
  public boolean isNormalize()
  {
    return normalize;
  }
  /**
   * Sets the normalize.
   * @param normalize The normalize to set
   */
  public void setNormalize(boolean normalize)
  {
    this.normalize = normalize;
  }
}
