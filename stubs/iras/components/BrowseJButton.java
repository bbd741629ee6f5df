// Working replacement of the framework class iras.components.BrowseJButton (the framework is not available here):
// only the members the program calls, written from its callers.
package iras.components;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JTextField;

/**
 * "..." button that opens a file chooser at the path of its text field and writes the chosen
 * path into the field (then fires the field's action, as if Enter was pressed).
 */
public class BrowseJButton extends JButton
{
	private static final long serialVersionUID = 1L;

	private JTextField textField = null;
	private boolean directories = false;

	public BrowseJButton()
	{
		super("...");
		setToolTipText("Browse");
		addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) { browse(); }
		});
	}

	public void setTextField(JTextField field) { textField = field; }

	/** True: folders are chosen instead of files */
	public void setDirectories(boolean directories) { this.directories = directories; }

	private void browse()
	{
		JFileChooser chooser = new JFileChooser();
		chooser.setFileSelectionMode(directories ? JFileChooser.DIRECTORIES_ONLY : JFileChooser.FILES_ONLY);
		File start = null;
		if (textField != null && !textField.getText().trim().isEmpty()) start = new File(textField.getText().trim());
		if (start == null) start = IrasFileChooser.getLocalDirectory();
		if (start != null)
		{
			if (start.isDirectory() && !directories) chooser.setCurrentDirectory(start);
			else chooser.setSelectedFile(start);
		}
		if (chooser.showOpenDialog(getTopLevelAncestor()) != JFileChooser.APPROVE_OPTION) return;
		File f = chooser.getSelectedFile();
		if (f == null || textField == null) return;
		textField.setText(f.getAbsolutePath());
		textField.postActionEvent();
	}
}
