// Working replacement of the framework class iras.components.ImageJPanel (the framework is not available here):
// only the members the program calls, written from its callers.
package iras.components;

import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.net.URL;

import javax.imageio.ImageIO;
import javax.swing.JPanel;

/**
 * Panel that paints an image behind its children. The mode sets the placement.
 */
public class ImageJPanel extends JPanel
{
	private static final long serialVersionUID = 1L;

	/** Natural size at the top left corner */
	public static final int NORMAL = 0;
	/** Scaled to fit the panel, aspect ratio kept, centred */
	public static final int FIT = 1;
	/** Like FIT but never enlarged */
	public static final int SHRINK = 2;
	/** Repeated over the whole panel */
	public static final int TILE = 3;
	/** Stretched to the panel size */
	public static final int STRETCH = 4;
	/** Natural size, at the left edge, centred vertically */
	public static final int LEFT = 5;

	private transient Image image = null;
	private int mode = STRETCH;

	public ImageJPanel() {}

	/** Loads the image from the class path (a missing resource clears it) */
	public void setImage(String resourcePath)
	{
		Image img = null;
		try
		{
			URL url = resourcePath == null ? null : getClass().getResource(resourcePath);
			if (url != null) img = ImageIO.read(url);
		}
		catch (Exception e)
		{
			img = null;
		}
		setImage(img);
	}

	public void setImage(BufferedImage image)
	{
		setImage((Image)image);
	}

	private void setImage(Image image)
	{
		this.image = image;
		repaint();
	}

	public Image getImage() { return image; }

	public void setMode(int mode)
	{
		this.mode = mode;
		repaint();
	}

	public int getMode() { return mode; }

	@Override
	protected void paintComponent(Graphics g)
	{
		super.paintComponent(g);
		Image img = image;
		if (img == null) return;
		int iw = img.getWidth(null), ih = img.getHeight(null);
		if (iw <= 0 || ih <= 0) return;
		int w = getWidth(), h = getHeight();
		Graphics2D g2 = (Graphics2D)g.create();
		g2.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BILINEAR);
		switch (mode)
		{
		case FIT:
		case SHRINK:
		{
			double s = Math.min((double)w / iw, (double)h / ih);
			if (mode == SHRINK) s = Math.min(1.0, s);
			int dw = (int)Math.round(iw * s), dh = (int)Math.round(ih * s);
			g2.drawImage(img, (w - dw) / 2, (h - dh) / 2, dw, dh, null);
			break;
		}
		case TILE:
			for (int y = 0; y < h; y += ih)
				for (int x = 0; x < w; x += iw)
					g2.drawImage(img, x, y, null);
			break;
		case STRETCH:
			g2.drawImage(img, 0, 0, w, h, null);
			break;
		case LEFT:
			g2.drawImage(img, 0, (h - ih) / 2, null);
			break;
		default:
			g2.drawImage(img, 0, 0, null);
		}
		g2.dispose();
	}
}
