/*
 * Green channel variant of the color-component modifier: it writes the distribution magnitude into
 * the y field of the Color3f.
 */
package shape3d.modifiers.particlemodifiers.colors;

import javax.vecmath.Color3f;

public class GreenModifier extends ColorComponentModifier
{
  private static final long serialVersionUID = 1L;

  public GreenModifier()
  {
    super();
    this.setTypeName("Green");
  }
  @Override
  protected void setColor(Color3f c, double mag)
  {
    c.y = (float) mag;
  }
}
