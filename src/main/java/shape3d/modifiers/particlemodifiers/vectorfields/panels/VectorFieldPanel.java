package shape3d.modifiers.particlemodifiers.vectorfields.panels;

import iras.components.IrasJSpinner;
import iras.error.ErrorHandler;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;

import shape3d.components.panels.FormPanel;

/**
 * Common form of the vector field panels: label/field rows, an update guard, and each edit written
 * into the field and then announced as a "vectorField" property change (the velocity panel listens
 * and fires its modifier's change).
 */
public abstract class VectorFieldPanel extends FormPanel {

	private static final long serialVersionUID = 1L;

	private boolean update = false;
	private int changes = 0;
	private ActionListener editListener = new ActionListener() {
		public void actionPerformed(ActionEvent evt) {
			updateField(evt.getSource());
		}
	};

	public VectorFieldPanel() {
		setOpaque(false);
		mainPanel.setOpaque(false);
	}

	protected void updatePanel() {
		if (update)
			return;
		update = true;
		try {
			loadPanel();
		} catch (Exception e) {
			ErrorHandler.writeError(e);
		}
		update = false;
	}

	private void updateField(Object c) {
		if (update)
			return;
		update = true;
		try {
			saveField(c);
			firePropertyChange("vectorField", changes, ++changes);
		} catch (Exception e) {
			ErrorHandler.display(e);
		}
		update = false;
	}

	protected abstract void loadPanel();

	protected abstract void saveField(Object c);

	/** Adds a label and its field on the given row and listens to the field's edits */
	public JLabel addRow(int row, String text, JComponent c) {
		JLabel label = super.addRow(row, text, c);
		if (c instanceof IrasJSpinner)
			((IrasJSpinner) c).addActionListener(editListener);
		else if (c instanceof AbstractButton)
			((AbstractButton) c).addActionListener(editListener);
		else if (c instanceof JComboBox)
			((JComboBox<?>) c).addActionListener(editListener);
		return label;
	}
}
