package telnoro.events;

/**
 * Fired once when the program is about to exit, so that open windows can save their state.
 */
public class ExitShapeEvent extends ShapeEvent<ExitShapeListener> {

	private static ExitShapeEvent ref = null;

	private ExitShapeEvent() { super(); }

	public static synchronized ExitShapeEvent instance() {
		if (ref == null)
			ref = new ExitShapeEvent();
		return ref;
	}

	public void fireEvent() {
		update();
	}

	@Override
	protected void update(ExitShapeListener l) { l.exitShape(this); }
}
