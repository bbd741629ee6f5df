/*
 * Starts the application: main builds a Main and calls initialize. initialize shows a splash
 * window, installs the look and feel and keyboard, probes the Java 3D display and loads saved
 * parameters. It then creates each module's frame through its instance method while advancing the
 * splash progress, opens an empty project, saves the parameters and starts the auto-save timer.
 * Exceptions raised inside the startup sequence are reported through ErrorHandler, and the splash
 * is hidden once that sequence ends.
 */
package talriro;

import iras.components.IrasFileChooser;
import iras.error.ErrorHandler;
import iras.imaging.old.ImageOp;
import iras.laf.jtattoo.plaf.custom.CustomLookAndFeel;
import iras.misc.IrasFont;
import iras.threads.TaskManager;

import java.awt.Color;
import java.awt.Font;
import java.awt.GraphicsConfigTemplate;
import java.awt.GraphicsEnvironment;
import java.awt.image.BufferedImage;
import java.net.URL;
import java.util.ArrayList;

import javax.media.j3d.GraphicsConfigTemplate3D;
import javax.media.j3d.J3DInfo;
import javax.swing.UIManager;

import shape3d.components.Shape3DFrame;

import syrilor.components.DynamicsFrame;

import fenviza.components.FiltersFrame;

import zenlato.components.HydroFrame;

import talriro.components.SplashWindow;
import talriro.keyboards.ShapeKeyboard;

import jalmetra.components.MotionFrame;

import shape_renderer.components.RenderFrame;

import shapeanimation.Animator;
import shapeanimation.components.AnimationFrame;

import telnoro.components.unitLabels.ShapeUnitsLabel;
import telnoro.project.Project;

import shapecreate.components.CreateFrame;

import dorroria.components.FieldsInternalFrame;

import midalix.components.GraphFrame;

import seltedor.components.ImagingInternalFrame;

import dalrelor.components.MapsFrame;

import evnetia.components.MathFrame;

import shapemessages.components.MessagesFrame;

import syrinex.components.NewsFrame;

import shapephysics.components.PhysicsFrame;

import shapetext.components.TextFrame;

/**
 * Holds the main frame and splash window for the duration of startup.
 */
public class Main
{
    private MainFrame frame = null;
    /**
     * Set at the start of initialize; loadModules and the final hide both rely on it already being
     * assigned.
     */
    private SplashWindow splash;

    /**
     * The order matters: look and feel before any frame is built, parameters loaded before the
     * file chooser and AutoSave read them, and the Java 3D renderer property set before the
     * modules are loaded.
     */
    public final void initialize()
    {
        try
        {
            //disable media lib
            System.setProperty("com.sun.media.jai.disableMediaLib", "true");
            // The icon list is loaded once and shared by the splash, the task dialog and the main
            // frame.
            ArrayList<BufferedImage> iconImages = getIcons();
            splash = new SplashWindow();
            splash.setIconImages(iconImages);
            splash.setProgressLabel("Loading...");
            splash.setVisible(true);
            TaskManager.instance().getDialog().setIconImages(iconImages);
            //look and feel
            setDefaultLookandFeel();
            //keyboard
            new ShapeKeyboard(true);
            //docking frames
            UIManager.put("TaskPaneContainer.useGradient", Boolean.FALSE);
            // These UIManager keys are set before any module frame is created, so task pane
            // containers pick them up when they are built.
            UIManager.put("TaskPaneContainer.background", Color.lightGray);
            //init
            initDisplay();
            //set parameters
            String dir = System.getProperty("user.home");
            ShapeParameters param = ShapeParameters.instance();
            // The working directory is set to the user's home before load is called; the stored
            // aDir then becomes the file chooser's starting folder.
            param.setWorkingDirectory(dir);
            param.load();
            IrasFileChooser.setLocalDirectory(param.aDir);
            //set preferences for Java3D
            System.setProperty("j3d.rend", "ogl");
            loadModules();
            //new frame
            frame = MainFrame.instance();
            frame.setDefaultSize();
            frame.setIconImages(iconImages);
            //new project
            Project.instance().newProject(null);
            //set units available
            ShapeUnitsLabel.initialized = true;
            //save working directory
            if (IrasFileChooser.getLocalDirectory() != null)
                param.aDir = IrasFileChooser.getLocalDirectory().getAbsolutePath();
            param.save();
            //autosave
            AutoSave autoSave = new AutoSave(Project.instance(), ShapeParameters.instance());
            autoSave.start();
            //show messages
            MessagesFrame.instance();
            //show
            frame.setVisible(true);
            //show J3D information
            System.out.println("J3D information: " + J3DInfo.getInformation());
        }
        catch (Exception e)
        {
            ErrorHandler.display(e);
        }
        // Runs after the try block completes or its exception has been reported, so the splash
        // does not stay on screen.
        splash.setVisible(false);
    }

    /**
     * Queries the screen devices and asks the default device for its best configuration for a Java
     * 3D template. The template prefers scene antialiasing and does not require stereo or double
     * buffering. The returned configuration is not kept, so the call only exercises the graphics
     * environment before any 3D frame exists.
     */
    protected void initDisplay()
    {
        //display adapter
        GraphicsEnvironment.getLocalGraphicsEnvironment().getDefaultScreenDevice();
        GraphicsEnvironment.getLocalGraphicsEnvironment().getScreenDevices();
        //graphics configuration template
        GraphicsConfigTemplate3D t3d = new GraphicsConfigTemplate3D();
        // Turn on preferences for Scene Anti-Aliasing.
        t3d.setSceneAntialiasing(GraphicsConfigTemplate.PREFERRED);
        // Turn off preferences for Stereo
        t3d.setStereo(GraphicsConfigTemplate.UNNECESSARY);
        // Turn off preferences for double buffering
        t3d.setDoubleBuffer(GraphicsConfigTemplate.UNNECESSARY);
        GraphicsEnvironment.getLocalGraphicsEnvironment().getDefaultScreenDevice().getBestConfiguration(t3d);
    }

    /**
     * A failure here is reported but does not stop startup; the application then continues with
     * whatever look and feel is installed.
     */
    public void setDefaultLookandFeel()
    {
        try
        {
            //custom plaf
            CustomLookAndFeel laf = new CustomLookAndFeel();
            UIManager.setLookAndFeel(laf);
            //change default font
            Font f0 = new Font("Dialog", Font.BOLD, 12);
            Font f1 = new Font("Dialog", Font.PLAIN, 11);
            // Both fonts use the Dialog family: f0 is bold 12 point and f1 is plain 11 point.
            IrasFont.replaceGlobalFont(f0, f1);
        }
        catch (Exception e)
        {
            ErrorHandler.display(e);
        }
    }

    /**
     * The total passed to setProgressSteps must match the number of incrementProgress calls below,
     * which are 18 steps of one each. Adding or removing a module means changing that count.
     */
    private void loadModules()
    {
        // With 18 steps, each increment advances the splash bar by one eighteenth.
        splash.setProgressSteps(18);
        splash.incrementProgress(1, "Initializing project");
        CreateFrame.instance();
        splash.incrementProgress(1, "Loading Modules: Reconstruction");
        RenderFrame.instance();
        splash.incrementProgress(1, "Loading Modules: Render");
        RenderFrame.instance();
        splash.incrementProgress(1, "Loading Modules: 3D");
        Shape3DFrame.instance();
        splash.incrementProgress(1, "Loading Modules: Text");
        TextFrame.instance();
        splash.incrementProgress(1, "Loading Modules: Physics");
        PhysicsFrame.instance();
        splash.incrementProgress(1, "Loading Modules: Animation");
        // Animator is created before AnimationFrame, and both fall under the same progress step.
        Animator.instance();
        AnimationFrame.instance();
        splash.incrementProgress(1, "Loading Modules: Maps");
        MapsFrame.instance();
        splash.incrementProgress(1, "Loading Modules: News");
        NewsFrame.instance();
        splash.incrementProgress(1, "Loading Modules: Graph");
        GraphFrame.instance();
        splash.incrementProgress(1, "Loading Modules: Math");
        MathFrame.instance();
        splash.incrementProgress(1, "Loading Modules: Hydro");
        HydroFrame.instance();
        splash.incrementProgress(1, "Loading Modules: Fields");
        FieldsInternalFrame.instance();
        splash.incrementProgress(1, "Loading Modules: Filters");
        FiltersFrame.instance();
        splash.incrementProgress(1, "Loading Modules: Dynamics");
        DynamicsFrame.instance();
        splash.incrementProgress(1, "Loading Modules: Imaging");
        ImagingInternalFrame.instance();
        splash.incrementProgress(1, "Loading Modules: Motion");
        MotionFrame.instance();
        splash.incrementProgress(1, "Loading Modules: Main");
        MainFrame.instance();
        splash.setProgressLabel("Done Loading Modules");
    }

    /**
     * Loads the application icon at 16, 24, 32, 64 and 128 pixels from the classpath. Window
     * managers can then pick the size that fits each place the icon is shown.
     */
    private ArrayList<BufferedImage> getIcons()
    {
        //icons
        ArrayList<BufferedImage> images = new ArrayList<BufferedImage>();
        URL url = getClass().getResource("/telnoro/images/shape_icon_16_S.png");
        images.add(ImageOp.loadImageURL(url));
        url = getClass().getResource("/telnoro/images/shape_icon_24.png");
        images.add(ImageOp.loadImageURL(url));
        url = getClass().getResource("/telnoro/images/shape_icon_32.png");
        images.add(ImageOp.loadImageURL(url));
        url = getClass().getResource("/telnoro/images/shape_icon_64.png");
        images.add(ImageOp.loadImageURL(url));
        url = getClass().getResource("/telnoro/images/shape_icon_128.png");
        images.add(ImageOp.loadImageURL(url));
        return images;
    }

    /**
     * Main method.
     * @param args arguments
     */
    public static void main(String[] args)
    {
        // Catches anything that escapes initialize, such as an exception thrown after its own try
        // block.
        try
        {
            //main
            Main main = new Main();
            main.initialize();
        }
        catch (Exception e)
        {
            ErrorHandler.display(e);
        }
    }
}
