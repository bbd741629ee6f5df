/*
 * Routes mouse input on the 3D canvases through the inherited tool manager and adds three tools of
 * its own. A left press with no tool selected triggers selection. Wheel events always zoom the
 * enclosing camera frame. Mouse moves over a canvas publish the canvas and event to the shared
 * status object. setOldEvent forwards the previous event to the private pan and zoom tools, so
 * their drag offsets have a reference point.
 */
package shape3d.mouse;

import iras.tools.ToolManager;

import java.awt.Component;
import java.awt.event.MouseEvent;
import java.awt.event.MouseWheelEvent;

import javax.swing.SwingUtilities;

import shape3d.Shape3DStatus;
import shape3d.components.CameraFrame;
import shape3d.components.Shape3DJCanvas;
import shape3d.tools.PanTool;
import shape3d.tools.SelectTool;
import shape3d.tools.ZoomTool;

/**
 * Mouse handler for the 3D canvases.
 *
 * Mouse-wheel events always go to the zoom tool.
 */
public class JCanvasMouse extends ToolManager {
    private PanTool panTool = new PanTool();
    private ZoomTool zoomTool = new ZoomTool();
    private SelectTool selectTool = new SelectTool();

    public void middleMouseDragged(MouseEvent evt) { }

    /** With no tool selected, a left press selects the system under the mouse. */
    @Override
    public void mousePressed(MouseEvent e) {
        // Selection runs before the superclass handler, and only for a left press on a
        // Shape3DJCanvas while no tool is active.
        if ( getSelectedTool() == null && SwingUtilities.isLeftMouseButton(e) && getJCanvas(e) != null ) {
            selectTool.leftMousePressed(e);
        }
        super.mousePressed(e);
    }

    /*
     * get the Camera-Frame Subframe
     * run the Mouse Wheel Events on the
     * subframe's camera object.
     */
    @Override
    public void mouseWheelMoved(MouseWheelEvent e) {
        // The zoom tool handles the wheel first, and the superclass still receives the same event
        // afterwards.
        zoomTool.mouseWheelMoved(e);
        super.mouseWheelMoved(e);
    }

    @Override
    public void mouseMoved(MouseEvent evt) {
        Shape3DStatus status = Shape3DStatus.instance();
        Shape3DJCanvas canvas = getJCanvas(evt);
        // Events from other components leave the status untouched and are not passed on to the
        // superclass either.
        if ( canvas == null ) { return; }
        status.setJCanvas(canvas);
        status.setMouseEvent(evt);
        status.update();
        super.mouseMoved(evt);
    }



    public CameraFrame getSubFrame(MouseEvent evt) {
        Shape3DJCanvas canvas = this.getJCanvas(evt);
        if ( canvas == null ) { return null; }

        Component parent = canvas.getParent();
        // Walks up the component hierarchy and returns the nearest CameraFrame ancestor, or null
        // if the canvas has none.
        while ( parent != null ) {
            if ( parent instanceof CameraFrame ) {
                return (CameraFrame)parent;
            }
            parent = parent.getParent();
        }

        return null;
    }


    public Shape3DJCanvas getJCanvas(MouseEvent evt) {
        if ( evt.getSource() instanceof Shape3DJCanvas ) {
            return (Shape3DJCanvas)evt.getSource();
        }
        return null;
    }

    @Override
    public void setOldEvent(MouseEvent evt) {
        super.setOldEvent(evt);
        // Keeps the pan and zoom tools' previous event in step with the manager's, because PanTool
        // reads oldEvent when it converts a drag into a world offset.
        panTool.setOldEvent(evt);
        zoomTool.setOldEvent(evt);
    }
}
