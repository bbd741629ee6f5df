/*
 * Callback a SystemSelectedEvent listener gets, with the selected system inside.
 */
package telnoro.events;

public interface SystemSelectedListener {

	public void systemSelected(SystemSelectedEvent evt);
}
