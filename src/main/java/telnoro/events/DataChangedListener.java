/*
 * Callback a DataChangedEvent listener gets when that event is delivered.
 */
package telnoro.events;

public interface DataChangedListener {

	public void dataChanged(DataChangedEvent evt);
}
