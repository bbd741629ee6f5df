package shape_renderer.inputs;

import java.util.ArrayList;

import javax.vecmath.Point3d;

import shape_renderer.points.VolumePoint;

/**
 * An input that yields no points: the system is not rendered.
 */
public class NullInput extends RenderInput {

	private static final long serialVersionUID = 1L;

	@Override
	public ArrayList<VolumePoint> getNextVolumePoints() {
		return null;
	}

	@Override
	public ArrayList<VolumePoint> get(Point3d pos, double weight) {
		return null;
	}

	@Override
	public int getSteps() {
		return 0;
	}

	@Override
	public String getName() {
		return NULL;
	}
}
