/*
 * Event carrying the changed path; fireEvent stores it first, so each pathChanged call can read it
 * through getPath.
 */
package telnoro.events;

import telnoro.paths.ShapePath;

public class PathChangedEvent extends ShapeEvent<PathChangedListener> {

	private ShapePath path = null;

	public PathChangedEvent() { super(); }

	public void fireEvent(ShapePath path) {
		this.path = path;
		update();
	}

	public ShapePath getPath() { return path; }

	@Override
	protected void update(PathChangedListener l) { l.pathChanged(this); }
}
