// Working replacement of the framework class iras.io.GenericFileFilter (the framework is not available here):
// only the members the program calls, written from its callers.
package iras.io;

import java.io.File;
import java.util.ArrayList;

import javax.swing.filechooser.FileFilter;

/**
 * File chooser filter that accepts folders and files ending with one of its extensions (given
 * with the dot, e.g. ".shp"; case is ignored). Without extensions every file is accepted.
 */
public class GenericFileFilter extends FileFilter
{
	private final ArrayList<String> extensions = new ArrayList<String>();
	private String description = null;

	public GenericFileFilter() {}

	/** Empty extensions are ignored */
	public GenericFileFilter(String ext1, String ext2, String ext3, String ext4, String description)
	{
		addExtension(ext1);
		addExtension(ext2);
		addExtension(ext3);
		addExtension(ext4);
		this.description = description;
	}

	public void addExtension(String ext)
	{
		if (ext == null || ext.isEmpty()) return;
		if (!ext.startsWith(".")) ext = "." + ext;
		extensions.add(ext.toLowerCase());
	}

	@Override
	public boolean accept(File f)
	{
		if (f == null) return false;
		if (f.isDirectory() || extensions.isEmpty()) return true;
		String name = f.getName().toLowerCase();
		for (String ext : extensions)
			if (name.endsWith(ext)) return true;
		return false;
	}

	@Override
	public String getDescription()
	{
		if (description != null) return description;
		if (extensions.isEmpty()) return "All files";
		StringBuilder b = new StringBuilder();
		for (String ext : extensions) b.append(b.length() > 0 ? ", *" : "*").append(ext);
		return b.toString();
	}
}
