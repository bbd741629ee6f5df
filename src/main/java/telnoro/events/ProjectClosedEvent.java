/*
 * Event carrying the closed project; fireEvent stores it first, so each projectClosed call can
 * read it through getProject.
 */
package telnoro.events;

import telnoro.project.Project;

public class ProjectClosedEvent extends ShapeEvent<ProjectClosedListener> {

	private Project project = null;

	public ProjectClosedEvent() { super(); }

	public void fireEvent(Project project) {
		this.project = project;
		update();
	}

	public Project getProject() { return project; }

	@Override
	protected void update(ProjectClosedListener l) { l.projectClosed(this); }
}
