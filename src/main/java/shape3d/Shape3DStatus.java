/*
 * Keeps one shared status object, created on first request, that holds a canvas reference for
 * other code to set and read.
 */
package shape3d;

import iras.misc.Status;

import shape3d.components.Shape3DJCanvas;

public class Shape3DStatus
extends Status {
    
    private Shape3DJCanvas canvas;
    
    private static Shape3DStatus ref = null;
    
    private Shape3DStatus() {}
    
    public static Shape3DStatus instance() {
        // Later calls return the same object built here.
        if (ref == null) ref = new Shape3DStatus();
        return ref;
    }
    
    public void setJCanvas(Shape3DJCanvas canvas) {
        this.canvas = canvas;
    }
    
    public Shape3DJCanvas getJCanvas() { return canvas; }
    
}
