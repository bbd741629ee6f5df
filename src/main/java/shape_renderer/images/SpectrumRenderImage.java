package shape_renderer.images;

import iras.astronomy.Band;
import iras.astronomy.Beam;
import iras.image.precisionimage.Color3d;
import iras.image.precisionimage.Pixel;
import iras.misc.IrasColor;
import iras.misc.Range;

import java.awt.Dimension;

import javax.vecmath.Vector3d;

import shape_renderer.points.VolumePoint;

import telnoro.project.Project;
import telnoro.project.parameters.RenderParameters;

/**
 * The render's wavelength range laid onto the visible spectrum: each band adds its intensity in
 * the colour of its place in the range (violet at the shortest, red at the longest wavelength).
 */
public class SpectrumRenderImage extends RenderImage {

	private static final long serialVersionUID = 1L;
	private static final double C = 299792.458;

	public SpectrumRenderImage() {
		super();
	}

	public SpectrumRenderImage(Dimension d) {
		super(d);
	}

	@Override
	public String getName() {
		return "Spectrum";
	}

	/**
	 * A point has no bands here: the reference wavelength (the middle of the range when unset),
	 * Doppler shifted by its line-of-sight velocity, gives its colour.
	 */
	@Override
	public Pixel getColor(VolumePoint p, Vector3d cameraDir, double intensity) {
		RenderParameters r = Project.instance().getParameters().renderParam;
		double ref = r.getReferenceWavelength();
		if (ref <= 0) ref = (r.getMinWavelength() + r.getMaxWavelength()) / 2.0;
		double w = ref * (1 + p.getVelocity().dot(cameraDir) / C);
		Color3d c = new Color3d();
		IrasColor.getWavelengthColor(w, new Range(r.getMinWavelength(), r.getMaxWavelength(), 0, 1), c);
		return pixel(c.x, c.y, c.z, intensity);
	}

	/**
	 * The bands' colours weighted by their intensities, scaled to the given total intensity.
	 */
	@Override
	public Pixel getColor(Beam beam, double intensity) {
		Band[] bands = beam.getBands();
		Range range = beam.getRange();
		Color3d c = new Color3d();
		double r = 0, g = 0, b = 0, sum = 0;
		for (int i = 0; i < bands.length; i++) {
			double I = Math.max(0, bands[i].getIntensity());
			IrasColor.getWavelengthColor(bands[i].getWavelength(), range, c);
			r += I * c.x;
			g += I * c.y;
			b += I * c.z;
			sum += I;
		}
		if (sum <= 0) return pixel(0, 0, 0, 0);
		return pixel(r / sum, g / sum, b / sum, intensity);
	}

	@Override
	public Pixel getColor(Beam beam, Band band, double intensity) {
		Color3d c = new Color3d();
		IrasColor.getWavelengthColor(band.getWavelength(), beam.getRange(), c);
		return pixel(c.x, c.y, c.z, intensity);
	}
}
