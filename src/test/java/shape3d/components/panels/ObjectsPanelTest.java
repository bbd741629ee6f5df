package shape3d.components.panels;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.KeyEvent;

import javax.swing.JTextField;
import javax.vecmath.Point3d;
import javax.vecmath.Vector3d;

import org.junit.jupiter.api.Test;

import shape3d.View3D;
import shape3d.Model3D;
import shape3d.commands.system.TranslationCommand;
import shape3d.components.Shape3DFrame;
import shape3d.components.Shape3DJCanvas;
import shape3d.helpers.BoxHelper;
import shape3d.helpers.ShapeHelper;
import shape3d.helpers.SphereHelper;

import talriro.TestProgram;

import telnoro.project.Project;
import telnoro.project.data.Data;
import telnoro.project.data.ShapeParticleSystem;
import telnoro.project.data.SystemFolder;

class ObjectsPanelTest
{
	/** Adds a system the way the shape tools do, moved by x world units */
	static ShapeParticleSystem add(final ShapeHelper helper, final double x) throws Exception
	{
		final ShapeParticleSystem s = Model3D.system(helper);
		TestProgram.onEdt(new Runnable() { public void run() {
			TranslationCommand t = new TranslationCommand();
			t.setSystem(s);
			t.addTranslation(new Vector3d(x, 0, 0));
			t.execute();
		}});
		// Java 3D takes the new shape into its picking structures
		View3D.settle();
		return s;
	}

	static ObjectTree tree()
	{
		return View3D.find(Shape3DFrame.instance(), ObjectTree.class).get(0);
	}

	@Test
	void systemsAreSelectedInTheTreeAndByClickingInAView() throws Exception
	{
		View3D.open();
		Shape3DJCanvas c = View3D.canvas(View3D.view("Front"));
		// where the view shows the origin (another test may have panned the view)
		Point centre = c.worldToCanvas(new Point3d());
		Point right = new Point(centre.x + 150, centre.y);
		ShapeParticleSystem a = add(new SphereHelper(), 0);
		ShapeParticleSystem b = add(new BoxHelper(), c.canvasToWorld(right).x);
		Data data = Project.instance().getData();

		View3D.select(b);
		assertEquals("[" + b.getName() + "]", data.getSelectedSystems().toString());
		// the General tab shows the selected system
		assertTrue(View3D.find(View3D.find(Shape3DFrame.instance(), GeneralPanel.class).get(0), JTextField.class).stream()
				.anyMatch(f -> f.getText().equals(b.getName())));

		View3D.eventually(() -> {
			View3D.clickAt(c, centre);
			assertTrue(a.isSelected());
			assertFalse(b.isSelected());
		});
		View3D.clickAt(c, new Point(10, 10));
		assertEquals(0, data.getSelectedSystems().size());
		View3D.clickAt(c, right);
		assertEquals("[" + b.getName() + "]", data.getSelectedSystems().toString());
		// with the menu shortcut key held the selection is kept
		View3D.withKey(KeyEvent.VK_CONTROL, () -> { try { View3D.clickAt(c, centre); } catch (Exception e) { throw new RuntimeException(e); } });
		assertEquals(2, data.getSelectedSystems().size());
		assertEquals("[]", TestProgram.takeErrors().toString());
	}

	@Test
	void foldersCopyReorderRemoveAndTheDeleteKey() throws Exception
	{
		Shape3DFrame frame = View3D.open();
		Shape3DJCanvas c = View3D.canvas(View3D.view("Front"));
		ShapeParticleSystem a = add(new SphereHelper(), 0);
		Point origin = c.worldToCanvas(new Point3d());
		ShapeParticleSystem b = add(new BoxHelper(), c.canvasToWorld(new Point(origin.x + 150, origin.y)).x);
		Data data = Project.instance().getData();

		// a new folder, and the box dragged onto it in the tree
		View3D.click(View3D.tip(frame, "Creates a new folder"));
		assertEquals(1, data.getFolders().size());
		final SystemFolder folder = data.getFolders().get(0);
		assertTrue(View3D.tree().contains(folder));
		// a system selected together with the folder is shown as the selection
		ObjectTree t = tree();
		TestProgram.onEdt(() -> t.setSelectionRows(new int[] { row(t, a), row(t, folder) }));
		assertEquals("[" + a.getName() + "]", data.getSelectedSystems().toString());
		View3D.move(c, View3D.centre(c));
		dragRow(b, folder);
		assertEquals(1, folder.getSystems(data).size());
		assertEquals(b, folder.getSystems(data).get(0));
		assertTrue(View3D.tree().indexOf(b) == View3D.tree().indexOf(folder) + 1);

		// copy of the sphere, then moved up before it
		View3D.select(a);
		View3D.click(View3D.tip(frame, "Creates a copy of the currently selected object"));
		ShapeParticleSystem copy = data.getParticleSystem(a.getName() + " Copy");
		assertEquals(2, data.getParticleSystems().indexOf(copy));
		assertTrue(View3D.tree().contains(copy));
		View3D.select(copy);
		View3D.click(View3D.tip(frame, "Moves the selected object up in the list"));
		assertEquals(1, data.getParticleSystems().indexOf(copy));
		View3D.click(View3D.tip(frame, "Moves the selected object down in the list"));
		assertEquals(2, data.getParticleSystems().indexOf(copy));
		assertTrue(View3D.tree().indexOf(copy) > View3D.tree().indexOf(a));

		// remove after confirming, then Delete in the view removes the system clicked on
		View3D.select(copy);
		Thread yes = View3D.answer("Yes");
		View3D.click(View3D.tip(frame, "Removes the currently selected object"));
		yes.join(20000);
		assertFalse(data.getParticleSystems().contains(copy));
		assertFalse(View3D.tree().contains(copy));
		View3D.eventually(() -> {
			View3D.clickAt(c, origin);
			assertTrue(a.isSelected());
		});
		View3D.withKey(KeyEvent.VK_DELETE, () -> {});
		for (int i = 0; i < 50 && data.getParticleSystems().contains(a); i++)
			View3D.settle();
		assertEquals("[" + b.getName() + "]", data.getParticleSystems().toString());
		assertFalse(View3D.tree().contains(a));
		assertEquals("[]", TestProgram.takeErrors().toString());
	}

	/** Drags the row of one object onto the row of another with the mouse */
	static void dragRow(Object from, Object to) throws Exception
	{
		ObjectTree t = tree();
		Rectangle f = t.getRowBounds(row(t, from));
		Rectangle g = t.getRowBounds(row(t, to));
		View3D.drag(t, new Point(f.x + 20, f.y + f.height / 2), new Point(g.x + 20, g.y + g.height / 2), 8);
		TestProgram.idle();
	}

	static int row(ObjectTree t, Object o)
	{
		for (int i = 0; i < t.getRowCount(); i++)
			if (((javax.swing.tree.DefaultMutableTreeNode)t.getPathForRow(i).getLastPathComponent()).getUserObject() == o)
				return i;
		throw new AssertionError("no row " + o);
	}
}
