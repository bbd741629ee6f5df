/*
 * Sets every particle to one fixed color when enabled. setColor copies the given color into the
 * owned Color3f and fires a change event; getColor returns that same object, so changes made
 * through it fire no event.
 */
package shape3d.modifiers.particlemodifiers.colors;

import iras.modifiers.particlemodifiers.ParticleModifier;
import iras.particlesystem.Particle;

import javax.vecmath.Color3f;

public class ConstantColorModifier extends ParticleModifier
{
  private static final long serialVersionUID = 1L;
  private Color3f color;

  public ConstantColorModifier()
  {
    super();
    color = new Color3f();
    this.setTypeName("Color");
  }
  @Override
  public void apply(Particle p)
  {
    if(!this.isEnabled())
      return;
    p.setColor(color.x,color.y,color.z);
  }
  public void setColor(Color3f color)
  {
    this.color.set(color);
    this.fireChangedEvent();
  }
  public Color3f getColor()
  {
    return color;
  }
}
