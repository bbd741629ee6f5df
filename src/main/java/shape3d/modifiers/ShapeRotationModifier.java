/*
 * Rotation modifier whose three angle components can be read and set as named variable parameters
 * "x", "y" and "z", with a panel for editing them.
 */
package shape3d.modifiers;

import iras.modifiers.transformmodifiers.RotationModifier;

import java.util.ArrayList;

import javax.swing.JPanel;

import shape3d.components.modiferpanels.RotationPanel;

import brirato.VariableObject;
import brirato.VariableParameter;

@SuppressWarnings("serial")
public class ShapeRotationModifier extends RotationModifier implements
		VariableObject {

	private static final long serialVersionUID = 1L;

	/**
	 * Default Constructor
	 */
	public ShapeRotationModifier() {
		// Do nothing
	}

	public JPanel createPanel() {
		return new RotationPanel(this);
	}

	/**
	 * The id is compared with "x", "y" and "z"; for example, id "y" with value 1.5 sets angles.y
	 * to 1.5. Any other id changes nothing, but the event still fires and true is returned. A null
	 * id throws at the first equals.
	 */
	public boolean setVariableParameter(VariableParameter param) {
		String id = param.getId();
		if (id.equals("x")) {
			angles.x = param.getValue();
		} else if (id.equals("y")) {
			angles.y = param.getValue();
		} else if (id.equals("z")) {
			angles.z = param.getValue();
		}

		// Listeners are notified after every call, even when no angle changed.
		fireChangedEvent();
		return true;
	}

	/**
	 * Returns a list of <code>VariableParamters</code> that are to be
	 * associated to this <code>VariableObject</code>
	 */
	public ArrayList<VariableParameter> getVariableParameters() {
		// One parameter is made per axis, in the order x, y, z, each holding the current angle.
		// The names are the same letters setVariableParameter compares with.
		ArrayList<VariableParameter> vList = new ArrayList<VariableParameter>();

		String name = "x";
		double value = angles.x;
		vList.add(new VariableParameter(this, name, value));

		name = "y";
		value = angles.y;
		vList.add(new VariableParameter(this, name, value));

		name = "z";
		value = angles.z;
		vList.add(new VariableParameter(this, name, value));

		return vList;
	}
}
