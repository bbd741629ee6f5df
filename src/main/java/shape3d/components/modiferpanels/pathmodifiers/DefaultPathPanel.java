/*
 * Edits a path modifier: the project path it follows and its phase. The constructor calls no load,
 * because loadPanel dereferences the modifier and there is none yet. setModifier assigns one and
 * then refreshes, so it must run before the panel is shown with data.
 */
package shape3d.components.modiferpanels.pathmodifiers;

import iras.components.IrasJSpinner;

import java.util.ArrayList;

import javax.swing.JComboBox;

import shape3d.components.modiferpanels.ModifierPropertiesPanel;
import shape3d.modifiers.pathmodifiers.ShapePathModifier;

import telnoro.paths.ShapePath;
import telnoro.project.Project;

/**
 * Panel of the path modifier: the project path the system follows and the phase (0 to 1) along
 * it. Built empty; setModifier gives it the modifier.
 */
public class DefaultPathPanel extends ModifierPropertiesPanel {

	private static final long serialVersionUID = 1L;

	private JComboBox<ShapePath> pathComboBox;
	private IrasJSpinner phaseSpinner;

	public DefaultPathPanel() {
		super(null);
		pathComboBox = new JComboBox<ShapePath>();
		phaseSpinner = new IrasJSpinner();
		phaseSpinner.setMin(0);
		phaseSpinner.setMax(1);
		phaseSpinner.setIncrement(0.01);
		addRow(1, "Path:", pathComboBox);
		addRow(2, "Phase:", phaseSpinner);
		listen(pathComboBox, phaseSpinner);
	}

	public void setModifier(ShapePathModifier m) {
		this.modifier = m;
		updatePanel();
	}

	/** The choices are the paths of the current project */
	protected void loadPanel() {
		ShapePathModifier m = (ShapePathModifier) modifier;
		// The choices are rebuilt on every load, so paths added to or removed from the project
		// since the last load show up.
		pathComboBox.removeAllItems();
		ArrayList<ShapePath> paths = Project.instance().getData().getPaths();
		for (int i = 0; i < paths.size(); i++)
			pathComboBox.addItem(paths.get(i));
		// A path the modifier still holds but the project no longer lists is appended so it stays
		// selectable and visible. Null is never added, and a null path leaves nothing selected.
		if (m.getPath() != null && !paths.contains(m.getPath()))
			pathComboBox.addItem(m.getPath());
		pathComboBox.setSelectedItem(m.getPath());
		phaseSpinner.setValue(m.getPhase());
	}

	protected void saveModifier(Object c) {
		ShapePathModifier m = (ShapePathModifier) modifier;
		if (c == pathComboBox)
			m.setPath((ShapePath) pathComboBox.getSelectedItem());
		else if (c == phaseSpinner)
			m.setPhase(phaseSpinner.getValue());
	}
}
