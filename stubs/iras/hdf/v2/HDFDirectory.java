// Working replacement of the framework class iras.hdf.v2.HDFDirectory (the framework is not available here):
// only the members the program calls, written from its callers.
package iras.hdf.v2;

import iras.error.ErrorHandler;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The HDF5 files (.h5, .hdf5, .hdf, .he5) of a directory in name order, walked with next(): it
 * opens the next file and closes the one before. Layout of the files: see HDFFile.
 */
public class HDFDirectory {

	private final String dir;
	private final ArrayList<HDFFile> files = new ArrayList<HDFFile>();
	private int current = -1;

	public HDFDirectory(String dir) {
		this.dir = dir;
	}

	/**
	 * Lists the directory's files (a missing directory is reported and gives none).
	 */
	public void open() {
		close();
		files.clear();
		current = -1;
		File d = dir == null ? null : new File(dir);
		File[] list = d == null ? null : d.listFiles((f, name) -> {
			String n = name.toLowerCase();
			return n.endsWith(".h5") || n.endsWith(".hdf5") || n.endsWith(".hdf") || n.endsWith(".he5");
		});
		if (list == null) {
			ErrorHandler.writeError("No HDF directory " + dir);
			return;
		}
		Arrays.sort(list);
		for (File f : list)
			files.add(new HDFFile(f));
	}

	/**
	 * Moves to the next file and opens it.
	 */
	public void next() {
		HDFFile old = currentFile();
		if (current < files.size())
			current++;
		HDFFile f = currentFile();
		if (old != null && old != f)
			old.close();
		if (f != null)
			f.open();
	}

	/**
	 * @return true once next() has passed the last file
	 */
	public boolean isEnd() {
		return current >= files.size();
	}

	/**
	 * @return the current file, null before the first or after the last
	 */
	public HDFFile currentFile() {
		return current >= 0 && current < files.size() ? files.get(current) : null;
	}

	public int numFiles() {
		return files.size();
	}

	public List<HDFFile> getFiles() {
		return files;
	}

	/**
	 * Closes every file.
	 */
	public void close() {
		for (HDFFile f : files)
			f.close();
	}
}
