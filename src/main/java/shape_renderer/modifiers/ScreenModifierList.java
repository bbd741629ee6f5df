package shape_renderer.modifiers;

import iras.modifiers.Modifier;
import iras.modifiers.ModifierList;

import shape_renderer.grid.Screen;
import shape_renderer.points.VolumePoint;

/**
 * The project's screen modifiers, applied in list order; disabled ones are skipped. A modifier
 * is held once: adding one already in the list does nothing.
 */
public class ScreenModifierList extends ModifierList<ScreenModifier> {

	private static final long serialVersionUID = 1L;

	public ScreenModifierList() {
		super();
	}

	@Override
	public void addModifier(Modifier m) {
		if (m == null || contains(m)) return;
		super.addModifier(m);
	}

	public void apply(VolumePoint p) {
		for (int i = 0; i < size(); i++) {
			ScreenModifier m = get(i);
			if (m.isEnabled()) m.apply(p);
		}
	}

	public void apply(Screen screen) {
		for (int i = 0; i < size(); i++) {
			ScreenModifier m = get(i);
			if (m.isEnabled()) m.apply(screen);
		}
	}
}
