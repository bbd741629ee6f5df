/*
 * Renders a new sphere project with the Physical and HD kernels while the grid writer outputs a
 * text table of position and density and a stack of image slices, then checks the table layout and
 * that the slices hold light. The render helper picks the kernel by class simple name, sets a
 * 16-cell grid and a 16-pixel image, and returns the table's lines; litPixels reads the 16 slice
 * files. Last, a stack name without an extension must make the render report exactly one error.
 */
package shape_renderer.grid.io;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import iras.image.precisionimage.PrecisionImage;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import shape_renderer.grid.io.entries.PointEntry;
import shape_renderer.inputs.InputTestSupport;
import shape_renderer.kernels.RenderKernel;
import talriro.TestProgram;
import telnoro.project.Project;
import telnoro.project.parameters.RenderParameters;

class GridOutputTest
{
	/** Renders the sphere with the kernel and the grid output on; returns the lines of the table */
	static List<String> render(String kernel, File dir) throws Exception
	{
		InputTestSupport.newProjectWithSphere();
		RenderParameters param = Project.instance().getParameters().renderParam;
		// Every kernel type whose simple name matches is set, the last match winning; with no
		// match the project keeps its kernel.
		for (RenderKernel k : RenderKernel.getTypes())
			if (k.getClass().getSimpleName().equals(kernel))
				param.setKernel(k);
		param.setGridSize(16);
		param.setImageSize(16);
		GridWriter w = param.getGridWriter();
		w.setUseText(true);
		w.setFilename(new File(dir, "grid.txt").getPath());
		// The entry order sets the column order: name, position, density.
		w.setEntries(new ArrayList<PointEntry>(Arrays.asList(new PointEntry(PointEntry.POSITION),
				new PointEntry(PointEntry.DENSITY))));
		w.setUseStack(true);
		// From slice.png the writer is expected to make slice_0000.png to slice_0015.png, the
		// names litPixels reads.
		w.setImageFilename(new File(dir, "slice.png").getPath());
		InputTestSupport.render();
		return Files.readAllLines(new File(dir, "grid.txt").toPath());
	}

	/** Number of lit pixels in the 16 slices of the stack */
	static int litPixels(File dir) throws Exception
	{
		int lit = 0;
		for (int z = 0; z < 16; z++)
		{
			PrecisionImage slice = new PrecisionImage();
			slice.read(new File(dir, String.format("slice_%04d.png", z)).getPath());
			for (double[] column : slice.getImage()[0])
				for (double v : column)
					lit += v > 0 ? 1 : 0;
		}
		// No seventeenth slice may exist, so the stack holds exactly one image per grid layer.
		assertFalse(new File(dir, "slice_0016.png").exists());
		return lit;
	}

	@Test
	void physicalAndHdRendersWriteTheGridTableAndImageStack(@TempDir File physical, @TempDir File hd) throws Exception
	{
		for (File dir : new File[] { physical, hd })
		{
			List<String> table = render(dir == hd ? "HDKernel" : "PhysicalKernel", dir);
			// The header fields are tab separated with a trailing tab.
			assertEquals("# Name \tPosition (m)\tDensity\t", table.get(0));
			assertEquals("#", table.get(1));
			assertTrue(table.size() > 2);
			for (String line : table.subList(2, table.size()))
			{
				String[] v = line.split("\t");
				// Five fields per row: the name, three position components and the density, which
				// must be 1; only the first position component is range-checked.
				assertEquals(5, v.length, line);
				assertEquals("Default", v[0]);
				assertTrue(Math.abs(Double.parseDouble(v[1])) < 100 && Double.parseDouble(v[4]) == 1, line);
			}
			assertTrue(litPixels(dir) > 0);
		}
		assertEquals("[]", TestProgram.takeErrors().toString());

		// a stack name that is not "name.ext" is refused
		GridWriter w = Project.instance().getParameters().renderParam.getGridWriter();
		// "stack" has no extension; with the text table off only the stack output runs.
		w.setImageFilename(new File(physical, "stack").getPath());
		w.setUseText(false);
		InputTestSupport.render();
		// Lets the render's error reach the error list before it is counted.
		TestProgram.idle();
		assertEquals(1, TestProgram.takeErrors().size());
	}
}
