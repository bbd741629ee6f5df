package shape_renderer.inputs;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static shape_renderer.inputs.InputTestSupport.find;
import static shape_renderer.inputs.InputTestSupport.render;
import static shape_renderer.inputs.InputTestSupport.sum;
import static shape_renderer.inputs.InputTestSupport.writeHdf;

import iras.misc.Range;
import iras.threads.TaskManager;

import java.awt.Window;
import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JTextField;
import javax.vecmath.Point3d;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import jalmetra.MotionManager;
import jalmetra.modifiers.MotionModifier;
import shape3d.commands.system.SetParticleNumberCommand;
import shape3d.components.Shape3DFrame;
import shape3d.components.panels.GeneralPanel;
import shape_renderer.inputs.dialogs.RenderInputDialog;
import shape_renderer.inputs.filters.PositionFilter;
import shape_renderer.points.VolumePoint;
import talriro.TestProgram;
import talriro.commands.OpenShape3DCommand;
import telnoro.project.Project;
import telnoro.project.data.ShapeParticleSystem;
import zenlato.HydroOutput;

class RenderInputsTest
{
	static File write(File dir, String name, String... lines) throws Exception
	{
		File f = new File(dir, name);
		Files.write(f.toPath(), Arrays.asList(lines));
		return f;
	}

	/** Sets a text field of the shown options dialog as the user does (type, Enter) and closes it */
	static void setInDialog(JButton options, String tip, String text) throws Exception
	{
		TestProgram.onEdt(() -> options.doClick());
		TestProgram.onEdt(() -> {
			for (Window w : Window.getWindows())
				if (w instanceof RenderInputDialog && w.isShowing())
				{
					JTextField f = find(w, JTextField.class, t -> tip.equals(t.getToolTipText()));
					f.setText(text);
					f.postActionEvent();
					w.dispose();
				}
		});
	}

	@Test
	void eachInputChosenOnTheGeneralTabFeedsTheRender(@TempDir File dir) throws Exception
	{
		ShapeParticleSystem s = InputTestSupport.newProjectWithSphere();
		TestProgram.onEdt(() -> new OpenShape3DCommand().execute());
		TestProgram.idle();
		GeneralPanel panel = find(Shape3DFrame.instance(), GeneralPanel.class, p -> true);
		@SuppressWarnings("unchecked")
		JComboBox<String> combo = find(panel, JComboBox.class, c -> "Mesh".equals(c.getItemAt(0)));
		JButton options = find(panel, JButton.class, b -> "Input options".equals(b.getToolTipText()));
		assertEquals(7, combo.getItemCount());
		assertEquals("Mesh", s.getShapeParameters().getInput().getName());
		double[][] mesh = render();
		assertTrue(sum(mesh) > 0);

		// Particle: the system's particles
		TestProgram.onEdt(() -> combo.setSelectedItem("Particle"));
		SetParticleNumberCommand number = new SetParticleNumberCommand();
		number.setSystem(s);
		number.setNumber(50);
		number.execute();
		assertEquals("Particle", s.getShapeParameters().getInput().getName());
		assertTrue(sum(render()) > 0);

		// Hydro: the cells of the loaded hydro grid
		TestProgram.onEdt(() -> combo.setSelectedItem("Hydro"));
		HydroOutput.instance().load(write(dir, "grid.txt", "4 -40 -40 -40 40 40 40", "1 2 2 5 100 1 0 0 0").getPath());
		TaskManager.instance().waitForTask();
		assertTrue(s.getShapeParameters().getInput() instanceof HydroInput);
		assertTrue(sum(render()) > 0);

		// HDF: a directory of two files (x < 0 and x > 0), set in the options dialog
		TestProgram.onEdt(() -> combo.setSelectedItem("HDF"));
		File hdf = new File(dir, "hdf");
		hdf.mkdir();
		double[][] size = { { 2e-8, 2e-8, 2e-8 } }, v = { { 0, 0, 0 } };
		writeHdf(new File(hdf, "0.h5"), new double[][] { { -1e-8, 0, 0 } }, v, v, new double[] { 1 }, size);
		writeHdf(new File(hdf, "1.h5"), new double[][] { { 1e-8, 0, 0 } }, v, v, new double[] { 1 }, size);
		setInDialog(options, "Directory of the HDF files", hdf.getPath());
		assertEquals(hdf.getPath(), ((HDFInput) s.getShapeParameters().getInput()).getDir());
		double[][] image = render();
		assertTrue(sum(image, 0, 128) > 0 && sum(image, 128, 256) > 0);

		// Ascii: a table file, set in the options dialog
		TestProgram.onEdt(() -> combo.setSelectedItem("Ascii"));
		File table = write(dir, "t.csv", "-20,0,0,1,0,0,0,100,0", "20,0,0,1,0,0,0,100,0");
		setInDialog(options, "The table file", table.getPath());
		image = render();
		assertTrue(sum(image, 0, 128) > 0 && sum(image, 128, 256) > 0);
		assertTrue(((AsciiInput) s.getShapeParameters().getInput()).getStatistics().startsWith("Points: 2"));

		// Null: nothing
		TestProgram.onEdt(() -> combo.setSelectedItem("Null"));
		assertEquals(0, sum(render()));

		// Motion: the system the motion module makes from the moving particles
		MotionModifier motion = new MotionModifier();
		motion.setRadius(10);
		s.addModifier(motion);
		MotionManager.instance().calculate();
		TaskManager.instance().waitForTask();
		ShapeParticleSystem m = Project.instance().getData().getParticleSystem("Motion");
		assertEquals("Motion", m.getShapeParameters().getInput().getName());
		assertTrue(sum(render()) > 0);
		assertEquals("[]", TestProgram.takeErrors().toString());
	}

	static List<VolumePoint> read(RenderInput in)
	{
		in.reset(null);
		List<VolumePoint> p = in.getAllVolumePoints();
		in.cleanUp();
		return p;
	}

	static void assertPoint(VolumePoint p, double... v)
	{
		double[] got = { p.getX(), p.getY(), p.getZ(), p.getVelocity().x, p.getVelocity().y, p.getVelocity().z,
				p.getN(), p.getTemperature(), p.getPressure() };
		for (int i = 0; i < v.length; i++)
			assertEquals(v[i], got[i], 1e-9 * Math.max(1, Math.abs(v[i])), "value " + i);
	}

	@Test
	void asciiTableIsReadInTheFormatTheInputIsSetTo(@TempDir File dir) throws Exception
	{
		TestProgram.start();
		TestProgram.onEdt(() -> Project.instance().newProject(null));
		// SI: positions m, velocities m/s (kept as km/s), a file shorter than a batch is read whole
		AsciiInput in = new AsciiInput();
		in.setFilename(write(dir, "si.csv", "# px,py,pz,n,vx,vy,vz,T,P", "1,2,3,1e6,2000,0,-1000,100,5", "4,5,6,2e6,0,0,0,200,6").getPath());
		List<VolumePoint> p = read(in);
		assertEquals(2, p.size());
		assertPoint(p.get(0), 1, 2, 3, 2, 0, -1, 1e6, 100, 5);
		// cgs: cm, cm/s, cm^-3, Ba; the offset is taken off in file units first
		in.setCgs(true);
		in.setOffset(new Point3d(1, 0, 0));
		assertPoint(read(in).get(0), 0, 0.02, 0.03, 0.02, 0, -0.01, 1e9, 100, 0.5);

		// column order, separator, lines per entry, every n-th entry (comment entries not counted)
		AsciiInput t = new AsciiInput();
		t.setFilename(write(dir, "t.txt", "# two comment", "# lines", "100;1e6;", "1;2;3;9", "200;2e6;", "4;5;6;9",
				"300;3e6;", "7;8;9;9").getPath());
		t.setFormat("T, n, px, py, pz, other");
		t.setSeparator(";");
		t.setLpe(2);
		t.setN(2);
		assertEquals(4, t.getSteps());
		p = read(t);
		assertEquals(2, p.size());
		assertPoint(p.get(0), 1, 2, 3, 0, 0, 0, 1e6, 100, 0);
		assertPoint(p.get(1), 7, 8, 9, 0, 0, 0, 3e6, 300, 0);

		// runs of spaces are one separator; batches of dNum entries, the last one partial, then null
		AsciiInput w = new AsciiInput();
		w.setFilename(write(dir, "w.txt", "0  0 0", "2 0   0", "2 3 0", "2 3 4", "4 3 4").getPath());
		w.setFormat("px,py,pz");
		w.setSeparator(" ");
		w.setdNum(2);
		w.reset(null);
		assertEquals(2, w.getNextVolumePoints().size());
		assertEquals(2, w.getNextVolumePoints().size());
		assertEquals(1, w.getNextVolumePoints().size());
		assertNull(w.getNextVolumePoints());
		w.cleanUp();
		w.detectExtents();
		assertEquals("2.0 3.0 4.0", w.getDx() + " " + w.getDy() + " " + w.getDz());

		// a value that is no number drops the batch and is reported
		TestProgram.idle();
		TestProgram.takeErrors();
		AsciiInput bad = new AsciiInput();
		bad.setFilename(write(dir, "bad.csv", "1,2,x").getPath());
		bad.reset(null);
		assertNull(bad.getNextVolumePoints());
		TestProgram.idle();
		assertFalse(TestProgram.takeErrors().isEmpty());
	}

	@Test
	void hdfDirectoryRecordsBecomePointsInSiUnits(@TempDir File dir) throws Exception
	{
		TestProgram.start();
		TestProgram.onEdt(() -> Project.instance().newProject(null));
		double[][] b = { { 0, 0, 1 }, { 0, 0, 1 } }, half = { { .5, .5, .5 }, { .5, .5, .5 } };
		writeHdf(new File(dir, "a.h5"), new double[][] { { 0, 0, 1 }, { 0, 0, 2 } },
				new double[][] { { .1, 0, 0 }, { 0, .2, 0 } }, b, new double[] { 1, 8 }, half);
		writeHdf(new File(dir, "b.h5"), new double[][] { { 0, 0, -3 } }, new double[][] { { .1, 0, 0 } }, null,
				new double[] { 1 }, new double[][] { { 1, 1, 1 } });
		new File(dir, "notes.txt").createNewFile();
		ShapeParticleSystem s = new ShapeParticleSystem();
		HDFInput in = new HDFInput();
		in.setDir(dir.getPath());
		in.reset(s);
		assertEquals(2, in.getSteps());
		List<VolumePoint> p = in.getAllVolumePoints();
		in.cleanUp();
		assertEquals(3, p.size());
		HDFCalculator c = new HDFCalculator();
		double r = c.getR_i();
		VolumePoint a = p.get(0);
		assertEquals(r, a.getZ(), 1e-3);
		assertEquals(19, a.getVelocity().x, 1e-9); // 0.1 x 190 km/s
		assertEquals(c.getN_i(), a.getN(), 1e-6 * c.getN_i());
		assertEquals(r / 2, a.getDxyz().getWidth(), 1e3); // kept as float
		assertEquals(1e4, a.getBField().z, 1e-9);
		assertEquals(5.65e5, a.getTemperature(), 1e-6); // Alfven Mach 0.1: T_i rho^(2/3)
		// rho 8, |v| 0.2, |B| 1: Mach 0.57, T = T_i 8^(2/3) M^2 / beta (gamma - 1) / 2 with beta = 8^(5/3)
		assertEquals(8 * c.getN_i(), p.get(1).getN(), 1e-6 * c.getN_i());
		assertEquals(5.65e5 * 4 * 0.32 / 32 / 3, p.get(1).getTemperature(), 1e-6);
		// no magnetic field in b.h5: the temperature is undefined
		assertTrue(Double.isNaN(p.get(2).getTemperature()));

		in.setMirror(HDFInput.Z_MIRROR);
		in.reset(s);
		p = in.getAllVolumePoints();
		assertEquals(6, p.size());
		assertEquals(-r, p.get(1).getZ(), 1e-3);

		// a position filter (world units) skips the files it misses whole and the points outside
		in.setMirror(HDFInput.NO_MIRROR);
		PositionFilter f = new PositionFilter();
		f.setRange(new Range(-r, r, -r, r, 1.5 * r, 3 * r));
		in.getFilters().add(f);
		in.reset(s);
		assertEquals(1, in.getNextVolumePoints().size());
		assertTrue(in.getNextVolumePoints().isEmpty());
		assertNull(in.getNextVolumePoints());
		in.cleanUp();
		// the input of a system that was never rendered (hidden) is cleaned up too
		new HDFInput().cleanUp();
		TestProgram.idle();
		assertEquals("[]", TestProgram.takeErrors().toString());
	}
}
