package shape_renderer.modifiers;

import iras.modifiers.Modifier;

import java.util.ArrayList;

import shape_renderer.grid.Screen;
import shape_renderer.points.VolumePoint;

/**
 * A modifier of the rendered image plane: applied to each point of a point render (Basic
 * kernel, camera frame, meters) and to the screen of a grid render.
 */
public abstract class ScreenModifier extends Modifier {

	private static final long serialVersionUID = 1L;

	public static ArrayList<Modifier> getTypes() {
		ArrayList<Modifier> types = new ArrayList<Modifier>();
		types.add(new PSFModifier());
		return types;
	}

	public abstract void apply(VolumePoint p);

	public abstract void apply(Screen screen);
}
