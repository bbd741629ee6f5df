/*
 * Exposes an ellipse path modifier's a, b and phase values as named variable parameters, lets each
 * be set back by its id, and supplies the panel that edits the modifier.
 */
package shape3d.modifiers.pathmodifiers;

import iras.modifiers.pathmodifiers.EllipseModifier;

import java.util.ArrayList;

import javax.swing.JPanel;

import shape3d.components.modiferpanels.pathmodifiers.EllipsePanel;

import brirato.VariableObject;
import brirato.VariableParameter;

public class ShapeEllipseModifier extends EllipseModifier implements
		VariableObject {

	private static final long serialVersionUID = 1L;

	public JPanel createPanel() {
		return new EllipsePanel(this);
	}

	@Override
	public boolean setVariableParameter(VariableParameter param) {
		
		String id = param.getId();
		
		// Ids are compared case-sensitively. An unknown id changes nothing, but the method still
		// fires a change event and returns true.
		if ( id.equals("a") ) { setA(param.getValue()); }
		else if ( id.equals("b") ) { setB(param.getValue()); }
		else if ( id.equals("phase") ) { setPhase(param.getValue()); }
		
		fireChangedEvent();
		return true;
	}

	@Override
	public ArrayList<VariableParameter> getVariableParameters() {
		// A new list is built on each call and holds three entries in a fixed order: a, b, phase.
		ArrayList<VariableParameter> vList = new ArrayList<VariableParameter>();
		
		String n;
		double value;
		
		n = "a";				value = getA();
		vList.add( new VariableParameter(this, n, value) );
	
		n = "b";				value = getB();
		vList.add( new VariableParameter(this, n, value) );
		
		n = "phase";			value = getPhase();
		vList.add( new VariableParameter(this, n, value) );
		
		return vList;
	}

}
