/*
 * Blue channel variant of the color-component modifier: it writes the distribution magnitude into
 * the z field of the Color3f.
 */
package shape3d.modifiers.particlemodifiers.colors;

import javax.vecmath.Color3f;

public class BlueModifier extends ColorComponentModifier
{
  private static final long serialVersionUID = 1L;

  public BlueModifier()
  {
    super();
    this.setTypeName("Blue");
  }
  @Override
  protected void setColor(Color3f c, double mag)
  {
    c.z = (float) mag;
  }
}
