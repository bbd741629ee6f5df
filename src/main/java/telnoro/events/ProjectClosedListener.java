/*
 * Callback a ProjectClosedEvent listener gets, with the closed project inside.
 */
package telnoro.events;

public interface ProjectClosedListener {

	public void projectClosed(ProjectClosedEvent evt);
}
