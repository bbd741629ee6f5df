package dorroria.modifiers;

import iras.modifiers.Modifier;

import javax.swing.JPanel;

import dorroria.modifiers.panels.GFieldPanel;

/**
 * Makes its system a point mass (kg) at the system's centre: the source of the gravitational
 * field and of the gravity the motion calculator applies.
 */
public class GFieldModifier extends FieldModifier
{
	private static final long serialVersionUID = 1L;

	/** Mass in kg, one solar mass by default */
	private double mass = 1.989e30;

	public GFieldModifier()
	{
		super();
		setTypeName("G Field");
	}

	public double getMass()
	{
		return mass;
	}

	public void setMass(double mass)
	{
		this.mass = mass;
		fireChangedEvent();
	}

	public JPanel createPanel()
	{
		return new GFieldPanel(this);
	}

	public void copy(Modifier m)
	{
		super.copy(m);
		if (m instanceof GFieldModifier)
			mass = ((GFieldModifier) m).mass;
	}
}
