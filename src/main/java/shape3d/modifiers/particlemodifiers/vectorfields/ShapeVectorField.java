package shape3d.modifiers.particlemodifiers.vectorfields;

import iras.mathparser.functions.VectorFunction;

import java.io.Serializable;
import java.util.ArrayList;

import javax.swing.JPanel;
import javax.vecmath.Point3d;
import javax.vecmath.Vector3d;

import shape3d.modifiers.particlemodifiers.VectorFieldParameters;

import brirato.VariableObject;
import brirato.VariableParameter;

/**
 * <p>Description: Base of the vector fields that give the direction of a vector field modifier
 * (e.g. the velocity) at each particle.</p>
 */
public abstract class ShapeVectorField implements Serializable, VariableObject
{
  private static final long serialVersionUID = 1L;

  public ShapeVectorField()
  {
  }

  /**
   * Returns one instance of each vector field type, for choosers.
   */
  public static ArrayList<ShapeVectorField> getTypes()
  {
    ArrayList<ShapeVectorField> list = new ArrayList<ShapeVectorField>();
    list.add(new RadialVectorField());
    list.add(new DiskRotationVectorField());
    list.add(new RandomVectorField());
    list.add(new CustomVectorField());
    list.add(new CollimatedVectorField());
    list.add(new EllipticalRotationVectorField());
    list.add(new PathVectorField());
    return list;
  }

  public void dispose()
  {
  }

  /**
   * The direction of the field at a point of the system.
   */
  public abstract Vector3d getVector(VectorFunction function, Point3d point, VectorFieldParameters param);

  /**
   * Return the name of the field.
   */
  protected abstract String getName();

  /**
   * The panel that edits the field's own settings; empty for fields without any.
   */
  public JPanel getPanel()
  {
    return new JPanel();
  }

  /**
   * Fields without variable parameters accept none.
   */
  public boolean setVariableParameter(VariableParameter param)
  {
    return true;
  }

  public ArrayList<VariableParameter> getVariableParameters()
  {
    return new ArrayList<VariableParameter>();
  }

  public String toString()
  {
    return getName();
  }
}
