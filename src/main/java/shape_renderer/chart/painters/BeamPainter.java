/*
 * Draws the enabled PSF screen modifier as an outline ellipse centred on its position. The
 * modifier's world position becomes image units and then a pixel centre, and its two radii become
 * pixel sizes by converting a second, offset point. The graphics is rotated about that centre by
 * the modifier's position angle for the drawing and then put back.
 */
package shape_renderer.chart.painters;

import iras.chart.ConversionCalculator;
import iras.misc.Range;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.geom.AffineTransform;
import java.awt.geom.Ellipse2D;

import shape_renderer.chart.ShapeChart;
import shape_renderer.modifiers.PSFModifier;

import telnoro.project.Project;

/**
 * Draws the point spread function of the screen modifiers (its FWHM ellipse, image units, at its
 * position angle) at the beam position.
 */
public class BeamPainter extends ShapePainter {

	private static final long serialVersionUID = 1L;

	@Override
	public void paint(Graphics2D g, ShapeChart chart, Rectangle parentBounds) {
		PSFModifier psf = (PSFModifier) Project.instance().getScreenModifierList().getModifier(PSFModifier.class);
		if (psf == null || !psf.isEnabled()) return;
		Rectangle area = getAreaBounds(chart, parentBounds);
		// A range whose minimum equals its maximum carries the single point, because the chart's
		// world-to-image conversion works on ranges.
		Range centre = new Range(psf.getX(), psf.getX(), psf.getY(), psf.getY());
		chart.worldToImage(centre);
		Point c = ConversionCalculator.valueToPixel(centre.xMin(), centre.yMin(), chart, area);
		double h = psf.gethRadius(), v = psf.getvRadius();
		// The offset point is half a radius away on each axis, so doubling its pixel distance
		// gives the pixel length of the full radius; if the offset lands 15 pixels from the
		// centre, w is 30.
		Point a = ConversionCalculator.valueToPixel(centre.xMin() + h / 2, centre.yMin() + v / 2, chart, area);
		double w = Math.abs(a.x - c.x) * 2.0, ht = Math.abs(a.y - c.y) * 2.0;
		AffineTransform old = g.getTransform();
		try {
			g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
			// The angle is negated because positive Java2D rotation turns clockwise on a y-down
			// screen, so a positive position angle turns the ellipse counter-clockwise.
			g.rotate(-Math.toRadians(psf.getpAngle()), c.x, c.y);
			g.setColor(new Color(255, 255, 0, 160));
			// Width and height are at least 2 pixels so a very small PSF still shows as a mark.
			g.draw(new Ellipse2D.Double(c.x - w / 2, c.y - ht / 2, Math.max(w, 2), Math.max(ht, 2)));
		} finally {
			// Restoring the transform in finally keeps the rotation out of whatever is painted
			// after this, even if drawing throws.
			g.setTransform(old);
		}
	}
}
