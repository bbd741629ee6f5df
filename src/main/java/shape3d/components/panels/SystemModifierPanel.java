/*
 * Links the inherited modifier editor to one particle system, with undo-stack commands for adding
 * and pasting modifiers. setSystem loads the system's modifier list, or clears it and disables the
 * panel when given null. When exactly one modifier is selected, it decides the system's widget: a
 * widget modifier's widget is set, and any other modifier clears it.
 */
package shape3d.components.panels;

import iras.components.ContainerFactory;
import iras.modifiers.Modifier;
import iras.modifiers.ModifierList;

import java.awt.event.ActionEvent;
import java.util.ArrayList;

import javax.swing.event.ListSelectionEvent;

import shape3d.commands.AddModifierCommand;
import shape3d.commands.PasteModifierCommand;
import shape3d.dialogs.ModifierDialog;
import shape3d.modifiers.ModifierFactory;
import shape3d.modifiers.WidgetModifier;

import telnoro.project.Project;
import telnoro.project.data.ShapeParticleSystem;

/**
 * Subclass of ModifierPanel to perform custom functions specific to Simulation Systems
 */
public class SystemModifierPanel extends ModifierPanel
{
    /**
     * The system being edited; null while several or no systems are chosen.
     */
    private ShapeParticleSystem system = null;

    public SystemModifierPanel()
    {
    }

    /**
     * The modifier list and the enabled state both follow s, so a null system leaves a disabled,
     * empty editor.
     */
    public void setSystem(ShapeParticleSystem s)
    {
	this.system = s;
	
	if(s != null)
	    this.setModifierList((ModifierList)s.getModifiers());
	else
	    this.setModifierList(null);

	if(system == null)
	    ContainerFactory.enableContainer(this, false);
	else
	    ContainerFactory.enableContainer(this, true);
	// The final enable call decides the state: on when s is non-null, off when it is null.
	ContainerFactory.enableContainer(this, s != null);
    }


    // Handle special cases for modifier selections
    protected void valueChanged(ListSelectionEvent evt)
    {
	// The base handler runs first, so the inherited selection handling is done before the widget
	// is updated.
	super.valueChanged(evt);
	// Ignores the intermediate events fired while a selection is still being dragged.
	if (evt.getValueIsAdjusting()) return;

	// Special case for widget modifiers - set as the current system widget
	ArrayList<Modifier> mList = getSelectedModifiers();
	// With zero or two or more modifiers selected, the system's widget is left as it was.
	if(mList.size() != 1) return;

	Modifier m = mList.get(0);

	// For example, selecting a single WidgetModifier shows its widget on the system; then
	// selecting a single modifier of any other kind sets it to null.
	if(m instanceof WidgetModifier)
	    system.setWidget(((WidgetModifier)m).getWidget());
	else
	    system.setWidget(null);
    }

    // Show the modifier dialog and add the chosen modifier to the system
    protected void addButtonActionPerformed(ActionEvent evt)
    {    
	// The command is built before the dialog opens; if the user cancels, it is dropped without
	// running.
	AddModifierCommand command = new AddModifierCommand(Project.instance().get3DUniverse().getUndoStack());

	// The dialog is created and filled with the system modifier choices only once, then reused on
	// later clicks.
	if(dialog == null)
	{
	    dialog = new ModifierDialog(null, true);
	    dialog.setList( ModifierFactory.getSystemModifiers());
	}
	    
	dialog.setLocationRelativeTo(this);
	// The dialog is modal, so this call blocks until it closes and the choice below can then be
	// read.
	dialog.setVisible(true);
		
	Modifier m = dialog.getModifier();
	// A null modifier means nothing was chosen, so nothing is added.
	if(m == null) return;

	command.setModifier(m);
	command.setModifierList(list);
	command.setSystem(system);
	command.execute();
	// Selects the new modifier so it is the one shown after adding.
	modifierList.setSelectedObject(m);
    }

    // Paste the copied modifiers into this system
    protected void pasteButtonActionPerformed(ActionEvent evt)
    {
	// Pastes into this panel's list and system through the undo stack.
	PasteModifierCommand command = new PasteModifierCommand(Project.instance().get3DUniverse().getUndoStack());
	command.setModifierList(list);
	command.setSystem(system);
	command.execute();
    }
}
