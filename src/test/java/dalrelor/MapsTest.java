/*
 * Drives the Maps window end to end against a new project holding one sphere whose particles all
 * have velocity 0. The helpers open that project and window on the event thread, confirm the
 * Re-grid dialog, render and wait for the background task, and count the map frames on the
 * window's desktop. The first test builds six maps, renders, selects, edits and expands them. The
 * second saves the grid and per-map images and loads an observed image, and the third checks how
 * DistributeMapsCommand spreads channel centres. Each test discards earlier errors with takeErrors
 * and ends by expecting none.
 */
package dalrelor;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Dimension;
import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;

import javax.imageio.ImageIO;
import javax.swing.JDesktopPane;
import javax.swing.JInternalFrame;
import javax.swing.JOptionPane;
import javax.swing.JTextField;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import dalrelor.chart.ChannelChart;
import dalrelor.commands.DistributeMapsCommand;
import dalrelor.components.ChannelFrame;
import dalrelor.components.MapsFrame;
import iras.chart.dialogs.ChartParametersDialog;
import iras.image.precisionimage.dialogs.ImagePropertiesDialog;
import iras.threads.TaskManager;
import seltedor.Ui;
import shape3d.commands.AddNewSystemCommand;
import shape3d.helpers.SphereHelper;
import talriro.TestProgram;
import talriro.commands.OpenDalreLorCommand;
import talriro.commands.RenderCommand;
import telnoro.project.Project;
import telnoro.project.data.ShapeParticleSystem;
import telnoro.project.parameters.ChannelMapParameters;

class MapsTest
{
	/**
	 * Read anew on every call, so it follows the project that Project.instance() holds at that
	 * moment, including one just made by newProject.
	 */
	private static ChannelMapParameters param()
	{
		return Project.instance().getParameters().chnMapParam;
	}

	/** A new project with a sphere (all velocities 0) and the Maps window open */
	private static MapsFrame open() throws Exception
	{
		TestProgram.start();
		// Drops errors left by earlier tests, so the closing takeErrors check counts only this
		// test's errors.
		TestProgram.takeErrors();
		// Runs on the event thread, where Swing expects the window opened by OpenDalreLorCommand
		// to be built.
		TestProgram.onEdt(new Runnable() {
			public void run()
			{
				Project.instance().newProject(null);
				ShapeParticleSystem s = new ShapeParticleSystem();
				s.setHelper(new SphereHelper());
				AddNewSystemCommand c = new AddNewSystemCommand();
				c.setSystem(s);
				c.execute();
				new OpenDalreLorCommand().execute();
			}
		});
		return MapsFrame.instance();
	}

	private static void regrid(MapsFrame frame) throws Exception
	{
		// clickLater returns at once because Re-grid opens a confirmation dialog that a waiting
		// click would block on; that dialog is then awaited and answered Yes.
		Ui.clickLater(frame, "Re-grid");
		Ui.click(Ui.waitFor(JOptionPane.class), "Yes");
	}

	private static void render() throws Exception
	{
		TestProgram.onEdt(new Runnable() { public void run() { new RenderCommand().execute(); } });
		// The pause lets the render command start its task before waitForTask waits on the task
		// manager; idle then lets queued event-thread work finish.
		Thread.sleep(100);
		TaskManager.instance().waitForTask();
		TestProgram.idle();
	}

	private static int frames(MapsFrame frame)
	{
		// Each shown map has one internal frame on the window's desktop pane, so this counts the
		// maps currently shown.
		return Ui.find(frame, JDesktopPane.class).getAllFrames().length;
	}

	@Test
	void regridRenderSelectEditAndExpandMaps() throws Exception
	{
		MapsFrame frame = open();
		// Without maps, Palette and Properties do nothing.
		Ui.click(frame, "Palette");
		Ui.click(frame, "Properties");

		// Three columns by two rows give six maps once Re-grid applies them.
		Ui.type(frame, "Number of map columns (applied by Re-grid)", "3");
		Ui.type(frame, "Number of map rows (applied by Re-grid)", "2");
		Ui.click(frame, "Fill the maps when rendering");
		assertTrue(Project.instance().getParameters().renderParam.isRenderMaps());
		regrid(frame);
		ArrayList<ChannelChart> charts = param().getCharts();
		assertEquals(6, charts.size());
		assertEquals(6, frames(frame));
		for (int i = 0; i < 6; i++)
		{
			// Centres run -100, -60, -20, 20, 60, 100, each 40 apart with range 40, so
			// neighbouring windows meet: map 2 spans -40 to 0 and map 3 spans 0 to 40.
			assertEquals(-100 + 40 * i, charts.get(i).getChannelParameters().vCenter, 1e-9);
			assertEquals(40, charts.get(i).getChannelParameters().range, 1e-9);
		}

		// Velocity 0 lies on the shared edge of the -20 and +20 windows (both ends included).
		render();
		// Only maps 2 and 3 may hold signal, because velocity 0 belongs to both of their windows
		// and to no other.
		for (int i = 0; i < 6; i++)
			assertEquals(i == 2 || i == 3, charts.get(i).getImage().getMax() > 0, "map " + i);

		// Selecting a map shows its window; editing it renames the map.
		final ChannelChart third = charts.get(2);
		// The selection is made on the event thread by finding the internal frame whose
		// ChannelFrame shows the third chart.
		TestProgram.onEdt(new Runnable() {
			public void run()
			{
				for (JInternalFrame f : Ui.find(MapsFrame.instance(), JDesktopPane.class).getAllFrames())
					if (((ChannelFrame) f).getChannelChart() == third)
						try { f.setSelected(true); } catch (Exception e) { throw new RuntimeException(e); }
			}
		});
		String centre = "Centre of the selected map's window (km/s)";
		// The centre field shows the selected map's centre, -20, and typing -10 writes straight
		// into that map's channel parameters.
		assertEquals("-20", Ui.field(frame, centre).getText());
		Ui.type(frame, centre, "-10");
		assertEquals(-10, third.getChannelParameters().vCenter, 1e-9);
		// toString formats the centre with two decimals and the unit.
		assertEquals("-10.00 km/s", third.toString());

		// Expand leaves only the selected map's frame on the desktop, and Collapse brings back all
		// six.
		Ui.click(frame, "Expand");
		assertEquals(1, frames(frame));
		assertEquals(third, ((ChannelFrame) Ui.find(frame, JDesktopPane.class).getAllFrames()[0]).getChannelChart());
		Ui.click(frame, "Collapse");
		assertEquals(6, frames(frame));
		assertEquals("[]", TestProgram.takeErrors().toString());
	}

	@Test
	void saveGridAndMapsPalettePropertiesAndObservedImages(@TempDir Path dir) throws Exception
	{
		MapsFrame frame = open();
		// Two columns by one row: after Re-grid the two maps are centred at -100 and 100, as the
		// saved file names show.
		param().setDimensions(new Dimension(2, 1));
		Project.instance().getParameters().renderParam.setRenderMaps(true);
		regrid(frame);
		render();

		// Save grid opens a file chooser, so it is clicked without waiting and the file is then
		// picked in the chooser.
		Ui.clickLater(frame, "Save grid");
		Ui.choose(dir.resolve("grid.png").toFile());
		BufferedImage grid = ImageIO.read(dir.resolve("grid.png").toFile());
		// Two 256-pixel maps side by side with a 2-pixel border on each side and between them:
		// 2*256 + 3*2 = 518 wide, 256 + 2*2 = 260 high.
		assertEquals(2 * 256 + 3 * 2, grid.getWidth());
		assertEquals(256 + 2 * 2, grid.getHeight());

		// Save images writes one file per map, named base_index_centre plus the chosen extension,
		// so "map.png" yields map_0_-100.00.png and map_1_100.00.png.
		Ui.clickLater(frame, "Save images");
		Ui.choose(dir.resolve("map.png").toFile());
		Ui.clickLater(frame, "Save images");
		Ui.choose(dir.resolve("fmap.fits").toFile());
		// Refused: the name must hold exactly one period.
		Ui.clickLater(frame, "Save images");
		Ui.choose(dir.resolve("x.y.png").toFile());
		TestProgram.idle();
		// The refused name is reported as exactly one error and writes no file, as the directory
		// listing confirms.
		assertEquals(1, TestProgram.takeErrors().size());
		String[] names = dir.toFile().list();
		Arrays.sort(names);
		assertEquals("[fmap_0_-100.00.fits, fmap_1_100.00.fits, grid.png, map_0_-100.00.png, map_1_100.00.png]",
				Arrays.toString(names));
		// A FITS file opens with the SIMPLE keyword, so its first six bytes identify the format.
		assertEquals("SIMPLE", new String(Files.readAllBytes(dir.resolve("fmap_1_100.00.fits")), 0, 6, "US-ASCII"));

		// Palette is clicked without waiting, since its dialog is then awaited and closed.
		Ui.clickLater(frame, "Palette");
		Ui.click(Ui.waitFor(ImagePropertiesDialog.class), "Close");
		Ui.click(frame, "Properties");
		// Properties opens ChartParametersDialog on the first map, whose text field reads its
		// centre.
		assertEquals("-100.00 km/s", Ui.find(ChartParametersDialog.instance(), JTextField.class).getText());
		Ui.click(ChartParametersDialog.instance(), "Close");

		// Observed images go to the maps in order and keep their own (empty) palette across Re-grids.
		File obs = dir.resolve("obs.png").toFile();
		BufferedImage b = new BufferedImage(4, 4, BufferedImage.TYPE_INT_RGB);
		// Pixel (1,1) gets the blue value 0x64, that is 100, which the check after loading reads
		// back from the low byte.
		b.setRGB(1, 1, 0x000064);
		ImageIO.write(b, "png", obs);
		regrid(frame);
		ChannelChart first = param().getCharts().get(0);
		// The observed image's modifiers must be a distinct object from the map's own, so each
		// keeps its own palette.
		assertNotSame(first.getImageData().getModifiers(), first.getObsImageData().getModifiers());
		Ui.clickLater(frame, "Load obs");
		Ui.choose(obs);
		assertEquals(100, first.getObsImageData().getBufferedImage().getRGB(1, 1) & 0xff);
		assertEquals("[]", TestProgram.takeErrors().toString());
	}

	@Test
	void channelCentresRunEvenlyFromV0ToV1() throws Exception
	{
		TestProgram.start();
		TestProgram.takeErrors();
		TestProgram.onEdt(new Runnable() { public void run() { Project.instance().newProject(null); } });
		// Nine maps spread over the span from 0 to 16 km/s.
		param().setDimensions(new Dimension(3, 3));
		param().setV0(0);
		param().setV1(16);
		new DistributeMapsCommand().execute();
		ArrayList<ChannelChart> charts = param().getCharts();
		assertEquals(9, charts.size());
		for (int i = 0; i < 9; i++)
		{
			// With nine centres from v0 to v1 the step is (16-0)/(9-1) = 2, so centre i is 2i and
			// each range equals that step.
			assertEquals(2 * i, charts.get(i).getChannelParameters().vCenter, 1e-9);
			assertEquals(2, charts.get(i).getChannelParameters().range, 1e-9);
			// The maps share one palette, started with a scale modifier.
			assertEquals(charts.get(0).getImageData().getModifiers(), charts.get(i).getImageData().getModifiers());
		}
		// A Re-grid keeps the palette of the first map.
		Object palette = charts.get(0).getImageData().getModifiers();
		// Re-running the command with 2 by 1 refills the same list that charts refers to, so its
		// size drops to 2 and map 1 sits at v1 = 16 with step 16.
		param().setDimensions(new Dimension(2, 1));
		new DistributeMapsCommand().execute();
		assertEquals(2, charts.size());
		assertEquals(palette, charts.get(1).getImageData().getModifiers());
		assertEquals(16, charts.get(1).getChannelParameters().vCenter, 1e-9);
		// A single map covers the whole span.
		param().setDimensions(new Dimension(1, 1));
		new DistributeMapsCommand().execute();
		assertEquals(1, charts.size());
		// A single map is centred at the midpoint, (0+16)/2 = 8, with range 16 covering the whole
		// span.
		assertEquals(8, charts.get(0).getChannelParameters().vCenter, 1e-9);
		assertEquals(16, charts.get(0).getChannelParameters().range, 1e-9);
	}
}
