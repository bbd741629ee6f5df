// Working replacement of the framework class qdx.render.cameras.events.CameraListener (the framework is not available here):
// only the members the program calls, written from its callers.
package qdx.render.cameras.events;

import java.util.EventListener;

/**
 * Told when a render camera changed.
 */
public interface CameraListener extends EventListener
{
	void cameraEvent(CameraEvent e);
}
