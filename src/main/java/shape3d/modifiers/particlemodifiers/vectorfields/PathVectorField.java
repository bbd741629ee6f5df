package shape3d.modifiers.particlemodifiers.vectorfields;

import iras.mathparser.functions.VectorFunction;

import java.util.ArrayList;

import javax.swing.JPanel;
import javax.vecmath.Point3d;
import javax.vecmath.Vector3d;

import shape3d.modifiers.particlemodifiers.VectorFieldParameters;
import shape3d.modifiers.particlemodifiers.vectorfields.panels.PathPanel;

import telnoro.paths.ShapePath;

import brirato.VariableParameter;

/**
 * <p>Description: Orients the vector field according to the tangent of a travel path.</p>
 */
public class PathVectorField extends ShapeVectorField
{
  private static final long serialVersionUID = 1L;
  private ShapePath path;
  private double phase;

  public PathVectorField()
  {
    super();
    path = null;
    phase = 0.0;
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
    // Returns null while no path is set, so callers must handle null.
    if(path==null)
      return null;
    // Only phase is used, so every particle gets the same direction. The tangent is a forward
    // difference over 0.001 of phase. If the two path points coincide, normalizing gives NaN
    // components.
    Point3d p1 = path.getPoint(phase);
    Point3d p2 = path.getPoint(phase + 0.001); // Need a separate time parameter?
    Vector3d vec = new Vector3d();

    vec.sub(p2,p1);
    vec.normalize();
    return vec;
  }

  /**
   * Return the name of the shape.
   *
   * @return The name of the shape.
   */
  @Override
  protected String getName()
  {
    return "Path";
  }

  @Override
  public JPanel getPanel()
  {
    return new PathPanel(this);
  }
  @Override
  public boolean setVariableParameter(VariableParameter param)
  {
    // Only "phase" changes state, and the method returns true for any id, even when an exception
    // is thrown.
    try
    {
      String id = param.getId();
      if(id.equals("phase"))
        phase = param.getValue();
    }
    catch(Exception e)
    {
      return true;
    }
    return true;
  }
  @Override
  public ArrayList<VariableParameter> getVariableParameters()
  {
    // Exposes only "phase", the id accepted by setVariableParameter.
    ArrayList<VariableParameter>list = new ArrayList<VariableParameter>();
    String n = "phase";
    double value = phase;
    list.add(new VariableParameter(this, n, value));
    return list;
  }
  /**
   * Returns the path.
   * @return ShapePath
   */
  public ShapePath getPath()
  {
    return path;
  }

  /**
   * Sets the path.
   * @param path The path to set
   */
  public void setPath(ShapePath path)
  {
    this.path = path;
  }

  /**
   * Returns the phase.
   * @return double
   */
  public double getPhase()
  {
    return phase;
  }

  /**
   * Sets the phase.
   * @param phase The phase to set
   */
  public void setPhase(double phase)
  {
    this.phase = phase;
  }

}
