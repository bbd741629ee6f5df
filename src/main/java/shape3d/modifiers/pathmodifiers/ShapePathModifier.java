/*
 * Path modifier whose position is read from a project ShapePath at the current phase. Only the
 * phase is exposed as a variable parameter. Copies made through copy share the same path
 * reference, and with no path set the position is the origin.
 */
package shape3d.modifiers.pathmodifiers;

import iras.modifiers.Modifier;
import iras.modifiers.pathmodifiers.PathModifier;

import java.util.ArrayList;

import javax.swing.JPanel;
import javax.vecmath.Point3d;

import shape3d.components.modiferpanels.pathmodifiers.DefaultPathPanel;

import telnoro.paths.ShapePath;

import brirato.VariableObject;
import brirato.VariableParameter;

public class ShapePathModifier extends PathModifier implements VariableObject {
	private static final long serialVersionUID = 1L;

	private ShapePath path;
	
	public ShapePathModifier() {
		setTypeName("Path");
	}
	
	public JPanel createPanel() {
		DefaultPathPanel panel = new DefaultPathPanel();
		panel.setModifier(this);
		return panel;
	}
	
	public Point3d getPosition() {
		// Without a path the result is a new point at (0,0,0) rather than null, so callers never
		// have to null-check the position.
		if ( path == null ) { return new Point3d(); }
		return path.getPoint(getPhase());
	}
	
	public void setPath(ShapePath path) {
		this.path = path;
	}

	public ShapePath getPath() {
		return path;
	}
	
	/** A copy follows the same project path */
	@Override
	public void copy(Modifier m) {
		super.copy(m);
		// Only the reference is taken, so both modifiers follow the same path object. Copying from
		// another modifier type runs the superclass copy but leaves path as it was.
		if (m instanceof ShapePathModifier) { path = ((ShapePathModifier) m).path; }
	}
	
	@Override
	public boolean setVariableParameter(VariableParameter param) {
		
		String id = param.getId();
		
		// Only "phase" is recognised. Any other id is ignored, yet a change event is still fired
		// and true is returned.
		if ( id.equals("phase") ) { setPhase(param.getValue()); }
		
		fireChangedEvent();
		return true;
	}

	@Override
	public ArrayList<VariableParameter> getVariableParameters() {
		ArrayList<VariableParameter> vList = new ArrayList<VariableParameter>();
		
		String n;
		double value;
		
		n = "phase";			value = getPhase();
		vList.add( new VariableParameter(this, n, value) );
		
		return vList;
	}

}
