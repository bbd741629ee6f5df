/*
 * Checks the 3D window as a whole: its four camera views, the status bar that follows the mouse,
 * maximising and tiling, saving the views as an image, the preferences dialog and the Refresh
 * button. The pixel checks go through litAt() and red(), which count lit or red pixels in a small
 * square of a view's picture around where a world point is drawn. save() sets up a dialog handler
 * before pressing Save so that the file chooser gets answered, waits for it and reads the written
 * PNG back. cameras() counts the camera nodes under the view branch, which shows that Refresh adds
 * no cameras.
 */
package shape3d.components;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Color;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.image.BufferedImage;
import java.beans.PropertyVetoException;
import java.io.File;
import java.nio.file.Path;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.TreeSet;

import javax.imageio.ImageIO;
import javax.swing.JCheckBox;
import javax.swing.JColorChooser;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.vecmath.Point3d;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import shape3d.View3D;
import shape3d.cameras.Shape3DCamera;
import shape3d.Model3D;
import shape3d.dialogs.PreferencesDialog;
import shape3d.helpers.SphereHelper;

import talriro.MainFrame;
import talriro.TestProgram;

import telnoro.project.Project;
import telnoro.project.data.ShapeParticleSystem;

class Shape3DWindowTest
{
	static ShapeParticleSystem sphere() throws Exception
	{
		ShapeParticleSystem s = Model3D.system(new SphereHelper());
		View3D.settle();
		return s;
	}

	/** Lit pixels of the view's picture within 3 pixels of where the world point is seen */
	static int litAt(CameraFrame f, Point3d w) throws Exception
	{
		// worldToCanvas gives the pixel where this view draws the world point; the box spans p - 3
		// to p + 4 on both axes.
		Point p = View3D.canvas(f).worldToCanvas(w);
		return View3D.lit(View3D.picture(f), p.x - 3, p.y - 3, p.x + 4, p.y + 4);
	}

	/** Red pixels within 2 pixels of p */
	static int red(BufferedImage img, Point p)
	{
		int n = 0;
		// Scans the 5 by 5 block from p - 2 to p + 2; a point closer than 2 pixels to the image
		// edge would make getRGB throw.
		for (int y = p.y - 2; y <= p.y + 2; y++)
			for (int x = p.x - 2; x <= p.x + 2; x++)
			{
				Color c = new Color(img.getRGB(x, y));
				// A pixel counts as red when red is above 150 and green and blue are both below
				// 100, so (200, 40, 40) counts and (200, 120, 40) does not.
				if (c.getRed() > 150 && c.getGreen() < 100 && c.getBlue() < 100)
					n++;
			}
		return n;
	}

	/** The cameras in the 3D universe */
	static int cameras()
	{
		// Counts every Shape3DCamera found below the universe's view branch.
		return Project.instance().get3DUniverse().getAllChildren(Project.instance().get3DUniverse().getViewBranch(), Shape3DCamera.class).size();
	}

	static void maximize(final CameraFrame f, final boolean value) throws Exception
	{
		TestProgram.onEdt(new Runnable() { public void run() {
			// setMaximum declares PropertyVetoException, which the Runnable cannot throw, so it is
			// rethrown unchecked.
			try { f.setMaximum(value); } catch (PropertyVetoException e) { throw new RuntimeException(e); }
		}});
		View3D.settle();
	}

	/** Presses Save and chooses the file in the file dialog */
	static BufferedImage save(Shape3DFrame frame, final File f) throws Exception
	{
		// The handler is set up before Save is pressed so it is ready when the file dialog
		// appears; it selects f and approves, which closes the chooser.
		Thread t = View3D.onDialog(d -> {
			JFileChooser c = View3D.find(d, JFileChooser.class).get(0);
			c.setSelectedFile(f);
			c.approveSelection();
		});
		View3D.click(View3D.button(frame, "Save"));
		// Waits up to 20 seconds for the handler, then reads back the image written to f.
		t.join(20000);
		return ImageIO.read(f);
	}

	@Test
	void viewsShowTheSystemsTileMaximizeAndTheStatusBarShowsTheMouse() throws Exception
	{
		Shape3DFrame frame = View3D.open();
		assertTrue(MainFrame.instance().isAncestorOf(frame) && frame.isShowing());
		TreeSet<String> names = new TreeSet<String>();
		for (CameraFrame f : View3D.find(frame, CameraFrame.class))
			names.add(f.getTitle());
		// A TreeSet sorts the titles, so the check does not depend on the order in which the
		// frames are found.
		assertEquals("[Free-Form, Front, Render, Right]", names.toString());

		// each view shows a new sphere (radius 10) where its camera sees the sphere's bottom
		Point3d bottom = new Point3d(0, -10, 0);
		// Before the sphere exists no pixel near the bottom point is lit in any view, so a lit
		// count there afterwards comes from the sphere.
		for (String v : names)
			View3D.eventually(() -> assertEquals(0, litAt(View3D.view(v), bottom), v));
		sphere();
		for (String v : names)
			View3D.eventually(() -> assertTrue(litAt(View3D.view(v), bottom) > 0, v));

		// the Coordinates bar shows the view, the pixel and the world point under the mouse
		Shape3DJCanvas c = View3D.canvas(View3D.view("Front"));
		Point q = new Point(40, 30);
		View3D.move(c, q);
		// canvasToWorld gives the world point the status bar should report for pixel (40, 30),
		// shown to two decimals.
		Point3d w = c.canvasToWorld(q);
		DecimalFormat d = new DecimalFormat("0.00");
		ArrayList<String> labels = new ArrayList<String>();
		for (JLabel l : View3D.find(View3D.find(frame, Shape3DStatusBar.class).get(0), JLabel.class))
			labels.add(l.getText());
		assertEquals("[Front, Pixel: 40, 30, World: " + d.format(w.x) + ", " + d.format(w.y) + ", " + d.format(w.z) + "]", labels.toString());

		// a maximized view fills the desktop; Tile puts the four views side by side again
		CameraFrame front = View3D.view("Front");
		maximize(front, true);
		// A maximised view has the same size as the desktop that holds it.
		assertEquals(front.getParent().getSize(), front.getSize());
		View3D.click(View3D.button(frame, "Tile"));
		View3D.settle();
		ArrayList<Rectangle> tiles = new ArrayList<Rectangle>();
		for (CameraFrame f : View3D.find(frame, CameraFrame.class))
		{
			assertFalse(f.isMaximum());
			// Each tile is half the desktop wide, within 2 pixels for rounding, and does not
			// overlap any tile checked before it.
			assertEquals(front.getParent().getWidth() / 2, f.getWidth(), 2);
			for (Rectangle r : tiles)
				assertFalse(r.intersects(f.getBounds()));
			tiles.add(f.getBounds());
		}
		assertEquals("[]", TestProgram.takeErrors().toString());
	}

	@Test
	void saveTheViewsAsAnImagePreferencesAndRefresh(@TempDir Path dir) throws Exception
	{
		Shape3DFrame frame = View3D.open();
		sphere();
		CameraFrame front = View3D.view("Front");
		Point bottom = View3D.canvas(front).worldToCanvas(new Point3d(0, -10, 0));

		// the four views in a 2 x 2 grid, the Front view first
		BufferedImage all = save(frame, dir.resolve("views.png").toFile());
		// w and h become the largest canvas width and height among the four views.
		int w = 0, h = 0;
		for (CameraFrame f : View3D.find(frame, CameraFrame.class))
		{
			w = Math.max(w, View3D.canvas(f).getWidth());
			h = Math.max(h, View3D.canvas(f).getHeight());
		}
		// The saved image is a 2 by 2 grid of views plus 6 pixels in each direction; canvases 300
		// wide give 606.
		assertEquals(2 * w + 6, all.getWidth());
		assertEquals(2 * h + 6, all.getHeight());
		// The Front view comes first in the grid, so the sphere's bottom shows in the image near
		// the same pixel as in the Front canvas.
		assertTrue(View3D.lit(all, bottom.x - 1, bottom.y - 1, bottom.x + 6, bottom.y + 6) > 0);
		// a maximized view alone, at the image size of the options
		maximize(front, true);
		// With Front maximised, Save writes only that view, as wide as its canvas.
		assertEquals(View3D.canvas(front).getWidth(), save(frame, dir.resolve("front.png").toFile()).getWidth());

		View3D.click(View3D.button(frame, "Options"));
		// Looks for the showing PreferencesDialog opened by Options; found stays null if none is
		// showing.
		JDialog found = null;
		for (Window x : Window.getWindows())
			if (x instanceof PreferencesDialog && x.isShowing())
				found = (JDialog)x;
		final JDialog options = found;
		// The first spinner of the dialog sets the image size, which is stored in the project's
		// parameters.
		View3D.type(View3D.find(options, iras.components.IrasJSpinner.class).get(0), 120);
		assertEquals(120, Project.instance().getParameters().shape3dParam.getImageSize());
		BufferedImage small = save(frame, dir.resolve("small.png").toFile());
		// A maximised view is now saved at the image size from the options, here 120 by 120.
		assertEquals("120x120", small.getWidth() + "x" + small.getHeight());
		maximize(front, false);
		// background colour of the views
		Thread t = View3D.onDialog(d -> {
			View3D.find(d, JColorChooser.class).get(0).setColor(new Color(0, 0, 255));
			View3D.button(d, "OK").doClick();
		});
		TestProgram.onEdt(() -> View3D.find(options, javax.swing.JButton.class).get(0).doClick());
		t.join(20000);
		// 0xff0000ff is opaque blue in ARGB, and pixel (2, 2) of the view shows only the
		// background.
		View3D.eventually(() -> assertEquals(0xff0000ff, View3D.picture(front).getRGB(2, 2)));
		// no axis: the red x axis goes
		Point x = View3D.canvas(front).worldToCanvas(new Point3d(30, 0, 0));
		View3D.eventually(() -> assertTrue(red(View3D.picture(front), x) > 0));
		// The second check box of the options hides the axes; it is clicked again afterwards to
		// restore the setting.
		JCheckBox axis = View3D.find(options, JCheckBox.class).get(1);
		View3D.click(axis);
		View3D.eventually(() -> assertEquals(0, red(View3D.picture(front), x)));
		View3D.click(axis);
		TestProgram.onEdt(() -> options.dispose());

		// Refresh builds the window again: four views showing the sphere, and no more cameras
		int cameras = cameras();
		View3D.click(View3D.button(frame, "Refresh"));
		View3D.settle();
		// Refresh creates a new Shape3DFrame instance, and that instance must be showing.
		assertTrue(Shape3DFrame.instance() != frame && Shape3DFrame.instance().isShowing());
		assertEquals(cameras, cameras());
		View3D.eventually(() -> assertTrue(litAt(View3D.view("Front"), new Point3d(0, -10, 0)) > 0));
		assertEquals("[]", TestProgram.takeErrors().toString());
	}
}
