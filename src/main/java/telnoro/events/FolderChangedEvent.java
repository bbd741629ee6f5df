/*
 * Event carrying the changed folder; fireEvent stores it first, so each folderChanged call can
 * read it through getFolder.
 */
package telnoro.events;

import telnoro.project.data.SystemFolder;

public class FolderChangedEvent extends ShapeEvent<FolderChangedListener> {

	private SystemFolder folder = null;

	public FolderChangedEvent() { super(); }

	public void fireEvent(SystemFolder folder) {
		this.folder = folder;
		update();
	}

	public SystemFolder getFolder() { return folder; }

	@Override
	protected void update(FolderChangedListener l) { l.folderChanged(this); }
}
