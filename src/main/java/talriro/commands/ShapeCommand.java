package talriro.commands;

import iras.commands.Command;
import iras.commands.UndoStack;
import iras.components.IrasFileChooser;

import java.io.File;

import javax.swing.filechooser.FileFilter;

import talriro.ShapeParameters;

/**
 * Base for commands needing file choosers that start in the SHAPE home directory.
 */
public abstract class ShapeCommand extends Command
{
	/** Constructor. */
	public ShapeCommand() {}

	/** Constructor.*/
	public ShapeCommand(UndoStack undoStack)
	{
		super(undoStack);
	}
	
	/** Constructor.*/
	public ShapeCommand(String name)
	{
		super(name);
	}
	
	/**
	 * Instantiate a IrasFileChooser for opening files.
	 * Used for opening a project file or similar actions when you
	 * do not know the file which will be selected
	 */
	protected String getOpenFilename(FileFilter fileFilter)
	{
		IrasFileChooser fileChooser = new IrasFileChooser();
		// The home directory sets the chooser's starting folder. A null or empty value falls back
		// to the chooser's default. Callers treat a null result as cancel.
		String dir = ShapeParameters.instance().getHomeDirectory();
		
		if(dir != null && !dir.isEmpty()) return fileChooser.getOpenFilename(fileFilter, new File(dir));
		else return fileChooser.getOpenFilename(fileFilter, null);
	}
	
	/**
	 * Instantiate a IrasFileChooser for saving a file.
	 * It is used for similar actions when you
	 * do not know the filename that will be given
	 */
	protected String getSaveFilename()
	{
		IrasFileChooser fileChooser = new IrasFileChooser();
		// Same fallback as for opening: a null or empty home directory uses the chooser's default.
		String dir = ShapeParameters.instance().getHomeDirectory();
		
		if(dir != null && !dir.isEmpty()) return fileChooser.getSaveFilename(new File(dir));
		else return fileChooser.getSaveFilename();
	}
}
