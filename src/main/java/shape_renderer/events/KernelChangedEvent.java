/*
 * Passes a render kernel whose settings changed to KernelChangedListener objects: fireEvent stores
 * the kernel and calls the inherited update(), and update(KernelChangedListener) hands this event
 * to one listener.
 */
package shape_renderer.events;

import shape_renderer.kernels.RenderKernel;

import telnoro.events.ShapeEvent;

/**
 * Fired by a render kernel when its settings change (RenderKernel.update()).
 */
public class KernelChangedEvent extends ShapeEvent<KernelChangedListener> {
	private RenderKernel kernel = null;

	public KernelChangedEvent() { super(); }

	public void fireEvent(RenderKernel kernel) {
		// Stored before update() runs, so listeners calling getKernel see this kernel and not one
		// from an earlier fire.
		this.kernel = kernel;
		update();
	}

	public RenderKernel getKernel() { return kernel; }

	@Override
	protected void update(KernelChangedListener l) { l.kernelChanged(this); }
}
