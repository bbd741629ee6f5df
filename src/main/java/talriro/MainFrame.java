/*
 * Builds and runs the application's single main window: a desktop pane that hosts internal frames,
 * a toolbar, and a status panel arranged in a grid-bag layout. instance() creates the window
 * lazily. The constructor only builds the components, and initialize() then registers the window
 * for new-project, parameter-change, exit and window events. Closing the window does not close it
 * directly; it runs an exit command, and the exit event then saves the toolbar and disposes the
 * window. The title follows the loaded project's file, and closing a project resets the title and
 * runs another command.
 */
package talriro;

import iras.error.ErrorHandler;
import iras.events.ParametersChangedEvent;
import iras.events.ParametersChangedListener;
import iras.laf.jtattoo.components.CustomInternalFrame;
import iras.laf.jtattoo.components.DetachableInternalFrame;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;

import javax.swing.JInternalFrame;

import soltenix.components.ShapeDesktopFrame;

import talriro.commands.ExitShapeCommand;
import talriro.commands.OpenSyriNexCommand;

import telnoro.ShapeFrame;
import telnoro.events.ExitShapeEvent;
import telnoro.events.ExitShapeListener;
import telnoro.events.NewProjectEvent;
import telnoro.events.NewProjectListener;
import telnoro.events.ProjectClosedEvent;
import telnoro.events.ProjectClosedListener;
import telnoro.project.Project;
import telnoro.project.parameters.ProjectParameters;

/**
 * Class that contains Shape-it
 */
public class MainFrame extends ShapeFrame implements NewProjectListener, ProjectClosedListener, ExitShapeListener, WindowListener,
        ParametersChangedListener, ActionListener {

    /**
     * The single shared window, null until the first call to instance() creates and initializes
     * it.
     */
    private static MainFrame ref = null;

    /**
     * Holds every internal frame; adding, cascading, tiling and finding the top frame all go
     * through it.
     */
    private iras.laf.smooth.SmoothDesktopPane desktop;

    private javax.swing.JPopupMenu jPopupMenu1;
    private javax.swing.JPanel statusPanel;
    /**
     * Sits inside statusPanel with a fixed minimum and preferred size of 500 by 20.
     */
    private talriro.components.StatusPanel taskPanel;

    /**
     * Passed to the shared ShapeDesktopFrame during initialize() and saved when the application
     * exits.
     */
    private soltenix.components.ShapeToolBar toolbar;

    /**
     * Private constructor
     */
    private MainFrame() {

        // Only builds the widgets. Listener registration waits for initialize(), which instance()
        // calls once the object is fully constructed.
        initComponents();

    }

    /**
     * Returns the instance of Shape-it
     *
     * @return The instance of Shape-it
     */
    static public MainFrame instance() {
        if (ref == null) {
            ref = new MainFrame();
            // initialize() uses desktop and toolbar, so it must run after the constructor has
            // created them.
            ref.initialize();
        }
        return ref;
    }

    /**
     * Adds a frame to Shape IT
     *
     * @param f Frame to add
     */
    public void addInternalFrame(JInternalFrame f) {
        try {
            // Frames are compared by identity, so an equal but distinct frame object is treated as
            // new.
            JInternalFrame ifs[] = desktop.getAllFrames();
            for (int i = 0; i < ifs.length; i++) {
                if (ifs[i] == f) {// Is already added
                    // An already hosted frame is moved to position 0 in its layer, which brings it
                    // to the front; it is un-iconified and maximized, and no second copy is added.
                    desktop.setPosition(f, 0);
                    desktop.setVisible(true);
                    if (f.isIcon()) {
                        f.setIcon(false);
                        f.setMaximum(true);
                    }
                    return;
                }
            }

            // Check if internal frame is detached
            if (f instanceof DetachableInternalFrame) {
                // A detached frame is left where it is rather than being added back to the
                // desktop.
                if (((DetachableInternalFrame) f).isDetached()) {
                    return;
                }
            }

            // A frame not yet on the desktop is added, activated, shown and maximized, then the
            // window is re-laid out.
            desktop.add(f);
            desktop.getDesktopManager().activateFrame(f);
            desktop.getDesktopManager().maximizeFrame(f);
            f.setVisible(true);
            f.setMaximum(true);
            validate();

        } catch (Exception e) {
            // Any failure, such as a veto from setIcon or setMaximum, is only printed to standard
            // output. The caller cannot tell whether the frame was shown.
            System.out.println(ErrorHandler.getStack(e));
        }
    }

    /**
     * Returns the current frame at the top of Shape IT desktop
     *
     * @return The top frame
     */
    public JInternalFrame getCurrentFrame() {
        JInternalFrame frame = desktop.getFrameOnTop();
        return frame;
    }

    /**
     * Called at initialization
     */
    private void initialize() {

        Project project = Project.instance();
        ProjectParameters pParam = project.getParameters();

        // Registers for project creation so newProject can update the title; render and display
        // parameter changes reach parametersChanged, which ignores them.
        project.addNewProjectListener(this);
        pParam.renderParam.addChangedListener(this);
        pParam.displayParam.addChangedListener(this);
        ExitShapeEvent.instance().addEventListener(this);

        // Needed so windowClosing can route the close button to the exit command (see the close
        // operation set in initComponents).
        addWindowListener(this);

        setTitle("Shape (5.001)");

        desktop.setDragMode(javax.swing.JDesktopPane.OUTLINE_DRAG_MODE);
        // The toolbar is handed to the shared desktop frame before setFrame places that frame on
        // the desktop.
        ShapeDesktopFrame.instance().setToolbar(toolbar);

        setFrame(ShapeDesktopFrame.instance());

        // Re-packs after the desktop frame has been added, so the window size accounts for it.
        pack();
    }

    /**
     * Sets a frame to Shape
     *
     * @param frame Frame
     */
    public void setFrame(CustomInternalFrame frame) {
        // Uses the desktop pane's own addInternalFrame, without the duplicate check and maximizing
        // done by addInternalFrame above.
        desktop.addInternalFrame(frame);
    }

    /**
     * Refreshes the window
     */
    public void refresh() {
        validate();
        repaint();
    }

    /**
     * Sets shape it default toolbar
     */
    public void setDefaultToolbar() {
        toolbar.setDefault();
    }

    //
    //
    // Event Listener Section
    //
    //
    public void parametersChanged(ParametersChangedEvent evt) {
    }

    /**
     * @see telnoro.events.NewProjectListener#newProject(telnoro.events.NewProjectEvent)
     */
    public void newProject(NewProjectEvent evt) {

        Project project = evt.getProject();

        if (project == null) {
            // A null project leaves the title as it was.
            return; // No project loaded
        }

        // For example, a project with no file gives the title "Shape - new project", while a file
        // gives "Shape - " followed by its absolute path.
        String filename = "new project";
        if (project.getFile() != null) {
            filename = project.getFile().getAbsolutePath();
        }

        setTitle("Shape - " + filename);
        validate();

    }

    /**
     * @see telnoro.events.ProjectClosedListener#projectClosed(telnoro.events.ProjectClosedEvent)
     */
    public void projectClosed(ProjectClosedEvent evt) {
        // Resets the title to plain "Shape" before running OpenSyriNexCommand.
        this.setTitle("Shape");
        new OpenSyriNexCommand().execute();
    }

    /**
     * @see telnoro.events.ExitShapeListener#exitShape(telnoro.events.ExitShapeEvent)
     */
    public void exitShape(ExitShapeEvent evt) {

        // Save default toolbar
        toolbar.save();

        // Runs after toolbar.save(), so the toolbar state is stored before the window is released.
        dispose();
    }

    /**
     * Handles the frame arrangement commands
     *
     * @param evt The sent event
     */
    public void actionPerformed(ActionEvent evt) {

        // Matched exactly and case-sensitively against "Cascade" and "Tile"; any other command
        // does nothing.
        String aCommand = evt.getActionCommand();

        // FRAME
        if (aCommand.equals("Cascade")) {
            desktop.cascade();
        }
        if (aCommand.equals("Tile")) {
            desktop.tile();
        }

    }

    /**
     * @see java.awt.event.WindowListener#windowActivated(java.awt.event.WindowEvent)
     */
    public void windowActivated(WindowEvent evt) {
    }

    /**
     * @see java.awt.event.WindowListener#windowDeactivated(java.awt.event.WindowEvent)
     */
    public void windowDeactivated(WindowEvent evt) {
    }

    /**
     * @see java.awt.event.WindowListener#windowClosed(java.awt.event.WindowEvent)
     */
    public void windowClosed(WindowEvent evt) {
    }

    /**
     * @see java.awt.event.WindowListener#windowDeiconified(java.awt.event.WindowEvent)
     */
    public void windowDeiconified(WindowEvent evt) {
    }

    /**
     * @see java.awt.event.WindowListener#windowIconified(java.awt.event.WindowEvent)
     */
    public void windowIconified(WindowEvent evt) {
    }

    /**
     * @see java.awt.event.WindowListener#windowOpened(java.awt.event.WindowEvent)
     */
    public void windowOpened(WindowEvent evt) {
    }

    /**
     * @see java.awt.event.WindowListener#windowClosing(java.awt.event.WindowEvent)
     */
    public void windowClosing(WindowEvent evt) {

        // Llamamos al command de salir de shape
        new ExitShapeCommand().execute();
    }

    /**
     * This method is called from within the constructor to initialize the form.
     */
    private void initComponents() {

        jPopupMenu1 = new javax.swing.JPopupMenu();
        desktop = new iras.laf.smooth.SmoothDesktopPane();
        statusPanel = new javax.swing.JPanel();
        taskPanel = new talriro.components.StatusPanel();
        toolbar = new soltenix.components.ShapeToolBar();

        // Clicking close therefore only fires windowClosing, which runs ExitShapeCommand; the
        // window is disposed later, in exitShape.
        setDefaultCloseOperation(javax.swing.WindowConstants.DO_NOTHING_ON_CLOSE);
        setTitle("Shape");
        getContentPane().setLayout(new java.awt.GridBagLayout());

        desktop.setName("desktop"); // NOI18N
        java.awt.GridBagConstraints gridBagConstraints = new java.awt.GridBagConstraints();
        // The desktop takes row 1 and, with weights of 1.0 and BOTH fill, absorbs all extra space
        // when the window is resized.
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTHWEST;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        getContentPane().add(desktop, gridBagConstraints);

        statusPanel.setLayout(new java.awt.GridBagLayout());

        taskPanel.setMinimumSize(new java.awt.Dimension(500, 20));
        taskPanel.setPreferredSize(new java.awt.Dimension(500, 20));
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        // Adds 5 pixels above and below the task panel inside the status row.
        gridBagConstraints.insets = new java.awt.Insets(5, 0, 5, 0);
        statusPanel.add(taskPanel, gridBagConstraints);

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        // The status row sits in row 2 and stretches only horizontally, so its height stays that
        // of the task panel plus insets.
        gridBagConstraints.gridy = 2;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTHWEST;
        getContentPane().add(statusPanel, gridBagConstraints);

        toolbar.setBorder(javax.swing.BorderFactory.createEtchedBorder());
        gridBagConstraints = new java.awt.GridBagConstraints();
        // The toolbar keeps the default grid position and stretches only horizontally.
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTHWEST;
        getContentPane().add(toolbar, gridBagConstraints);

        // Sizes the window from the components alone; initialize() packs again once the desktop
        // frame is present.
        pack();
    }

    private void importObsSpecActionPerformed(java.awt.event.ActionEvent evt) {

    }

    private void importObsImageActionPerformed(java.awt.event.ActionEvent evt) {

    }

    private void saveAsMenuItemActionPerformed(java.awt.event.ActionEvent evt) {

    }

    private void exitMenuItemActionPerformed(java.awt.event.ActionEvent evt) {

    }

    private void exportDataMenuItemActionPerformed(java.awt.event.ActionEvent evt) {

    }

    private void exportParametersMenuItemActionPerformed(java.awt.event.ActionEvent evt) {

    }

    private void importDataMenuItemActionPerformed(java.awt.event.ActionEvent evt) {

    }

    private void importParametersMenuItemActionPerformed(java.awt.event.ActionEvent evt) {

    }

    private void saveMenuItemActionPerformed(java.awt.event.ActionEvent evt) {


    }

    private void closeMenuItemActionPerformed(java.awt.event.ActionEvent evt) {

    }

    private void openMenuItemActionPerformed(java.awt.event.ActionEvent evt) {

    }

    private void createMenuItemActionPerformed(java.awt.event.ActionEvent evt) {

    }
}
