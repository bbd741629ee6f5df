/*
 * Zooms the camera of the frame under the mouse. A drag zooms once per step from the horizontal
 * mouse offset, and the wheel zooms once per event.
 */
package shape3d.tools;

import java.awt.event.MouseEvent;
import java.awt.event.MouseWheelEvent;

import shape3d.commands.ZoomCameraCommand;
import shape3d.components.CameraFrame;

public class ZoomTool extends Shape3DTool {

    public ZoomTool() {
        setName("Zoom Tool");
    }

    @Override
    public void leftMouseDragged(MouseEvent e) {

        double offset = getOffset(e).x;
        // Zero horizontal motion returns before any frame lookup or command. A positive offset
        // uses a factor of 1.1 and a negative one 1/1.1, so equal steps left and right cancel out.
        if ( offset == 0 ) { return; }

        CameraFrame frame = getSubFrame(e);
        if ( frame == null ) { return; }
        ZoomCameraCommand command = new ZoomCameraCommand();
        command.setCamera( frame.getCamera() );

        if ( offset > 0 ) {
            command.setFactor(1.1);
        } else if ( offset < 0 ) {
            command.setFactor(1.0/1.1);
        }

        command.execute();

    }

    public void mouseWheelMoved(MouseWheelEvent e) {
        CameraFrame frame = getSubFrame(e);
        if ( frame == null ) { return; }
        ZoomCameraCommand command = new ZoomCameraCommand();
        command.setCamera( frame.getCamera() );

        // Only the sign of the rotation matters: negative picks 3/2 and positive picks 2/3,
        // however many notches turned. A zero rotation still executes the command with no factor
        // set.
        int offset = e.getWheelRotation();

        if ( offset < 0 ) {
            command.setFactor(3.0/2.0);
        } else if ( offset > 0 ) {
            command.setFactor(2.0/3.0);
        }

        command.execute();
    }
}
