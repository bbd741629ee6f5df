// Working replacement of the framework class iras.DDS.DDSTexture3D (the framework is not available here):
// only the members the program calls, written from its callers.
package iras.DDS;

import iras.error.ErrorHandler;

import java.awt.image.BufferedImage;
import java.io.BufferedOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Writes image slices as one uncompressed 32-bit ARGB DirectDraw Surface volume texture.
 */
public class DDSTexture3D
{
	private static final int DDSD_CAPS = 0x1, DDSD_HEIGHT = 0x2, DDSD_WIDTH = 0x4, DDSD_PITCH = 0x8,
			DDSD_PIXELFORMAT = 0x1000, DDSD_DEPTH = 0x800000;
	private static final int DDPF_ALPHAPIXELS = 0x1, DDPF_RGB = 0x40;
	private static final int DDSCAPS_COMPLEX = 0x8, DDSCAPS_TEXTURE = 0x1000, DDSCAPS2_VOLUME = 0x200000;

	private BufferedImage[] images = new BufferedImage[0];

	public DDSTexture3D() {}

	/** The slices, front to back; all are written with the size of the first */
	public void setImages(BufferedImage[] slices)
	{
		images = slices == null ? new BufferedImage[0] : slices;
	}

	/** Writes the file; a failure is logged */
	public void write(String filename)
	{
		if (images.length == 0 || images[0] == null)
		{
			ErrorHandler.writeError("No images to write to " + filename);
			return;
		}
		int w = images[0].getWidth(), h = images[0].getHeight(), d = images.length;
		try
		{
			OutputStream out = new BufferedOutputStream(new FileOutputStream(filename));
			try
			{
				out.write(new byte[] { 'D', 'D', 'S', ' ' });
				int32(out, 124);
				int32(out, DDSD_CAPS | DDSD_HEIGHT | DDSD_WIDTH | DDSD_PITCH | DDSD_PIXELFORMAT | DDSD_DEPTH);
				int32(out, h);
				int32(out, w);
				int32(out, w * 4);
				int32(out, d);
				int32(out, 0); // mipmaps
				for (int i = 0; i < 11; i++) int32(out, 0);
				// pixel format
				int32(out, 32);
				int32(out, DDPF_RGB | DDPF_ALPHAPIXELS);
				int32(out, 0);
				int32(out, 32);
				int32(out, 0x00ff0000);
				int32(out, 0x0000ff00);
				int32(out, 0x000000ff);
				int32(out, 0xff000000);
				// caps
				int32(out, DDSCAPS_TEXTURE | DDSCAPS_COMPLEX);
				int32(out, DDSCAPS2_VOLUME);
				int32(out, 0);
				int32(out, 0);
				int32(out, 0);
				for (BufferedImage img : images)
				{
					for (int y = 0; y < h; y++)
						for (int x = 0; x < w; x++)
							int32(out, img != null && x < img.getWidth() && y < img.getHeight() ? img.getRGB(x, y) : 0);
				}
			}
			finally
			{
				out.close();
			}
		}
		catch (IOException e)
		{
			ErrorHandler.writeError(e);
		}
	}

	/** Little-endian 32-bit value (an ARGB pixel becomes the bytes B, G, R, A) */
	private static void int32(OutputStream out, int v) throws IOException
	{
		out.write(v & 0xff);
		out.write((v >>> 8) & 0xff);
		out.write((v >>> 16) & 0xff);
		out.write((v >>> 24) & 0xff);
	}
}
