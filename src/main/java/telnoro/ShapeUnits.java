package telnoro;

import iras.misc.Range;
import iras.units.distance.DistanceUnits;
import iras.units.distance.Meters;

import java.awt.Point;

import javax.media.j3d.Transform3D;
import javax.vecmath.Point3d;
import javax.vecmath.Vector3d;

import telnoro.project.Project;
import telnoro.project.parameters.ImageParameters;
import telnoro.project.parameters.SlitParameters;
import telnoro.project.parameters.SpectrumParameters;
import telnoro.project.parameters.UnitParameters;

/**
 * Conversions between the project's units (world units for positions, image units for the image
 * axes, both set in the project's UnitParameters) and meters, and between world positions and
 * the pixels of the rendered image and of the position-velocity (PV) diagram. The Range versions
 * convert the range they are given in place.
 */
public class ShapeUnits {

	private static final DistanceUnits meters = new Meters();

	private ShapeUnits() {
	}

	private static UnitParameters units() {
		return Project.instance().getParameters().unitParam;
	}

	public static double worldToMeters(double value) {
		return DistanceUnits.convert(value, units().getWorldUnits(), meters);
	}

	public static double metersToWorld(double value) {
		return DistanceUnits.convert(value, meters, units().getWorldUnits());
	}

	public static Point3d worldToMeters(double x, double y, double z) {
		return new Point3d(worldToMeters(x), worldToMeters(y), worldToMeters(z));
	}

	public static Point3d metersToWorld(double x, double y, double z) {
		return new Point3d(metersToWorld(x), metersToWorld(y), metersToWorld(z));
	}

	/** Converts the range from world units to meters, in place */
	public static void worldToMeters(Range range) {
		convert(range, units().getWorldUnits(), meters);
	}

	/** Converts the range from meters to world units, in place */
	public static void metersToWorld(Range range) {
		convert(range, meters, units().getWorldUnits());
	}

	/** Converts the range from image units to meters, in place */
	public static void imageToMeters(Range range) {
		convert(range, units().getImageUnits(), meters);
	}

	private static void convert(Range range, DistanceUnits from, DistanceUnits to) {
		Point3d min = range.getMin();
		Point3d max = range.getMax();
		range.set(convert(min, from, to), convert(max, from, to));
	}

	private static Point3d convert(Point3d p, DistanceUnits from, DistanceUnits to) {
		return new Point3d(DistanceUnits.convert(p.x, from, to), DistanceUnits.convert(p.y, from, to),
				DistanceUnits.convert(p.z, from, to));
	}

	/**
	 * Returns a copy of the transform whose translation is converted from world units to meters
	 * (rotation and scale have no units).
	 */
	public static Transform3D worldToMeters(Transform3D transform) {
		Transform3D t = new Transform3D(transform);
		Vector3d v = new Vector3d();
		t.get(v);
		t.setTranslation(new Vector3d(worldToMeters(v.x), worldToMeters(v.y), worldToMeters(v.z)));
		return t;
	}

	/**
	 * World position (z = 0) of the centre of a screen pixel, for a screen of imageSize pixels
	 * showing the window centred on the image parameters' (x, y) with half-widths xRange and
	 * yRange (screen rows grow upward, row 0 at the bottom, as the grid kernels cast them).
	 */
	public static Point3d pixelToWorld(double x, double y, int imageSize) {
		ImageParameters iParam = Project.instance().getParameters().imageParam;
		double xMin = iParam.getX() - iParam.getXRange();
		double yMin = iParam.getY() - iParam.getYRange();
		double xScale = imageSize / (2 * iParam.getXRange());
		double yScale = imageSize / (2 * iParam.getYRange());
		return new Point3d(xMin + (x + 0.5) / xScale, yMin + (y + 0.5) / yScale, 0);
	}

	/**
	 * PV column of a velocity: the columns span the velocity range centred on zero, left to
	 * right.
	 */
	public static int worldToPVPixel(double velocity, int size, SpectrumParameters pvParam) {
		return (int) Math.floor((velocity / pvParam.velRange + 0.5) * size);
	}

	/**
	 * PV row of a position along the slit (world units): the rows span the slit's height, the top
	 * row at the slit's top.
	 */
	public static int worldToPVPixel(double y, int size, SlitParameters slit) {
		double yMax = slit.getY() + slit.getHeight() / 2.0;
		return (int) Math.floor((yMax - y) / slit.getHeight() * size);
	}

	/**
	 * PV pixel (column from the velocity, row from the position y along the slit, in meters as
	 * the volume points hold it)
	 */
	public static Point worldToPVPixel(double velocity, double y, int size, SlitParameters slit,
			SpectrumParameters pvParam) {
		return new Point(worldToPVPixel(velocity, size, pvParam), worldToPVPixel(metersToWorld(y), size, slit));
	}
}
