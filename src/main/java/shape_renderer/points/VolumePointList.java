package shape_renderer.points;

import java.util.ArrayList;

/**
 * A batch of volume points handed out by a render input.
 */
public class VolumePointList extends ArrayList<VolumePoint> {
	private static final long serialVersionUID = 1L;
}
