/*
 * Drives the 3D window through a copy, a move and a delete, then checks that the undo list dialog
 * and a view's undo and redo keys step back and forth through those commands. dialog() finds the
 * showing undo list window and top() reads its newest entries as one string, so each check
 * compares command names in order, with undone entries marked "(undone)". The order of steps
 * matters: the copy is moved aside before the click at the origin, and the redo list is checked
 * only after a fresh copy command has run.
 */
package shape3d.commands;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import iras.dialogs.UndoDialog;

import java.awt.Window;
import java.awt.event.KeyEvent;
import java.util.ArrayList;

import javax.swing.JList;
import javax.swing.ListModel;
import javax.vecmath.Vector3d;

import org.junit.jupiter.api.Test;

import shape3d.Model3D;
import shape3d.View3D;
import shape3d.commands.system.TranslationCommand;
import shape3d.components.Shape3DFrame;
import shape3d.components.Shape3DJCanvas;
import shape3d.helpers.SphereHelper;

import talriro.TestProgram;

import telnoro.project.Project;
import telnoro.project.data.Data;
import telnoro.project.data.ShapeParticleSystem;

class UndoTest
{
	/**
	 * Scans every AWT window for an UndoDialog that is showing, and fails the test with an
	 * AssertionError if none is, for example before Undo has been pressed or after the dialog was
	 * disposed.
	 */
	static UndoDialog dialog()
	{
		for (Window w : Window.getWindows())
			if (w instanceof UndoDialog && w.isShowing())
				return (UndoDialog)w;
		throw new AssertionError("no undo list");
	}

	/** The first n entries of the undo list (newest first) */
	static String top(UndoDialog d, int n)
	{
		ListModel<?> m = View3D.find(d, JList.class).get(0).getModel();
		ArrayList<Object> list = new ArrayList<Object>();
		// Stops at n or at the list size, whichever comes first, so asking for 3 entries of a
		// 2-entry list gives two, as a string such as "[A, B]".
		for (int i = 0; i < n && i < m.getSize(); i++)
			list.add(m.getElementAt(i));
		return list.toString();
	}

	@Test
	void theUndoListUndoesAndRedoesTheCommandsOfThe3DWindow() throws Exception
	{
		final Shape3DFrame frame = View3D.open();
		final Data data = Project.instance().getData();
		final ShapeParticleSystem s = Model3D.system(new SphereHelper());
		View3D.select(s);
		// The control is found by its tooltip; the copy is then looked up by the name the copy
		// command gives it, the original name followed by " Copy".
		View3D.click(View3D.tip(frame, "Creates a copy of the currently selected object"));
		final ShapeParticleSystem copy = data.getParticleSystem(s.getName() + " Copy");
		// the copy is moved aside, so the sphere is the one a click at the origin hits
		TestProgram.onEdt(new Runnable() { public void run() {
			TranslationCommand t = new TranslationCommand();
			t.setSystem(copy);
			t.addTranslation(new Vector3d(50, 0, 0));
			t.execute();
		}});
		View3D.settle();
		// Delete in a view removes the selected system
		Shape3DJCanvas c = View3D.canvas(View3D.view("Front"));
		// The click and its check are passed to eventually together, so a click that misses while
		// the view is still updating can be repeated along with its assertion.
		View3D.eventually(() -> {
			View3D.clickAt(c, c.worldToCanvas(new javax.vecmath.Point3d(0, 0, 0)));
			assertTrue(s.isSelected());
		});
		View3D.withKey(KeyEvent.VK_DELETE, () -> {});
		TestProgram.idle();
		// Only the copy is left after Delete, which shows the click selected the sphere and not
		// the copy moved 50 units away.
		assertEquals("[" + copy.getName() + "]", data.getParticleSystems().toString());

		View3D.click(View3D.button(frame, "Undo"));
		UndoDialog d = dialog();
		// Newest first: the removal, the copy and the sphere's creation are the three latest
		// commands.
		assertEquals("[RemoveSystemsCommand, CopySystemCommand, AddNewSystemCommand]", top(d, 3));
		// Undo brings the removed sphere back, then takes the copy away
		View3D.click(View3D.button(d, "Undo"));
		assertTrue(data.getParticleSystems().contains(s));
		View3D.click(View3D.button(d, "Undo"));
		assertFalse(data.getParticleSystems().contains(copy));
		// Undone commands stay in the list with an "(undone)" prefix, which is what lets Redo
		// apply them again.
		assertEquals("[(undone) RemoveSystemsCommand, (undone) CopySystemCommand, AddNewSystemCommand]", top(d, 3));
		assertTrue(View3D.tree().contains(s) && !View3D.tree().contains(copy));
		// Redo gives the copy back; a new command empties the redo list
		View3D.click(View3D.button(d, "Redo"));
		assertTrue(data.getParticleSystems().contains(copy));
		// Redo stays enabled because only the copy was redone; the removal is still undone.
		assertTrue(View3D.button(d, "Redo").isEnabled());
		View3D.select(s);
		View3D.click(View3D.tip(frame, "Creates a copy of the currently selected object"));
		// The dialog is disposed on the event thread so that the next Undo press shows a dialog
		// that lists the new copy command.
		TestProgram.onEdt(() -> d.dispose());
		View3D.click(View3D.button(frame, "Undo"));
		// Running a new copy command cleared the redo list, so Redo is disabled and two copy
		// commands now head the list.
		assertFalse(View3D.button(dialog(), "Redo").isEnabled());
		assertEquals("[CopySystemCommand, CopySystemCommand, AddNewSystemCommand]", top(dialog(), 3));
		// the keys of a view undo and redo too
		int n = data.getNumParticleSystems();
		// The click lands at pixel (5, 5), away from the sphere at the origin, so the key presses
		// that follow go to this view.
		View3D.clickAt(c, new java.awt.Point(5, 5));
		// Z is pressed while Control is held; the inner withKey is wrapped in a try because it can
		// throw a checked exception that the outer lambda may not.
		View3D.withKey(KeyEvent.VK_CONTROL, () -> { try { View3D.withKey(KeyEvent.VK_Z, () -> {}); } catch (Exception e) { throw new RuntimeException(e); } });
		TestProgram.idle();
		// Control+Z undoes the latest copy, so the count drops by one; Control+Y then brings it
		// back to n.
		assertEquals(n - 1, data.getNumParticleSystems());
		View3D.withKey(KeyEvent.VK_CONTROL, () -> { try { View3D.withKey(KeyEvent.VK_Y, () -> {}); } catch (Exception e) { throw new RuntimeException(e); } });
		TestProgram.idle();
		assertEquals(n, data.getNumParticleSystems());
		TestProgram.onEdt(() -> dialog().dispose());
		// No error may have been recorded during the whole run.
		assertEquals("[]", TestProgram.takeErrors().toString());
	}
}
