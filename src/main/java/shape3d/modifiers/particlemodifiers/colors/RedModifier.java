/*
 * Red channel variant of the color-component modifier, writing the distribution magnitude into the
 * x field of the Color3f.
 */
package shape3d.modifiers.particlemodifiers.colors;

import javax.vecmath.Color3f;

public class RedModifier extends ColorComponentModifier
{
  private static final long serialVersionUID = 1L;

  public RedModifier()
  {
    super();
    this.setTypeName("Red");
  }
  @Override
  protected void setColor(Color3f c, double mag)
  {
    c.x = (float) mag;
  }
}
