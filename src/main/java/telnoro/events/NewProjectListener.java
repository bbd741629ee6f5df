/*
 * Callback a NewProjectEvent listener gets, with the new project inside.
 */
package telnoro.events;

public interface NewProjectListener {

	public void newProject(NewProjectEvent evt);
}
