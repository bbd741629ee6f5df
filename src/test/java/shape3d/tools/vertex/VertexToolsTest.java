/*
 * Checks the vertex tools on a box system in the Front view. The Select Verticies panel's spinners
 * and mode box set a selection box, and each click applies it in Replace, Append or Remove mode.
 * The move, scale and rotate tools then act only on the selected vertex indices. points and
 * selected take snapshots of the coordinates and of the selected indices, so each step is compared
 * vertex by vertex with the one before. Undo and redo go through keys as Ctrl+Z and Ctrl+Y, and
 * Reset must restore the original coordinates exactly.
 */
package shape3d.tools.vertex;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import iras.components.IrasJSpinner;
import iras.j3d.shapes.geometry.J3DGeometry;

import java.awt.Point;
import java.awt.event.KeyEvent;
import java.util.ArrayList;

import javax.swing.JComboBox;
import javax.vecmath.Point3d;

import org.junit.jupiter.api.Test;

import shape3d.View3D;
import shape3d.Model3D;
import shape3d.components.Shape3DFrame;
import shape3d.components.Shape3DJCanvas;
import shape3d.components.toolPanels.VertexSelectionToolPanel;
import shape3d.helpers.BoxHelper;

import talriro.TestProgram;

import telnoro.project.data.ShapeParticleSystem;

class VertexToolsTest
{
	static void keys(final int modifier, final int key) throws Exception
	{
		// Holds the modifier while the key is pressed and released, for example Ctrl then Z.
		View3D.withKey(modifier, () -> { try { View3D.withKey(key, () -> {}); } catch (Exception e) { throw new RuntimeException(e); } });
		TestProgram.idle();
	}

	static ArrayList<Point3d> points(ShapeParticleSystem s)
	{
		ArrayList<Point3d> list = new ArrayList<Point3d>();
		J3DGeometry g = s.getHelper().getShape().getGeometry();
		// Coordinates are listed in vertex index order, so list positions match the indices that
		// selected returns.
		for (int i = 0; i < g.getNumVertices(); i++)
			list.add(g.getCoordinate(i));
		return list;
	}

	static ArrayList<Integer> selected(ShapeParticleSystem s)
	{
		// Copied, so a saved list keeps its contents when the selection later changes.
		return new ArrayList<Integer>(s.getHelper().getShape().getVertexNode().getSelected());
	}

	@Test
	void selectMoveScaleRotateAndResetVerticesOfABox() throws Exception
	{
		final Shape3DFrame frame = View3D.open();
		final Shape3DJCanvas c = View3D.canvas(View3D.view("Front"));
		final ShapeParticleSystem box = Model3D.system(new BoxHelper());
		ArrayList<Point3d> original = points(box);
		Point p = View3D.centre(c);
		// l is the world length of 40 px, the length of every drag below.
		double l = c.canvasToWorld(p).distance(c.canvasToWorld(new Point(p.x + 40, p.y)));

		// the selection box from the Tool tab: around the box's face x = 5
		View3D.click(View3D.tip(frame, "Select Verticies"));
		VertexSelectionToolPanel panel = View3D.find(frame, VertexSelectionToolPanel.class).get(0);
		ArrayList<IrasJSpinner> f = View3D.find(panel, IrasJSpinner.class);
		TestProgram.onEdt(() -> View3D.find(panel, JComboBox.class).get(0).setSelectedItem("Replace"));
		// The spinners are picked by their position in the panel; with these values, the
		// assertions below expect exactly the vertices with x = 5 to be selected.
		View3D.type(f.get(3), 2);
		View3D.type(f.get(4), 100);
		View3D.type(f.get(5), 100);
		View3D.type(f.get(0), 5);
		// a drag in the view widens the box by twice the drag, and the Tool tab follows it
		View3D.drag(c, p, new Point(p.x + 40, p.y), 4);
		// The 40 px drag widens the fourth spinner by twice l: 2 + 2l.
		assertEquals(2 + 2 * l, f.get(3).getValue(), 1e-6);
		// Set back to 2 before the click, so the selection uses the narrow box again.
		View3D.type(f.get(3), 2);
		View3D.clickAt(c, p);
		ArrayList<Integer> selected = selected(box);
		// Some but not all vertices: one face of the box.
		assertTrue(selected.size() > 0 && selected.size() < original.size());
		for (int i = 0; i < original.size(); i++)
			assertEquals(original.get(i).x == 5, selected.contains(i), "vertex " + i);
		// Append adds the face x = -5, Remove takes it away again; undo and redo of the selection
		JComboBox<?> mode = View3D.find(panel, JComboBox.class).get(0);
		TestProgram.onEdt(() -> mode.setSelectedItem("Append"));
		// With Append, moving the box to x = -5 adds that face to the first one.
		View3D.type(f.get(0), -5);
		View3D.clickAt(c, p);
		for (int i = 0; i < original.size(); i++)
			assertEquals(Math.abs(original.get(i).x) == 5, selected(box).contains(i), "vertex " + i);
		TestProgram.onEdt(() -> mode.setSelectedItem("Remove"));
		// Remove, with the box still at x = -5, takes that face off again and leaves the first
		// selection.
		View3D.clickAt(c, p);
		assertEquals(selected, selected(box));
		keys(KeyEvent.VK_CONTROL, KeyEvent.VK_Z);
		// Undo brings back the two-face selection, twice as many vertices as one face.
		assertEquals(2 * selected.size(), selected(box).size());
		keys(KeyEvent.VK_CONTROL, KeyEvent.VK_Y);
		assertEquals(selected, selected(box));

		// move them 40 px right; the other vertices stay
		View3D.click(View3D.tip(frame, "Move Verticies"));
		View3D.drag(c, p, new Point(p.x + 40, p.y), 4);
		TestProgram.idle();
		ArrayList<Point3d> moved = points(box);
		for (int i = 0; i < original.size(); i++)
			assertEquals(original.get(i).x + (selected.contains(i) ? l : 0), moved.get(i).x, 1e-6);
		// undo and redo with the keys of the view
		keys(KeyEvent.VK_CONTROL, KeyEvent.VK_Z);
		// Compared as strings, so every coordinate must match exactly.
		assertEquals(original.toString(), points(box).toString());
		keys(KeyEvent.VK_CONTROL, KeyEvent.VK_Y);
		assertEquals(moved.toString(), points(box).toString());

		// scale (a hundredth of the drag) then rotate about z (Z held): scale, rotation, then translation
		View3D.click(View3D.tip(frame, "Scale Verticies"));
		View3D.drag(c, p, new Point(p.x + 40, p.y), 4);
		View3D.click(View3D.tip(frame, "Rotate Verticies"));
		View3D.withKey(KeyEvent.VK_Z, () -> { try { View3D.drag(c, p, new Point(p.x + 40, p.y), 4); } catch (Exception e) { throw new RuntimeException(e); } });
		TestProgram.idle();
		// selected still holds the indices of the x = 5 face, the vertices that were moved, scaled
		// and rotated.
		int i = selected.get(0);
		Point3d o = original.get(i);
		double k = 1 + l / 100, a = Math.toRadians(l);
		// k scales about the origin, a is l degrees about z in radians, and the earlier move adds
		// l to x last; for o = (5, y, z) this gives (k(5 cos a - y sin a) + l, k(5 sin a + y cos
		// a), k z).
		Point3d expected = new Point3d(k * (o.x * Math.cos(a) - o.y * Math.sin(a)) + l, k * (o.x * Math.sin(a) + o.y * Math.cos(a)), k * o.z);
		assertTrue(expected.distance(points(box).get(i)) < 1e-6, expected + " " + points(box).get(i));

		// Reset puts every vertex back
		View3D.click(View3D.tip(frame, "Reset vertex transforms"));
		TestProgram.idle();
		// Every coordinate, including the moved, scaled and rotated ones, must equal its original
		// exactly.
		assertEquals(original.toString(), points(box).toString());
		TestProgram.onEdt(new Runnable() { public void run() { Shape3DFrame.instance().unselect(); } });
		assertEquals("[]", TestProgram.takeErrors().toString());
	}
}
