/*
 * Loads a SystemFolder's name and visibility into two fields and writes edits back. setFolder
 * fills the fields with the update flag set so the loading is not written back; Enter in the name
 * field or a click on the check box goes through updateFolder, which writes the one changed value
 * and then calls folder.update().
 */
package shape3d.components.panels;

import iras.components.ContainerFactory;
import iras.error.ErrorHandler;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JCheckBox;
import javax.swing.JTextField;

import telnoro.project.data.SystemFolder;

/**
 * Property panel of a system folder: its name and whether its systems are visible.
 */
public class FolderPanel extends FormPanel {

	private static final long serialVersionUID = 1L;

	private SystemFolder folder = null;
	/**
	 * Re-entry guard: true while the panel fills its fields or applies an edit, so listener events
	 * raised meanwhile are ignored.
	 */
	private boolean update = false;

	private JTextField nameField = new JTextField();
	private JCheckBox visibleCheckBox = new JCheckBox();

	public FolderPanel() {
		super(true);
		visibleCheckBox.setOpaque(false);
		visibleCheckBox.setToolTipText("Show the systems of the folder");
		addRow(0, "Name:", nameField);
		addRow(1, "Visible:", visibleCheckBox);
		ActionListener l = new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				updateFolder(evt.getSource());
			}
		};
		nameField.addActionListener(l);
		visibleCheckBox.addActionListener(l);
		ContainerFactory.enableContainer(this, false);
	}

	public void setFolder(SystemFolder folder) {
		this.folder = folder;
		ContainerFactory.enableContainer(this, folder != null);
		// With null the fields keep the previous folder's values, but the panel is disabled.
		if (folder == null)
			return;
		update = true;
		nameField.setText(folder.getName());
		visibleCheckBox.setSelected(folder.isVisible());
		update = false;
	}

	private void updateFolder(Object c) {
		if (update || folder == null)
			return;
		update = true;
		try {
			// The event source decides which single property is written.
			if (c == nameField)
				folder.setName(nameField.getText());
			else if (c == visibleCheckBox) {
				folder.setVisible(visibleCheckBox.isSelected());
				// Applies the visibility to the folder's systems
				folder.refresh();
			}
			folder.update();
		} catch (Exception e) {
			// The flag is reset after the catch, so a failed edit does not block later ones.
			ErrorHandler.display(e);
		}
		update = false;
	}
}
