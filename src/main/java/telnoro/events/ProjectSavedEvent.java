/*
 * Event carrying the saved project; fireEvent stores it first, so each projectSaved call can read
 * it through getProject.
 */
package telnoro.events;

import telnoro.project.Project;

public class ProjectSavedEvent extends ShapeEvent<ProjectSavedListener> {

	private Project project = null;

	public ProjectSavedEvent() { super(); }

	public void fireEvent(Project project) {
		this.project = project;
		update();
	}

	public Project getProject() { return project; }

	@Override
	protected void update(ProjectSavedListener l) { l.projectSaved(this); }
}
