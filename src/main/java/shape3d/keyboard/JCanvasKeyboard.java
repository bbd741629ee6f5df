package shape3d.keyboard;

import iras.commands.RedoCommand;
import iras.commands.UndoCommand;
import iras.keyboards.Keyboard;

import java.awt.event.KeyEvent;

import shape3d.commands.RemoveSystemsCommand;

import telnoro.project.Project;

/**
 * Implements the Iras specific functions for the Keyboard that are available on
 * the Canvas
 */
public class JCanvasKeyboard extends Keyboard {

	/**
	 * Default constructor
	 */
	public JCanvasKeyboard() {
	}

	/**
	 * Plain key presses are ignored on the canvas. Only delete, undo and redo act.
	 */
	public void keyPressed(char keyChar, KeyEvent evt) {
	}

	public void deleteKeyReleased(KeyEvent evt) {
		// Delete, undo and redo all use the same undo stack of the project's 3D universe.
		new RemoveSystemsCommand(Project.instance().get3DUniverse()
				.getUndoStack()).execute(); // Remove current systems
	}

	public void undo(KeyEvent evt) {
		new UndoCommand(Project.instance().get3DUniverse().getUndoStack())
				.execute(); // Undo a task
	}

	public void redo(KeyEvent evt) {
		new RedoCommand(Project.instance().get3DUniverse().getUndoStack())
				.execute(); // Redo a task
	}

}
