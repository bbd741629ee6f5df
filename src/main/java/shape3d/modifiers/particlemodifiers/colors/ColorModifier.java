/*
 * Combines three single-channel modifiers into one color modifier: apply runs the red, green and
 * blue modifiers on the particle in that order, each replacing its own channel. The v0 of each
 * child's parameters holds the base color, set through setColor or the variable parameters "red",
 * "green" and "blue" and read by getColor. The composite listens to its three children and refires
 * their change events as its own.
 */
package shape3d.modifiers.particlemodifiers.colors;

import iras.events.ModifierChangedEvent;
import iras.events.ModifierChangedListener;
import iras.modifiers.Modifier;
import iras.particlesystem.Particle;

import java.io.ObjectStreamException;
import java.util.ArrayList;

import javax.swing.JPanel;
import javax.vecmath.Color3f;
import javax.vecmath.Point3d;

import shape3d.modifiers.particlemodifiers.DistributionModifier;

import brirato.VariableParameter;

public class ColorModifier extends DistributionModifier implements ModifierChangedListener
{
  private static final long serialVersionUID = 1L;
  private RedModifier red;
  private GreenModifier green;
  private BlueModifier blue;

  /**
   * Each child registers this object as its listener; readResolve repeats the registration after
   * deserialization.
   */
  public ColorModifier()
  {
    super();
    red = new RedModifier();
    green = new GreenModifier();
    blue = new BlueModifier();
    this.setTypeName("Color");
    red.addChangedListener(this);
    blue.addChangedListener(this);
    green.addChangedListener(this);
  }
  @Override
  public void copy(Modifier m)
  {
    // Only the three base channel values are taken from another ColorModifier; the child modifiers
    // themselves are kept.
    super.copy(m);
    if(!(m instanceof ColorModifier))
      return;
    ColorModifier cm = (ColorModifier)m;
    setColor(cm.getColor());
  }
  @Override
  public JPanel createPanel()
  {
    return new JPanel();
  }
  @Override
  public void apply(Particle p)
  {
    // A disabled composite leaves the particle untouched, whatever the children's own enabled
    // state.
    if(!this.isEnabled())
      return;

    red.apply(p);
    green.apply(p);
    blue.apply(p);
  }
  /**
   * Evaluates each channel at point p without touching any particle; unlike getColor() it returns
   * the distributed values, not the v0 bases.
   */
  public Color3f getColor(Point3d p)
  {
    Color3f color = new Color3f();
    color.x = red.getColorComponent(p);
    color.y = green.getColorComponent(p);
    color.z = blue.getColorComponent(p);
    return color;
  }
  public RedModifier getRedModifier()
  {
    return red;
  }
  public GreenModifier getGreenModifier()
  {
    return green;
  }
  public BlueModifier getBlueModifier()
  {
    return blue;
  }
  /**
   * Writes the three channels into each child's v0 and fires a single change event for the whole
   * color.
   */
  public void setColor(Color3f color)
  {
    red.getParameters().v0 = color.x;
    green.getParameters().v0 = color.y;
    blue.getParameters().v0 = color.z;
    this.fireChangedEvent();
  }
  public Color3f getColor()
  {
    Color3f color = new Color3f();
    color.x = (float) red.getParameters().v0;
    color.y = (float) green.getParameters().v0;
    color.z = (float) blue.getParameters().v0;
    return color;
  }
  public void modifierChanged(ModifierChangedEvent evt)
  {
    this.fireChangedEvent();
  }
  @Override
  protected Object readResolve() throws ObjectStreamException
  {
    super.readResolve();
    red.addChangedListener(this);
    blue.addChangedListener(this);
    green.addChangedListener(this);
    return this;
  }
  @Override
  public boolean setVariableParameter(VariableParameter param)
  {
    String id = param.getId();
    if(id.equals("red"))
    {
      red.getParameters().v0 = param.getValue();
    }
    else if(id.equals("green"))
    {
      green.getParameters().v0 = param.getValue();
    }
    else if(id.equals("blue"))
    {
      blue.getParameters().v0 = param.getValue();
    }
    this.fireChangedEvent();
    return true;
  }
  @Override
  public ArrayList<VariableParameter> getVariableParameters()
  {
    // Entries are listed in red, green, blue order, each holding that child's current v0.
    ArrayList<VariableParameter> vList = new ArrayList<VariableParameter>();
    String n = "red";
    double value = red.getParameters().v0;
    vList.add(new VariableParameter(this,n,value));
    n = "green";
    value = green.getParameters().v0;
    vList.add(new VariableParameter(this,n,value));
    n = "blue";
    value = blue.getParameters().v0;
    vList.add(new VariableParameter(this,n,value));
    return vList;
  }
}
