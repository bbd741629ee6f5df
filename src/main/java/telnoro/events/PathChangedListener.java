/*
 * Callback a PathChangedEvent listener gets, with the changed path inside.
 */
package telnoro.events;

public interface PathChangedListener {

	public void pathChanged(PathChangedEvent evt);
}
