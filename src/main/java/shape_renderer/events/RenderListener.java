/*
 * Callback receiving each RenderEvent, whose getType tells the start of a render from its end.
 */
package shape_renderer.events;

public interface RenderListener {
	public void renderEvent(RenderEvent evt);
}
