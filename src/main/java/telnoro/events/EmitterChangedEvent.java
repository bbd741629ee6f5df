/*
 * Event carrying the emitter that changed; fireEvent stores it, then calls emitterChanged on each
 * listener, which reads it through getEmitter.
 */
package telnoro.events;

import telnoro.project.data.Emitter;

public class EmitterChangedEvent extends ShapeEvent<EmitterChangedListener> {

	private Emitter emitter = null;

	public EmitterChangedEvent() { super(); }

	public void fireEvent(Emitter emitter) {
		this.emitter = emitter;
		update();
	}

	public Emitter getEmitter() { return emitter; }

	@Override
	protected void update(EmitterChangedListener l) { l.emitterChanged(this); }
}
