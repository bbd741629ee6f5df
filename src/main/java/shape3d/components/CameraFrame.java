/*
 * Hosts one Shape3DCamera in an internal frame, drawing its view through a Shape3DJCanvas that
 * sits centered on a dark wrapper panel. setCamera detaches any previous camera from the 3D
 * universe, binds the new camera to the canvas's offscreen Canvas3D and adds it to the universe.
 * Frame resizes and parameter changes both go through resize, which sizes the canvas to the frame
 * and, for a ShapeCamera or square output, to the image aspect ratio. Each repaint of the canvas
 * calls back into paint2D, which pushes the chosen background image and the background color into
 * the camera. Shape parameters are always watched, while image parameters are watched only while a
 * ShapeCamera is set.
 */
package shape3d.components;

import iras.chart.data.ImageData;
import iras.chart.painters.data.ImageDataPainter;
import iras.events.ComponentPaintedEvent;
import iras.events.ComponentPaintedListener;
import iras.events.ParametersChangedEvent;
import iras.events.ParametersChangedListener;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Rectangle;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.image.BufferedImage;
import java.util.ArrayList;

import javax.media.j3d.Canvas3D;
import javax.swing.ImageIcon;
import javax.swing.JPanel;
import javax.swing.border.EtchedBorder;

import shape3d.cameras.Shape3DCamera;
import shape3d.cameras.ShapeCamera;

import shape_renderer.chart.ChartGroup;
import shape_renderer.chart.PrimaryDisplay;

import telnoro.components.ShapeSubFrame;
import telnoro.project.Project;
import telnoro.project.parameters.ImageParameters;
import telnoro.project.parameters.Shape3DParameters;

public class CameraFrame
        extends ShapeSubFrame
    implements ComponentListener, ComponentPaintedListener, ParametersChangedListener {
    private static final long serialVersionUID = 1L;


    /**
     * Background choices, matched case-insensitively in paint2D and listed in this order by
     * getBackgroundTypes.
     */
    public static final String BG_NONE = "None";
    public static final String BG_OBSERVED = "Observed";
    public static final String BG_RENDERED = "Rendered";

    /**
     * A value matching none of the three constants leaves the camera's background image as it was,
     * since paint2D takes no branch for it.
     */
    private String bgType = BG_NONE;

    /**
     * Only stored and returned here; nothing else in this class reads it.
     */
    private double bgImageTransparency = 0.5;

    private JPanel wrapper = new JPanel();
    private Shape3DCamera camera;
    private Shape3DJCanvas canvas;

    /**
     * initialize must run first because setCamera binds the camera to the canvas that initialize
     * creates.
     */
    public CameraFrame(Shape3DCamera camera) {
        super();
        initialize();
        setCamera(camera);
    }
    /**
     * The camera stays null until setCamera, and the listener callbacks return early while it is
     * null.
     */
    public CameraFrame() {
        super();
        initialize();
    }

    private void initialize() {
        addComponentListener(this);
        Project.instance().getParameters().shape3dParam.addChangedListener(this);

        setIconifiable(false);
        setMaximizable(true);
        setClosable(false);
        setResizable(true);

        canvas = new Shape3DJCanvas();
        canvas.setSize(new Dimension(100, 100));
        canvas.setPreferredSize(new Dimension(100, 100));

        // Both weights at 1.0 give the single grid cell all the spare space, and the CENTER anchor
        // keeps a canvas smaller than the frame centered in it.
        GridBagConstraints i = new GridBagConstraints();
        i.anchor = GridBagConstraints.CENTER;
        i.weightx = 1.0;
        i.weighty = 1.0;

        wrapper.setLayout(new GridBagLayout());
        wrapper.add(canvas, i);

        wrapper.setBackground(new Color(20, 20, 20));
        canvas.setBorder(new EtchedBorder());

        canvas.addPaintListener(this);
        getContentPane().add(wrapper, BorderLayout.CENTER);

        setFrameIcon(new ImageIcon(getClass().getResource("/shape3d/images/5.0/1.png")));

        setSize(100, 100);
        setPreferredSize(new Dimension(100, 100));
    }

    public static ArrayList<String> getBackgroundTypes() {
        ArrayList<String> types = new ArrayList<String>();
        types.add(BG_NONE);
        types.add(BG_OBSERVED);
        types.add(BG_RENDERED);
        return types;
    }

    public void clear() {
        // The camera leaves the universe and the frame stops following the parameters.
        if (camera != null) {
            camera.removeCanvas3D();
            camera.dispose();
            Project.instance().get3DUniverse().removeCamera(camera);
        }
        Project.instance().getParameters().shape3dParam.removeChangedListener(this);
        Project.instance().getParameters().imageParam.removeChangedListener(this);
        super.clear();
    }

    private void updateFrame() {
        setTitle(this.toString());
    }

    public String toString() {
        if (camera == null)
            return "No camera";
        return camera.getName();
    }

    /**
     * The camera must not be null, because it is dereferenced right after being stored; resize
     * relies on the new camera already being set.
     */
    public final void setCamera(Shape3DCamera camera) {
        if (this.camera != null) {
            this.camera.removeCanvas3D();
            this.camera.dispose();
            
            Project.instance().get3DUniverse().removeCamera(this.camera);
        }

        this.camera = camera;
        this.camera.setCanvas3D(canvas.getOffscreenCanvas3D());
        Project.instance().get3DUniverse().addCamera(this.camera);

        resize();
        updateFrame();

        // Sets zoom to 1.0 once the canvas has its new size.
        this.camera.zoom(1.0);
        
        // The listener is removed first and added back only for a ShapeCamera, so switching to
        // another camera type stops image-parameter updates.
        Project.instance().getParameters().imageParam.removeChangedListener(this);
        if (camera instanceof ShapeCamera)
            Project.instance().getParameters().imageParam.addChangedListener(this);
    }
    public Shape3DCamera getCamera() {
        return camera;
    }
    
    /**
     * Example with a 600x400 frame, xRange 2 and yRange 1: the x branch gives width 550 and height
     * 275; with yRange 2 and xRange 1 it gives height 350 and width 175 instead.
     */
    private void resize() {
        if (camera == null)
            return;
        Dimension size = getSize();
        size.setSize(size.width, size.height);

        // For the ShapeCamera or square output, fit the canvas to the image's aspect ratio.
        Shape3DParameters s3dParam = Project.instance().getParameters().shape3dParam;
        if ((camera instanceof ShapeCamera) || s3dParam.isSquare()) {
            ImageParameters param = Project.instance().getParameters().imageParam;

            int width, height;
            if (param.getXRange() > param.getYRange()) {
                width = size.width - 50;
                height = (int)(width * (param.getYRange() / param.getXRange()));
            } else {
                height = size.height - 50;
                width = (int)(height * (param.getXRange() / param.getYRange()));
            }

            size.setSize(width, height);
        }

        // If the frame is 50 pixels or less across, the fitted size is zero or negative, and this
        // guard then leaves the canvas at its old size.
        if (size.width > 0 && size.height > 0) {
            canvas.setSize(size);
            canvas.setPreferredSize(size);
            canvas.setMinimumSize(size);
            canvas.revalidate();
            
            // The camera's Canvas3D is the canvas's offscreen one (set in setCamera), so it is
            // sized to match the Swing canvas.
            Canvas3D c = camera.getCanvas3D();

            c.setSize(size);
            c.setPreferredSize(size);
            c.repaint();
            
            getCamera().zoom(1.0);            
        }
    }

    /**
     * Runs on each canvas repaint, and componentPainted guarantees that a camera exists; the
     * background color is pushed every time, whatever the background type.
     */
    protected void paint2D(Graphics g) {
        if (getBgType().equalsIgnoreCase(BG_NONE))
            camera.setBackgroundImage(null);
        else if (getBgType().equalsIgnoreCase(BG_OBSERVED))
            paintImage(g, BG_OBSERVED);
        else if (getBgType().equalsIgnoreCase(BG_RENDERED))
            paintImage(g, BG_RENDERED);

        Shape3DParameters param = Project.instance().getParameters().shape3dParam;
        camera.setBackgroundColor(param.getBackgroundColor());
    }
    /**
     * The observed image is painted fresh into a 256x256 RGB buffer from the chart's observed
     * data, while the rendered image is taken from the chart's current image data; a null result
     * returns early, so the camera keeps its previous background image.
     */
    protected void paintImage(Graphics g, String type) {
        ChartGroup cg = PrimaryDisplay.instance();
        BufferedImage bImage = null;


        if (type.equalsIgnoreCase(BG_OBSERVED)) {
            bImage = new BufferedImage(256, 256, BufferedImage.TYPE_INT_RGB);
            
            ImageDataPainter painter = new ImageDataPainter(cg.getImageChart().getObsImageData());
            Graphics2D graphics = bImage.createGraphics();
            
            Rectangle r = new Rectangle(0, 0, 256, 256);
            painter.paint(graphics, cg.getImageChart(), r);
            graphics.dispose();
        } else if (type.equalsIgnoreCase(BG_RENDERED)) {
            ImageData iData = cg.getImageChart().getImageData();
            bImage = iData.getBufferedImage();
        }

        if (bImage == null)
            return;

        BufferedImage image = bImage;

        camera.setBackgroundImage(image);
    }

    /**
     * If either dimension is zero or negative, the canvas's own default-size capture is returned
     * instead.
     */
    public BufferedImage getImage(int width, int height) {
        if (width > 0 && height > 0)
            return canvas.getImage(width, height);
        return canvas.getImage();
    }
    
    /**
     * Fires for both shape and image parameter changes, because the same listener serves both.
     */
    public void parametersChanged(ParametersChangedEvent evt) {
        if (camera == null)
            return;
        resize();
        camera.synchronize();
    }
    
    public void componentResized(ComponentEvent e) {
        resize();
    }
    public void componentMoved(ComponentEvent e) {}
    public void componentShown(ComponentEvent e) {}
    public void componentHidden(ComponentEvent e) {}

    public void componentPainted(ComponentPaintedEvent evt) {
        if (camera == null)
            return;
        Graphics g = evt.getGraphics();
        paint2D(g);
    }

    public String getBgType() {
        return bgType;
    }
    public void setBgType(String bgType) {
        this.bgType = bgType;
    }
    public double getBgImageTransparency() {
        return bgImageTransparency;
    }
    public void setBgImageTransparency(double bgImageTransparency) {
        this.bgImageTransparency = bgImageTransparency;
    }
}
