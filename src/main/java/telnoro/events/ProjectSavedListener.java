/*
 * Callback a ProjectSavedEvent listener gets, with the saved project inside.
 */
package telnoro.events;

public interface ProjectSavedListener {

	public void projectSaved(ProjectSavedEvent evt);
}
