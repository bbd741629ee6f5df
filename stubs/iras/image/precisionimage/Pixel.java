// Working replacement of the framework class iras.image.precisionimage.Pixel (the framework is not available here):
// only the members the program calls, written from its callers.
package iras.image.precisionimage;

/**
 * A mutable pixel value: red, green, blue and alpha as doubles on the 0..255 display scale
 * (values beyond it are kept; alpha defaults to opaque, 255).
 */
public class Pixel {

	private double r, g, b, a = 255;

	public Pixel() {
	}

	public Pixel(double r, double g, double b) {
		set(r, g, b);
	}

	public Pixel(Pixel p) {
		set(p.r, p.g, p.b, p.a);
	}

	public double r() {
		return r;
	}

	public double g() {
		return g;
	}

	public double b() {
		return b;
	}

	public double a() {
		return a;
	}

	public void setR(double r) {
		this.r = r;
	}

	public void setG(double g) {
		this.g = g;
	}

	public void setB(double b) {
		this.b = b;
	}

	public void setA(double a) {
		this.a = a;
	}

	public void set(double r, double g, double b) {
		this.r = r;
		this.g = g;
		this.b = b;
	}

	public void set(double r, double g, double b, double a) {
		set(r, g, b);
		this.a = a;
	}

	public void set(Pixel p) {
		set(p.r, p.g, p.b, p.a);
	}

	public void add(double r, double g, double b) {
		this.r += r;
		this.g += g;
		this.b += b;
	}

	public void scale(double s) {
		r *= s;
		g *= s;
		b *= s;
	}

	/**
	 * @return the mean of red, green and blue
	 */
	public double grey() {
		return (r + g + b) / 3.0;
	}

	/**
	 * @return a&lt;&lt;24 | r&lt;&lt;16 | g&lt;&lt;8 | b, each rounded and clamped to 0..255
	 */
	public int getRGB() {
		return (clamp(a) << 24) | (clamp(r) << 16) | (clamp(g) << 8) | clamp(b);
	}

	static int clamp(double v) {
		if (!(v > 0))
			return 0;
		return v >= 255 ? 255 : (int) Math.round(v);
	}

	@Override
	public String toString() {
		return "(" + r + ", " + g + ", " + b + ", " + a + ")";
	}
}
