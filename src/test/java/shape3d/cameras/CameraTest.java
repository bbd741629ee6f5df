package shape3d.cameras;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Point;
import java.awt.event.KeyEvent;
import java.beans.PropertyVetoException;

import javax.swing.JComboBox;
import javax.vecmath.Point3d;

import org.junit.jupiter.api.Test;

import shape3d.View3D;
import shape3d.components.CameraFrame;
import shape3d.components.Shape3DFrame;
import shape3d.components.Shape3DJCanvas;
import shape3d.components.panels.CameraPanel;

import talriro.TestProgram;
import talriro.keyboards.ShapeKeyboard;

import telnoro.project.Project;
import telnoro.project.parameters.ProjectParameters;

class CameraTest
{
	/** The width of the world the view shows, from its left to its right edge */
	static double worldWidth(Shape3DJCanvas c) throws Exception
	{
		View3D.settle();
		int y = c.getHeight() / 2;
		return c.canvasToWorld(new Point(0, y)).distance(c.canvasToWorld(new Point(c.getWidth(), y)));
	}

	static void maximize(final CameraFrame f, final boolean value) throws Exception
	{
		TestProgram.onEdt(new Runnable() { public void run() {
			try { f.setMaximum(value); } catch (PropertyVetoException e) { throw new RuntimeException(e); }
		}});
		View3D.picture(f);
	}

	@Test
	void zoomPanAndOrbitWithTheToolsAndTheWheel() throws Exception
	{
		Shape3DFrame frame = View3D.open();
		ProjectParameters param = Project.instance().getParameters();
		Shape3DJCanvas front = View3D.canvas(View3D.view("Front"));
		Shape3DJCanvas render = View3D.canvas(View3D.view("Render"));
		Point p = View3D.centre(front);
		double w = worldWidth(front);
		assertEquals(param.imageParam.getRange().getWidth(), w, 1e-6 * w);
		// the render view shows the image's x range
		assertEquals(2 * param.imageParam.getXRange(), worldWidth(render), 1e-6 * w);

		// wheel: one notch away from the user shows 3/2 of the width, one towards 2/3
		View3D.wheel(front, p, -1);
		assertEquals(1.5 * w, worldWidth(front), 1e-6 * w);
		View3D.wheel(front, p, 1);
		assertEquals(w, worldWidth(front), 1e-6 * w);
		double x = param.imageParam.getXRange();
		View3D.wheel(render, View3D.centre(render), 1);
		assertEquals(x * 2 / 3, param.imageParam.getXRange(), 1e-9 * x);
		assertEquals(x * 4 / 3, worldWidth(render), 1e-6 * x);

		// zoom tool: each step of a drag to the right shows 1.1 times more, to the left less
		View3D.click(View3D.button(frame, "Zoom"));
		View3D.drag(front, p, new Point(p.x + 20, p.y), 2);
		assertEquals(1.21 * w, worldWidth(front), 1e-6 * w);
		View3D.drag(front, p, new Point(p.x - 20, p.y), 2);
		assertEquals(w, worldWidth(front), 1e-6 * w);

		// pan tool: the point under the mouse stays under it
		View3D.click(View3D.button(frame, "Pan"));
		View3D.settle();
		Point3d under = front.canvasToWorld(p);
		Point q = new Point(p.x + 40, p.y + 30);
		View3D.drag(front, p, q, 4);
		View3D.settle();
		Point3d now = front.canvasToWorld(q);
		assertEquals(under.x, now.x, 1e-6 * w);
		assertEquals(under.y, now.y, 1e-6 * w);
		// on the render view the pan moves the image centre
		double ix = param.imageParam.getX();
		Point r = View3D.centre(render);
		double step = render.canvasToWorld(r).distance(render.canvasToWorld(new Point(r.x + 40, r.y)));
		View3D.drag(render, r, new Point(r.x + 40, r.y), 4);
		assertEquals(ix - step, param.imageParam.getX(), 1e-6 * step);

		// orbit tool: a pixel is a degree; the free-form camera turns, the render camera turns the project
		View3D.click(View3D.button(frame, "Orbit"));
		CameraFrame free = View3D.view("Free-Form");
		Point3d angles = free.getCamera().getRotation();
		Point f = View3D.centre(View3D.canvas(free));
		View3D.drag(View3D.canvas(free), f, new Point(f.x + 30, f.y), 3);
		assertEquals(angles.y + 30, free.getCamera().getRotation().y, 1e-9);
		double pa = param.rotParam.getPositionAngle();
		View3D.drag(render, r, new Point(r.x + 30, r.y), 3);
		assertEquals(pa + 30, param.rotParam.getPositionAngle(), 1e-9);
		// with Z held the drag rolls the project about the line of sight
		double rz = param.rotParam.getWorldRotZ();
		TestProgram.onEdt(() -> new ShapeKeyboard().keyPressed(new KeyEvent(frame, KeyEvent.KEY_PRESSED, 0, 0, KeyEvent.VK_Z, 'z')));
		View3D.drag(render, r, new Point(r.x + 30, r.y), 3);
		TestProgram.onEdt(() -> new ShapeKeyboard().keyReleased(new KeyEvent(frame, KeyEvent.KEY_RELEASED, 0, 0, KeyEvent.VK_Z, 'z')));
		assertEquals(rz + 30, param.rotParam.getWorldRotZ(), 1e-9);
		assertEquals(pa + 30, param.rotParam.getPositionAngle(), 1e-9);
		TestProgram.onEdt(new Runnable() { public void run() { Shape3DFrame.instance().unselect(); } });
		assertEquals("[]", TestProgram.takeErrors().toString());
	}

	@Test
	void viewsKeepTheirWorldWidthWhenMaximizedAndTheCameraTabChangesTheActiveCamera() throws Exception
	{
		Shape3DFrame frame = View3D.open();
		final CameraFrame front = View3D.view("Front");
		CameraFrame render = View3D.view("Render");
		double w = worldWidth(View3D.canvas(front));
		int small = View3D.canvas(front).getWidth();
		maximize(front, true);
		assertTrue(View3D.canvas(front).getWidth() > small * 3 / 2);
		assertEquals(w, worldWidth(View3D.canvas(front)), 1e-6 * w);
		maximize(front, false);
		assertEquals(small, View3D.canvas(front).getWidth());
		double x = Project.instance().getParameters().imageParam.getXRange();
		maximize(render, true);
		assertEquals(2 * x, worldWidth(View3D.canvas(render)), 1e-6 * x);
		maximize(render, false);
		View3D.click(View3D.button(frame, "Tile"));

		// clicking a view makes it the active one in the Camera tab; Top turns its camera
		View3D.clickAt(View3D.canvas(front), new Point(5, 5));
		CameraPanel panel = View3D.find(frame, CameraPanel.class).get(0);
		@SuppressWarnings("unchecked")
		final JComboBox<String> type = View3D.find(panel, JComboBox.class).get(0);
		assertEquals("Front", type.getSelectedItem());
		TestProgram.onEdt(new Runnable() { public void run() { type.setSelectedItem("Top"); } });
		assertTrue(front.getCamera() instanceof TopCamera);
		assertEquals("Top", front.getTitle());
		assertEquals(-90, front.getCamera().getRotation().x, 1e-9);
		// the new camera shows the scene in the view (the axis lines are drawn)
		View3D.eventually(() -> assertTrue(View3D.lit(View3D.picture(front), 0, 0, 9999, 9999) > 50));
		TestProgram.onEdt(new Runnable() { public void run() { type.setSelectedItem("Front"); } });
		assertEquals("[]", TestProgram.takeErrors().toString());
	}
}
