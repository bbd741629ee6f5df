package shape_renderer.events;

import telnoro.events.ShapeEvent;

/**
 * Fired by the Renderer: type 0 before a render starts (listeners register their render
 * packages then), type 1 when it has ended.
 */
public class RenderEvent extends ShapeEvent<RenderListener> {
	private int type = -1;

	public RenderEvent() { super(); }

	public void fireEvent(int type) {
		this.type = type;
		update();
	}

	public int getType() { return type; }

	@Override
	protected void update(RenderListener l) { l.renderEvent(this); }
}
