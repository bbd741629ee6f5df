/*
 * Callback an EmitterChangedEvent listener gets, with the changed emitter inside.
 */
package telnoro.events;

public interface EmitterChangedListener {

	public void emitterChanged(EmitterChangedEvent evt);
}
