package telnoro;

import iras.units.distance.Location;

import javax.vecmath.Point3d;

import telnoro.project.Project;
import telnoro.project.parameters.SlitParameters;

/**
 * Tests whether a point of the image plane lies inside the slit: the rectangle of the slit's width
 * and height centred on its position (world units).
 */
public class Slit {

	private Slit() {
	}

	/** True if (x, y), in world units, lies inside the slit (edges included) */
	public static boolean inRange(SlitParameters slit, double x, double y) {
		double hw = slit.getWidth() / 2.0;
		double hh = slit.getHeight() / 2.0;
		return x >= slit.getX() - hw && x <= slit.getX() + hw
				&& y >= slit.getY() - hh && y <= slit.getY() + hh;
	}

	/** True if the location, converted to world units, lies inside the slit */
	public static boolean inRange(SlitParameters slit, Location location) {
		Point3d p = location.get(Project.instance().getParameters().unitParam.getWorldUnits());
		return inRange(slit, p.x, p.y);
	}
}
