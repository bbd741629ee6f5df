/*
 * Tests the animation module. One test writes two HDF directories, each holding half of a cube of
 * cells, and drives the animation window so the system's HDF input steps through them. It then
 * checks that each rendered PNG frame lights the matching half of the image. The others start a
 * render with Ctrl+A and check the frame file names, then check how Animator maps times to frames
 * and frames to files. Every test starts from newProject, because the Project, TaskManager and
 * frames are singletons shared by all tests.
 */
package shapeanimation;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.EventQueue;
import java.awt.KeyboardFocusManager;
import java.awt.Toolkit;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;

import javax.imageio.ImageIO;
import javax.swing.JOptionPane;
import javax.swing.JSpinner;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import io.jhdf.HdfFile;
import io.jhdf.WritableHdfFile;
import iras.threads.TaskManager;
import seltedor.Ui;
import shape3d.commands.AddNewSystemCommand;
import shape3d.helpers.SphereHelper;
import shape_renderer.inputs.HDFInput;
import shape_renderer.inputs.RenderInput;
import shapeanimation.components.AnimationFrame;
import shapeanimation.parameters.AnimatedFileParameter;
import talriro.MainFrame;
import talriro.TestProgram;
import talriro.commands.OpenShapeAnimationCommand;
import talriro.commands.OpenShapeMovieCommand;
import telnoro.project.Project;
import telnoro.project.data.ShapeParticleSystem;
import telnoro.project.parameters.AnimationParameters;

class AnimationTest
{
	/** A directory with one HDF file: the cells of a cube of side 2 with x < 0 (left) or x > 0 */
	private static File hdf(Path dir, boolean left) throws Exception
	{
		Files.createDirectories(dir);
		ArrayList<double[]> rows = new ArrayList<double[]>();
		// This is an 8×8×8 grid of cell centres spaced 0.25 apart, from -0.875 to 0.875, so the
		// cells fill the cube from -1 to 1. When i < 4, x is negative, so each call keeps half the
		// grid.
		for (int i = 0; i < 8; i++)
			for (int j = 0; j < 8; j++)
				for (int k = 0; k < 8; k++)
					if ((i < 4) == left)
						rows.add(new double[] { -0.875 + 0.25 * i, -0.875 + 0.25 * j, -0.875 + 0.25 * k });
		// m is 256: 4 × 8 × 8 cells for either half.
		int m = rows.size();
		double[][] size = new double[m][];
		double[] rho = new double[m];
		for (int r = 0; r < m; r++)
		{
			rho[r] = 1;
			// Each cell's size equals the grid spacing, so neighbouring cells meet without gaps.
			size[r] = new double[] { 0.25, 0.25, 0.25 };
		}
		// One file, c.h5, holds four datasets of m rows each: positions, zero velocities, density
		// 1 and size.
		try (WritableHdfFile h = HdfFile.write(dir.resolve("c.h5")))
		{
			h.putDataset("position", rows.toArray(new double[0][]));
			h.putDataset("velocity", new double[m][3]);
			h.putDataset("density", rho);
			h.putDataset("size", size);
		}
		// The directory is returned, not the file, because the input is pointed at one directory
		// per frame.
		return dir.toFile();
	}

	/** Sums of the left and right halves of an image */
	private static long[] halves(File file) throws Exception
	{
		BufferedImage b = ImageIO.read(file);
		long[] s = new long[2];
		for (int x = 0; x < b.getWidth(); x++)
			for (int y = 0; y < b.getHeight(); y++)
				s[x < b.getWidth() / 2 ? 0 : 1] += b.getRGB(x, y) & 0xff;
		return s;
	}

	private static void newProject() throws Exception
	{
		TestProgram.start();
		// Errors from startup or earlier tests are discarded, so the final checks see only this
		// test's errors.
		TestProgram.takeErrors();
		TestProgram.onEdt(new Runnable() { public void run() { Project.instance().newProject(null); } });
	}

	@Test
	void animateSetsTheFileOfEachFrameAndRendersTheFrames(@TempDir Path dir) throws Exception
	{
		newProject();
		File left = hdf(dir.resolve("left"), true), right = hdf(dir.resolve("right"), false);
		final ShapeParticleSystem s = new ShapeParticleSystem();
		final HDFInput input = (HDFInput) RenderInput.create("HDF");
		TestProgram.onEdt(new Runnable() {
			public void run()
			{
				s.setHelper(new SphereHelper());
				// The command adds the system to the project. Its input is set only after it has
				// been added.
				AddNewSystemCommand c = new AddNewSystemCommand();
				c.setSystem(s);
				c.execute();
				s.getShapeParameters().setInput(input);
				Project.instance().getParameters().imageParam.setXRange(1e10);
				Project.instance().getParameters().imageParam.setYRange(1e10);
				Project.instance().getParameters().imageParam.setZRange(1e10);
				new OpenShapeAnimationCommand().execute();
			}
		});
		final AnimationFrame frame = AnimationFrame.instance();
		assertTrue(frame.isShowing());

		// Animate the HDF directory of the system's input: one directory per frame.
		Ui.clickLater(frame, "Add");
		// Pressing OK accepts the dialog's default parameter. The next assert shows this is the
		// HDF input's directory parameter.
		Ui.click(Ui.waitFor(JOptionPane.class), "OK");
		AnimationParameters param = Project.instance().getParameters().animationParameters;
		assertEquals("[HDF: hdfdir]", param.getParams().toString());
		Ui.clickLater(frame, "Add...");
		// The directories are chosen in this order. They are stored in this order too, so frame 0
		// uses left and frame 1 uses right.
		Ui.choose(left, right);
		assertEquals(Arrays.asList(left.getPath(), right.getPath()), param.getParams().get(0).getFilenames());
		TestProgram.onEdt(new Runnable() {
			public void run()
			{
				// JSpinner.setValue runs on the event thread. The checked exception from Ui.get is
				// wrapped because Runnable.run cannot throw it.
				try { ((JSpinner) Ui.get(frame, "framesSpinner")).setValue(2); }
				catch (Exception e) { throw new RuntimeException(e); }
			}
		});
		// Frames are written as prefix_NNNN.png, with a four-digit frame number starting at 0000.
		Ui.enter((java.awt.Component) Ui.get(frame, "prefixField"), dir.resolve("anim").toString());
		Ui.click(frame, "Animate");
		// The pause gives the task started by Animate time to exist before waitForTask waits on
		// it.
		Thread.sleep(100);
		TaskManager.instance().waitForTask();

		long[] f0 = halves(dir.resolve("anim_0000.png").toFile()), f1 = halves(dir.resolve("anim_0001.png").toFile());
		// Frame 0 renders the left cells, so its left half must be over 100 times brighter than
		// its right half. Frame 1 is the mirror case.
		assertTrue(f0[0] > 100 * f0[1], Arrays.toString(f0));
		assertTrue(f1[1] > 100 * f1[0], Arrays.toString(f1));
		// After the run, the input keeps the directory of the last frame.
		assertEquals(right.getPath(), input.getDir());
		TestProgram.idle();
		assertEquals("[]", TestProgram.takeErrors().toString());
	}

	@Test
	void shortcutARendersTheFrameSequenceAndMovieOpensTheAnimationWindow(@TempDir Path dir) throws Exception
	{
		newProject();
		AnimationParameters param = Project.instance().getParameters().animationParameters;
		// Three frames with prefix k should give k_0000.png to k_0002.png in the temporary
		// directory.
		param.setNumFrames(3);
		param.setOutputPrefix(dir.resolve("k").toString());
		// Key events go to the focused window, as when the user types.
		TestProgram.onEdt(new Runnable() { public void run() { MainFrame.instance().toFront(); MainFrame.instance().requestFocus(); } });
		// This waits up to 100 × 20 ms, 2 seconds, for a window to take the keyboard focus.
		for (int i = 0; i < 100 && KeyboardFocusManager.getCurrentKeyboardFocusManager().getFocusedWindow() == null; i++)
			Thread.sleep(20);
		EventQueue q = Toolkit.getDefaultToolkit().getSystemEventQueue();
		long t = System.currentTimeMillis();
		// A Ctrl+A press and release are posted to the system event queue, as typed keys would be.
		q.postEvent(new KeyEvent(MainFrame.instance(), KeyEvent.KEY_PRESSED, t, InputEvent.CTRL_DOWN_MASK, KeyEvent.VK_A, 'a'));
		q.postEvent(new KeyEvent(MainFrame.instance(), KeyEvent.KEY_RELEASED, t, InputEvent.CTRL_DOWN_MASK, KeyEvent.VK_A, 'a'));
		// TestProgram.idle lets the key events be handled before the pause and the wait for the
		// render task.
		TestProgram.idle();
		Thread.sleep(100);
		TaskManager.instance().waitForTask();
		String[] names = dir.toFile().list();
		Arrays.sort(names);
		assertEquals("[k_0000.png, k_0001.png, k_0002.png]", Arrays.toString(names));

		TestProgram.onEdt(new Runnable() { public void run() { new OpenShapeMovieCommand().execute(); } });
		assertTrue(AnimationFrame.instance().isShowing());
	}

	@Test
	void framesSplitTheTimeSpanAndEachFrameTakesItsFile() throws Exception
	{
		newProject();
		AnimationParameters param = Project.instance().getParameters().animationParameters;
		// The span 10 to 20 split into 5 frames gives 2 time units per frame. So 11.99 is still
		// frame 0 and 12 starts frame 1. The end time 20 belongs to the last frame. Times before
		// the start give frame 0, and times after the end give frame 4.
		param.setStartTime(10);
		param.setEndTime(20);
		param.setNumFrames(5);
		Animator a = Animator.instance();
		assertEquals(0, a.getFrame(10));
		assertEquals(0, a.getFrame(11.99));
		assertEquals(1, a.getFrame(12));
		assertEquals(4, a.getFrame(19.99));
		assertEquals(4, a.getFrame(20));
		assertEquals(0, a.getFrame(5));
		assertEquals(4, a.getFrame(25));
		// With one frame, every time maps to frame 0.
		param.setNumFrames(1);
		assertEquals(0, a.getFrame(15));

		// Frames beyond the files keep the last file; reset() goes back to the first.
		HDFInput input = (HDFInput) RenderInput.create("HDF");
		// The HDF input's last variable parameter is the file parameter that the animation steps
		// through.
		AnimatedFileParameter p = (AnimatedFileParameter) input.getVariableParameters().get(
				input.getVariableParameters().size() - 1);
		p.getFilenames().addAll(Arrays.asList("/a", "/b"));
		param.getParams().add(p);
		// Frame 1 gets the second file. Frame 7 is beyond the two files, so it also gets /b.
		a.animate(param.getParams(), 1);
		assertEquals("/b", input.getDir());
		a.animate(param.getParams(), 7);
		assertEquals("/b", input.getDir());
		a.reset();
		assertEquals("/a", input.getDir());
	}
}
