// Working replacement of the framework class iras.j3d.IrasJCanvas3D (the framework is not available here):
// only the members the program calls, written from its callers.
package iras.j3d;

import java.awt.Container;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.GraphicsConfiguration;
import java.awt.GraphicsEnvironment;
import java.awt.RenderingHints;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.image.BufferedImage;
import java.awt.image.DataBufferInt;
import java.util.Arrays;

import javax.media.j3d.Canvas3D;
import javax.media.j3d.GraphicsConfigTemplate3D;
import javax.media.j3d.ImageComponent;
import javax.media.j3d.ImageComponent2D;
import javax.media.j3d.Screen3D;
import javax.media.j3d.View;
import javax.swing.JPanel;
import javax.swing.Timer;

import com.sun.j3d.exp.swing.impl.AutoOffScreenCanvas3D;

/**
 * A Swing component showing a Java 3D view. It renders through an off-screen Canvas3D, which
 * exists from construction on (so cameras can be given it at once) and which Java 3D renders
 * whenever the scene changes; each finished frame is painted into the component. When the
 * component has been resized, a canvas of the new size takes the old one's place in its view,
 * which then shows the same width of the world as before. The canvas is always as large as the
 * picture it renders.
 */
public class IrasJCanvas3D extends JPanel
{
	private static final long serialVersionUID = 1L;

	/** Physical size of a pixel (metres), as for a 90 dpi screen */
	private static final double METERS_PER_PIXEL = 0.0254 / 90.0;

	private static GraphicsConfiguration config;

	private transient OffScreenCanvas canvas;
	private transient BufferedImage image;
	private transient final Timer resizer = new Timer(100, new ActionListener() {
		public void actionPerformed(ActionEvent e) { resizeCanvas(); }
	});

	public IrasJCanvas3D()
	{
		super(null);
		setOpaque(true);
		resizer.setRepeats(false);
		canvas = createCanvas(100, 100);
	}

	/** The Canvas3D the views render into */
	public Canvas3D getOffscreenCanvas3D()
	{
		return canvas;
	}

	/** The screen configuration, asked of Java 3D once: asking waits for its renderer thread */
	private static synchronized GraphicsConfiguration configuration()
	{
		if (config == null)
		{
			GraphicsConfigTemplate3D template = new GraphicsConfigTemplate3D();
			template.setDoubleBuffer(GraphicsConfigTemplate3D.UNNECESSARY);
			config = GraphicsEnvironment.getLocalGraphicsEnvironment().getDefaultScreenDevice().getBestConfiguration(template);
		}
		return config;
	}

	private OffScreenCanvas createCanvas(int width, int height)
	{
		OffScreenCanvas c = new OffScreenCanvas(configuration());
		c.sizing = true;
		c.setSize(width, height);
		c.sizing = false;
		Screen3D screen = c.getScreen3D();
		screen.setSize(width, height);
		screen.setPhysicalScreenWidth(width * METERS_PER_PIXEL);
		screen.setPhysicalScreenHeight(height * METERS_PER_PIXEL);
		BufferedImage buffer = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
		c.setOffScreenBuffer(new ImageComponent2D(ImageComponent.FORMAT_RGBA, buffer, true, false));
		c.start();
		return c;
	}

	public void setBounds(int x, int y, int width, int height)
	{
		super.setBounds(x, y, width, height);
		if (width > 0 && height > 0 && canvas != null)
			resizer.restart();
	}

	/**
	 * Puts a canvas of the component's size in the place of the old one, once the component's
	 * size has stayed the same for a moment (a new Canvas3D is costly for Java 3D).
	 */
	private void resizeCanvas()
	{
		int width = getWidth(), height = getHeight();
		OffScreenCanvas old = canvas;
		if (width <= 0 || height <= 0 || (width == old.getWidth() && height == old.getHeight()))
			return;
		View view = old.getView();
		if (view == null)
		{
			// no camera has the canvas (it may be changing cameras): it is replaced once one has
			resizer.restart();
			return;
		}
		OffScreenCanvas c = createCanvas(width, height);
		view.removeCanvas3D(old);
		view.addCanvas3D(c);
		// the view keeps showing the same width of the world
		if (view.getScreenScalePolicy() == View.SCALE_EXPLICIT)
			view.setScreenScale(view.getScreenScale() * width / old.getWidth());
		old.stop();
		canvas = c;
		repaint();
	}

	public void paintComponent(Graphics g)
	{
		super.paintComponent(g);
		BufferedImage img = image;
		if (img != null)
			g.drawImage(img, 0, 0, getWidth(), getHeight(), null);
	}

	/** The last frame (a copy), or null before the first one */
	public BufferedImage getImage()
	{
		BufferedImage img = image;
		if (img == null)
			return null;
		BufferedImage copy = new BufferedImage(img.getWidth(), img.getHeight(), BufferedImage.TYPE_INT_ARGB);
		Graphics g = copy.getGraphics();
		g.drawImage(img, 0, 0, null);
		g.dispose();
		return copy;
	}

	/** The last frame scaled to width x height, or null before the first one */
	public BufferedImage getImage(int width, int height)
	{
		BufferedImage img = image;
		if (img == null)
			return null;
		BufferedImage scaled = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
		Graphics2D g = scaled.createGraphics();
		g.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BICUBIC);
		g.drawImage(img, 0, 0, width, height, null);
		g.dispose();
		return scaled;
	}

	/**
	 * A frame was rendered into the canvas c. The component is repainted only when the picture
	 * changed: painting may set the scene again (a view's background), which renders an equal
	 * frame, and that must not start another round.
	 */
	private void frameDone(OffScreenCanvas c, BufferedImage buffer)
	{
		if (c != canvas)
			return;
		BufferedImage copy = new BufferedImage(buffer.getWidth(), buffer.getHeight(), BufferedImage.TYPE_INT_ARGB);
		Graphics g = copy.getGraphics();
		g.drawImage(buffer, 0, 0, null);
		g.dispose();
		BufferedImage old = image;
		image = copy;
		if (old == null || old.getWidth() != copy.getWidth() || old.getHeight() != copy.getHeight()
			|| !Arrays.equals(((DataBufferInt)old.getRaster().getDataBuffer()).getData(), ((DataBufferInt)copy.getRaster().getDataBuffer()).getData()))
			repaint();
	}

	/** The off-screen canvas; Java 3D renders it like a window (AutoOffScreenCanvas3D) */
	private class OffScreenCanvas extends Canvas3D implements AutoOffScreenCanvas3D
	{
		private static final long serialVersionUID = 1L;

		private boolean notify = false;
		/** The canvas is as large as its buffer: sizes set from outside are ignored */
		private boolean sizing = false;

		OffScreenCanvas(GraphicsConfiguration gc)
		{
			super(gc, true);
		}

		/** Makes Java 3D render the canvas */
		void start()
		{
			notify = true;
			addNotify();
			notify = false;
		}

		void stop()
		{
			notify = true;
			removeNotify();
			notify = false;
		}

		public void addNotify()
		{
			if (notify)
				super.addNotify();
		}

		public void removeNotify()
		{
			if (notify)
				super.removeNotify();
		}

		public void setBounds(int x, int y, int width, int height)
		{
			if (sizing)
				super.setBounds(x, y, width, height);
		}

		public Container getParent()
		{
			return IrasJCanvas3D.this;
		}

		public void postSwap()
		{
			super.postSwap();
			ImageComponent2D buffer = getOffScreenBuffer();
			if (buffer != null)
				frameDone(this, buffer.getImage());
		}
	}
}
