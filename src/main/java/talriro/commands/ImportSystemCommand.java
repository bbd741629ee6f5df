package talriro.commands;

import iras.commands.UndoStack;
import iras.error.ErrorHandler;
import iras.io.GenericFileFilter;

import java.io.File;

import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.border.EtchedBorder;

import shape3d.commands.AddSystemCommand;

import telnoro.commands.ImportProjectCommand;
import telnoro.project.data.Data;
import telnoro.project.data.ShapeParticleSystem;

public class ImportSystemCommand extends ShapeCommand
{
	public ImportSystemCommand(){}
	
	public ImportSystemCommand(UndoStack undoStack)
	{
		super(undoStack);
	}
	
	public ImportSystemCommand(String name)
	{
		super(name);
	}
	
	public void execute()
	{
		// This is created outside the try block so the finally block can dispose it on every path,
		// including early returns and exceptions.
		ImportProjectCommand importProjectC = new ImportProjectCommand();
		
		try
		{
			// Get filename from which to open project
			String filename = this.getOpenFilename(new GenericFileFilter("", "", ".shp", "", "Shape project files"));
			// Can't do anything without filename
			if(filename == null) return;

			importProjectC.setFile( new File(filename) );
			importProjectC.execute();
			
			Data data = importProjectC.getData();
			
			// Check if the file imported has at least a particle system in it
			if( data.getParticleSystems().size() <= 0 )
			{
				ErrorHandler.display("No particle system to import from " + filename);
				return;
			}
			
			// The list mirrors getParticleSystems() in order, so a selected index points to the
			// same position in that list.
			JList listSystem = new JList( data.getParticleSystems().toArray() );
			listSystem.setBorder(new EtchedBorder(EtchedBorder.LOWERED));
			
			// Dialog where to select which system to import
			JOptionPane optionPane = new JOptionPane(listSystem,
					JOptionPane.DEFAULT_OPTION,
					JOptionPane.CANCEL_OPTION,
					null,
					null,
					null);
			// The dialog from createDialog is modal, so the value and selection below are read
			// only after the user closes it.
			optionPane.createDialog("Select systems to import").setVisible(true);
			
			Object returnOption = optionPane.getValue();
			
			// If cancel has been pressed or the dialog was closed return
			if( returnOption == null || returnOption.equals(JOptionPane.CANCEL_OPTION) ){ return; }
			
			
			int indices[] = listSystem.getSelectedIndices();
			
			// If no systems has been selected return
			if( indices == null || indices.length <= 0){ return; }
			
			for(int i = 0; i < indices.length; i++)
			{
				// The result of copy() is what gets added, not the entry held by the imported
				// data.
				ShapeParticleSystem system = (ShapeParticleSystem) data.getParticleSystems().get(indices[i]);
				system = (ShapeParticleSystem) system.copy();
				// There is one add per selected system. If one throws, earlier additions stay and
				// the later ones are skipped.
				AddSystemCommand addSystemC = new AddSystemCommand();
				addSystemC.setSystem(system);
				addSystemC.execute();
			}
		}
		catch (Exception exception)
		{
			// Errors are only displayed. The finally block still disposes the import command.
			ErrorHandler.display(exception);
		}
		finally
		{
			importProjectC.dispose();
		}
	}
}
