package shape_renderer.inputs;

import iras.threads.TaskManager;

import java.awt.Component;
import java.awt.Container;
import java.io.File;
import java.util.function.Predicate;

import io.jhdf.HdfFile;
import io.jhdf.WritableHdfFile;

import shape3d.commands.AddNewSystemCommand;
import shape3d.helpers.SphereHelper;
import shape_renderer.chart.PrimaryDisplay;
import shape_renderer.images.RenderImage;
import talriro.TestProgram;
import talriro.commands.RenderCommand;
import telnoro.project.Project;
import telnoro.project.data.ShapeParticleSystem;

/**
 * Shared steps of the input, filter, hydro and grid output tests: a new project with a sphere
 * system, a render as "Shape it!" starts it, the grey image, components found in a window.
 */
public final class InputTestSupport
{
	private InputTestSupport() {}

	/** A new project holding one sphere system (selected, as the sphere tool leaves it) */
	public static ShapeParticleSystem newProjectWithSphere() throws Exception
	{
		TestProgram.start();
		final ShapeParticleSystem s = new ShapeParticleSystem();
		TestProgram.onEdt(() -> {
			Project.instance().newProject(null);
			s.setHelper(new SphereHelper());
			AddNewSystemCommand c = new AddNewSystemCommand();
			c.setSystem(s);
			c.execute();
		});
		TaskManager.instance().waitForTask();
		TestProgram.idle();
		return s;
	}

	/** Renders the project and returns a copy of the grey image of the Render window (x, y) */
	public static double[][] render() throws Exception
	{
		TestProgram.onEdt(() -> new RenderCommand().execute());
		TaskManager.instance().waitForTask();
		TestProgram.idle();
		RenderImage grey = PrimaryDisplay.instance().getImageChart().getImages().get(0);
		double[][] image = grey.getImage()[0].clone();
		for (int x = 0; x < image.length; x++)
			image[x] = image[x].clone();
		return image;
	}

	/** Sum of the columns x0 .. x1-1 of an image */
	public static double sum(double[][] image, int x0, int x1)
	{
		double s = 0;
		for (int x = x0; x < x1; x++)
			for (double v : image[x])
				s += v;
		return s;
	}

	public static double sum(double[][] image)
	{
		return sum(image, 0, image.length);
	}

	/** The first component of the type under root that the test accepts, or null */
	public static <T> T find(Component root, Class<T> type, Predicate<T> test)
	{
		if (type.isInstance(root) && test.test(type.cast(root)))
			return type.cast(root);
		if (root instanceof Container)
			for (Component c : ((Container) root).getComponents())
			{
				T t = find(c, type, test);
				if (t != null)
					return t;
			}
		return null;
	}

	/** Writes an HDF5 file of cell records in the layout the HDF input reads (bfield may be null) */
	public static void writeHdf(File f, double[][] pos, double[][] vel, double[][] b, double[] rho, double[][] size)
	{
		try (WritableHdfFile h = HdfFile.write(f.toPath()))
		{
			h.putDataset("position", pos);
			h.putDataset("velocity", vel);
			h.putDataset("density", rho);
			h.putDataset("size", size);
			if (b != null)
				h.putDataset("bfield", b);
		}
	}
}
