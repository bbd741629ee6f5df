/*
 * Turns a left-button drag into an orbit of the camera in the frame under the mouse. The mouse
 * offset supplies the rotation angles, filtered by the X/Y/Z key mask.
 */
package shape3d.tools;

import java.awt.Point;
import java.awt.event.MouseEvent;

import javax.vecmath.Point3d;
import javax.vecmath.Vector3d;

import shape3d.commands.OrbitCameraCommand;
import shape3d.components.CameraFrame;

public class OrbitTool extends Shape3DTool {

	public OrbitTool() {
		setName("Orbit Tool");
	}

	@Override
	public void leftMouseDragged(MouseEvent e) {
		
		CameraFrame frame = getSubFrame(e);
		if ( frame == null ) { return; }
		
		OrbitCameraCommand command = new OrbitCameraCommand();
		
		command.setCamera( frame.getCamera() );
		
		Point offset = getOffset(e);
		Point3d p = new Point3d();
		Vector3d mask = this.getMask();
		
		// With only Z held, both mouse axes add into the z angle: an offset of (3,-1) gives
		// (0,0,2). Otherwise the x and y offsets become the x and y angles, and the mask then
		// zeroes any axis whose key is not held.
		if ( mask.x == 0 && mask.y == 0 && mask.z != 0 ) {
			p.set( 0 , 0 , offset.x + offset.y );
		} else {
			p.set( offset.x , offset.y , 0 );
		}
		this.applyMask(p);
		
		command.setAngle(p);
		
		command.execute();
	}
}
