/*
 * Swing canvas backed by an offscreen Java 3D Canvas3D. Mouse input goes to one static
 * JCanvasMouse shared by every instance, while each instance has its own keyboard handler. After
 * each paint it fires a ComponentPaintedEvent, which CameraFrame uses to refresh the camera
 * background. The coordinate helpers hand the offscreen canvas to J3DCalculator.
 */
package shape3d.components;

import iras.events.ComponentPaintedEvent;
import iras.events.ComponentPaintedListener;
import iras.j3d.IrasJCanvas3D;
import iras.j3d.J3DCalculator;
import iras.mouse.FocusMouse;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Toolkit;

import javax.media.j3d.Canvas3D;
import javax.vecmath.Point3d;

import shape3d.keyboard.JCanvasKeyboard;
import shape3d.mouse.JCanvasMouse;

public class Shape3DJCanvas extends IrasJCanvas3D {
    
    private ComponentPaintedEvent paintEvent = new ComponentPaintedEvent();

    /**
     * Static, so the mouse input of every canvas reaches the same handler, which PropertiesPanel
     * listens to for tool selection.
     */
    public static JCanvasMouse mouse = new JCanvasMouse();
    private JCanvasKeyboard keyboard = new JCanvasKeyboard();

    /** Creates a new Shape3DJCanvas object. */
    public Shape3DJCanvas() {
        addMouseListener(new FocusMouse());
        addMouseListener(mouse);
        addMouseWheelListener(mouse);
        addMouseMotionListener(mouse);

        addKeyListener(keyboard);

        //maintain size of visualizer components
        setPreferredSize(new Dimension(256, 256));
        setMinimumSize(new Dimension(256, 256));
    }

    public Canvas3D getCanvas3D() {
        return getOffscreenCanvas3D();
    }
    
    public void addPaintListener(ComponentPaintedListener l) {
        paintEvent.addEventListener(l);
    }
    public void removePaintListener(ComponentPaintedListener l) {
        paintEvent.removeEventListener(l);
    }

    public void paintComponent(Graphics g) {
        super.paintComponent(g);

        // Fired after the base paint, so listeners see the canvas already painted and receive the
        // same Graphics.
        paintEvent.fireEvent(this, g);

        // Flush the toolkit's graphics state.
        Toolkit.getDefaultToolkit().sync();
    }

    public double getPhysicalWidth() {
        return J3DCalculator.getPhysicalWidth(getCanvas3D());
    }
    public double getPhysicalHeight() {
        return J3DCalculator.getPhysicalHeight(getCanvas3D());
    }
    /**
     * Conversions use the offscreen Canvas3D, so they follow the size CameraFrame.resize gives it.
     */
    public Point3d canvasToWorld(Point p) {
        return J3DCalculator.canvasToWorld(p, getCanvas3D());
    }
    public Point worldToCanvas(Point3d p) {
        return J3DCalculator.worldToCanvas(p, getCanvas3D());
    }
    public Point3d worldEye() {
        return J3DCalculator.worldEye(getCanvas3D());
    }
}
