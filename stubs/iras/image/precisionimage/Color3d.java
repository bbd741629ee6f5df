// Working replacement of the framework class iras.image.precisionimage.Color3d (the framework is not available here):
// only the members the program calls, written from its callers.
package iras.image.precisionimage;

import java.awt.Color;

import javax.vecmath.Tuple3d;

/**
 * A double precision RGB colour, components 0..1 in x (red), y (green), z (blue).
 */
public class Color3d extends Tuple3d {
	private static final long serialVersionUID = 1L;

	public Color3d() {
		super();
	}

	public Color3d(double r, double g, double b) {
		super(r, g, b);
	}

	public Color3d(Color3d c) {
		super(c);
	}

	public Color3d(Color c) {
		super(c.getRed() / 255.0, c.getGreen() / 255.0, c.getBlue() / 255.0);
	}

	public Color get() {
		return new Color(clamp(x), clamp(y), clamp(z));
	}

	private static float clamp(double v) {
		return (float) Math.max(0, Math.min(1, v));
	}
}
