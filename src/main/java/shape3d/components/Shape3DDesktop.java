/*
 * Desktop holding four CameraFrames with fixed camera types: front, perspective, right and shape.
 * initialize builds them only once, and activating a frame fires the camera-selected event and
 * turns on that frame's camera light, while deactivating turns it off. saveImage writes either the
 * maximized frame's image or a grid of all four at the configured image size, and synchronize
 * forwards to each camera.
 */
package shape3d.components;

import iras.events.GenericEvent;
import iras.events.GenericEventListener;
import iras.imaging.buffered.ImageOp;

import java.awt.image.BufferedImage;
import java.util.ArrayList;

import javax.swing.JInternalFrame;
import javax.swing.event.InternalFrameEvent;

import shape3d.cameras.FrontCamera;
import shape3d.cameras.PerspectiveCamera;
import shape3d.cameras.RightCamera;
import shape3d.cameras.ShapeCamera;

import telnoro.components.ShapeDesktop;
import telnoro.project.Project;
import telnoro.project.parameters.Shape3DParameters;

public class Shape3DDesktop extends ShapeDesktop {
    private static final long serialVersionUID = 1L;

    private GenericEvent selectedEvent = new GenericEvent("Camera_Selected_Event");

    // The four camera frames on the main desktop panel.
    private CameraFrame c1, c2, c3, c4;

    /**
     * The early return makes a second call do nothing. The frames are tiled before their cameras
     * are set, because setCamera calls resize, which reads the frame's size.
     */
    public void initialize() {
        if (getSubFrames().size() > 0)
            return;
        
        c4 = new CameraFrame();
        addFrame(c4);
        c3 = new CameraFrame();
        addFrame(c3);
        c2 = new CameraFrame();
        addFrame(c2);
        c1 = new CameraFrame();
        addFrame(c1);

        tile();

        c4.setCamera(new ShapeCamera());
        c3.setCamera(new RightCamera());
        c2.setCamera(new PerspectiveCamera());
        c1.setCamera(new FrontCamera());
    }

    public void dispose() {
        super.dispose();
    }

    public void addSelectedListener(GenericEventListener l) {
        selectedEvent.addEventListener(l);
    }
    public void removeSelectedListener(GenericEventListener l) {
        selectedEvent.removeEventListener(l);
    }

    /**
     * Both sides use the configured image size. Without a maximized frame, the four images are
     * passed to ImageOp.imageGrid in c1 to c4 order, with the background color.
     */
    protected void saveImage(String filename) {
        CameraFrame maximizedFrame = getMaximizedFrame();
        BufferedImage rImage;

        Shape3DParameters param = Project.instance().getParameters().shape3dParam;
        int imageSize = param.getImageSize();

        if (maximizedFrame != null)
            rImage = maximizedFrame.getImage(imageSize, imageSize);
        else {
            ArrayList<BufferedImage> images = new ArrayList<BufferedImage>();
            images.add(c1.getImage(imageSize, imageSize));
            images.add(c2.getImage(imageSize, imageSize));
            images.add(c3.getImage(imageSize, imageSize));
            images.add(c4.getImage(imageSize, imageSize));

            rImage = ImageOp.imageGrid(images, 2, 2, 2, param.getBackgroundColor().get());
        }

        ImageOp.saveImage(filename, rImage);
    }

    /**
     * Returns the first maximized frame among the four fixed frames, or null when none is
     * maximized.
     */
    private CameraFrame getMaximizedFrame() {
        JInternalFrame[] frames = getVisibleFrames();

        for (int i = 0; i < frames.length; i++) {
            JInternalFrame frame = frames[i];
            if (frame.isMaximum())
                return (CameraFrame) frame;
        }
        return null;
    }

    /**
     * Assumes that every internal frame on this desktop is a CameraFrame, since the cast fails for
     * any other frame type.
     */
    public ArrayList<CameraFrame> getSubFrames() {
        ArrayList<CameraFrame> frames = new ArrayList<CameraFrame>();

        JInternalFrame[] f = getAllFrames();
        for (int i = 0; i < f.length; i++)
            frames.add((CameraFrame)f[i]);

        return frames;
    }
    /**
     * Listeners receive the activated frame; its light is then turned on only if a camera has been
     * set.
     */
    public void internalFrameActivated(InternalFrameEvent e) {
        selectedEvent.fireEvent(e.getInternalFrame());

        CameraFrame frame = (CameraFrame) e.getInternalFrame();
        if (frame.getCamera() != null)
            frame.getCamera().showLight(true);
    }
    public void internalFrameDeactivated(InternalFrameEvent e) {
        CameraFrame frame = (CameraFrame) e.getInternalFrame();
        if (frame.getCamera() != null)
            frame.getCamera().showLight(false);
    }
    
    /**
     * Always returns four entries in c1 to c4 order; before initialize, all of them are null.
     */
    protected JInternalFrame [] getVisibleFrames() {
        JInternalFrame [] frames = new JInternalFrame[4];

        frames[0] = c1;
        frames[1] = c2;
        frames[2] = c3;
        frames[3] = c4;

        return frames;
    }
    
    /**
     * A null c1 means initialize has not run, and all four frames are created together, so
     * checking c1 alone is enough.
     */
    public void synchronize() {
        if (c1 == null)
            return;
        
        c1.getCamera().synchronize();
        c2.getCamera().synchronize();
        c3.getCamera().synchronize();
        c4.getCamera().synchronize();
    }
}
