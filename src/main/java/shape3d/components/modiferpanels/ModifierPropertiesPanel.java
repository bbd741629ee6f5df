package shape3d.components.modiferpanels;

import iras.components.IrasJSpinner;
import iras.error.ErrorHandler;
import iras.modifiers.Modifier;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.AbstractButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JTextField;

import shape3d.components.panels.FormPanel;

/**
 * Common form of the modifier panels (pattern of GFieldPanel): "Enabled:" with its checkbox on row
 * 0, the subclass's label/field rows below it, an update guard, and every edit written straight
 * back to the modifier, followed by its changed event.
 */
public abstract class ModifierPropertiesPanel extends FormPanel {

	private static final long serialVersionUID = 1L;

	/** The modifier edited */
	protected Modifier modifier = null;
	/** Flag used to prevent infinite loops */
	protected boolean update = false;
	protected JCheckBox enabledCheckBox;
	/** Routes the edits of a listened component to updateModifier */
	private ActionListener editListener = new ActionListener() {
		public void actionPerformed(ActionEvent evt) {
			updateModifier(evt.getSource());
		}
	};

	public ModifierPropertiesPanel(Modifier m) {
		super(true);
		this.modifier = m;
		initComponents();
	}

	/** Copies the modifier into the fields */
	protected void updatePanel() {
		if (update || modifier == null)
			return;
		update = true;
		try {
			enabledCheckBox.setSelected(modifier.isEnabled());
			loadPanel();
		} catch (Exception e) {
			ErrorHandler.writeError(e);
		}
		update = false;
	}

	/** Writes the field c into the modifier, then fires its change */
	protected void updateModifier(Object c) {
		if (update || modifier == null)
			return;
		update = true;
		try {
			if (c == enabledCheckBox)
				modifier.setEnabled(enabledCheckBox.isSelected());
			else
				saveModifier(c);
			fireChanged();
		} catch (Exception e) {
			ErrorHandler.display(e);
		}
		update = false;
	}

	/** Fills the subclass's fields from the modifier */
	protected abstract void loadPanel() throws Exception;

	/** Writes the subclass's field c into the modifier */
	protected abstract void saveModifier(Object c) throws Exception;

	/** Tells the modifier's listeners (the system rebuilds) */
	protected void fireChanged() {
		modifier.fireChangedEvent();
	}

	/** Makes the edits of the given fields reach updateModifier */
	protected void listen(JComponent... components) {
		for (JComponent c : components) {
			if (c instanceof IrasJSpinner)
				((IrasJSpinner) c).addActionListener(editListener);
			else if (c instanceof JTextField)
				((JTextField) c).addActionListener(editListener);
			else if (c instanceof AbstractButton)
				((AbstractButton) c).addActionListener(editListener);
			else if (c instanceof JComboBox)
				((JComboBox<?>) c).addActionListener(editListener);
			else if (c instanceof HybridFunctionPanel)
				((HybridFunctionPanel) c).addActionListener(editListener);
		}
	}

	private void initComponents() {
		enabledCheckBox = new JCheckBox();
		enabledCheckBox.setToolTipText("Is the modifier enabled?");
		enabledCheckBox.setOpaque(false);
		addRow(0, "Enabled:", enabledCheckBox);
		listen(enabledCheckBox);
	}
}
