/*
 * Event carrying the selected particle system; fireEvent stores it first, then calls
 * systemSelected on each listener; getSystem keeps the last one fired.
 */
package telnoro.events;

import telnoro.project.data.ShapeParticleSystem;

public class SystemSelectedEvent extends ShapeEvent<SystemSelectedListener> {

	private ShapeParticleSystem system = null;

	public SystemSelectedEvent() { super(); }

	public void fireEvent(ShapeParticleSystem system) {
		this.system = system;
		update();
	}

	public ShapeParticleSystem getSystem() { return system; }

	@Override
	protected void update(SystemSelectedListener l) { l.systemSelected(this); }
}
