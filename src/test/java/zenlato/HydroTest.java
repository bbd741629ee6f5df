/*
 * Drives the hydro window and the HydroOutput grid from text files. The first test loads an 8^3
 * grid with gas only at x > 0 through the output panel and checks both halves of the view. It then
 * applies a density filter, compares a save with a re-save and renders the grid through a
 * HydroInput. The second test checks the file rules and that each bad file is reported and keeps
 * the old grid. It also checks the volume points that the input builds.
 */
package zenlato;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static shape_renderer.inputs.InputTestSupport.find;
import static shape_renderer.inputs.InputTestSupport.render;
import static shape_renderer.inputs.InputTestSupport.sum;

import iras.components.ImageJPanel;
import iras.threads.TaskManager;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JTextField;
import javax.vecmath.Point3d;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import fenviza.filters.DensityFilter;
import shape_renderer.inputs.HydroInput;
import shape_renderer.inputs.InputTestSupport;
import shape_renderer.points.VolumePoint;
import talriro.TestProgram;
import talriro.commands.OpenShapeHydroCommand;
import telnoro.project.Project;
import telnoro.project.data.ShapeParticleSystem;
import zenlato.components.HydroFrame;
import zenlato.components.panels.OutputPanel;
import zenlato.grid.HydroCell;
import zenlato.grid.HydroGrid;

class HydroTest
{
	static File write(File dir, String name, String... lines) throws Exception
	{
		File f = new File(dir, name);
		// Each string becomes one line and an existing file is overwritten, so the bad-file loop
		// can reuse one name.
		Files.write(f.toPath(), Arrays.asList(lines));
		return f;
	}

	/** The view of the hydro window once the grid is shown */
	static BufferedImage view(HydroFrame frame) throws Exception
	{
		// TestProgram.idle runs on both sides of the wait on TaskManager, so that pending
		// event-thread work before and after the task is done before the image is read.
		TestProgram.idle();
		TaskManager.instance().waitForTask();
		TestProgram.idle();
		return (BufferedImage) find(frame, ImageJPanel.class, p -> true).getImage();
	}

	@Test
	void hydroWindowLoadsShowsAndSavesTheGridThatFeedsTheHydroInput(@TempDir File dir) throws Exception
	{
		ShapeParticleSystem s = InputTestSupport.newProjectWithSphere();
		// gas in the cells with x > 0 of an 8^3 grid over +-40 m
		List<String> lines = new ArrayList<String>(Arrays.asList("8 -40 -40 -40 40 40 40"));
		// The header gives 8 cells a side over -40 to 40 m, so each cell is 10 m wide; i = 4..6
		// covers x = 0 to 30 m and j = 2..5 gives four rows, which makes 3 × 4 = 12 cells at k =
		// 4, each with n = 1e6 and vx = 1000.
		for (int i = 4; i < 7; i++)
			for (int j = 2; j < 6; j++)
				lines.add(i + " " + j + " 4 1e6 1e4 0.1 1000 0 0");
		File in = new File(dir, "in.txt");
		Files.write(in.toPath(), lines);

		TestProgram.onEdt(() -> new OpenShapeHydroCommand().execute());
		HydroFrame frame = HydroFrame.instance();
		OutputPanel output = find(frame, OutputPanel.class, p -> true);
		JTextField name = find(output, JTextField.class, f -> true);
		TestProgram.onEdt(() -> {
			name.setText(in.getPath());
			find(output, JButton.class, b -> "Load".equals(b.getText())).doClick();
		});
		assertEquals(12, HydroOutput.instance().getGrid().getActiveCells().size());
		BufferedImage image = view(frame);
		int w = image.getWidth(), h = image.getHeight();
		// At 5/8 of the width the sample falls on the gas at x > 0, and at 3/8 on the empty left
		// half; only the low byte of each pixel is compared.
		assertTrue((image.getRGB(w * 5 / 8, h / 2) & 0xff) > 0);
		assertEquals(0, image.getRGB(w * 3 / 8, h / 2) & 0xff);

		// the hydro filters leave cells out of the view
		DensityFilter dense = new DensityFilter();
		// A maximum of 1e5 lies below every cell's density of 1e6, so all cells are left out and
		// the right-hand pixel turns black; the filter is removed afterwards so that later steps
		// see the full grid.
		dense.setMax(1e5);
		Project.instance().getParameters().hydroParameters.getFilters().add(dense);
		TestProgram.onEdt(() -> find(frame, JButton.class, b -> "Show".equals(b.getText())).doClick());
		image = view(frame);
		assertEquals(0, image.getRGB(w * 5 / 8, h / 2) & 0xff);
		Project.instance().getParameters().hydroParameters.getFilters().remove(dense);

		// saved, the grid reads back the same
		File out = new File(dir, "out.txt");
		TestProgram.onEdt(() -> {
			name.setText(out.getPath());
			find(output, JButton.class, b -> "Save".equals(b.getText())).doClick();
		});
		HydroOutput.instance().load(out.getPath());
		File again = new File(dir, "again.txt");
		HydroOutput.instance().save(again.getPath());
		// Loading the saved file and saving it again must reproduce it line for line, and the file
		// holds three lines besides the 12 cells.
		assertEquals(Files.readAllLines(out.toPath()), Files.readAllLines(again.toPath()));
		assertEquals(12 + 3, Files.readAllLines(out.toPath()).size());

		// the Hydro render input draws the gas cells: right half only
		s.getShapeParameters().setInput(new HydroInput());
		double[][] rendered = render();
		assertEquals(0, sum(rendered, 0, 120));
		assertTrue(sum(rendered, 128, 256) > 0);
		assertEquals("[]", TestProgram.takeErrors().toString());
	}

	@Test
	void hydroGridFileRulesAndHydroInputPoints(@TempDir File dir) throws Exception
	{
		TestProgram.start();
		TestProgram.onEdt(() -> Project.instance().newProject(null));
		// comments, commas or spaces; header: size and box (m); a line per cell: i j k n T P vx vy vz
		HydroOutput.instance().load(write(dir, "g.txt", "# grid", "2, -1, -1, -1, 1, 1, 1", "0 1 1 1e9 1e4 0.5 10 -20 30.5",
				"1,0,0, 2e9,2e4,1.5,0,0,0").getPath());
		HydroGrid g = HydroOutput.instance().getGrid();
		assertEquals(2, g.getSize());
		assertEquals(2, g.getActiveCells().size());
		HydroCell c = g.get(0, 1, 1);
		assertEquals("1.0E9 10000.0 0.5 (10.0, -20.0, 30.5)",
				c.getDensity() + " " + c.getTemperature() + " " + c.getPressure() + " " + c.getVelocity());
		// With 2 cells a side over -1 to 1, each cell is 1 m wide, so cell (0, 1, 1) is centred at
		// (-1 + 0.5, 0 + 0.5, 0 + 0.5).
		assertEquals(new Point3d(-0.5, 0.5, 0.5), g.getPosition(0, 1, 1));

		// a bad file is reported and leaves the grid as it was
		TestProgram.idle();
		// Errors left over from earlier steps are drained, so each bad file's report is checked on
		// its own.
		TestProgram.takeErrors();
		// The bad files hold, in turn: a cell index of 2 in a grid of size 2, a cell line with
		// only 4 values, no header, a short header, and a value that is not a number.
		String[][] bad = { { "2 -1 -1 -1 1 1 1", "2 0 0 1 1 1 0 0 0" }, { "2 -1 -1 -1 1 1 1", "0 0 0 1" }, { "# none" },
				{ "2 -1 -1" }, { "2 -1 -1 -1 1 1 1", "0 0 0 1 1 1 0 0 x" } };
		for (String[] b : bad)
		{
			HydroOutput.instance().load(write(dir, "bad.txt", b).getPath());
			assertSame(g, HydroOutput.instance().getGrid());
			TestProgram.idle();
			assertFalse(TestProgram.takeErrors().isEmpty(), Arrays.toString(b));
		}

		// the Hydro input: a point per gas cell and species, cell sized, velocity in km/s (with the
		// system's density and temperature modifiers off, which else rewrite the gas)
		ShapeParticleSystem s = new ShapeParticleSystem();
		s.getParticleModifierList().getModifiers().forEach(m -> m.setEnabled(false));
		HydroInput in = new HydroInput();
		in.reset(s);
		List<VolumePoint> p = in.getAllVolumePoints();
		assertEquals(2, p.size());
		VolumePoint a = p.get(0);
		assertEquals(new Point3d(-0.5, 0.5, 0.5), a.getPosition());
		// Velocities in m/s become km/s, so 10 becomes 0.01, and the point's width is the 1 m
		// cell; two points for two cells means the new system holds one species.
		assertEquals("1.0E9 10000.0 (0.01, -0.02, 0.0305) 1.0", a.getN() + " " + a.getTemperature() + " "
				+ a.getVelocity() + " " + a.getDxyz().getWidth());
	}
}
