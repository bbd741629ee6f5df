/*
 * Works the Digistar dialog of the imaging module from start to end. It writes two raw slices into
 * a temporary directory and lists them in the project. It opens the dialog, previews the
 * composited image, and exports a PNG stack and a DDS volume, then reads the files back and checks
 * pixels and header fields. Last, an unreadable file is added to the list. press waits for the
 * background task a button starts; select clicks a checkbox only when its state differs, since a
 * click toggles it.
 */
package seltedor;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.awt.Dimension;
import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;

import javax.imageio.ImageIO;
import javax.swing.JCheckBox;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import iras.components.ImageJPanel;
import iras.image.precisionimage.PrecisionImage;
import iras.threads.TaskManager;
import seltedor.components.ImagingInternalFrame;
import seltedor.dialogs.DigistarDialog;
import talriro.TestProgram;
import talriro.commands.OpenSelteDorCommand;
import telnoro.project.Project;

class DigistarTest
{
	private static void press(DigistarDialog d, String label) throws Exception
	{
		// A short pause comes before waiting on the task manager for the task the click starts.
		Ui.click(d, label);
		Thread.sleep(100);
		TaskManager.instance().waitForTask();
	}

	private static void select(Object checkBox, boolean on) throws Exception
	{
		// A click toggles, so clicking only on a mismatch leaves the box in the wanted state
		// either way.
		if (((JCheckBox) checkBox).isSelected() != on)
			Ui.click((JCheckBox) checkBox, ((JCheckBox) checkBox).getText());
	}

	@Test
	void previewAndExportSlicesAsPngStackAndDdsVolume(@TempDir Path dir) throws Exception
	{
		TestProgram.start();
		TestProgram.takeErrors();
		TestProgram.onEdt(new Runnable() { public void run() { Project.instance().newProject(null); } });
		// Two 8 x 6 slices, red 200 in the top three rows, black below.
		ArrayList<String> files = Project.instance().getParameters().imagingParameters.getFileList();
		// Slice z is saved as s<z>.raw and listed in order, so s0 is the first slice.
		for (int z = 0; z < 2; z++)
		{
			PrecisionImage p = new PrecisionImage(new Dimension(8, 6));
			for (int x = 0; x < 8; x++)
				for (int y = 0; y < 3; y++)
					p.set(x, y, 200, 0, 0);
			p.save(dir.resolve("s" + z + ".raw").toString(), null);
			files.add(dir.resolve("s" + z + ".raw").toString());
		}
		File out = dir.resolve("out").toFile();
		out.mkdir();

		TestProgram.onEdt(new Runnable() { public void run() { new OpenSelteDorCommand().execute(); } });
		Ui.click(ImagingInternalFrame.instance(), "Digistar");
		DigistarDialog d = Ui.waitFor(DigistarDialog.class);
		Ui.enter((java.awt.Component) Ui.get(d, "r0Spinner"), "1");
		// Alpha is turned off before the slices are reloaded and previewed.
		select(Ui.get(d, "alphaCheckBox"), false);
		press(d, "Reload");
		press(d, "Preview");
		// Front to back, each full slice adds 255/500 of what is left: 0.51 + 0.51 * 0.49 -> 194.
		BufferedImage preview = (BufferedImage) ((ImageJPanel) Ui.get(d, "imagePanel")).getImage();
		assertEquals(194, (preview.getRGB(3, 1) >> 16) & 0xff);
		// The lower rows, black in every slice, stay black in the preview.
		assertEquals(0, preview.getRGB(3, 4) & 0xffffff);

		// Clicked without waiting, since the button opens a chooser; choose then answers it with
		// the output directory.
		Ui.clickLater(d, "...");
		Ui.choose(out);
		Ui.enter((java.awt.Component) Ui.get(d, "prefixField"), "dig");
		select(Ui.get(d, "pngCheckBox"), true);
		select(Ui.get(d, "ddsCheckBox"), true);
		press(d, "Export");

		// Slices are scaled by the stack maximum and written bottom-up.
		BufferedImage slice = ImageIO.read(new File(out, "dig_0001.png"));
		// Row 0 of the source is written last, so red lands in row 5. It is 255 because 200 is the
		// stack maximum; row 0 is black.
		assertEquals(255, (slice.getRGB(3, 5) >> 16) & 0xff);
		assertEquals(0, slice.getRGB(3, 0) & 0xffffff);
		byte[] dds = Files.readAllBytes(new File(out, "dig.dds").toPath());
		ByteBuffer h = ByteBuffer.wrap(dds).order(ByteOrder.LITTLE_ENDIAN);
		// DDS layout: the magic "DDS " and a 124-byte header of little-endian ints, with height at
		// 12, width at 16 and depth at 24. The depth flag 0x800000 sits in the flags at 8 and the
		// volume flag 0x200000 in caps2 at 112.
		assertEquals("DDS ", new String(dds, 0, 4, "US-ASCII"));
		assertEquals(124, h.getInt(4));
		assertEquals(6, h.getInt(12));
		assertEquals(8, h.getInt(16));
		assertEquals(2, h.getInt(24));
		assertEquals(0x800000, h.getInt(8) & 0x800000);
		assertEquals(0x200000, h.getInt(112));
		// 128 bytes of magic and header, then 8 · 6 pixels · 4 bytes · 2 slices = 384 bytes of
		// data, 512 in all.
		assertEquals(128 + 8 * 6 * 4 * 2, dds.length);
		// Slice 1, row 5, x 3 in B, G, R, A order: the same pixel as the PNG
		assertEquals(slice.getRGB(3, 5), h.getInt(128 + (8 * 6 + 5 * 8 + 3) * 4));
		assertEquals("[]", TestProgram.takeErrors().toString());

		// A slice that can't be read is reported and left out of the preview.
		files.add(dir.resolve("missing.raw").toString());
		// Reloading reports exactly one error for the missing file; the preview afterwards reports
		// none.
		press(d, "Reload");
		assertEquals(1, TestProgram.takeErrors().size());
		press(d, "Preview");
		assertEquals("[]", TestProgram.takeErrors().toString());
	}
}
