/*
 * Pans the camera of the frame under the mouse by the world-space distance between the previous
 * and current drag positions, masked to the held axis keys.
 */
package shape3d.tools;

import java.awt.event.MouseEvent;

import javax.vecmath.Point3d;

import shape3d.commands.PanCameraCommand;
import shape3d.components.CameraFrame;
import shape3d.components.Shape3DJCanvas;

public class PanTool extends Shape3DTool {

    public PanTool() {
        setName("Pan Tool");
    }

    @Override
    public void leftMouseDragged(MouseEvent e) {

        CameraFrame frame = getSubFrame(e);
        if ( frame == null ) { return; }
        // The canvas is non-null here, because getSubFrame has already returned null for any event
        // not from a Shape3DJCanvas.
        Shape3DJCanvas canvas = getJCanvas(e);

        PanCameraCommand command = new PanCameraCommand();

        command.setCamera( frame.getCamera()  );

        // The previous point minus the current point gives an offset opposite to the mouse motion
        // in world space. This depends on oldEvent having been set by the mouse handler.
        Point3d wP2 = canvas.canvasToWorld( oldEvent.getPoint() );
        Point3d wP1 = canvas.canvasToWorld( e.getPoint() );
        Point3d wOffset = new Point3d();
        wOffset.sub(wP2, wP1);

        applyMask(wOffset);

        command.setOffset(wOffset);

        command.execute();

    }

}
