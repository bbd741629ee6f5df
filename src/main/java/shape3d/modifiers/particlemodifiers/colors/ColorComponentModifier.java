/*
 * Base for modifiers that set one color channel of a particle from a distribution magnitude. apply
 * reads the particle's color, lets the subclass's setColor overwrite its own channel with
 * getColorComponent at the particle's position, and writes all three channels back, so the other
 * two keep their values.
 */
package shape3d.modifiers.particlemodifiers.colors;

import iras.particlesystem.Particle;
import iras.units.coordinatesystem.CartesianUnits;

import javax.swing.JPanel;
import javax.vecmath.Color3f;
import javax.vecmath.Point3d;

import shape3d.modifiers.particlemodifiers.DistributionModifier;

public abstract class ColorComponentModifier extends DistributionModifier
{
  private static final long serialVersionUID = 1L;

  public ColorComponentModifier()
  {
    super();
    this.setTypeName("Color Component");
  }
  @Override
  public JPanel createPanel()
  {
    return new JPanel();
  }
  @Override
  public void apply(Particle p)
  {
    Color3f c = p.getColor();
    Point3d p1 = getPosition(p);
    setColor(c, getColorComponent(p1));
    p.setColor(c.x, c.y, c.z);
  }
  protected abstract void setColor(Color3f c, double mag);
  public float getColorComponent(Point3d p)
  {
    Point3d p1 = new Point3d();
    p1.set(p);
    // The reference point, in Cartesian units, is added to a copy of the position before the
    // magnitude is taken.
    Point3d ref = parameters.referencePoint.get(new CartesianUnits());
    p1.x += ref.x;
    p1.y += ref.y;
    p1.z += ref.z;
    return (float) getMagnitude(p1);
  }
}
