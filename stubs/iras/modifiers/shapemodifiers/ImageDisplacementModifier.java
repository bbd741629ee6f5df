// Working replacement of the framework class iras.modifiers.shapemodifiers.ImageDisplacementModifier (the framework is not available here):
// only the members the program calls, written from its callers.
package iras.modifiers.shapemodifiers;

import iras.error.ErrorHandler;
import iras.j3d.shapes.geometry.J3DGeometry;
import iras.modifiers.Modifier;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.ObjectStreamException;

import javax.imageio.ImageIO;
import javax.vecmath.Point3d;
import javax.vecmath.Vector3d;

/**
 * Lays an image (width x height, centred) on the modifier's local xz plane and moves each vertex
 * above or below it along the local y axis by f(g), g being the grey value (0..1) of the pixel
 * under the vertex. The image's pixels are kept with the modifier; the file name is only noted.
 */
public class ImageDisplacementModifier extends ShapeFunctionModifier
{
	private static final long serialVersionUID = 1L;

	private String filename = null;
	private double width = 2.0;
	private double height = 2.0;
	private int[] pixels = null;
	private int imageWidth = 0;
	private int imageHeight = 0;
	private transient BufferedImage image = null;

	public ImageDisplacementModifier()
	{
		super("Image Displacement", "x");
	}

	public double getWidth()
	{
		return width;
	}

	public void setWidth(double width)
	{
		this.width = width;
		fireChangedEvent();
	}

	public double getHeight()
	{
		return height;
	}

	public void setHeight(double height)
	{
		this.height = height;
		fireChangedEvent();
	}

	public String getFilename()
	{
		return filename;
	}

	/** Loads the image of the file; a file that cannot be read is reported and clears the image */
	public void setFilename(String filename)
	{
		this.filename = filename;
		BufferedImage img = null;
		if (filename != null && !filename.isEmpty())
		{
			try
			{
				img = ImageIO.read(new File(filename));
			}
			catch (Exception e)
			{
				ErrorHandler.writeError(e);
			}
		}
		setImage(img);
	}

	/** The image (null when there is none) */
	public BufferedImage getImage()
	{
		if (image == null && pixels != null)
		{
			image = new BufferedImage(imageWidth, imageHeight, BufferedImage.TYPE_INT_ARGB);
			image.setRGB(0, 0, imageWidth, imageHeight, pixels, 0, imageWidth);
		}
		return image;
	}

	public void setImage(BufferedImage img)
	{
		image = null;
		pixels = null;
		if (img != null)
		{
			imageWidth = img.getWidth();
			imageHeight = img.getHeight();
			pixels = img.getRGB(0, 0, imageWidth, imageHeight, null, 0, imageWidth);
		}
		fireChangedEvent();
	}

	protected void modifyVertex(int index, Point3d p, Vector3d normal, J3DGeometry geo)
	{
		if (pixels == null || width <= 0 || height <= 0)
			return;
		int px = (int)((p.x + width / 2) / width * imageWidth);
		int py = (int)((p.z + height / 2) / height * imageHeight);
		if (px < 0 || py < 0 || px >= imageWidth || py >= imageHeight)
			return;
		int rgb = pixels[py * imageWidth + px];
		double grey = (0.299 * ((rgb >> 16) & 0xff) + 0.587 * ((rgb >> 8) & 0xff) + 0.114 * (rgb & 0xff)) / 255.0;
		p.y += f(grey);
	}

	public void copy(Modifier m)
	{
		super.copy(m);
		if (!(m instanceof ImageDisplacementModifier))
			return;
		ImageDisplacementModifier d = (ImageDisplacementModifier)m;
		filename = d.filename;
		width = d.width;
		height = d.height;
		pixels = d.pixels == null ? null : d.pixels.clone();
		imageWidth = d.imageWidth;
		imageHeight = d.imageHeight;
		image = null;
	}

	protected Object readResolve() throws ObjectStreamException
	{
		super.readResolve();
		image = null;
		return this;
	}
}
