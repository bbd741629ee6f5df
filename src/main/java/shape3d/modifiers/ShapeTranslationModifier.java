/*
 * Translation modifier whose three offset components can be read and set as variable parameters
 * "x", "y" and "z" through OptimizableModifier, with a panel for editing them.
 */
package shape3d.modifiers;

import iras.modifiers.transformmodifiers.TranslationModifier;

import java.util.ArrayList;

import javax.swing.JPanel;

import shape3d.components.modiferpanels.TranslationPanel;

import syratra.OptimizableModifier;

import brirato.VariableParameter;

@SuppressWarnings("serial")
public class ShapeTranslationModifier extends TranslationModifier implements
		OptimizableModifier {

	private static final long serialVersionUID = 1L;

	/**
	 * Default Constructor
	 */
	public ShapeTranslationModifier() {
		// Do nothing
	}

	public JPanel createPanel() {
		return new TranslationPanel(this);
	}

	/**
	 * The id picks which component of the vector returned by getTranslation gets the value; for
	 * example, id "z" with value -2.0 writes -2.0 to its z. An unknown id writes nothing, yet true
	 * is still returned. A null id throws at the first equals.
	 */
	public boolean setVariableParameter(VariableParameter param) {
		String id = param.getId();
		if (id.equals("x")) {
			getTranslation().x = param.getValue();
		} else if (id.equals("y")) {
			getTranslation().y = param.getValue();
		} else if (id.equals("z")) {
			getTranslation().z = param.getValue();
		}

		// Fires after each call, whether or not a component was written.
		fireChangedEvent();
		return true;
	}

	/**
	 * Returns a list of <code>VariableParamters</code> that are to be
	 * associated to this <code>VariableObject</code>
	 */
	public ArrayList<VariableParameter> getVariableParameters() {
		// Builds three parameters in the order x, y, z from the current translation. Their names
		// are the letters setVariableParameter checks against.
		ArrayList<VariableParameter> vList = new ArrayList<VariableParameter>();

		String name = "x";
		double value = getTranslation().x;
		vList.add(new VariableParameter(this, name, value));

		name = "y";
		value = getTranslation().y;
		vList.add(new VariableParameter(this, name, value));

		name = "z";
		value = getTranslation().z;
		vList.add(new VariableParameter(this, name, value));

		return vList;
	}
}
