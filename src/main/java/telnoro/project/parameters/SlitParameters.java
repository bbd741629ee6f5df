package telnoro.project.parameters;

import iras.misc.Range;
import iras.parameters.Parameters;

import java.awt.Color;
import java.io.ObjectStreamException;

/**
 * The slit (or beam) on the image plane (world units): the rectangle of width by height centred on
 * (x, y) from which the PV diagram and the spectrum are taken.
 */
public class SlitParameters extends ShapeParameters {

	private static final long serialVersionUID = 1L;

	private double x = 0;
	private double y = 0;
	private double width = 0;
	private double height = 0;
	private Color color = Color.GREEN;
	private boolean showSlit = true;
	private boolean saveSlit = false;

	public SlitParameters() {
		setDefault();
	}

	@Override
	public final void setDefault() {
		x = 0;
		y = 0;
		width = 10;
		height = 100;
		color = Color.GREEN;
		showSlit = true;
		saveSlit = false;
	}

	public void copy(Parameters p) {
		if (!(p instanceof SlitParameters))
			return;
		SlitParameters c = (SlitParameters) p;
		x = c.x;
		y = c.y;
		width = c.width;
		height = c.height;
		color = c.color;
		showSlit = c.showSlit;
		saveSlit = c.saveSlit;
		update();
	}

	@Override
	protected Object readResolve() throws ObjectStreamException {
		super.readResolve();
		if (color == null)
			color = Color.GREEN;
		return this;
	}

	/** A new range covering the slit */
	public Range getRange() {
		return new Range(x - width / 2.0, x + width / 2.0, y - height / 2.0, y + height / 2.0);
	}

	public double getX() { return x; }
	public void setX(double x) { this.x = x; }

	public double getY() { return y; }
	public void setY(double y) { this.y = y; }

	public double getWidth() { return width; }
	public void setWidth(double width) { this.width = width; }

	public double getHeight() { return height; }
	public void setHeight(double height) { this.height = height; }

	public Color getColor() { return color; }
	public void setColor(Color color) { this.color = color; }

	/** True if the slit is drawn on the image */
	public boolean isShowSlit() { return showSlit; }
	public void setShowSlit(boolean showSlit) { this.showSlit = showSlit; }

	/** True if the slit is painted into the saved image */
	public boolean isSaveSlit() { return saveSlit; }
	public void setSaveSlit(boolean saveSlit) { this.saveSlit = saveSlit; }
}
