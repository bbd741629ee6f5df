package shape_renderer;

import iras.astronomy.Band;
import iras.astronomy.Beam;

import javax.swing.JComboBox;

import shape3d.modifiers.ShapeTranslationModifier;
import shape3d.modifiers.particlemodifiers.VelocityModifier;
import shape_renderer.chart.PrimaryDisplay;
import shape_renderer.components.RenderFrame;
import shape_renderer.images.RenderImage;
import shape_renderer.inputs.InputTestSupport;
import shape_renderer.kernels.RenderKernel;
import talriro.TestProgram;
import talriro.UserActions;
import telnoro.project.Project;
import telnoro.project.data.ShapeParticleSystem;

/**
 * Steps of the render tests: a project with a sphere system placed and moving as asked, the
 * kernel chosen in the Render window, a render started with "Shape it!", numbers of its output.
 */
public final class RenderSupport
{
	private RenderSupport() {}

	/**
	 * A new project with one sphere system (radius 10 m) centred at (x, y) in the image plane,
	 * moving along +z (away from the observer: receding) at vz km/s; the Render window open.
	 */
	public static ShapeParticleSystem sphere(double x, double y, double vz) throws Exception
	{
		final ShapeParticleSystem s = InputTestSupport.newProjectWithSphere();
		TestProgram.onEdt(() -> {
			ShapeTranslationModifier t = new ShapeTranslationModifier();
			t.getTranslation().set(x, y, 0);
			s.addModifier(t);
			if (vz != 0)
			{
				// Radial field from a centre far down the z axis: (nearly) the same vz everywhere
				VelocityModifier v = new VelocityModifier();
				v.getParameters().coefficients.set(Math.abs(vz), 0, 0, 0);
				v.getParameters().referencePoint.set(0, 0, Math.signum(vz) * 1e9);
				v.getParameters().update();
				s.addModifier(v);
			}
			new talriro.commands.OpenShapeRenderCommand().execute();
		});
		UserActions.settle();
		TestProgram.takeErrors();
		return s;
	}

	/** Chooses the kernel in the kernel box of the Render window's render settings */
	@SuppressWarnings("unchecked")
	public static void kernel(String name) throws Exception
	{
		TestProgram.onEdt(() -> {
			JComboBox<Object> box = InputTestSupport.find(RenderFrame.instance(), JComboBox.class,
					b -> b.getItemCount() > 0 && b.getItemAt(0) instanceof RenderKernel);
			for (int i = 0; i < box.getItemCount(); i++)
				if (box.getItemAt(i).toString().equals(name))
					box.setSelectedIndex(i);
		});
		UserActions.settle();
		if (!Project.instance().getParameters().renderParam.getKernel().toString().equals(name))
			throw new AssertionError("kernel " + name + " not chosen");
	}

	/** Renders with the desktop's "Shape it!" button; the output of the primary display */
	public static RenderPackage render() throws Exception
	{
		UserActions.click("Commands", "Shape it!");
		UserActions.settle();
		return PrimaryDisplay.instance().getRenderPackage();
	}

	/** {sum, centroid x, centroid y (row from the top), peak} of an image (r + g + b) */
	public static double[] stats(RenderImage image)
	{
		double[][][] c = image.getImage();
		double sum = 0, sx = 0, sy = 0, max = 0;
		for (int x = 0; x < image.getWidth(); x++)
			for (int y = 0; y < image.getHeight(); y++)
			{
				double v = c[0][x][y] + c[1][x][y] + c[2][x][y];
				sum += v;
				sx += v * x;
				sy += v * y;
				max = Math.max(max, v);
			}
		return new double[] { sum, sx / sum, sy / sum, max };
	}

	/** Band intensities of the spectrum, blue to red */
	public static double[] spectrum(RenderPackage p)
	{
		Beam b = p.getSpectrum();
		double[] s = new double[b.numBands()];
		for (int i = 0; i < s.length; i++)
			s[i] = b.getBands()[i].getIntensity();
		return s;
	}

	/** Intensity-weighted mean velocity (km/s) of the spectrum at the render's reference wavelength */
	public static double meanVelocity(RenderPackage p)
	{
		double ref = Project.instance().getParameters().renderParam.getReferenceWavelength();
		double sum = 0, sv = 0;
		for (Band b : p.getSpectrum().getBands())
		{
			sum += b.getIntensity();
			sv += b.getIntensity() * b.getVelocity(ref);
		}
		return sv / sum;
	}
}
