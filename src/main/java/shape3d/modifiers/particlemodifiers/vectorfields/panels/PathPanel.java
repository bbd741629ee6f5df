/*
 * Offers the current project's paths in a combo box and the phase in a spinner limited to 0 to 1,
 * with steps of 0.01. loadPanel rebuilds the path list each time, and saveField writes only the
 * control that fired the edit.
 */
package shape3d.modifiers.particlemodifiers.vectorfields.panels;

import iras.components.IrasJSpinner;

import java.util.ArrayList;

import javax.swing.JComboBox;

import shape3d.modifiers.particlemodifiers.vectorfields.PathVectorField;

import telnoro.paths.ShapePath;
import telnoro.project.Project;

/**
 * Panel of the path vector field: the project path whose direction is used and the phase (0 to 1)
 * along it.
 */
public class PathPanel extends VectorFieldPanel {

	private static final long serialVersionUID = 1L;

	private PathVectorField field;
	private JComboBox<ShapePath> pathComboBox = new JComboBox<ShapePath>();
	private IrasJSpinner phaseSpinner = new IrasJSpinner();

	public PathPanel(PathVectorField field) {
		this.field = field;
		phaseSpinner.setMin(0);
		phaseSpinner.setMax(1);
		phaseSpinner.setIncrement(0.01);
		addRow(0, "Path:", pathComboBox);
		addRow(1, "Phase:", phaseSpinner);
		updatePanel();
	}

	/** The choices are the paths of the current project */
	protected void loadPanel() {
		// Cleared and refilled on each load, so the choices follow the project's current paths.
		pathComboBox.removeAllItems();
		ArrayList<ShapePath> paths = Project.instance().getData().getPaths();
		for (int i = 0; i < paths.size(); i++)
			pathComboBox.addItem(paths.get(i));
		// A field path that is not among the project's paths is still added, so it stays visible
		// and selected.
		if (field.getPath() != null && !paths.contains(field.getPath()))
			pathComboBox.addItem(field.getPath());
		// A null path leaves the combo box with no selection.
		pathComboBox.setSelectedItem(field.getPath());
		phaseSpinner.setValue(field.getPhase());
	}

	protected void saveField(Object c) {
		// Any source other than the combo box is treated as the phase spinner.
		if (c == pathComboBox)
			field.setPath((ShapePath) pathComboBox.getSelectedItem());
		else
			field.setPhase(phaseSpinner.getValue());
	}
}
