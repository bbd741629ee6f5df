// Working replacement of the framework class iras.imaging.buffered.ImageFileChooser (the framework is not available here):
// only the members the program calls, written from its callers.
package iras.imaging.buffered;

import java.awt.Component;
import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

import javax.swing.JFileChooser;
import javax.swing.filechooser.FileNameExtensionFilter;

/**
 * A file chooser for images; it starts in the directory last used.
 */
public class ImageFileChooser {

	private static File lastDirectory = null;
	private static final String[] EXTENSIONS = { "png", "jpg", "jpeg", "gif", "bmp", "fits", "fit", "fts", "raw", "araw" };

	private JFileChooser create(boolean multi) {
		JFileChooser c = new JFileChooser(lastDirectory);
		c.setFileFilter(new FileNameExtensionFilter("Images (" + String.join(", ", EXTENSIONS) + ")", EXTENSIONS));
		c.setMultiSelectionEnabled(multi);
		return c;
	}

	private static void remember(JFileChooser c) {
		if (c.getCurrentDirectory() != null)
			lastDirectory = c.getCurrentDirectory();
	}

	/**
	 * @return the chosen file name (".png" added when it has no extension), null on cancel
	 */
	public String getSaveFilename() {
		return getSaveFilename(null);
	}

	public String getSaveFilename(Component parent) {
		JFileChooser c = create(false);
		if (c.showSaveDialog(parent) != JFileChooser.APPROVE_OPTION)
			return null;
		remember(c);
		String name = c.getSelectedFile().getAbsolutePath();
		if (c.getSelectedFile().getName().indexOf('.') < 0)
			name += ".png";
		return name;
	}

	/**
	 * @return the chosen file name, null on cancel
	 */
	public String getOpenFilename() {
		JFileChooser c = create(false);
		if (c.showOpenDialog(null) != JFileChooser.APPROVE_OPTION)
			return null;
		remember(c);
		return c.getSelectedFile().getAbsolutePath();
	}

	/**
	 * @return the chosen files, empty on cancel
	 */
	public ArrayList<File> getFiles(Component parent) {
		JFileChooser c = create(true);
		if (c.showOpenDialog(parent) != JFileChooser.APPROVE_OPTION)
			return new ArrayList<File>();
		remember(c);
		return new ArrayList<File>(Arrays.asList(c.getSelectedFiles()));
	}

	/**
	 * Asks for a file name and writes the image there.
	 */
	public void saveImage(BufferedImage image, Component parent) {
		String name = getSaveFilename(parent);
		if (name != null)
			ImageOp.saveImage(name, image);
	}
}
