// Working replacement of the framework class iras.chart.data.ImageData (the framework is not available here):
// only the members the program calls, written from its callers.
package iras.chart.data;

import iras.chart.Chart;
import iras.chart.ConversionCalculator;
import iras.error.ErrorHandler;
import iras.image.precisionimage.Pixel;
import iras.image.precisionimage.PrecisionImage;
import iras.image.precisionimage.TransparentImage;
import iras.image.precisionimage.modifiers.ImageModifierList;
import iras.misc.Range;

import java.awt.AlphaComposite;
import java.awt.Composite;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.geom.Point2D;
import java.awt.image.BufferedImage;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * An image drawn between a minimum and a maximum point in chart units (unset: over the chart's
 * range). It is shown as a copy with its modifiers applied, redone on update() and whenever its
 * modifier list changes. Transparency 0 is opaque, 1 invisible.
 */
public class ImageData extends ChartData implements ChangeListener {
	private static final long serialVersionUID = 1L;

	private PrecisionImage image = null;
	private ImageModifierList modifiers = new ImageModifierList();
	private double transparency = 0;
	private String filename = null;
	private Point2D.Double min = null;
	private Point2D.Double max = null;

	private transient BufferedImage shown = null;
	private transient boolean dirty = true;
	/** The chart range of the last drawing, used when min/max are unset */
	private transient Range lastRange = null;

	public ImageData() {
		modifiers.addChangeListener(this);
	}

	/**
	 * @return the image as set (without modifiers), null when none
	 */
	public PrecisionImage getImage() {
		return image;
	}

	public void setImage(PrecisionImage image) {
		this.image = image;
		dirty = true;
	}

	/**
	 * @return the modifier list (never null)
	 */
	public ImageModifierList getModifiers() {
		return modifiers;
	}

	/**
	 * Uses the given list (shared, not copied).
	 */
	public void setModifiers(ImageModifierList list) {
		if (list == null || list == modifiers)
			return;
		modifiers.removeChangeListener(this);
		modifiers = list;
		modifiers.addChangeListener(this);
		dirty = true;
	}

	public double getTransparency() {
		return transparency;
	}

	public void setTransparency(double t) {
		transparency = Math.max(0, Math.min(1, t));
	}

	public String getFilename() {
		return filename;
	}

	/**
	 * Loads the image from a file (".raw", ".araw" or any image format); null or empty removes
	 * it.
	 */
	public void setFilename(String filename) {
		this.filename = filename;
		if (filename == null || filename.isEmpty()) {
			image = null;
		} else {
			try {
				PrecisionImage i = filename.toLowerCase().endsWith(".araw") ? new TransparentImage()
						: new PrecisionImage();
				i.read(filename);
				image = i;
			} catch (Exception e) {
				ErrorHandler.writeError(e);
				image = null;
			}
		}
		update();
	}

	public void setMin(Point2D p) {
		min = p == null ? null : new Point2D.Double(p.getX(), p.getY());
	}

	public void setMax(Point2D p) {
		max = p == null ? null : new Point2D.Double(p.getX(), p.getY());
	}

	/**
	 * @return the image's extent in chart units, null when it follows the chart's range
	 */
	@Override
	public Range getRange() {
		if (min == null || max == null)
			return null;
		return new Range(min.x, max.x, min.y, max.y);
	}

	/**
	 * Redoes the shown image and announces the change.
	 */
	@Override
	public void update() {
		dirty = true;
		render();
		fireChangedEvent();
	}

	private synchronized BufferedImage render() {
		if (dirty) {
			dirty = false;
			PrecisionImage i = image;
			if (i == null || i.getWidth() <= 0 || i.getHeight() <= 0) {
				shown = null;
			} else {
				PrecisionImage c = i.copy();
				modifiers.apply(c);
				shown = c.getBufferedImage();
			}
		}
		return shown;
	}

	/**
	 * @return the image with the modifiers applied, null when there is none
	 */
	public BufferedImage getBufferedImage() {
		return render();
	}

	/**
	 * Saves the image with the modifiers applied (raw files: the pixels as they are).
	 */
	public void save(String filename) {
		if (image != null)
			image.save(filename, modifiers);
	}

	/**
	 * Copies the image, the modifiers, the placement and the parameters of another image data.
	 */
	public void copy(ImageData d) {
		if (d == null || d == this)
			return;
		getParameters().copy(d.getParameters());
		image = d.image == null ? null : d.image.copy();
		ImageModifierList list = new ImageModifierList();
		list.copy(d.modifiers);
		setModifiers(list);
		transparency = d.transparency;
		filename = d.filename;
		setMin(d.min);
		setMax(d.max);
		dirty = true;
	}

	/**
	 * @return a new pixel holding the image value (without modifiers) at the chart point (x, y),
	 *         null outside the image
	 */
	public Pixel getPixel(double x, double y) {
		PrecisionImage i = image;
		if (i == null)
			return null;
		double x0, x1, y0, y1;
		if (min != null && max != null) {
			x0 = min.x;
			x1 = max.x;
			y0 = min.y;
			y1 = max.y;
		} else if (lastRange != null) {
			x0 = lastRange.xMin();
			x1 = lastRange.xMax();
			y0 = lastRange.yMin();
			y1 = lastRange.yMax();
		} else {
			x0 = 0;
			x1 = i.getWidth();
			y0 = 0;
			y1 = i.getHeight();
		}
		if (x1 == x0 || y1 == y0)
			return null;
		int px = (int) Math.floor((x - x0) / (x1 - x0) * i.getWidth());
		int py = (int) Math.floor((y1 - y) / (y1 - y0) * i.getHeight());
		if (px < 0 || py < 0 || px >= i.getWidth() || py >= i.getHeight())
			return null;
		Pixel p = new Pixel();
		i.get(px, py, p);
		return p;
	}

	@Override
	public void paint(Graphics2D g, Chart chart, Rectangle area) {
		Point2D cMin = chart.getParameters().getMin(), cMax = chart.getParameters().getMax();
		lastRange = new Range(cMin.getX(), cMax.getX(), cMin.getY(), cMax.getY());
		BufferedImage b = render();
		if (b == null || transparency >= 1)
			return;
		double x0 = min != null ? min.x : cMin.getX(), y0 = min != null ? min.y : cMin.getY();
		double x1 = max != null ? max.x : cMax.getX(), y1 = max != null ? max.y : cMax.getY();
		Point a = ConversionCalculator.valueToPixel(x0, y1, chart, area);
		Point c = ConversionCalculator.valueToPixel(x1, y0, chart, area);
		Composite old = g.getComposite();
		if (transparency > 0)
			g.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, (float) (1 - transparency)));
		g.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_NEAREST_NEIGHBOR);
		g.drawImage(b, a.x, a.y, c.x, c.y, 0, 0, b.getWidth(), b.getHeight(), null);
		g.setComposite(old);
	}

	/**
	 * The modifier list changed: redo the shown image.
	 */
	@Override
	public void stateChanged(ChangeEvent e) {
		update();
	}

	/**
	 * Detaches the data; the image and the modifier list stay as they are (they may be shared).
	 */
	@Override
	public void dispose() {
		super.dispose();
		modifiers.removeChangeListener(this);
		shown = null;
	}

	@Override
	protected Object readResolve() {
		super.readResolve();
		if (modifiers == null)
			modifiers = new ImageModifierList();
		modifiers.addChangeListener(this);
		dirty = true;
		return this;
	}
}
