/*
 * Tests of the imaging module: adding files and previewing them through the project palette,
 * saving every listed file with a directory, prefix, postfix and type, and loading each file
 * suffix into an ImagePanel directly. gradient writes the shared test image, whose green at y = 47
 * is 141, its largest value. A preview with Normalize on shows 255 there and one with it off shows
 * 141; green reads that channel back. open starts the program with a new project and the imaging
 * window showing.
 */
package seltedor;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Dimension;
import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Path;
import java.util.Arrays;

import javax.imageio.ImageIO;
import javax.swing.JComboBox;
import javax.swing.JList;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import iras.chart.ChartParameters;
import iras.chart.components.ChartContainer;
import iras.components.IrasJList;
import iras.image.precisionimage.PrecisionImage;
import iras.image.precisionimage.TransparentImage;
import iras.image.precisionimage.dialogs.ImagePropertiesDialog;
import iras.threads.TaskManager;
import seltedor.components.ImagePanel;
import seltedor.components.ImagingInternalFrame;
import seltedor.dialogs.SaveImagesDialog;
import talriro.TestProgram;
import talriro.commands.OpenSelteDorCommand;
import telnoro.project.Project;

class ImagingTest
{
	/** A 64 x 48 image: red 2x, green 3y (the largest value, 141), blue 1 */
	static File gradient(File file)
	{
		// Green 3y peaks at 3 · 47 = 141 in the last row.
		PrecisionImage p = new PrecisionImage(new Dimension(64, 48));
		for (int x = 0; x < 64; x++)
			for (int y = 0; y < 48; y++)
				p.set(x, y, 2 * x, 3 * y, 1);
		// An .araw name wraps the image in a TransparentImage so the file is written with an alpha
		// layer.
		if (file.getName().endsWith(".araw"))
			p = new TransparentImage(p);
		p.save(file.getPath(), null);
		return file;
	}

	static int green(BufferedImage b, int x, int y)
	{
		// Bits 8 to 15 of the packed ARGB value.
		return (b.getRGB(x, y) >> 8) & 0xff;
	}

	private static ImagingInternalFrame open() throws Exception
	{
		TestProgram.start();
		// Errors left from earlier tests are dropped, so the final check sees only this test's.
		TestProgram.takeErrors();
		TestProgram.onEdt(new Runnable() { public void run() { Project.instance().newProject(null); } });
		TestProgram.onEdt(new Runnable() { public void run() { new OpenSelteDorCommand().execute(); } });
		ImagingInternalFrame frame = ImagingInternalFrame.instance();
		assertTrue(frame.isShowing());
		return frame;
	}

	@Test
	void addPreviewPaletteAndRemoveImages(@TempDir Path dir) throws Exception
	{
		ImagingInternalFrame frame = open();
		File raw = gradient(dir.resolve("grad.raw").toFile()), araw = gradient(dir.resolve("grad.araw").toFile());
		// Clicked without waiting, since the button opens a chooser; choose answers it with both
		// files, which the file list keeps in order.
		Ui.clickLater(frame, "Add file(s) to list");
		Ui.choose(raw, araw);
		assertEquals(Arrays.asList(raw.getPath(), araw.getPath()),
				Project.instance().getParameters().imagingParameters.getFileList());
		final IrasJList list = Ui.find(frame, IrasJList.class);
		assertEquals(2, list.getAllObjects().size());

		// Selecting a file previews it with pixel axes, through the project palette (Normalize).
		TestProgram.onEdt(new Runnable() { public void run() { list.setSelectedIndex(0); } });
		ImagePanel panel = Ui.find(frame, ImagePanel.class);
		// The preview is 64 wide, its chart spans 64 x 48 pixels, and green 141 at (0, 47) shows
		// as 255 through Normalize.
		assertEquals(64, panel.getImageData().getImage().getWidth());
		ChartParameters cp = Ui.find(panel, ChartContainer.class).getChart().getParameters();
		assertEquals(64, cp.getMax().getX());
		assertEquals(48, cp.getMax().getY());
		assertEquals("Pixels", cp.getxAxisLabel());
		assertEquals(255, green(panel.getImageData().getBufferedImage(), 0, 47));

		// The palette edits the project's modifiers, and the preview follows: Normalize off.
		Ui.click(frame, "Edit");
		ImagePropertiesDialog palette = Ui.waitFor(ImagePropertiesDialog.class);
		@SuppressWarnings("unchecked")
		final JList<Object> modifiers = Ui.find(palette, JList.class);
		// The first modifier in the palette list is Normalize; clicking Enabled switches it off in
		// the project, and the preview redraws with 141 without being selected again.
		TestProgram.onEdt(new Runnable() { public void run() { modifiers.setSelectedIndex(0); } });
		Ui.click(palette, "Enabled");
		assertFalse(Project.instance().getParameters().imagingParameters.getModifiers().get(0).isEnabled());
		assertEquals(141, green(panel.getImageData().getBufferedImage(), 0, 47));
		Ui.click(palette, "Close");

		// An emptied selection clears the preview without an error.
		TestProgram.onEdt(new Runnable() { public void run() { list.clearSelection(); } });
		// With nothing selected the preview holds no image.
		assertNull(panel.getImageData().getImage());

		// With the .araw file selected, Remove leaves only the .raw one; Remove All empties both
		// the project list and the JList.
		TestProgram.onEdt(new Runnable() { public void run() { list.setSelectedIndex(1); } });
		Ui.click(frame, "Remove file from list");
		assertEquals(Arrays.asList(raw.getPath()), Project.instance().getParameters().imagingParameters.getFileList());
		Ui.click(frame, "Remove All");
		assertTrue(Project.instance().getParameters().imagingParameters.getFileList().isEmpty());
		assertEquals(0, list.getAllObjects().size());
		assertEquals("[]", TestProgram.takeErrors().toString());
	}

	@Test
	void saveAllNamesFilesFromDirectoryPrefixPostfixAndType(@TempDir Path dir) throws Exception
	{
		ImagingInternalFrame frame = open();
		File out = dir.resolve("out").toFile();
		out.mkdir();
		Project.instance().getParameters().imagingParameters.getFileList().add(gradient(dir.resolve("grad.raw").toFile()).getPath());
		// The name keeps every part but the last extension.
		Project.instance().getParameters().imagingParameters.getFileList().add(gradient(dir.resolve("a.b.araw").toFile()).getPath());

		// Clicked without waiting, since the button opens the save dialog.
		Ui.clickLater(frame, "Save");
		final SaveImagesDialog dialog = Ui.waitFor(SaveImagesDialog.class);
		Ui.type(dialog, "Directory the images are written to", out.getPath());
		Ui.type(dialog, "Text put before each image's name", "pre_");
		Ui.type(dialog, "Text put after each image's name", "_post");
		// The type is chosen through the combo box on the event thread.
		TestProgram.onEdt(new Runnable() { public void run() { Ui.find(dialog, JComboBox.class).setSelectedItem(".bmp"); } });
		Ui.click(dialog, "Save");
		// The images are written by a background task, awaited here before the directory is read.
		TaskManager.instance().waitForTask();

		String[] names = out.list();
		Arrays.sort(names);
		// Sorted names: prefix and postfix wrap the name without its last extension, so "a.b.araw"
		// becomes pre_a.b_post.bmp.
		assertEquals("[pre_a.b_post.bmp, pre_grad_post.bmp]", Arrays.toString(names));
		// Saved with the imaging palette (Normalize: the largest value becomes 255).
		BufferedImage b = ImageIO.read(new File(out, "pre_grad_post.bmp"));
		assertEquals(255, green(b, 0, 47));
		// The dialog writes its directory and type back into the imaging parameters.
		assertEquals(out.getPath(), Project.instance().getParameters().imagingParameters.getDir());
		assertEquals(".bmp", Project.instance().getParameters().imagingParameters.getExt());
		assertEquals("[]", TestProgram.takeErrors().toString());
	}

	@Test
	void previewReadsEachFileTypeBySuffix(@TempDir Path dir) throws Exception
	{
		TestProgram.start();
		TestProgram.takeErrors();
		// A panel made on its own, outside the window.
		final ImagePanel panel = new ImagePanel();
		// .raw: the precise values; .araw: with the alpha layer; other suffixes: 8-bit images.
		panel.load(gradient(dir.resolve("g.raw").toFile()).getPath());
		assertEquals(PrecisionImage.class, panel.getImageData().getImage().getClass());
		// The image array is indexed [channel][x][y]: green at (0, 47) holds the unscaled 141.
		assertEquals(141.0, panel.getImageData().getImage().getImage()[1][0][47]);

		// A 2 x 2 alpha layer whose value at (0, 0) is 0.5 must survive saving and loading as
		// .araw.
		TransparentImage t = new TransparentImage(new PrecisionImage(new Dimension(2, 2)));
		t.setA(new double[][] { { 0.5, 1 }, { 0, 1 } });
		t.save(dir.resolve("t.araw").toString(), null);
		panel.load(dir.resolve("t.araw").toString());
		assertEquals(0.5, ((TransparentImage) panel.getImageData().getImage()).getA(0, 0));

		BufferedImage png = new BufferedImage(3, 2, BufferedImage.TYPE_INT_RGB);
		png.setRGB(2, 1, 0x00ff00);
		ImageIO.write(png, "png", dir.resolve("p.png").toFile());
		panel.load(dir.resolve("p.png").toString());
		// A PNG is read as 8-bit: pure green at (2, 1) becomes 255.0 in channel 1, and the chart
		// spans its width of 3.
		assertEquals(255.0, panel.getImageData().getImage().getImage()[1][2][1]);
		assertEquals(3, Ui.find(panel, ChartContainer.class).getChart().getParameters().getMax().getX());
		// idle lets pending work finish so any error it reports is collected.
		TestProgram.idle();
		assertEquals("[]", TestProgram.takeErrors().toString());

		// A file that cannot be read is reported and the shown image stays.
		File bad = dir.resolve("bad.raw").toFile();
		// An empty file with a .raw suffix, which can't be read as an image.
		assertTrue(bad.createNewFile());
		panel.load(bad.getPath());
		TestProgram.idle();
		// One error is reported, and the panel still shows the 3-pixel-wide PNG.
		assertEquals(1, TestProgram.takeErrors().size());
		assertEquals(3, panel.getImageData().getImage().getWidth());

		// Loading null clears the shown image.
		panel.load(null);
		assertNull(panel.getImageData().getImage());
	}
}
