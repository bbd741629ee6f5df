/*
 * Callback a FolderChangedEvent listener gets, with the changed folder inside.
 */
package telnoro.events;

public interface FolderChangedListener {

	public void folderChanged(FolderChangedEvent evt);
}
