package talriro;

import iras.error.ErrorHandler;
import iras.io.IrasFile;
import iras.misc.RecentStore;
import iras.parameters.Parameters;

import java.awt.Color;
import java.io.File;
import java.io.ObjectStreamException;
import java.util.Stack;

/**
 * This class is just a container of the parameters
 *
 *
 */
public class ShapeParameters extends Parameters {

    /**
     * The selected color
     */
    public static final Color SELECTED_COLOR = Color.RED;
    /**
     * The unselected color
     */
    public static final Color UNSELECTED_COLOR = Color.DARK_GRAY;
    /**
     * Created lazily by instance().
     */
    private static ShapeParameters ref = null; // Reference to this object
    /**
     * Changing this value makes previously serialized parameter objects fail to deserialize.
     */
    private static final long serialVersionUID = 2L;
    /**
     * This is a relative name until setWorkingDirectory() or a successful load or save replaces
     * it.
     */
    private String filename = "shape.config";  // Filename
    public String aDir = "";  // Default projects directory
    private Stack<String> recentStack = new Stack<String>();

    /**
     * URL of the Shape news page
     */
    public static final String shapeURL = "http://www.project-site.example/shape/shape_news.html";
    /**
     * URL of the Shape desktop news page
     */
    public static final String shapeDesktopURL = "http://www.project-site.example/shape/shape_news_desktop.html";
    /**
     * URL del manual
     */
    public static final String manualURL = "http://www.project-site.example/shape/Talriro/manual/shape_content.html";
    /**
     * Autosave delay
     */
    public int autoDelay = 5 * 60 * 1000;  // Default value every 5 minutes
    /**
     * Autosave
     */
    public boolean autoSave = true;
    /**
     * Use multi thread option?
     */
    public boolean multithread = true;
    /**
     * Recent projects
     */
    transient private RecentStore recent = null;
    /**
     * home directory
     */
    private String homeDirectory = "";
    /**
     * The frame rate for the j3d canvas
     */
    private int j3dFrameRate = 64;
    /**
     * Java 3D use threads
     */
    private int j3dThreads = 5;

    /**
     * Private constructor
     */
    private ShapeParameters() {
        setDefault();
    }

    /**
     * Returns an instance of the class
     *
     * @return An instance of the class
     */
    public static ShapeParameters instance() {
        // mkdir() creates only the last directory level, and its result is ignored.
        if (ref == null) {
            ref = new ShapeParameters();

            // Create temp directory:
            File file = new File(ref.getTempDirectory());
            if (!file.exists()) {
                file.mkdir();
            }
        }

        return ref;
    }

    /**
     * @see iras.parameters.Parameters#setDefault()
     */
    @Override
    public void setDefault() {
        aDir = "";
        // 5 * 60 * 1000 = 300000 milliseconds.
        autoDelay = 5 * 60 * 1000;
        autoSave = true;
        multithread = true;
        // recent is transient, so readResolve() rebuilds it the same way.
        recent = new RecentStore("SHAPE", 6);
        j3dFrameRate = 64;   // Default 64 frames per second!
        j3dThreads = 5;
    }

    /**
     * Creates a temporary directory
     *
     * @return The temporary directory
     */
    private String createTemporaryDirectory() {

        // The temporary file is created only to find the system temp directory. Any existing SHAPE
        // folder there is deleted with its contents and then recreated. Failures are logged, but
        // the path is still returned. An exception returns "".
        try {
            // Creates temp dir
            File file = File.createTempFile("Shape", "");
            String parent = file.getParent();
            file = new File(parent + File.separator + "SHAPE");

            if (file.exists() == true) {

                if (!IrasFile.deleteDirectory(file)) {
                    ErrorHandler.writeError(new Exception("Could not delete temp dir"));
                }
            }

            if (!file.mkdir()) {
                ErrorHandler.writeError(new Exception("Could not create temp dir"));
            }

            return file.getAbsolutePath();


        } catch (Exception e) {
            return "";
        }
    }

    /**
     * @see iras.parameters.Parameters#copy(iras.parameters.Parameters)
     */
    public void copy(Parameters paramsDst) {

        // The argument is the source, and this object receives its values. A non-ShapeParameters
        // argument leaves this object unchanged.
        if (!(paramsDst instanceof ShapeParameters)) {
            return;
        }

        ShapeParameters paramsSrc = (ShapeParameters) paramsDst;

        // Copy values
        recent = paramsSrc.recent;
        autoDelay = paramsSrc.autoDelay;
        autoSave = paramsSrc.autoSave;

        // A null directory on the source is replaced with "" in the source itself, so neither
        // object ends up with null.
        if (paramsSrc.aDir == null) {
            paramsSrc.aDir = new String();
        }

        aDir = paramsSrc.aDir;  // Location of default directory
        multithread = paramsSrc.multithread;
        j3dFrameRate = paramsSrc.j3dFrameRate;
        j3dThreads = paramsSrc.j3dThreads;
        homeDirectory = paramsSrc.homeDirectory;
    }

    /**
     * Define directory structure
     *
     * @param baseDir The base directory
     */
    public void setWorkingDirectory(String baseDir) {

        // The config file always sits directly under baseDir.
        setFilename(baseDir + File.separator + "shape.config");
    }

    /**
     * Defines file name
     *
     * @param filename
     */
    public void setFilename(String filename) {
        this.filename = filename;
    }

    /**
     * Load from filename
     *
     * @param filename
     */
    public void load(String filename) {
        try {
            // The filename is remembered only if loading does not throw. Failures are logged.
            super.load(filename);
            setFilename(filename);
        } catch (Exception e) {
            ErrorHandler.writeError(e);
        }
    }

    /**
     * Save as
     *
     * @param filename
     */
    public void save(String filename) {
        // A null or empty name is ignored. The remembered filename changes only after a save that
        // does not throw.
        if (filename == null || filename.isEmpty()) {
            return;
        }
        super.save(filename);
        setFilename(filename);
    }

    /**
     * Loads shape parameters
     */
    public void load() {
        try {
            super.load(filename);
        } catch (Exception e) {
        }
    }

    /**
     * Save shape parameters
     */
    public void save() {
        super.save(filename);
    }

    /**
     * Get the number of cores available
     *
     * @return the number of cores
     */
    public static int numThreads() {
        if (ShapeParameters.instance().multithread) {
            // With multithreading on, this returns the processor count. Otherwise it returns 1.
            return Runtime.getRuntime().availableProcessors();
        } else {
            return 1;
        }
    }

    /**
     * The threshold number depending of the size
     *
     * @param size
     * @return threshold number
     */
    public static int threshold(int size) {

        // Integer division happens before scaling. With 1000 items and 8 threads, 1000 / 8 = 125,
        // then 0.1 * 125 = 12.5, which rounds to 13. With 30 items and 8 threads, 30 / 8 = 3, then
        // 0.3 rounds to 0.
        return (int) Math.round(0.1 * (size / numThreads()));
    }

    /**
     * Restores the transient state after deserialization
     *
     */
    @Override
    protected Object readResolve() throws ObjectStreamException {

        // Deserialization leaves the transient fields null, so they are rebuilt here.
        super.readResolve();

        // transient variables:
        recent = new RecentStore("SHAPE", 6);

        // Check Java 3D issues:
        if (j3dFrameRate <= 0) {
            // A stored rate of zero or less resets both Java 3D values to their defaults.
            j3dFrameRate = 64;
            j3dThreads = 5;
        }

        // Create temp directory:
        File file = new File(getTempDirectory());
        if (!file.exists()) {
            file.mkdir();
        }

        // This returns the deserialized object itself, not the instance() singleton.
        return this;
    }

    public String getTempDirectory() {
        // The path depends only on user.home, not on homeDirectory.
        String homeDir = System.getProperty("user.home");
        String tempDir = homeDir + File.separator + "SHAPE_TEMP";
        return tempDir;
    }

    // GETTER and SETTERS
    public RecentStore getRecent() {
        return recent;

    }

    public String getHomeDirectory() {
        return homeDirectory;
    }

    public void setHomeDirectory(String homeDirectory) {
        this.homeDirectory = homeDirectory;
    }

    public int getJ3dFrameRate() {
        return j3dFrameRate;
    }

    public void setJ3dFrameRate(int j3dFrameRate) {
        this.j3dFrameRate = j3dFrameRate;
    }

    public int getJ3dThreads() {
        return j3dThreads;
    }

    public void setJ3dThreads(int j3dThreads) {
        this.j3dThreads = j3dThreads;
    }
}
