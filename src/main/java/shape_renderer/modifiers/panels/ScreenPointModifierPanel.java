/*
 * Provides the panel for managing screen modifiers, with the copy and paste buttons hidden. Each
 * new project rebinds the panel to that project's screen modifier list. Adding picks a modifier
 * from a dialog that is built once and then reused, runs it through an undoable command against
 * the bound list, and also places it in the project's screen list. Deleting takes the selected
 * modifiers out of both lists and then rebuilds the display.
 */
package shape_renderer.modifiers.panels;

import iras.modifiers.Modifier;
import iras.modifiers.ModifierList;

import java.awt.event.ActionEvent;
import java.util.ArrayList;

import shape3d.commands.AddModifierCommand;
import shape3d.components.panels.ModifierPanel;
import shape3d.dialogs.ModifierDialog;
import shape3d.modifiers.ModifierFactory;

import telnoro.events.NewProjectEvent;
import telnoro.events.NewProjectListener;
import telnoro.project.Project;

public class ScreenPointModifierPanel extends ModifierPanel implements NewProjectListener {

	public ScreenPointModifierPanel() {
		pasteButton.setVisible(false);
		copyButton.setVisible(false);
		// Registering here is what makes newProject rebind the panel whenever a project is
		// created.
		Project.instance().addNewProjectListener(this);
	}
	
	@Override
	public void setModifierList(ModifierList list) {
		super.setModifierList(list);
	}

	/** 
	 * Add a modifier
	 */ 
	@Override
	protected void addButtonActionPerformed(ActionEvent evt) {
		
		// The command is built before the dialog opens, so if no modifier comes back it is simply
		// dropped without executing.
		AddModifierCommand command = new AddModifierCommand(Project.instance().get3DUniverse().getUndoStack());

		if(dialog == null) {
			dialog = new ModifierDialog(null, true);
			dialog.setList(ModifierFactory.getScreenModifiers());
		}
		dialog.setLocationRelativeTo(this);
		dialog.setVisible(true);
	    
		Modifier m = dialog.getModifier();

		if(m == null) {
			return;
		}
		
		command.setModifier(m);
		command.setModifierList(list);
		command.execute();
		
		modifierList.setSelectedObject(m);
		
		// The modifier is also added to the project's screen modifier list, unless the panel is
		// already bound to that list. Delete removes it from both lists.
		if(list != Project.instance().getScreenModifierList()) {
			Project.instance().getScreenModifierList().addModifier(m);
		}

	}
	
	@Override
	protected void deleteButtonActionPerformed(ActionEvent evt) {

		// Each selected entry is cast to Modifier, so every row in the list must hold a Modifier.
		ArrayList<Object> sList = modifierList.getSelectedObjects();
		
		for(int i = 0 ; i < sList.size() ; i++){
			Modifier m = (Modifier)sList.get(i);
			list.removeModifier(m);
			Project.instance().getScreenModifierList().removeModifier(m);
		}

		// Rebuilding after removal keeps the displayed rows in step with the list.
		createList();
		
	}
	
	@Override
	public void createList() {
		super.createList();
	}
	
	@Override
	public void newProject(NewProjectEvent evt) {
		setModifierList(Project.instance().getScreenModifierList());
	}

}
