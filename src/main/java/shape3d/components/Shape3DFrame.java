/*
 * Builds and runs one shared Swing internal frame for the 3D editor: a top toolbar of action
 * buttons, a side column of tool toggles in camera, system, vertex and widget sections, a central
 * desktop area, a properties panel on the right and a collapsible coordinates bar below.
 * instance() creates the frame lazily: the constructor lays out every widget through
 * initComponents, then initialize() builds the desktop, places it and registers the frame as the
 * desktop's listener. destroy() disposes the desktop and then the frame, and clears the shared
 * reference. Each toggle handler passes a tool class to the static mouse handler of
 * Shape3DJCanvas, while plain buttons run commands or open dialogs at once. Camera selection
 * events from the desktop reach eventPerformed, which passes the camera frame on to the properties
 * panel.
 */
package shape3d.components;

import iras.dialogs.UndoDialog;
import iras.events.GenericEvent;
import iras.events.GenericEventListener;
import iras.imaging.buffered.ImageFileChooser;

import java.awt.event.ActionEvent;

import javax.swing.ImageIcon;
import javax.swing.JPanel;

import shape3d.commands.AddPathCommand;
import shape3d.commands.Refresh3DCommand;
import shape3d.commands.vertex.VertexDeleteCommand;
import shape3d.dialogs.BooleanDialog;
import shape3d.dialogs.PreferencesDialog;
import shape3d.tools.OrbitTool;
import shape3d.tools.PanTool;
import shape3d.tools.ZoomTool;
import shape3d.tools.helpers.BoxTool;
import shape3d.tools.helpers.ConeTool;
import shape3d.tools.helpers.CustomShapeTool;
import shape3d.tools.helpers.CylinderTool;
import shape3d.tools.helpers.EmitterTool;
import shape3d.tools.helpers.PlaneTool;
import shape3d.tools.helpers.SphereTool;
import shape3d.tools.helpers.TorusTool;
import shape3d.tools.system.RotationTool;
import shape3d.tools.system.ScaleTool;
import shape3d.tools.system.TranslationTool;
import shape3d.tools.vertex.VertexRotationTool;
import shape3d.tools.vertex.VertexScaleTool;
import shape3d.tools.vertex.VertexSelectTool;
import shape3d.tools.vertex.VertexTranslationTool;
import shape3d.tools.widgets.WidgetRotationTool;
import shape3d.tools.widgets.WidgetTranslationTool;

import talriro.commands.ImportSystemCommand;

import telnoro.components.ShapeInternalFrame;
import telnoro.events.NewProjectEvent;
import telnoro.events.ProjectClosedEvent;
import telnoro.paths.EllipsePath;
import telnoro.paths.LinePath;
import telnoro.paths.PointPath;
import telnoro.project.Project;
import telnoro.project.data.Data;
import telnoro.project.data.ShapeParticleSystem;

/**
 * This class represents the Shape3D internal frame.
 * 
 */
public class Shape3DFrame extends ShapeInternalFrame implements GenericEventListener {

	/**
	 * The one shared frame. It is null until the first instance() call and null again after
	 * destroy(), so the next instance() after a destroy builds a completely new frame and desktop.
	 */
	private static Shape3DFrame ref = null;
	
	// Private variables.
	private Shape3DDesktop desktop; // The 3-dimensional desktop.	
	/**
	 * Created by this field initializer, which Java runs before the constructor body and therefore
	 * before initComponents has built any widget. The Boolean button reuses this single dialog on
	 * every click instead of making a new one each time.
	 */
	private BooleanDialog dialog = new BooleanDialog(this, false); 
	
	/**
	 * Private constructor.
	 */
	private Shape3DFrame() { 
		
		// Builds every widget and the whole layout. The desktop is not created here but in
		// initialize(), so the desktop field stays null until instance() calls initialize() right
		// after construction.
		initComponents(); 		
	}
	
    /**
     * Method to get an instance of the <b>Shape 3D</b> frame.
     * @return An instance of the <b>Shape 3D</b> frame.
     */
    public static Shape3DFrame instance() {
    	
    	// The first call constructs and initializes the frame, and every later call returns that
    	// same object until destroy() sets ref back to null.
    	if (ref == null) {
    		ref = new Shape3DFrame();
    		// initialize() runs only after the constructor has returned, so fields such as
    		// mainPanel, propertiesPanel and statusCollapsiblePanel already exist when it uses
    		// them. Calling it before construction finished would find them null.
    		ref.initialize();
    	}
    	
    	return ref;
    }
        
    /**
     * Method to destroy the instance.
     */
    public static void destroy() {
    	
    	// With no frame in existence this returns at once, so calling destroy() twice in a row, or
    	// before any instance() call, does nothing.
    	if (ref == null) return;
    	
    	// The desktop is disposed before the frame that holds it, and ref is cleared last, so any
    	// instance() call after this point builds a fresh frame rather than returning the disposed
    	// one.
    	ref.desktop.dispose();
    	ref.dispose();    	
    	ref = null;
    }
    
    /**
     * Method to initialize the frame.
     */
    protected void initialize() {
    	
    	// The superclass setup runs first, before any of this frame's own parts are touched.
    	super.initialize();
    	
    	// The desktop is built here rather than in the constructor, after initComponents, so it
    	// can be added into the already existing mainPanel. Until this line runs, create(),
    	// saveImage(String), newProject and destroy() would all find desktop null.
    	desktop = new Shape3DDesktop();
    	
    	// The properties panel is initialized before the desktop is placed and before this frame
    	// starts listening to the desktop, so it is ready by the time the first camera selection
    	// event arrives.
    	propertiesPanel.initialize();    	
    	// mainPanel uses a BorderLayout set in initComponents; a component added without a
    	// constraint goes to the center, so the desktop fills the whole main area.
    	mainPanel.add(desktop);
		
    	// Set title.
    	this.setTitle("Shape 3D");
    	
    	// Set icon.
    	iconImage = new ImageIcon(this.getClass().getResource("/telnoro/images/cube_16.png")).getImage();
		
		// Animation is switched off before the coordinates bar is collapsed, and the bar is
		// collapsed again here even though initComponents already set it collapsed, so the frame
		// opens with the bar closed.
		this.statusCollapsiblePanel.setAnimated(false);
		this.statusCollapsiblePanel.setCollapsed(true);
		
		// Registers this frame for the desktop's selection events. They arrive in eventPerformed,
		// which acts only on the camera selection event and ignores every other name.
		desktop.addSelectedListener(this);
    }
    
    /**
     * Method to create the frame.
     */
    public void create() {
    	
    	// Needs initialize() to have run first, since desktop is only assigned there; reaching the
    	// frame through instance() guarantees that order.
    	desktop.initialize();
    }
	
	/**
	 * Method to refresh the frame.
	 */
	public void refresh() {
		
		// Only the properties panel is refreshed here; the 3D view itself is refreshed through the
		// Refresh button, which runs its own command instead of calling this method.
		propertiesPanel.refresh();
	}
		 
    /**
     * Method to retrieve the container panel.
     * @return The container panel.
     */
    protected JPanel getContainer() { return container; }
    
    /**
     * Method to save image.
     */
    protected void saveImage() { 
    	
    	// A new chooser is made on each call; the returned name is passed as it is to
    	// saveImage(String), which hands it to the desktop.
    	ImageFileChooser fc = new ImageFileChooser();
    	String filename = fc.getSaveFilename();
    	
    	saveImage(filename);
    } 
    
    /**
     * Method to save an image file.
     * @param filename The filename.
     */
    public void saveImage(String filename) {
    	
    	// Writing the image is left entirely to the desktop, which receives the filename
    	// unchanged. The Save button checks for a null or empty name before it gets here; this
    	// method does not repeat that check.
    	desktop.saveImage(filename);   
    }
    
    /**
     * Method to import a particle system.
     */
    protected void importSystem() { 
    	
    	// A fresh command object is made for each call and executed at once; the frame keeps no
    	// reference to it afterwards. The Import button reaches this method through
    	// importButtonActionPerformed.
    	ImportSystemCommand command = new ImportSystemCommand();
			
		command.execute();
    }

    /**
     * Method to unselect all tools.
     */
    public void unselect() { 
    	
    	// dummyButton belongs to buttonGroup1 like every tool toggle, and a ButtonGroup keeps at
    	// most one member selected. Selecting this hidden button therefore clears whichever tool
    	// toggle was on, so no visible tool appears active.
    	dummyButton.setSelected(true);
    	
    	// null is passed instead of a tool class to the static mouse handler shared through
    	// Shape3DJCanvas, matching the toolbar state just set, in which no tool toggle is
    	// selected.
    	Shape3DJCanvas.mouse.selectTool(null);
    }
	
	/**
     * Method to get the 16x16 icon name.
     * @return The name of the 16x16 icon.
     */
    protected String getIconName_16() { return "/telnoro/images/cube_16.png"; }    
	   
	/**
     * Method to get the 32x32 icon name.
     * @return The name of the 32x32 icon.
     */
    protected String getIconName_32() { return "/telnoro/images/cube_32.png"; }
    
    /* (non-Javadoc)
	 * @see iras.events.GenericEventListener#eventPerformed(iras.events.GenericEvent)
	 */
    public void eventPerformed(GenericEvent evt) {
    	
    	// Event names are compared ignoring case, so the camera selection event is recognised
    	// however its sender capitalises the name. Events with any other name fall through and
    	// change nothing.
    	if (evt.getName().equalsIgnoreCase("Camera_Selected_Event")){
    		
    		// The event's payload is cast to CameraFrame, so an event with this name must carry a
    		// CameraFrame object; any other payload type makes the cast throw ClassCastException.
    		propertiesPanel.setCameraFrame((CameraFrame)evt.getObject());
    	}
    }

    /**
     * Closing a project needs no action here; the frame and its desktop are left as they are until
     * the next project arrives.
     */
    public void projectClosed(ProjectClosedEvent evt) { }

    public void newProject(NewProjectEvent evt) { 
    
    	// On a new project the desktop is brought into step with it; the widgets, tools and
    	// properties panel of the frame are not rebuilt.
    	desktop.synchronize();
	}
    	
	/** This method is called from within the constructor to
     * initialize the form.
     */
    // <editor-fold defaultstate="collapsed" desc=" Generated Code ">//GEN-BEGIN:initComponents
    private void initComponents() {

        // Every widget is created first and configured afterwards, so the configuration steps
        // below can add any widget to any panel regardless of the order in which they appear.
        buttonGroup1 = new javax.swing.ButtonGroup();
        // dummyButton is never added to any panel, so it never appears on screen. It exists so
        // unselect() can move buttonGroup1 to a state where no visible tool toggle is selected.
        dummyButton = new javax.swing.JToggleButton();
        container = new javax.swing.JPanel();
        topToolBar = new javax.swing.JPanel();
        jPanel1 = new javax.swing.JPanel();
        refreshButton = new javax.swing.JButton();
        saveButton = new javax.swing.JButton();
        importButton = new javax.swing.JButton();
        optionsButton = new javax.swing.JButton();
        jSeparator4 = new javax.swing.JSeparator();
        cameraPanel = new javax.swing.JPanel();
        tileButton = new javax.swing.JButton();
        jSeparator5 = new javax.swing.JSeparator();
        undoButton = new javax.swing.JButton();
        jSeparator6 = new javax.swing.JSeparator();
        helperPanel = new javax.swing.JPanel();
        sphereButton = new javax.swing.JToggleButton();
        torusButton = new javax.swing.JToggleButton();
        coneButton = new javax.swing.JToggleButton();
        boxButton = new javax.swing.JToggleButton();
        planeButton = new javax.swing.JToggleButton();
        cylinderButton = new javax.swing.JToggleButton();
        customButton = new javax.swing.JToggleButton();
        emitterButton = new javax.swing.JToggleButton();
        booleanButton = new javax.swing.JButton();
        jSeparator7 = new javax.swing.JSeparator();
        pathPanel = new javax.swing.JPanel();
        lineButton = new javax.swing.JButton();
        ellipseButton = new javax.swing.JButton();
        pointsButton = new javax.swing.JButton();
        sideToolBar = new javax.swing.JPanel();
        // irasDragPanel1 wraps the side column of tool sections; jPanel3, made just after it,
        // later becomes its viewport view.
        irasDragPanel1 = new iras.components.IrasDragPanel();
        jPanel3 = new javax.swing.JPanel();
        viewPanel = new javax.swing.JPanel();
        zoomButton = new javax.swing.JToggleButton();
        panButton = new javax.swing.JToggleButton();
        orbitButton = new javax.swing.JToggleButton();
        systemPanel = new javax.swing.JPanel();
        moveButton = new javax.swing.JToggleButton();
        rotateButton = new javax.swing.JToggleButton();
        scaleButton = new javax.swing.JToggleButton();
        vertexPanel = new javax.swing.JPanel();
        vertexSelectButton = new javax.swing.JToggleButton();
        vertexMoveButton = new javax.swing.JToggleButton();
        vertexRotateButton = new javax.swing.JToggleButton();
        vertexScaleButton = new javax.swing.JToggleButton();
        vertexResetButton = new javax.swing.JButton();
        gizmoPanel = new javax.swing.JPanel();
        moveGizmoButton = new javax.swing.JToggleButton();
        rotateGizmoButton = new javax.swing.JToggleButton();
        mainPanel = new javax.swing.JPanel();
        // The coordinates bar, its status content and the right-hand properties panel are created
        // here too, which is why initialize() can use statusCollapsiblePanel and propertiesPanel
        // right after construction.
        statusCollapsiblePanel = new iras.components.IrasCollapsiblePanel();
        shape3DStatusBar1 = new shape3d.components.Shape3DStatusBar();
        propertiesPanel = new shape3d.components.PropertiesPanel();

        // Joining buttonGroup1 makes dummyButton mutually exclusive with every tool toggle added
        // to the same group further down. Its appearance copies the sphere toggle, but it is never
        // shown.
        buttonGroup1.add(dummyButton);
        dummyButton.setFont(new java.awt.Font("Tahoma", 0, 10));
        dummyButton.setIcon(new javax.swing.ImageIcon(getClass().getResource("/shape3d/images/5.0/sphere.png"))); // NOI18N
        dummyButton.setToolTipText("Sphere");
        dummyButton.setBorder(null);
        dummyButton.setBorderPainted(false);
        dummyButton.setContentAreaFilled(false);
        dummyButton.setDisabledIcon(null);
        dummyButton.setDisabledSelectedIcon(null);
        dummyButton.setFocusPainted(false);
        dummyButton.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        dummyButton.setLabel("Sphere");
        dummyButton.setMaximumSize(new java.awt.Dimension(60, 60));
        dummyButton.setMinimumSize(new java.awt.Dimension(60, 60));
        dummyButton.setPreferredSize(new java.awt.Dimension(60, 50));
        dummyButton.setVerticalAlignment(javax.swing.SwingConstants.BOTTOM);
        dummyButton.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
        // The listener calls an empty handler, so selecting this button only changes the group's
        // selection state and starts no tool.
        dummyButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                dummyButtonActionPerformed(evt);
            }
        });

        // The user can close, iconify, maximize and resize the internal frame. Closing does not
        // clear ref; only destroy() does that.
        setClosable(true);
        setIconifiable(true);
        setMaximizable(true);
        setResizable(true);
        setTitle("Shape 3D");
        // The frame icon uses the same 16-pixel cube image that initialize() later assigns to
        // iconImage and that getIconName_16 returns.
        setFrameIcon(new javax.swing.ImageIcon(getClass().getResource("/telnoro/images/cube_16.png"))); // NOI18N

        // container uses a GridBagLayout with three rows: the top toolbar spans row 0; the side
        // column, desktop area and properties panel share row 1 in columns 0, 1 and 2; and the
        // coordinates bar spans row 2.
        container.setLayout(new java.awt.GridBagLayout());

        topToolBar.setBorder(javax.swing.BorderFactory.createEtchedBorder());
        topToolBar.setLayout(new java.awt.GridBagLayout());

        // Action buttons flow left to right with 2 pixels between them and no vertical gap. The
        // camera, helper and path sub-panels are nested inside this same single row, each with its
        // own layout.
        jPanel1.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.LEFT, 2, 0));

        // Each top button uses a 10-point plain Tahoma font (style 0 is plain) with text centred
        // under the icon and a fixed 60 by 60 size. Borders and content fill are switched off, so
        // only the icon and label are drawn.
        refreshButton.setFont(new java.awt.Font("Tahoma", 0, 10));
        refreshButton.setIcon(new javax.swing.ImageIcon(getClass().getResource("/telnoro/images/refresh.png"))); // NOI18N
        refreshButton.setText("Refresh");
        refreshButton.setToolTipText("Refresh 3D environment");
        refreshButton.setBorder(javax.swing.BorderFactory.createEtchedBorder(javax.swing.border.EtchedBorder.RAISED));
        refreshButton.setBorderPainted(false);
        refreshButton.setContentAreaFilled(false);
        refreshButton.setFocusPainted(false);
        refreshButton.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        refreshButton.setMaximumSize(new java.awt.Dimension(60, 60));
        refreshButton.setMinimumSize(new java.awt.Dimension(60, 60));
        refreshButton.setPreferredSize(new java.awt.Dimension(60, 60));
        refreshButton.setVerticalAlignment(javax.swing.SwingConstants.BOTTOM);
        refreshButton.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
        // Plain JButtons in this bar are not part of buttonGroup1: each click runs its handler
        // once and leaves no selected state behind, and the current tool is left unchanged.
        refreshButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                refreshButtonActionPerformed(evt);
            }
        });
        // Buttons are added in visual order: Refresh, Save, Import and Options, then the camera,
        // undo, helper and path sections, separated by vertical separators.
        jPanel1.add(refreshButton);

        saveButton.setFont(new java.awt.Font("Tahoma", 0, 10));
        saveButton.setIcon(new javax.swing.ImageIcon(getClass().getResource("/telnoro/images/saveimage_32.png"))); // NOI18N
        saveButton.setText("Save");
        saveButton.setToolTipText("Save image");
        saveButton.setBorder(javax.swing.BorderFactory.createEtchedBorder(javax.swing.border.EtchedBorder.RAISED));
        saveButton.setBorderPainted(false);
        saveButton.setContentAreaFilled(false);
        saveButton.setFocusPainted(false);
        saveButton.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        saveButton.setMaximumSize(new java.awt.Dimension(60, 60));
        saveButton.setMinimumSize(new java.awt.Dimension(60, 60));
        saveButton.setPreferredSize(new java.awt.Dimension(60, 60));
        saveButton.setVerticalAlignment(javax.swing.SwingConstants.BOTTOM);
        saveButton.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
        // Save is wired to saveButtonActionPerformed, which returns without saving when the
        // chooser gives back no name, rather than to the protected saveImage().
        saveButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                saveButtonActionPerformed(evt);
            }
        });
        jPanel1.add(saveButton);

        importButton.setFont(new java.awt.Font("Tahoma", 0, 10));
        importButton.setIcon(new javax.swing.ImageIcon(getClass().getResource("/telnoro/images/copy_32.png"))); // NOI18N
        importButton.setText("Import");
        importButton.setToolTipText("Import system from file");
        importButton.setBorder(javax.swing.BorderFactory.createEtchedBorder(javax.swing.border.EtchedBorder.RAISED));
        importButton.setBorderPainted(false);
        importButton.setContentAreaFilled(false);
        importButton.setFocusPainted(false);
        importButton.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        importButton.setMaximumSize(new java.awt.Dimension(60, 60));
        importButton.setMinimumSize(new java.awt.Dimension(60, 60));
        importButton.setPreferredSize(new java.awt.Dimension(60, 60));
        importButton.setVerticalAlignment(javax.swing.SwingConstants.BOTTOM);
        importButton.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
        // Import goes through importSystem(), so a click and a direct call from a subclass run the
        // same command.
        importButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                importButtonActionPerformed(evt);
            }
        });
        jPanel1.add(importButton);

        optionsButton.setFont(new java.awt.Font("Tahoma", 0, 10));
        optionsButton.setIcon(new javax.swing.ImageIcon(getClass().getResource("/telnoro/images/properties_32.png"))); // NOI18N
        optionsButton.setText("Options");
        optionsButton.setToolTipText("3D options");
        optionsButton.setBorder(javax.swing.BorderFactory.createEtchedBorder(javax.swing.border.EtchedBorder.RAISED));
        optionsButton.setBorderPainted(false);
        optionsButton.setContentAreaFilled(false);
        optionsButton.setFocusPainted(false);
        optionsButton.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        optionsButton.setMaximumSize(new java.awt.Dimension(60, 60));
        optionsButton.setMinimumSize(new java.awt.Dimension(60, 60));
        optionsButton.setPreferredSize(new java.awt.Dimension(60, 60));
        optionsButton.setVerticalAlignment(javax.swing.SwingConstants.BOTTOM);
        optionsButton.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
        optionsButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                optionsButtonActionPerformed(evt);
            }
        });
        jPanel1.add(optionsButton);

        // Each separator is 2 pixels wide and 30 high; the vertical orientation draws it as an
        // upright divider between groups in the flow row.
        jSeparator4.setOrientation(javax.swing.SwingConstants.VERTICAL);
        jSeparator4.setMaximumSize(new java.awt.Dimension(2, 30));
        jSeparator4.setMinimumSize(new java.awt.Dimension(2, 30));
        jSeparator4.setPreferredSize(new java.awt.Dimension(2, 30));
        jPanel1.add(jSeparator4);

        // cameraPanel uses a 5-pixel horizontal gap, wider than the 2 pixels in jPanel1, and holds
        // only the Tile button.
        cameraPanel.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.LEFT, 5, 0));

        tileButton.setFont(new java.awt.Font("Tahoma", 0, 10));
        tileButton.setIcon(new javax.swing.ImageIcon(getClass().getResource("/telnoro/images/tile_32.png"))); // NOI18N
        tileButton.setText("Tile");
        tileButton.setToolTipText("Tile camera windows");
        tileButton.setBorder(javax.swing.BorderFactory.createEtchedBorder(javax.swing.border.EtchedBorder.RAISED));
        tileButton.setBorderPainted(false);
        tileButton.setContentAreaFilled(false);
        tileButton.setFocusPainted(false);
        tileButton.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        tileButton.setMaximumSize(new java.awt.Dimension(60, 60));
        tileButton.setMinimumSize(new java.awt.Dimension(60, 60));
        tileButton.setName("Render"); // NOI18N
        tileButton.setPreferredSize(new java.awt.Dimension(60, 60));
        tileButton.setVerticalAlignment(javax.swing.SwingConstants.BOTTOM);
        tileButton.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
        tileButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                tileButtonActionPerformed(evt);
            }
        });
        cameraPanel.add(tileButton);

        jPanel1.add(cameraPanel);

        jSeparator5.setOrientation(javax.swing.SwingConstants.VERTICAL);
        jSeparator5.setMaximumSize(new java.awt.Dimension(2, 30));
        jSeparator5.setMinimumSize(new java.awt.Dimension(2, 30));
        jSeparator5.setPreferredSize(new java.awt.Dimension(2, 30));
        jPanel1.add(jSeparator5);

        // Undo does not undo anything by itself; its handler opens a dialog over the undo stack of
        // the project's 3D universe.
        undoButton.setFont(new java.awt.Font("Tahoma", 0, 10));
        undoButton.setIcon(new javax.swing.ImageIcon(getClass().getResource("/telnoro/images/undo_32.png"))); // NOI18N
        undoButton.setText("Undo");
        undoButton.setToolTipText("Undo last operation");
        undoButton.setBorder(javax.swing.BorderFactory.createEtchedBorder(javax.swing.border.EtchedBorder.RAISED));
        undoButton.setBorderPainted(false);
        undoButton.setContentAreaFilled(false);
        undoButton.setFocusPainted(false);
        undoButton.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        undoButton.setMaximumSize(new java.awt.Dimension(60, 60));
        undoButton.setMinimumSize(new java.awt.Dimension(60, 60));
        undoButton.setName("Render"); // NOI18N
        undoButton.setPreferredSize(new java.awt.Dimension(60, 60));
        undoButton.setVerticalAlignment(javax.swing.SwingConstants.BOTTOM);
        undoButton.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
        undoButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                undoButtonActionPerformed(evt);
            }
        });
        jPanel1.add(undoButton);

        jSeparator6.setOrientation(javax.swing.SwingConstants.VERTICAL);
        jSeparator6.setMaximumSize(new java.awt.Dimension(2, 30));
        jSeparator6.setMinimumSize(new java.awt.Dimension(2, 30));
        jSeparator6.setPreferredSize(new java.awt.Dimension(2, 30));
        jPanel1.add(jSeparator6);

        // helperPanel is transparent so the toolbar background shows through it. It holds the
        // shape and emitter toggles plus the Boolean button, with the same 2-pixel flow gap as
        // jPanel1.
        helperPanel.setOpaque(false);
        helperPanel.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.LEFT, 2, 0));

        // The shape toggles are 60 wide but only 50 high in preferred size, against 60 by 60 for
        // the action buttons. As group members, choosing one deselects any other tool toggle in
        // the frame.
        buttonGroup1.add(sphereButton);
        sphereButton.setFont(new java.awt.Font("Tahoma", 0, 10));
        sphereButton.setIcon(new javax.swing.ImageIcon(getClass().getResource("/shape3d/images/5.0/sphere.png"))); // NOI18N
        sphereButton.setToolTipText("Sphere");
        sphereButton.setBorder(null);
        sphereButton.setBorderPainted(false);
        sphereButton.setContentAreaFilled(false);
        sphereButton.setDisabledIcon(null);
        sphereButton.setDisabledSelectedIcon(null);
        sphereButton.setFocusPainted(false);
        sphereButton.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        // setLabel sets the same text that setText would, so "Sphere" is shown under the icon just
        // as the other toggles show their text.
        sphereButton.setLabel("Sphere");
        sphereButton.setMaximumSize(new java.awt.Dimension(60, 60));
        sphereButton.setMinimumSize(new java.awt.Dimension(60, 60));
        sphereButton.setPreferredSize(new java.awt.Dimension(60, 50));
        sphereButton.setVerticalAlignment(javax.swing.SwingConstants.BOTTOM);
        sphereButton.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
        sphereButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                sphereButtonActionPerformed(evt);
            }
        });
        helperPanel.add(sphereButton);

        buttonGroup1.add(torusButton);
        torusButton.setFont(new java.awt.Font("Tahoma", 0, 10));
        torusButton.setIcon(new javax.swing.ImageIcon(getClass().getResource("/shape3d/images/5.0/Torus.png"))); // NOI18N
        torusButton.setToolTipText("Torus");
        torusButton.setBorder(null);
        torusButton.setBorderPainted(false);
        torusButton.setContentAreaFilled(false);
        torusButton.setDisabledIcon(null);
        torusButton.setDisabledSelectedIcon(null);
        torusButton.setFocusPainted(false);
        torusButton.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        torusButton.setLabel("Torus");
        torusButton.setMaximumSize(new java.awt.Dimension(60, 60));
        torusButton.setMinimumSize(new java.awt.Dimension(60, 60));
        torusButton.setPreferredSize(new java.awt.Dimension(60, 50));
        torusButton.setVerticalAlignment(javax.swing.SwingConstants.BOTTOM);
        torusButton.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
        torusButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                torusButtonActionPerformed(evt);
            }
        });
        helperPanel.add(torusButton);

        buttonGroup1.add(coneButton);
        coneButton.setFont(new java.awt.Font("Tahoma", 0, 10));
        coneButton.setIcon(new javax.swing.ImageIcon(getClass().getResource("/shape3d/images/5.0/cone.png"))); // NOI18N
        coneButton.setToolTipText("Cone");
        coneButton.setBorder(null);
        coneButton.setBorderPainted(false);
        coneButton.setContentAreaFilled(false);
        coneButton.setDisabledIcon(null);
        coneButton.setDisabledSelectedIcon(null);
        coneButton.setFocusPainted(false);
        coneButton.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        coneButton.setLabel("Cone");
        coneButton.setMaximumSize(new java.awt.Dimension(60, 60));
        coneButton.setMinimumSize(new java.awt.Dimension(60, 60));
        coneButton.setPreferredSize(new java.awt.Dimension(60, 50));
        coneButton.setVerticalAlignment(javax.swing.SwingConstants.BOTTOM);
        coneButton.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
        coneButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                coneButtonActionPerformed(evt);
            }
        });
        helperPanel.add(coneButton);

        buttonGroup1.add(boxButton);
        boxButton.setFont(new java.awt.Font("Tahoma", 0, 10));
        boxButton.setIcon(new javax.swing.ImageIcon(getClass().getResource("/shape3d/images/5.0/cube.png"))); // NOI18N
        // The toggle labelled Cube selects BoxTool in its handler.
        boxButton.setToolTipText("Cube");
        boxButton.setBorder(null);
        boxButton.setBorderPainted(false);
        boxButton.setContentAreaFilled(false);
        boxButton.setDisabledIcon(null);
        boxButton.setDisabledSelectedIcon(null);
        boxButton.setFocusPainted(false);
        boxButton.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        boxButton.setLabel("Cube");
        boxButton.setMaximumSize(new java.awt.Dimension(60, 60));
        boxButton.setMinimumSize(new java.awt.Dimension(60, 60));
        boxButton.setPreferredSize(new java.awt.Dimension(60, 50));
        boxButton.setVerticalAlignment(javax.swing.SwingConstants.BOTTOM);
        boxButton.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
        boxButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                boxButtonActionPerformed(evt);
            }
        });
        helperPanel.add(boxButton);

        buttonGroup1.add(planeButton);
        planeButton.setFont(new java.awt.Font("Tahoma", 0, 10));
        planeButton.setIcon(new javax.swing.ImageIcon(getClass().getResource("/shape3d/images/5.0/plane.png"))); // NOI18N
        planeButton.setToolTipText("Plane");
        planeButton.setBorder(null);
        planeButton.setBorderPainted(false);
        planeButton.setContentAreaFilled(false);
        planeButton.setDisabledIcon(null);
        planeButton.setDisabledSelectedIcon(null);
        planeButton.setFocusPainted(false);
        planeButton.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        planeButton.setLabel("Plane");
        planeButton.setMaximumSize(new java.awt.Dimension(60, 60));
        planeButton.setMinimumSize(new java.awt.Dimension(60, 60));
        planeButton.setPreferredSize(new java.awt.Dimension(60, 50));
        planeButton.setVerticalAlignment(javax.swing.SwingConstants.BOTTOM);
        planeButton.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
        planeButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                planeButtonActionPerformed(evt);
            }
        });
        helperPanel.add(planeButton);

        buttonGroup1.add(cylinderButton);
        cylinderButton.setFont(new java.awt.Font("Tahoma", 0, 10));
        cylinderButton.setIcon(new javax.swing.ImageIcon(getClass().getResource("/shape3d/images/5.0/cylinder.png"))); // NOI18N
        cylinderButton.setToolTipText("Cylinder");
        cylinderButton.setBorder(null);
        cylinderButton.setBorderPainted(false);
        cylinderButton.setContentAreaFilled(false);
        cylinderButton.setDisabledIcon(null);
        cylinderButton.setDisabledSelectedIcon(null);
        cylinderButton.setFocusPainted(false);
        cylinderButton.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        cylinderButton.setLabel("Cylinder");
        cylinderButton.setMaximumSize(new java.awt.Dimension(60, 60));
        cylinderButton.setMinimumSize(new java.awt.Dimension(60, 60));
        cylinderButton.setPreferredSize(new java.awt.Dimension(60, 50));
        cylinderButton.setVerticalAlignment(javax.swing.SwingConstants.BOTTOM);
        cylinderButton.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
        cylinderButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                cylinderButtonActionPerformed(evt);
            }
        });
        helperPanel.add(cylinderButton);

        buttonGroup1.add(customButton);
        customButton.setFont(new java.awt.Font("Tahoma", 0, 10));
        customButton.setIcon(new javax.swing.ImageIcon(getClass().getResource("/shape3d/images/5.0/teapot.png"))); // NOI18N
        customButton.setToolTipText("Custom Shape");
        customButton.setBorder(null);
        customButton.setBorderPainted(false);
        customButton.setContentAreaFilled(false);
        customButton.setDisabledIcon(null);
        customButton.setDisabledSelectedIcon(null);
        customButton.setFocusPainted(false);
        customButton.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        // This toggle shows the label VRML while its tooltip reads Custom Shape; its handler
        // selects CustomShapeTool.
        customButton.setLabel("VRML");
        customButton.setMaximumSize(new java.awt.Dimension(60, 60));
        customButton.setMinimumSize(new java.awt.Dimension(60, 60));
        customButton.setPreferredSize(new java.awt.Dimension(60, 50));
        customButton.setVerticalAlignment(javax.swing.SwingConstants.BOTTOM);
        customButton.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
        customButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                customButtonActionPerformed(evt);
            }
        });
        helperPanel.add(customButton);

        buttonGroup1.add(emitterButton);
        emitterButton.setFont(new java.awt.Font("Tahoma", 0, 10));
        // The emitter toggle is grouped with the shapes, so picking it also deselects any camera,
        // system, vertex or widget tool toggle.
        emitterButton.setIcon(new javax.swing.ImageIcon(getClass().getResource("/shape3d/images/5.0/star.png"))); // NOI18N
        emitterButton.setToolTipText("Emitter");
        emitterButton.setBorder(null);
        emitterButton.setBorderPainted(false);
        emitterButton.setContentAreaFilled(false);
        emitterButton.setDisabledIcon(null);
        emitterButton.setDisabledSelectedIcon(null);
        emitterButton.setFocusPainted(false);
        emitterButton.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        emitterButton.setLabel("Emitter");
        emitterButton.setMaximumSize(new java.awt.Dimension(60, 60));
        emitterButton.setMinimumSize(new java.awt.Dimension(60, 60));
        emitterButton.setPreferredSize(new java.awt.Dimension(60, 50));
        emitterButton.setVerticalAlignment(javax.swing.SwingConstants.BOTTOM);
        emitterButton.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
        emitterButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                emitterButtonActionPerformed(evt);
            }
        });
        helperPanel.add(emitterButton);

        // Boolean is a plain button, not a toggle, so it stays outside buttonGroup1 and leaves the
        // current tool untouched when it opens its dialog.
        booleanButton.setFont(new java.awt.Font("Tahoma", 0, 10));
        booleanButton.setIcon(new javax.swing.ImageIcon(getClass().getResource("/shape3d/images/5.0/boolean.png"))); // NOI18N
        booleanButton.setText("Boolean");
        booleanButton.setToolTipText("Add a boolean system");
        booleanButton.setBorder(null);
        booleanButton.setBorderPainted(false);
        booleanButton.setContentAreaFilled(false);
        booleanButton.setFocusPainted(false);
        booleanButton.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        booleanButton.setMaximumSize(new java.awt.Dimension(60, 60));
        booleanButton.setMinimumSize(new java.awt.Dimension(60, 60));
        booleanButton.setName("Render"); // NOI18N
        booleanButton.setPreferredSize(new java.awt.Dimension(60, 50));
        booleanButton.setVerticalAlignment(javax.swing.SwingConstants.BOTTOM);
        booleanButton.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
        booleanButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                booleanButtonActionPerformed(evt);
            }
        });
        helperPanel.add(booleanButton);

        jPanel1.add(helperPanel);

        jSeparator7.setOrientation(javax.swing.SwingConstants.VERTICAL);
        jSeparator7.setMaximumSize(new java.awt.Dimension(2, 30));
        jSeparator7.setMinimumSize(new java.awt.Dimension(2, 30));
        jSeparator7.setPreferredSize(new java.awt.Dimension(2, 30));
        jPanel1.add(jSeparator7);

        // The path buttons sit in pathPanel, which keeps the default FlowLayout of JPanel. Each
        // click adds one new path at once instead of choosing a tool.
        lineButton.setFont(new java.awt.Font("Tahoma", 0, 10));
        lineButton.setIcon(new javax.swing.ImageIcon(getClass().getResource("/shape3d/images/5.0/line_32.png"))); // NOI18N
        lineButton.setText("Line");
        lineButton.setToolTipText("Add a line path");
        lineButton.setBorder(null);
        lineButton.setBorderPainted(false);
        lineButton.setContentAreaFilled(false);
        lineButton.setFocusPainted(false);
        lineButton.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        lineButton.setMaximumSize(new java.awt.Dimension(60, 60));
        lineButton.setMinimumSize(new java.awt.Dimension(60, 60));
        lineButton.setName("Render"); // NOI18N
        lineButton.setPreferredSize(new java.awt.Dimension(60, 50));
        lineButton.setVerticalAlignment(javax.swing.SwingConstants.BOTTOM);
        lineButton.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
        lineButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                lineButtonActionPerformed(evt);
            }
        });
        pathPanel.add(lineButton);

        ellipseButton.setFont(new java.awt.Font("Tahoma", 0, 10));
        ellipseButton.setIcon(new javax.swing.ImageIcon(getClass().getResource("/shape3d/images/5.0/ellipse_32.png"))); // NOI18N
        ellipseButton.setText("Ellipse");
        ellipseButton.setToolTipText("Add an ellipse path");
        ellipseButton.setBorder(null);
        ellipseButton.setBorderPainted(false);
        ellipseButton.setContentAreaFilled(false);
        ellipseButton.setFocusPainted(false);
        ellipseButton.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        ellipseButton.setMaximumSize(new java.awt.Dimension(60, 60));
        ellipseButton.setMinimumSize(new java.awt.Dimension(60, 60));
        ellipseButton.setName("Render"); // NOI18N
        ellipseButton.setPreferredSize(new java.awt.Dimension(60, 50));
        ellipseButton.setVerticalAlignment(javax.swing.SwingConstants.BOTTOM);
        ellipseButton.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
        ellipseButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                ellipseButtonActionPerformed(evt);
            }
        });
        pathPanel.add(ellipseButton);

        pointsButton.setFont(new java.awt.Font("Tahoma", 0, 10));
        pointsButton.setIcon(new javax.swing.ImageIcon(getClass().getResource("/shape3d/images/5.0/points_32.png"))); // NOI18N
        pointsButton.setText("Points");
        pointsButton.setToolTipText("Add a points path");
        pointsButton.setBorder(null);
        pointsButton.setBorderPainted(false);
        pointsButton.setContentAreaFilled(false);
        pointsButton.setFocusPainted(false);
        pointsButton.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        pointsButton.setMaximumSize(new java.awt.Dimension(60, 60));
        pointsButton.setMinimumSize(new java.awt.Dimension(60, 60));
        pointsButton.setName("Render"); // NOI18N
        pointsButton.setPreferredSize(new java.awt.Dimension(60, 50));
        pointsButton.setVerticalAlignment(javax.swing.SwingConstants.BOTTOM);
        pointsButton.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
        pointsButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                pointsButtonActionPerformed(evt);
            }
        });
        pathPanel.add(pointsButton);

        jPanel1.add(pathPanel);

        // jPanel1 fills the whole toolbar cell with weight 1 in both directions and a 5-pixel
        // margin on every side, so the action row sits in the top-left corner of the toolbar.
        java.awt.GridBagConstraints gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTHWEST;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        gridBagConstraints.insets = new java.awt.Insets(5, 5, 5, 5);
        topToolBar.add(jPanel1, gridBagConstraints);

        // REMAINDER makes the toolbar the last cell of its row, so it sits alone in row 0 and
        // spans above all three columns of row 1. HORIZONTAL fill stretches it to the frame's
        // width without growing its height.
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridwidth = java.awt.GridBagConstraints.REMAINDER;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTHWEST;
        container.add(topToolBar, gridBagConstraints);

        // The side column gets a 100 by 100 minimum and preferred size; its height follows from
        // the VERTICAL fill it is given when added to container.
        sideToolBar.setMinimumSize(new java.awt.Dimension(100, 100));
        sideToolBar.setPreferredSize(new java.awt.Dimension(100, 100));
        sideToolBar.setLayout(new java.awt.BorderLayout());

        irasDragPanel1.setMaximumSize(null);
        irasDragPanel1.setMinimumSize(null);

        // jPanel3 stacks the four titled sections in one column: Camera at row 0, System at row 1,
        // Vertex at row 2 and Widget at row 3.
        jPanel3.setOpaque(false);
        jPanel3.setLayout(new java.awt.GridBagLayout());

        viewPanel.setBackground(new java.awt.Color(255, 0, 102));
        // Each section gets a coloured line border with a centred title; the colours only tell the
        // sections apart on screen.
        viewPanel.setBorder(javax.swing.BorderFactory.createTitledBorder(javax.swing.BorderFactory.createLineBorder(new java.awt.Color(0, 153, 255)), "Camera", javax.swing.border.TitledBorder.CENTER, javax.swing.border.TitledBorder.DEFAULT_POSITION));
        viewPanel.setOpaque(false);
        viewPanel.setLayout(new java.awt.GridBagLayout());

        // The camera section holds zoom, pan and orbit toggles, each a member of buttonGroup1 and
        // each mapped in its handler to a camera tool class.
        buttonGroup1.add(zoomButton);
        zoomButton.setFont(new java.awt.Font("Tahoma", 0, 10));
        zoomButton.setIcon(new javax.swing.ImageIcon(getClass().getResource("/shape3d/images/5.0/c_scale.png"))); // NOI18N
        zoomButton.setText("Zoom");
        zoomButton.setToolTipText("Zoom");
        zoomButton.setBorder(javax.swing.BorderFactory.createEtchedBorder(javax.swing.border.EtchedBorder.RAISED));
        zoomButton.setBorderPainted(false);
        zoomButton.setContentAreaFilled(false);
        zoomButton.setDisabledIcon(null);
        zoomButton.setFocusPainted(false);
        zoomButton.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        zoomButton.setMaximumSize(new java.awt.Dimension(60, 60));
        zoomButton.setMinimumSize(new java.awt.Dimension(60, 60));
        zoomButton.setPreferredSize(new java.awt.Dimension(60, 50));
        zoomButton.setVerticalAlignment(javax.swing.SwingConstants.BOTTOM);
        zoomButton.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
        zoomButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                zoomButtonActionPerformed(evt);
            }
        });
        // The first button of a section sets no gridx or gridy, so GridBagLayout puts it in the
        // first cell, row 0; the buttons after it set gridy explicitly.
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTH;
        // Only the first button of a section has a 5-pixel top inset; later buttons get 5 pixels
        // below only, so neighbours end up an even 5 pixels apart.
        gridBagConstraints.insets = new java.awt.Insets(5, 0, 5, 0);
        viewPanel.add(zoomButton, gridBagConstraints);

        buttonGroup1.add(panButton);
        panButton.setFont(new java.awt.Font("Tahoma", 0, 10));
        panButton.setIcon(new javax.swing.ImageIcon(getClass().getResource("/shape3d/images/5.0/c_move.png"))); // NOI18N
        panButton.setText("Pan");
        panButton.setToolTipText("Pan");
        panButton.setBorder(javax.swing.BorderFactory.createEtchedBorder(javax.swing.border.EtchedBorder.RAISED));
        panButton.setBorderPainted(false);
        panButton.setContentAreaFilled(false);
        panButton.setDisabledIcon(null);
        panButton.setFocusPainted(false);
        panButton.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        panButton.setMaximumSize(new java.awt.Dimension(60, 60));
        panButton.setMinimumSize(new java.awt.Dimension(60, 60));
        panButton.setPreferredSize(new java.awt.Dimension(60, 50));
        panButton.setVerticalAlignment(javax.swing.SwingConstants.BOTTOM);
        panButton.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
        panButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                panButtonActionPerformed(evt);
            }
        });
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTH;
        gridBagConstraints.insets = new java.awt.Insets(0, 0, 5, 0);
        viewPanel.add(panButton, gridBagConstraints);

        buttonGroup1.add(orbitButton);
        orbitButton.setFont(new java.awt.Font("Tahoma", 0, 10));
        orbitButton.setIcon(new javax.swing.ImageIcon(getClass().getResource("/shape3d/images/5.0/c_rotate.png"))); // NOI18N
        orbitButton.setText("Orbit");
        orbitButton.setToolTipText("Orbit");
        orbitButton.setBorder(javax.swing.BorderFactory.createEtchedBorder(javax.swing.border.EtchedBorder.RAISED));
        orbitButton.setBorderPainted(false);
        orbitButton.setContentAreaFilled(false);
        orbitButton.setDisabledIcon(null);
        orbitButton.setFocusPainted(false);
        orbitButton.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        orbitButton.setMaximumSize(new java.awt.Dimension(60, 60));
        orbitButton.setMinimumSize(new java.awt.Dimension(60, 60));
        orbitButton.setPreferredSize(new java.awt.Dimension(60, 50));
        orbitButton.setVerticalAlignment(javax.swing.SwingConstants.BOTTOM);
        orbitButton.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
        orbitButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                orbitButtonActionPerformed(evt);
            }
        });
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTH;
        // The last button in each section takes weight 1 in both directions. With anchor NORTH,
        // the spare space collects below it and the buttons above stay packed at the top of the
        // section.
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        gridBagConstraints.insets = new java.awt.Insets(0, 0, 5, 0);
        viewPanel.add(orbitButton, gridBagConstraints);

        // viewPanel fills its cell and, with no gridx or gridy set, takes the first cell of
        // jPanel3, row 0.
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTHWEST;
        jPanel3.add(viewPanel, gridBagConstraints);

        // The system section holds move, rotate and scale toggles that select the system
        // translation, rotation and scale tools.
        systemPanel.setBorder(javax.swing.BorderFactory.createTitledBorder(javax.swing.BorderFactory.createLineBorder(new java.awt.Color(255, 0, 0)), "System ", javax.swing.border.TitledBorder.CENTER, javax.swing.border.TitledBorder.DEFAULT_POSITION));
        systemPanel.setOpaque(false);
        systemPanel.setLayout(new java.awt.GridBagLayout());

        buttonGroup1.add(moveButton);
        moveButton.setFont(new java.awt.Font("Tahoma", 0, 10));
        moveButton.setIcon(new javax.swing.ImageIcon(getClass().getResource("/shape3d/images/5.0/move.png"))); // NOI18N
        moveButton.setToolTipText("Move System");
        moveButton.setBorder(javax.swing.BorderFactory.createEtchedBorder(javax.swing.border.EtchedBorder.RAISED));
        moveButton.setBorderPainted(false);
        moveButton.setContentAreaFilled(false);
        moveButton.setDisabledIcon(null);
        moveButton.setFocusPainted(false);
        moveButton.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        // Move uses setLabel while Rotate and Scale use setText; both set the text shown under the
        // icon.
        moveButton.setLabel("Move");
        moveButton.setMaximumSize(new java.awt.Dimension(60, 60));
        moveButton.setMinimumSize(new java.awt.Dimension(60, 60));
        moveButton.setPreferredSize(new java.awt.Dimension(60, 50));
        moveButton.setVerticalAlignment(javax.swing.SwingConstants.BOTTOM);
        moveButton.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
        moveButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                moveButtonActionPerformed(evt);
            }
        });
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTH;
        gridBagConstraints.insets = new java.awt.Insets(5, 0, 5, 0);
        systemPanel.add(moveButton, gridBagConstraints);

        buttonGroup1.add(rotateButton);
        rotateButton.setFont(new java.awt.Font("Tahoma", 0, 10));
        rotateButton.setIcon(new javax.swing.ImageIcon(getClass().getResource("/shape3d/images/5.0/rotate.png"))); // NOI18N
        rotateButton.setText("Rotate");
        rotateButton.setToolTipText("Rotate System");
        rotateButton.setBorder(javax.swing.BorderFactory.createEtchedBorder(javax.swing.border.EtchedBorder.RAISED));
        rotateButton.setBorderPainted(false);
        rotateButton.setContentAreaFilled(false);
        rotateButton.setDisabledIcon(null);
        rotateButton.setFocusPainted(false);
        rotateButton.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        rotateButton.setMaximumSize(new java.awt.Dimension(60, 60));
        rotateButton.setMinimumSize(new java.awt.Dimension(60, 60));
        rotateButton.setPreferredSize(new java.awt.Dimension(60, 50));
        rotateButton.setVerticalAlignment(javax.swing.SwingConstants.BOTTOM);
        rotateButton.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
        rotateButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                rotateButtonActionPerformed(evt);
            }
        });
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTH;
        gridBagConstraints.insets = new java.awt.Insets(0, 0, 5, 0);
        systemPanel.add(rotateButton, gridBagConstraints);

        buttonGroup1.add(scaleButton);
        scaleButton.setFont(new java.awt.Font("Tahoma", 0, 10));
        scaleButton.setIcon(new javax.swing.ImageIcon(getClass().getResource("/shape3d/images/5.0/scale.png"))); // NOI18N
        scaleButton.setText("Scale");
        scaleButton.setToolTipText("Scale System");
        scaleButton.setBorder(javax.swing.BorderFactory.createEtchedBorder(javax.swing.border.EtchedBorder.RAISED));
        scaleButton.setBorderPainted(false);
        scaleButton.setContentAreaFilled(false);
        scaleButton.setDisabledIcon(null);
        scaleButton.setFocusPainted(false);
        scaleButton.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        scaleButton.setMaximumSize(new java.awt.Dimension(60, 60));
        scaleButton.setMinimumSize(new java.awt.Dimension(60, 60));
        scaleButton.setPreferredSize(new java.awt.Dimension(60, 50));
        scaleButton.setVerticalAlignment(javax.swing.SwingConstants.BOTTOM);
        scaleButton.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
        scaleButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                scaleButtonActionPerformed(evt);
            }
        });
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTH;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        gridBagConstraints.insets = new java.awt.Insets(0, 0, 5, 0);
        systemPanel.add(scaleButton, gridBagConstraints);

        // The system section goes to row 1, directly below the camera section, filling its cell in
        // both directions.
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTHWEST;
        jPanel3.add(systemPanel, gridBagConstraints);

        // The vertex section holds four vertex tool toggles and a Reset button that runs a command
        // instead of selecting a tool.
        vertexPanel.setBorder(javax.swing.BorderFactory.createTitledBorder(javax.swing.BorderFactory.createLineBorder(new java.awt.Color(0, 204, 0)), "Vertex", javax.swing.border.TitledBorder.CENTER, javax.swing.border.TitledBorder.DEFAULT_POSITION));
        vertexPanel.setOpaque(false);
        vertexPanel.setLayout(new java.awt.GridBagLayout());

        buttonGroup1.add(vertexSelectButton);
        vertexSelectButton.setFont(new java.awt.Font("Tahoma", 0, 10));
        vertexSelectButton.setIcon(new javax.swing.ImageIcon(getClass().getResource("/shape3d/images/5.0/v_select.png"))); // NOI18N
        vertexSelectButton.setText("Select");
        vertexSelectButton.setToolTipText("Select Verticies");
        vertexSelectButton.setBorder(javax.swing.BorderFactory.createEtchedBorder(javax.swing.border.EtchedBorder.RAISED));
        vertexSelectButton.setBorderPainted(false);
        vertexSelectButton.setContentAreaFilled(false);
        vertexSelectButton.setDisabledIcon(null);
        vertexSelectButton.setFocusPainted(false);
        vertexSelectButton.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        vertexSelectButton.setMaximumSize(new java.awt.Dimension(60, 60));
        vertexSelectButton.setMinimumSize(new java.awt.Dimension(60, 60));
        vertexSelectButton.setPreferredSize(new java.awt.Dimension(60, 50));
        vertexSelectButton.setVerticalAlignment(javax.swing.SwingConstants.BOTTOM);
        vertexSelectButton.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
        vertexSelectButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                vertexSelectButtonActionPerformed(evt);
            }
        });
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTH;
        gridBagConstraints.insets = new java.awt.Insets(5, 0, 5, 0);
        vertexPanel.add(vertexSelectButton, gridBagConstraints);

        buttonGroup1.add(vertexMoveButton);
        vertexMoveButton.setFont(new java.awt.Font("Tahoma", 0, 10));
        vertexMoveButton.setIcon(new javax.swing.ImageIcon(getClass().getResource("/shape3d/images/5.0/v_move.png"))); // NOI18N
        vertexMoveButton.setText("Move");
        vertexMoveButton.setToolTipText("Move Verticies");
        vertexMoveButton.setBorder(javax.swing.BorderFactory.createEtchedBorder(javax.swing.border.EtchedBorder.RAISED));
        vertexMoveButton.setBorderPainted(false);
        vertexMoveButton.setContentAreaFilled(false);
        vertexMoveButton.setDisabledIcon(null);
        vertexMoveButton.setFocusPainted(false);
        vertexMoveButton.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        vertexMoveButton.setMaximumSize(new java.awt.Dimension(60, 60));
        vertexMoveButton.setMinimumSize(new java.awt.Dimension(60, 60));
        vertexMoveButton.setPreferredSize(new java.awt.Dimension(60, 50));
        vertexMoveButton.setVerticalAlignment(javax.swing.SwingConstants.BOTTOM);
        vertexMoveButton.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
        vertexMoveButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                vertexMoveButtonActionPerformed(evt);
            }
        });
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTH;
        gridBagConstraints.insets = new java.awt.Insets(0, 0, 5, 0);
        vertexPanel.add(vertexMoveButton, gridBagConstraints);

        buttonGroup1.add(vertexRotateButton);
        vertexRotateButton.setFont(new java.awt.Font("Tahoma", 0, 10));
        vertexRotateButton.setIcon(new javax.swing.ImageIcon(getClass().getResource("/shape3d/images/5.0/v_rotate.png"))); // NOI18N
        vertexRotateButton.setText("Rotate");
        vertexRotateButton.setToolTipText("Rotate Verticies");
        vertexRotateButton.setBorder(javax.swing.BorderFactory.createEtchedBorder(javax.swing.border.EtchedBorder.RAISED));
        vertexRotateButton.setBorderPainted(false);
        vertexRotateButton.setContentAreaFilled(false);
        vertexRotateButton.setDisabledIcon(null);
        vertexRotateButton.setFocusPainted(false);
        vertexRotateButton.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        vertexRotateButton.setMaximumSize(new java.awt.Dimension(60, 60));
        vertexRotateButton.setMinimumSize(new java.awt.Dimension(60, 60));
        vertexRotateButton.setPreferredSize(new java.awt.Dimension(60, 50));
        vertexRotateButton.setVerticalAlignment(javax.swing.SwingConstants.BOTTOM);
        vertexRotateButton.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
        vertexRotateButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                vertexRotateButtonActionPerformed(evt);
            }
        });
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        // Rotate is declared before Scale but placed at row 3, while Scale takes row 2, so the
        // section reads Select, Move, Scale, Rotate, Reset from top to bottom.
        gridBagConstraints.gridy = 3;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTH;
        gridBagConstraints.insets = new java.awt.Insets(0, 0, 5, 0);
        vertexPanel.add(vertexRotateButton, gridBagConstraints);

        buttonGroup1.add(vertexScaleButton);
        vertexScaleButton.setFont(new java.awt.Font("Tahoma", 0, 10));
        vertexScaleButton.setIcon(new javax.swing.ImageIcon(getClass().getResource("/shape3d/images/5.0/v_scale.png"))); // NOI18N
        vertexScaleButton.setText("Scale");
        vertexScaleButton.setToolTipText("Scale Verticies");
        vertexScaleButton.setBorder(javax.swing.BorderFactory.createEtchedBorder(javax.swing.border.EtchedBorder.RAISED));
        vertexScaleButton.setBorderPainted(false);
        vertexScaleButton.setContentAreaFilled(false);
        vertexScaleButton.setDisabledIcon(null);
        vertexScaleButton.setFocusPainted(false);
        vertexScaleButton.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        vertexScaleButton.setMaximumSize(new java.awt.Dimension(60, 60));
        vertexScaleButton.setMinimumSize(new java.awt.Dimension(60, 60));
        vertexScaleButton.setPreferredSize(new java.awt.Dimension(60, 50));
        vertexScaleButton.setVerticalAlignment(javax.swing.SwingConstants.BOTTOM);
        vertexScaleButton.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
        vertexScaleButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                vertexScaleButtonActionPerformed(evt);
            }
        });
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTH;
        gridBagConstraints.insets = new java.awt.Insets(0, 0, 5, 0);
        vertexPanel.add(vertexScaleButton, gridBagConstraints);

        // Reset is a plain button outside the group; it uses the same undo icon as the top Undo
        // button but runs a vertex command on the selected system.
        vertexResetButton.setFont(new java.awt.Font("Tahoma", 0, 10));
        vertexResetButton.setIcon(new javax.swing.ImageIcon(getClass().getResource("/telnoro/images/undo_32.png"))); // NOI18N
        vertexResetButton.setText("Reset");
        vertexResetButton.setToolTipText("Reset vertex transforms");
        vertexResetButton.setBorder(javax.swing.BorderFactory.createEtchedBorder(javax.swing.border.EtchedBorder.RAISED));
        vertexResetButton.setBorderPainted(false);
        vertexResetButton.setContentAreaFilled(false);
        vertexResetButton.setFocusPainted(false);
        vertexResetButton.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        vertexResetButton.setMaximumSize(new java.awt.Dimension(60, 60));
        vertexResetButton.setMinimumSize(new java.awt.Dimension(60, 60));
        vertexResetButton.setName("Render"); // NOI18N
        vertexResetButton.setPreferredSize(new java.awt.Dimension(60, 60));
        vertexResetButton.setVerticalAlignment(javax.swing.SwingConstants.BOTTOM);
        vertexResetButton.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
        vertexResetButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                vertexResetButtonActionPerformed(evt);
            }
        });
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        // Reset sits at row 4 with weight 1 and the default CENTER anchor, so it is centred in the
        // cell that takes all spare height of the vertex section.
        gridBagConstraints.gridy = 4;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        gridBagConstraints.insets = new java.awt.Insets(0, 0, 5, 0);
        vertexPanel.add(vertexResetButton, gridBagConstraints);

        // The vertex section goes to row 2 of jPanel3, below the system section.
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTHWEST;
        jPanel3.add(vertexPanel, gridBagConstraints);

        // The widget section holds the Move and Rotate gizmo toggles, which select the widget
        // translation and rotation tools.
        gizmoPanel.setBorder(javax.swing.BorderFactory.createTitledBorder(javax.swing.BorderFactory.createLineBorder(new java.awt.Color(255, 153, 0)), "Widget", javax.swing.border.TitledBorder.CENTER, javax.swing.border.TitledBorder.DEFAULT_POSITION));
        gizmoPanel.setOpaque(false);
        gizmoPanel.setLayout(new java.awt.GridBagLayout());

        buttonGroup1.add(moveGizmoButton);
        moveGizmoButton.setFont(new java.awt.Font("Tahoma", 0, 10));
        moveGizmoButton.setIcon(new javax.swing.ImageIcon(getClass().getResource("/shape3d/images/5.0/g_move.png"))); // NOI18N
        moveGizmoButton.setText("Move");
        moveGizmoButton.setToolTipText("Move gizmo");
        moveGizmoButton.setBorder(javax.swing.BorderFactory.createEtchedBorder(javax.swing.border.EtchedBorder.RAISED));
        moveGizmoButton.setBorderPainted(false);
        moveGizmoButton.setContentAreaFilled(false);
        moveGizmoButton.setDisabledIcon(null);
        moveGizmoButton.setFocusPainted(false);
        moveGizmoButton.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        moveGizmoButton.setMaximumSize(new java.awt.Dimension(60, 60));
        moveGizmoButton.setMinimumSize(new java.awt.Dimension(60, 60));
        moveGizmoButton.setPreferredSize(new java.awt.Dimension(60, 50));
        moveGizmoButton.setVerticalAlignment(javax.swing.SwingConstants.BOTTOM);
        moveGizmoButton.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
        moveGizmoButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                moveGizmoButtonActionPerformed(evt);
            }
        });
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTH;
        gridBagConstraints.insets = new java.awt.Insets(5, 0, 5, 0);
        gizmoPanel.add(moveGizmoButton, gridBagConstraints);

        buttonGroup1.add(rotateGizmoButton);
        rotateGizmoButton.setFont(new java.awt.Font("Tahoma", 0, 10));
        rotateGizmoButton.setIcon(new javax.swing.ImageIcon(getClass().getResource("/shape3d/images/5.0/g_rotate.png"))); // NOI18N
        rotateGizmoButton.setText("Rotate");
        rotateGizmoButton.setToolTipText("Rotate gizmo");
        rotateGizmoButton.setBorder(javax.swing.BorderFactory.createEtchedBorder(javax.swing.border.EtchedBorder.RAISED));
        rotateGizmoButton.setBorderPainted(false);
        rotateGizmoButton.setContentAreaFilled(false);
        rotateGizmoButton.setDisabledIcon(null);
        rotateGizmoButton.setFocusPainted(false);
        rotateGizmoButton.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        rotateGizmoButton.setMaximumSize(new java.awt.Dimension(60, 60));
        rotateGizmoButton.setMinimumSize(new java.awt.Dimension(60, 60));
        rotateGizmoButton.setPreferredSize(new java.awt.Dimension(60, 50));
        rotateGizmoButton.setVerticalAlignment(javax.swing.SwingConstants.BOTTOM);
        rotateGizmoButton.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
        rotateGizmoButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                rotateGizmoButtonActionPerformed(evt);
            }
        });
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTH;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        gridBagConstraints.insets = new java.awt.Insets(0, 0, 5, 0);
        gizmoPanel.add(rotateGizmoButton, gridBagConstraints);

        // The widget section is the only one added with weight 1, so it absorbs any extra height
        // of jPanel3 and the three sections above keep their preferred heights.
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTHWEST;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        jPanel3.add(gizmoPanel, gridBagConstraints);

        // jPanel3 becomes the viewport view of the drag panel rather than a plain child, so the
        // whole column is shown through the drag panel.
        irasDragPanel1.setViewportView(jPanel3);

        // The drag panel fills the center of the side column's BorderLayout, taking all of its
        // space.
        sideToolBar.add(irasDragPanel1, java.awt.BorderLayout.CENTER);

        // The side column sits at column 0 of row 1 and fills vertically, so it runs the full
        // height of row 1 while keeping its 100-pixel width.
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = java.awt.GridBagConstraints.VERTICAL;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTHWEST;
        container.add(sideToolBar, gridBagConstraints);

        // mainPanel stays empty here; initialize() later adds the desktop, which its BorderLayout
        // puts in the center.
        mainPanel.setLayout(new java.awt.BorderLayout());

        // The desktop area is the only row-1 cell with weight 1 in both directions, so all extra
        // width and height of the frame go to it.
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTHWEST;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        container.add(mainPanel, gridBagConstraints);

        // The coordinates bar starts collapsed, and its content pane uses a BorderLayout so the
        // status bar can fill it.
        statusCollapsiblePanel.setCollapsed(true);
        statusCollapsiblePanel.setTitle("Coordinates");
        statusCollapsiblePanel.getContentPane().setLayout(new java.awt.BorderLayout());

        // Setting both sizes to null hands the status bar's sizing back to its own computation
        // instead of fixed values.
        shape3DStatusBar1.setMinimumSize(null);
        shape3DStatusBar1.setPreferredSize(null);
        statusCollapsiblePanel.getContentPane().add(shape3DStatusBar1, java.awt.BorderLayout.CENTER);

        // The coordinates bar spans row 2 from column 0 to the end and stretches horizontally
        // only, like the top toolbar.
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.gridwidth = java.awt.GridBagConstraints.REMAINDER;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTHWEST;
        container.add(statusCollapsiblePanel, gridBagConstraints);

        // The properties panel is held at 300 pixels wide. Its maximum height of 100000000 is
        // effectively unbounded, so with VERTICAL fill it stretches to the full height of row 1.
        propertiesPanel.setMaximumSize(new java.awt.Dimension(300, 100000000));
        propertiesPanel.setMinimumSize(new java.awt.Dimension(300, 100));
        propertiesPanel.setPreferredSize(new java.awt.Dimension(300, 100));
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = java.awt.GridBagConstraints.VERTICAL;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTHWEST;
        // A 5-pixel left inset separates the properties panel from the desktop area at column 1.
        gridBagConstraints.insets = new java.awt.Insets(0, 5, 0, 0);
        container.add(propertiesPanel, gridBagConstraints);

        // container becomes the frame's whole content, in the center of the content pane.
        getContentPane().add(container, java.awt.BorderLayout.CENTER);

        // pack() sizes the frame to its parts' preferred sizes. The desktop is not yet added at
        // this point, so it does not count toward this size.
        pack();
    }// </editor-fold>//GEN-END:initComponents

/**
 * A fresh chooser is opened on each click, the same way the protected saveImage() does.
 */
private void saveButtonActionPerformed(ActionEvent evt) {//GEN-FIRST:event_saveButtonActionPerformed

    ImageFileChooser fc = new ImageFileChooser();
    String filename = fc.getSaveFilename();

    // Both null and an empty string count as no choice and end the handler, so only a non-empty
    // name reaches the desktop.
    if (filename == null || filename.isEmpty()) {
        return;
    }

    desktop.saveImage(filename);
}//GEN-LAST:event_saveButtonActionPerformed

private void optionsButtonActionPerformed(ActionEvent evt) {//GEN-FIRST:event_optionsButtonActionPerformed

    // A new preferences dialog is made on every click with a null owner and the flag false, the
    // same flag the BooleanDialog field uses, and is given the shape3dParam object read from the
    // project's parameters at click time.
    new PreferencesDialog(null, false,
                          Project.instance().getParameters().shape3dParam).setVisible(true);
}//GEN-LAST:event_optionsButtonActionPerformed

private void tileButtonActionPerformed(ActionEvent evt) {//GEN-FIRST:event_tileButtonActionPerformed

    // Tiling is left to the desktop; the frame passes no arguments and keeps no state about it.
    desktop.tile();
    
}//GEN-LAST:event_tileButtonActionPerformed

private void undoButtonActionPerformed(ActionEvent evt) {//GEN-FIRST:event_undoButtonActionPerformed

    // A new dialog is made per click with a null owner and handed the undo stack of the project's
    // 3D universe; the button itself only opens this dialog.
    new UndoDialog(null, false, Project.instance().get3DUniverse().getUndoStack()).setVisible(true);
}//GEN-LAST:event_undoButtonActionPerformed

private void sphereButtonActionPerformed(ActionEvent evt) {//GEN-FIRST:event_sphereButtonActionPerformed

    // Each tool handler passes a Class, not an instance, to the static mouse handler shared
    // through Shape3DJCanvas. Every tool toggle below follows the same one-line pattern with its
    // own tool class.
    Shape3DJCanvas.mouse.selectTool(SphereTool.class);
}//GEN-LAST:event_sphereButtonActionPerformed

private void torusButtonActionPerformed(ActionEvent evt) {//GEN-FIRST:event_torusButtonActionPerformed

    Shape3DJCanvas.mouse.selectTool(TorusTool.class);
}//GEN-LAST:event_torusButtonActionPerformed

private void coneButtonActionPerformed(ActionEvent evt) {//GEN-FIRST:event_coneButtonActionPerformed

    Shape3DJCanvas.mouse.selectTool(ConeTool.class);
}//GEN-LAST:event_coneButtonActionPerformed

private void boxButtonActionPerformed(ActionEvent evt) {//GEN-FIRST:event_boxButtonActionPerformed

    Shape3DJCanvas.mouse.selectTool(BoxTool.class);
}//GEN-LAST:event_boxButtonActionPerformed

private void customButtonActionPerformed(ActionEvent evt) {//GEN-FIRST:event_customButtonActionPerformed

    Shape3DJCanvas.mouse.selectTool(CustomShapeTool.class);
}//GEN-LAST:event_customButtonActionPerformed

private void emitterButtonActionPerformed(ActionEvent evt) {//GEN-FIRST:event_emitterButtonActionPerformed

    Shape3DJCanvas.mouse.selectTool(EmitterTool.class);
}//GEN-LAST:event_emitterButtonActionPerformed

private void planeButtonActionPerformed(ActionEvent evt) {//GEN-FIRST:event_planeButtonActionPerformed

    // The plane toggle selects PlaneTool, one of the helper shape tools.
    Shape3DJCanvas.mouse.selectTool(PlaneTool.class);
}//GEN-LAST:event_planeButtonActionPerformed

private void cylinderButtonActionPerformed(ActionEvent evt) {//GEN-FIRST:event_cylinderButtonActionPerformed

    Shape3DJCanvas.mouse.selectTool(CylinderTool.class);
}//GEN-LAST:event_cylinderButtonActionPerformed

private void moveButtonActionPerformed(ActionEvent evt) {//GEN-FIRST:event_moveButtonActionPerformed

    // System Move selects TranslationTool; the vertex and widget Move toggles select their own
    // translation tools instead.
    Shape3DJCanvas.mouse.selectTool(TranslationTool.class);
}//GEN-LAST:event_moveButtonActionPerformed

private void rotateButtonActionPerformed(ActionEvent evt) {//GEN-FIRST:event_rotateButtonActionPerformed

    Shape3DJCanvas.mouse.selectTool(RotationTool.class);
}//GEN-LAST:event_rotateButtonActionPerformed

private void scaleButtonActionPerformed(ActionEvent evt) {//GEN-FIRST:event_scaleButtonActionPerformed

    Shape3DJCanvas.mouse.selectTool(ScaleTool.class);
}//GEN-LAST:event_scaleButtonActionPerformed

private void zoomButtonActionPerformed(ActionEvent evt) {//GEN-FIRST:event_zoomButtonActionPerformed

    // Zoom, pan and orbit select the camera tools, not the system or vertex ones.
    Shape3DJCanvas.mouse.selectTool(ZoomTool.class);
}//GEN-LAST:event_zoomButtonActionPerformed

private void panButtonActionPerformed(ActionEvent evt) {//GEN-FIRST:event_panButtonActionPerformed

    Shape3DJCanvas.mouse.selectTool(PanTool.class);
}//GEN-LAST:event_panButtonActionPerformed

private void orbitButtonActionPerformed(ActionEvent evt) {//GEN-FIRST:event_orbitButtonActionPerformed

    Shape3DJCanvas.mouse.selectTool(OrbitTool.class);
}//GEN-LAST:event_orbitButtonActionPerformed

private void vertexSelectButtonActionPerformed(ActionEvent evt) {//GEN-FIRST:event_vertexSelectButtonActionPerformed

    // Vertex selection is a tool like the others, so choosing it deselects any shape or transform
    // toggle.
    Shape3DJCanvas.mouse.selectTool(VertexSelectTool.class);
}//GEN-LAST:event_vertexSelectButtonActionPerformed

private void vertexMoveButtonActionPerformed(ActionEvent evt) {//GEN-FIRST:event_vertexMoveButtonActionPerformed

    Shape3DJCanvas.mouse.selectTool(VertexTranslationTool.class);
}//GEN-LAST:event_vertexMoveButtonActionPerformed

private void vertexRotateButtonActionPerformed(ActionEvent evt) {//GEN-FIRST:event_vertexRotateButtonActionPerformed

    Shape3DJCanvas.mouse.selectTool(VertexRotationTool.class);
}//GEN-LAST:event_vertexRotateButtonActionPerformed

private void vertexScaleButtonActionPerformed(ActionEvent evt) {//GEN-FIRST:event_vertexScaleButtonActionPerformed

    Shape3DJCanvas.mouse.selectTool(VertexScaleTool.class);
}//GEN-LAST:event_vertexScaleButtonActionPerformed

private void moveGizmoButtonActionPerformed(ActionEvent evt) {//GEN-FIRST:event_moveGizmoButtonActionPerformed

    // The widget toggles, shown as Move and Rotate with gizmo tooltips, select
    // WidgetTranslationTool and WidgetRotationTool.
    Shape3DJCanvas.mouse.selectTool(WidgetTranslationTool.class);
}//GEN-LAST:event_moveGizmoButtonActionPerformed

private void rotateGizmoButtonActionPerformed(ActionEvent evt) {//GEN-FIRST:event_rotateGizmoButtonActionPerformed

    Shape3DJCanvas.mouse.selectTool(WidgetRotationTool.class);
}//GEN-LAST:event_rotateGizmoButtonActionPerformed

private void importButtonActionPerformed(ActionEvent evt) {//GEN-FIRST:event_importButtonActionPerformed

    // Delegates to importSystem(), which builds and executes a new import command.
    importSystem();
}//GEN-LAST:event_importButtonActionPerformed

private void lineButtonActionPerformed(ActionEvent evt) {//GEN-FIRST:event_lineButtonActionPerformed

    // A new command and a new LinePath are made for each click, so each click adds a separate
    // path. The path is set before execute() so the command has it when it runs.
    AddPathCommand c = new AddPathCommand();
    c.setPath(new LinePath());
    c.execute();
}//GEN-LAST:event_lineButtonActionPerformed

private void ellipseButtonActionPerformed(ActionEvent evt) {//GEN-FIRST:event_ellipseButtonActionPerformed

    // Same steps as the Line button, with a new EllipsePath as the path.
    AddPathCommand c = new AddPathCommand();
    c.setPath(new EllipsePath());
    c.execute();
}//GEN-LAST:event_ellipseButtonActionPerformed

private void pointsButtonActionPerformed(ActionEvent evt) {//GEN-FIRST:event_pointsButtonActionPerformed

    // Same steps again, with a new PointPath as the path.
    AddPathCommand c = new AddPathCommand();
    c.setPath(new PointPath());
    c.execute();
}//GEN-LAST:event_pointsButtonActionPerformed

private void booleanButtonActionPerformed(ActionEvent evt) {//GEN-FIRST:event_booleanButtonActionPerformed

    // The single dialog made at construction serves every click, so initialize() is called on it
    // before each showing.
    dialog.initialize();
    dialog.setVisible(true);
}//GEN-LAST:event_booleanButtonActionPerformed

private void vertexResetButtonActionPerformed(ActionEvent evt) {//GEN-FIRST:event_vertexResetButtonActionPerformed

    // The command is built before the selection check; when nothing is selected it is never
    // executed.
    VertexDeleteCommand c = new VertexDeleteCommand();
    
    // The selection comes from the data of the current project at click time.
    Data data = Project.instance().getData();

    // A size of zero or less means no system is selected, and the click does nothing.
    if(data.getSelectedSystems().size() <=0)
        return;
    
    // Only the first selected system is used, even when several are selected. It must be a
    // ShapeParticleSystem, or the cast throws ClassCastException.
    c.setSystem((ShapeParticleSystem)data.getSelectedSystems().get(0));  
    c.execute();
}//GEN-LAST:event_vertexResetButtonActionPerformed

/**
 * The handler is empty, so selecting dummyButton, as unselect() does, starts no tool by itself.
 */
private void dummyButtonActionPerformed(ActionEvent evt) {//GEN-FIRST:event_dummyButtonActionPerformed

}//GEN-LAST:event_dummyButtonActionPerformed

private void refreshButtonActionPerformed(ActionEvent evt) {//GEN-FIRST:event_refreshButtonActionPerformed
    
    // Refresh builds and runs a new Refresh3DCommand on each click; the frame's refresh() method,
    // which updates only the properties panel, is not called here.
    Refresh3DCommand command = new Refresh3DCommand();
			
    command.execute();
}//GEN-LAST:event_refreshButtonActionPerformed
    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.JButton booleanButton;
    private javax.swing.JToggleButton boxButton;
    /**
     * Holds dummyButton and every tool toggle, so at most one of them is selected at any time; the
     * plain JButtons are not in it.
     */
    private javax.swing.ButtonGroup buttonGroup1;
    private javax.swing.JPanel cameraPanel;
    private javax.swing.JToggleButton coneButton;
    /**
     * The root panel of the frame's content, returned by getContainer() and placed in the center
     * of the content pane.
     */
    private javax.swing.JPanel container;
    private javax.swing.JToggleButton customButton;
    private javax.swing.JToggleButton cylinderButton;
    /**
     * A hidden group member with no panel; unselect() selects it to clear the visible tool
     * toggles.
     */
    private javax.swing.JToggleButton dummyButton;
    private javax.swing.JButton ellipseButton;
    private javax.swing.JToggleButton emitterButton;
    private javax.swing.JPanel gizmoPanel;
    private javax.swing.JPanel helperPanel;
    private javax.swing.JButton importButton;
    private iras.components.IrasDragPanel irasDragPanel1;
    private javax.swing.JPanel jPanel1;
    /**
     * The four-section tool column shown through irasDragPanel1.
     */
    private javax.swing.JPanel jPanel3;
    private javax.swing.JSeparator jSeparator4;
    private javax.swing.JSeparator jSeparator5;
    private javax.swing.JSeparator jSeparator6;
    private javax.swing.JSeparator jSeparator7;
    private javax.swing.JButton lineButton;
    /**
     * Empty after initComponents; initialize() adds the desktop here.
     */
    private javax.swing.JPanel mainPanel;
    private javax.swing.JToggleButton moveButton;
    private javax.swing.JToggleButton moveGizmoButton;
    private javax.swing.JButton optionsButton;
    private javax.swing.JToggleButton orbitButton;
    private javax.swing.JToggleButton panButton;
    private javax.swing.JPanel pathPanel;
    private javax.swing.JToggleButton planeButton;
    private javax.swing.JButton pointsButton;
    /**
     * Initialized in initialize(), refreshed by refresh(), and given camera frames by
     * eventPerformed.
     */
    private shape3d.components.PropertiesPanel propertiesPanel;
    private javax.swing.JButton refreshButton;
    private javax.swing.JToggleButton rotateButton;
    private javax.swing.JToggleButton rotateGizmoButton;
    private javax.swing.JButton saveButton;
    private javax.swing.JToggleButton scaleButton;
    private shape3d.components.Shape3DStatusBar shape3DStatusBar1;
    private javax.swing.JPanel sideToolBar;
    private javax.swing.JToggleButton sphereButton;
    /**
     * The collapsible coordinates bar, collapsed both in initComponents and again in initialize().
     */
    private iras.components.IrasCollapsiblePanel statusCollapsiblePanel;
    private javax.swing.JPanel systemPanel;
    private javax.swing.JButton tileButton;
    private javax.swing.JPanel topToolBar;
    private javax.swing.JToggleButton torusButton;
    private javax.swing.JButton undoButton;
    private javax.swing.JToggleButton vertexMoveButton;
    private javax.swing.JPanel vertexPanel;
    private javax.swing.JButton vertexResetButton;
    private javax.swing.JToggleButton vertexRotateButton;
    private javax.swing.JToggleButton vertexScaleButton;
    private javax.swing.JToggleButton vertexSelectButton;
    private javax.swing.JPanel viewPanel;
    private javax.swing.JToggleButton zoomButton;
    // End of variables declaration//GEN-END:variables

}
