/*
 * Callback for objects told through a KernelChangedEvent that a render kernel's settings changed.
 */
package shape_renderer.events;

public interface KernelChangedListener {
	public void kernelChanged(KernelChangedEvent evt);
}
