package dorroria.modifiers;

import iras.modifiers.Modifier;

/**
 * Makes its system a magnetic dipole at the system's centre, along the system's y axis: the source
 * of the magnetic field.
 */
public class BFieldModifier extends FieldModifier
{
	private static final long serialVersionUID = 1L;

	/** Dipole moment in A m^2 (about the Earth's by default) */
	private double moment = 8.0e22;

	public BFieldModifier()
	{
		super();
		setTypeName("B Field");
	}

	public double getMoment()
	{
		return moment;
	}

	public void setMoment(double moment)
	{
		this.moment = moment;
		fireChangedEvent();
	}

	public void copy(Modifier m)
	{
		super.copy(m);
		if (m instanceof BFieldModifier)
			moment = ((BFieldModifier) m).moment;
	}
}
