package dorroria.modifiers;

import iras.components.IrasJSpinner;
import iras.modifiers.Modifier;

import javax.swing.JPanel;

import shape3d.components.modiferpanels.ModifierPropertiesPanel;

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

	/**
	 * The enabled flag and the dipole moment.
	 */
	public JPanel createPanel()
	{
		return new ModifierPropertiesPanel(this) {
			private static final long serialVersionUID = 1L;
			private IrasJSpinner momentSpinner = new IrasJSpinner();
			{
				addRow(1, "Moment (A m2):", momentSpinner);
				listen(momentSpinner);
				updatePanel();
			}

			protected void loadPanel()
			{
				momentSpinner.setValue(moment);
			}

			protected void saveModifier(Object c)
			{
				moment = momentSpinner.getValue();
			}
		};
	}

	public void copy(Modifier m)
	{
		super.copy(m);
		if (m instanceof BFieldModifier)
			moment = ((BFieldModifier) m).moment;
	}
}
