/*
 * Renders a test sphere and saves the shown chart three times. The first save is a PNG through the
 * chart toolbar's button. The second is a FITS file through the Render window's button. The third
 * goes straight through SaveImageCommand after the project's energy units become Jy/beam. Each
 * file is checked against the rendered grey image or against a value converted by hand.
 */
package talriro.commands;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;
import javax.swing.AbstractButton;
import javax.swing.JButton;

import nom.tam.fits.BasicHDU;
import nom.tam.fits.Fits;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import shape_renderer.RenderSupport;
import shape_renderer.chart.PrimaryDisplay;
import shape_renderer.chart.ShapeChart;
import shape_renderer.components.RenderFrame;
import shape_renderer.components.containers.ImageChartContainer;
import shape_renderer.images.RenderImage;
import shape_renderer.inputs.InputTestSupport;
import shape_renderer.modifiers.PSFModifier;
import talriro.TestProgram;
import talriro.UserActions;
import telnoro.project.Project;

class SaveImageTest
{
	/** Clicks the button and picks the file in the chooser it opens */
	private static void save(AbstractButton b, File f) throws Exception
	{
		// A button that opens a modal chooser does not return from doClick until the chooser
		// closes, so the click is handed to UserActions.later and the chooser is answered from
		// this thread.
		UserActions.later(() -> b.doClick());
		UserActions.choose(f);
		UserActions.settle();
	}

	/** The FITS image as [row from the bottom][column] */
	private static double[][] fits(File f) throws Exception
	{
		try (Fits fits = new Fits(f))
		{
			BasicHDU<?> hdu = fits.readHDU();
			// Every read also checks that BUNIT matches the project's current energy units, so the
			// read after the switch to Jy/beam checks the new unit as well.
			assertEquals(Project.instance().getParameters().unitParam.getEnergyUnits(), hdu.getHeader().getStringValue("BUNIT"));
			return (double[][]) hdu.getKernel();
		}
	}

	@Test
	void renderedImageSavedAsPngAndFits(@TempDir File dir) throws Exception
	{
		RenderSupport.sphere(-40, 30, 0);
		RenderImage grey = RenderSupport.render().getImages().get(0);
		ShapeChart chart = PrimaryDisplay.instance().getImageChart();
		AbstractButton toolbarSave = InputTestSupport.find(InputTestSupport.find(RenderFrame.instance(),
				ImageChartContainer.class, c -> true).getToolBar(), AbstractButton.class,
				b -> "Save image".equals(b.getToolTipText()));
		JButton frameSave = InputTestSupport.find(RenderFrame.instance(), JButton.class,
				b -> "Save the image".equals(b.getToolTipText()));

		// PNG from the chart's toolbar: the image as shown, the sphere bright on black
		File png = new File(dir, "sphere.png");
		save(toolbarSave, png);
		BufferedImage b = ImageIO.read(png);
		assertEquals(256, b.getWidth());
		// Scene coordinates over a 200-wide span map onto 256 pixels, with y flipped: x = (60 /
		// 200) * 256 = 76.8, cut to 76, and y = (70 / 200) * 256 = 89.6, cut to 89.
		int x = (int) ((-40 + 100) / 200.0 * 256), y = (int) ((100 - 30) / 200.0 * 256);
		assertTrue((b.getRGB(x, y) & 0xff) > 100);
		assertEquals(0, b.getRGB(200, 200) & 0xffffff);

		// FITS from the Render window's save button (SaveImageCommand): the values, rows from the bottom
		File fits = new File(dir, "sphere.fits");
		save(frameSave, fits);
		double[][] d = fits(fits);
		assertEquals(256, d.length);
		// The grey image is indexed by column, then by row from the top, while the FITS data runs
		// by row from the bottom, so row 89 becomes 255 - 89 = 166.
		assertEquals(grey.getImage()[0][x][y], d[255 - y][x], 1e-9 * grey.getImage()[0][x][y]);
		assertTrue(d[255 - y][x] > 0);

		// in Jy/beam (beam of the PSF modifier, FWHM 2 x 3): W/sr over pixel area and band width
		Project.instance().getParameters().unitParam.setEnergyUnits("Jy/beam");
		PSFModifier psf = new PSFModifier();
		psf.sethRadius(2);
		psf.setvRadius(3);
		psf.setEnabled(false);
		Project.instance().getScreenModifierList().addModifier(psf);
		new SaveImageCommand().execute(chart, fits.getPath());
		double pixel = (200.0 / 256) * (200.0 / 256);
		// The 0.4 to 0.7 µm span in frequency is about 3.21e14 Hz, and split by 5 it gives about
		// 6.42e13 Hz; the factor 6 below equals the 2 × 3 radii set on the disabled modifier.
		double dnu = (2.99792458e8 / 0.4e-6 - 2.99792458e8 / 0.7e-6) / 5;
		double jy = grey.getImage()[0][x][y] / (pixel * dnu) * 2.663304E15 * 6;
		assertEquals(jy, fits(fits)[255 - y][x], 1e-6 * jy);
		assertEquals("[]", TestProgram.takeErrors().toString());
	}
}
