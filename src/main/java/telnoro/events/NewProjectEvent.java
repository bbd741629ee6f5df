/*
 * Event carrying a new project; fireEvent stores it first, so each newProject call can read it
 * through getProject.
 */
package telnoro.events;

import telnoro.project.Project;

public class NewProjectEvent extends ShapeEvent<NewProjectListener> {

	private Project project = null;

	public NewProjectEvent() { super(); }

	public void fireEvent(Project project) {
		this.project = project;
		update();
	}

	public Project getProject() { return project; }

	@Override
	protected void update(NewProjectListener l) { l.newProject(this); }
}
