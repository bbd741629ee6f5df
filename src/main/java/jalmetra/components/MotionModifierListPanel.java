/*
 * Modifier panel whose add button offers particle modifiers and adds the chosen one through a
 * command on the 3D universe's undo stack. The dialog is built on the first click and reused
 * afterwards. A null choice adds nothing and changes the selection not at all.
 */
package jalmetra.components;

import iras.modifiers.Modifier;

import java.awt.event.ActionEvent;

import shape3d.commands.AddModifierCommand;
import shape3d.components.panels.ModifierPanel;
import shape3d.dialogs.ModifierDialog;
import shape3d.modifiers.ModifierFactory;

import telnoro.project.Project;

public class MotionModifierListPanel extends ModifierPanel
{
	@Override
	protected void addButtonActionPerformed(ActionEvent evt)
	{
		AddModifierCommand command = new AddModifierCommand(
				Project.instance().get3DUniverse().getUndoStack());
		if (dialog == null)
		{
			dialog = new ModifierDialog(null, true);
			dialog.setList(ModifierFactory.getParticleModifiers());
		}

		dialog.setLocationRelativeTo(this);
		dialog.setVisible(true);
		Modifier m = dialog.getModifier();
		if (m == null)
		{
			return;
		}

		command.setModifier(m);
		command.setModifierList(list);
		command.execute();
		modifierList.setSelectedObject(m);
	}
}
