/*
 * Lets the user browse, select and edit the project's simulation objects: a tree of particle
 * systems, field systems, emitters, folders and paths, a row of action buttons, and a properties
 * area below them. The properties area shows the editor panel that matches the first selected
 * object. Removing, copying and adding folders go through command objects; reordering calls the
 * project's Data directly. initialize must run after construction, because it creates the editor
 * panels and registers the listeners. Data-change events rebuild the tree, and the update flag
 * stops a rebuild from also swapping the editor panel.
 */
package shape3d.components.panels;

import iras.misc.IrasArrayList;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;

import shape3d.commands.AddFolderCommand;
import shape3d.commands.CopyEmitterCommand;
import shape3d.commands.CopySystemCommand;
import shape3d.commands.RemoveEmitterCommand;
import shape3d.commands.RemoveFolderCommand;
import shape3d.commands.RemovePathCommand;
import shape3d.commands.RemoveSystemsCommand;
import shape3d.commands.SelectSystemCommand;
import shape3d.components.Shape3DJCanvas;

import telnoro.events.DataChangedEvent;
import telnoro.events.DataChangedListener;
import telnoro.events.NewProjectEvent;
import telnoro.events.NewProjectListener;
import telnoro.events.ProjectClosedEvent;
import telnoro.events.ProjectClosedListener;
import telnoro.paths.ShapePath;
import telnoro.project.Project;
import telnoro.project.data.Data;
import telnoro.project.data.Emitter;
import telnoro.project.data.ShapeFieldSystem;
import telnoro.project.data.ShapeParticleSystem;
import telnoro.project.data.SystemFolder;

/**
 * Top level panel for managing the Simulation objects - Systems and emitters
 */
public class ObjectsPanel extends JPanel implements NewProjectListener, ProjectClosedListener, ListSelectionListener, DataChangedListener, TreeSelectionListener
{
    /**
     * Set only while createList rebuilds the tree; selected() returns early while it is true, so
     * selection events raised during the rebuild do not replace the properties panel.
     */
    private boolean update = false;

    /**
     * The editor panels are made once in initialize and reused for each selection; selected() only
     * gives each one its new target.
     */
    private SystemParametersPanel systemPanel;
    private EmitterPanel emitterPanel;
    private FolderPanel folderPanel;
    private FieldSystemPanel fieldPanel;


    /**
     * Builds only the Swing widgets; the editor panels stay null until initialize runs.
     */
    public ObjectsPanel()
    {
	initComponents();
    }

    /**
     * Must be called once the project and its Data exist; the tree listener is added last, so
     * selected() cannot run before all four editor panels are built.
     */
    public final void initialize()
    {
	Project.instance().addNewProjectListener(this);
	Project.instance().getData().addChangedListener(this);

	// Create the panels but don't display them yet
	systemPanel = new SystemParametersPanel();
	systemPanel.initialize();
	emitterPanel = new EmitterPanel();
	emitterPanel.initialize();
	folderPanel = new FolderPanel();
	fieldPanel = new FieldSystemPanel();

	objectTree.addTreeSelectionListener(this);
    }

    /**
     * Public entry to rebuild the tree from the current project data.
     */
    public void refresh()
    {
	createList();
    }


    ///////////////////////////////
    // SETUP FUNCTIONS           //
    ///////////////////////////////

    private void createList()
    {
	// The update guard also makes a nested call do nothing while a rebuild is already running.
	if(update) return;
	update = true;

	objectTree.build();

	update = false;  
    }

    
    ///////////////////////////////
    // Action Managers           //
    ///////////////////////////////

    private void selected()
    {
	// Skipped during a rebuild; in every other case the old panel is removed first, so an empty
	// selection leaves the properties area blank.
	if(update) return;

	// Remove current properties panel
	propertiesPanel.removeAll();

	// Deselect any manipulator tool
	if (Shape3DJCanvas.mouse.getSelectedTool() != null)
	    Shape3DJCanvas.mouse.getSelectedTool().selected(false);
	
	// Display new panel
	ArrayList<Object> objects = objectTree.getSelectedObjects();
	// Leaves the properties area empty; the manipulator tool has already been deselected above.
	if (objects == null || objects.isEmpty()) return;

	// Only the first selected object picks the panel. For example, a selection of [emitter E,
	// system A] shows the emitter panel for E alone.
	Object o = objects.get(0);
	Component panel;

	// Field systems are tested first, so this branch wins over any later instanceof test that also
	// matches.
	if(o instanceof ShapeFieldSystem)
	{
	    fieldPanel.setSystem((ShapeFieldSystem)o);
	    panel = fieldPanel;
	}
	else if (o instanceof ShapeParticleSystem)
	{
	    ShapeParticleSystem s = (ShapeParticleSystem)o;
	    
	    // Select in the 3d view
	    SelectSystemCommand ss = new SelectSystemCommand();
	    // Selects only this first system in the 3D view, with keepSelected set to false, even when
	    // several are selected in the tree.
	    ss.setSystem(s);
	    ss.setKeepSelected(false);
	    ss.execute();

	    // A selection of [system A, emitter E, system B] gives the system panel [A, B], so one
	    // editor covers all selected systems.
	    ArrayList<ShapeParticleSystem> systems = new ArrayList<ShapeParticleSystem>();
	    // Collects every selected particle system. Other selected objects are skipped.
	    for(int i=0; i < objects.size(); i++)
		if(objects.get(i) instanceof ShapeParticleSystem)
		    systems.add((ShapeParticleSystem)objects.get(i));
	    systemPanel.setSystems(systems);
	    panel = systemPanel;
	}
	else if (o instanceof Emitter)
	{
	    emitterPanel.setEmitter((Emitter)o);
	    panel = emitterPanel;
	}
	else if(o instanceof SystemFolder)
	{
	    folderPanel.setFolder((SystemFolder)o);
	    panel = folderPanel;
	}
	else if(o instanceof ShapePath)
	{
	    ShapePath path = (ShapePath)o;
	    // A path supplies its own editor panel instead of one of the shared ones.
	    panel = path.getPanel();
	}
	else
	    panel = new JPanel(); // empty panel

	// Revalidate and repaint are needed because the child is swapped on a container that is
	// already on screen.
	propertiesPanel.add(panel);
	propertiesPanel.revalidate();
	propertiesPanel.repaint();
    }


    // Remove the given object from the underlying data structure
    private void removeObject(Object o)
    {
	// Each removal type is sent to its own command. Types not matched here are left in place.
	if(o instanceof ShapeFieldSystem)
	{}
	else if(o instanceof ShapeParticleSystem)
	    removeSystem((ShapeParticleSystem)o);
	else if(o instanceof Emitter)
	    removeEmitter((Emitter)o);
	else if(o instanceof SystemFolder)
	    removeFolder((SystemFolder)o);
	else if(o instanceof ShapePath)
	    removePath((ShapePath)o);

	// Runs after every single removal, so the properties area follows whatever the tree selects
	// next.
	selected();
    }

    // Remove the given system
    private void removeSystem(ShapeParticleSystem s)
    {
	// The removal and copy commands all get the 3D universe's undo stack.
	RemoveSystemsCommand command = new RemoveSystemsCommand(Project.instance().get3DUniverse().getUndoStack());
	command.setSystem(s);
	command.execute();
    }

    private void removeEmitter(Emitter e)
    {
	RemoveEmitterCommand command = new RemoveEmitterCommand(Project.instance().get3DUniverse().getUndoStack());
	command.setEmitter(e);
	command.execute();
    }

    private void removeFolder(SystemFolder e)
    {
	RemoveFolderCommand command = new RemoveFolderCommand(Project.instance().get3DUniverse().getUndoStack());
	command.setFolder(e);
	command.execute();
    }

    private void removePath(ShapePath path)
    {
	RemovePathCommand command = new RemovePathCommand(Project.instance().get3DUniverse().getUndoStack());
	command.setPath(path);
	command.execute();
    }

    // Copy the given object
    private void copyObject(Object o)
    {
	// Only particle systems and emitters can be copied; any other object, including null, is
	// ignored.
	if(o instanceof ShapeParticleSystem) copySystem((ShapeParticleSystem)o);
	else if(o instanceof Emitter) copyEmitter((Emitter)o);
    }

    // Copy the given system
    private void copySystem(ShapeParticleSystem s)
    {
	CopySystemCommand command = new CopySystemCommand(Project.instance().get3DUniverse().getUndoStack());
	command.setSystem(s);
	command.execute();
    }

    private void copyEmitter(Emitter e)
    {
	CopyEmitterCommand command = new CopyEmitterCommand(Project.instance().get3DUniverse().getUndoStack());
	command.setEmitter(e);
	command.execute();
    }

    // Move the given object by delta number of positions
    private void moveObject(Object o, int delta)
    {
	// The selection is read before the move, because createList rebuilds the tree and the old
	// selection has to be restored afterwards.
	Object selected = objectTree.getSelectedObject();
	
	if(o instanceof ShapeParticleSystem) moveSystem((ShapeParticleSystem)o, delta);
	else if(o instanceof Emitter) moveEmitter((Emitter)o, delta);

	// Rebuild and reselect
	createList();
	// Restores the captured selection so the moved object stays selected after the rebuild.
	objectTree.selectObject(selected);
    }

    // Move the given system within the tree
    private void moveSystem(ShapeParticleSystem s, int delta)
    {
	Data d = Project.instance().getData();
	// delta is -1 from the up button and +1 from the down button.
	d.shift(s, delta);
    }

    // Move the given emitter within the tree
    private void moveEmitter(Emitter s, int delta)
    {
	Data d = Project.instance().getData();
	// Emitters are reordered inside the Data emitter list itself.
	IrasArrayList.shift(d.getEmitters(), s, delta);
    }


    // Update status on change of project
    public void newProject(NewProjectEvent evt)
    {
	// A new project has different data, so the tree is rebuilt from scratch.
	createList();
    }

    public void projectClosed(ProjectClosedEvent evt)
    {
	// Empties the tree without rebuilding it, because no project data is left to show.
	objectTree.clear();
    }

    public void valueChanged(ListSelectionEvent evt)
    {
	selected();
    }

    public void valueChanged(TreeSelectionEvent evt)
    {
	selected();
    }

    public void dataChanged(DataChangedEvent evt)
    {
	// Repaints on every status, including the one that then returns early.
	this.repaint();

	// Status 5 needs no rebuild of the list
	if(evt.getStatus() == DataChangedEvent.SYSTEM_CHANGED) 
	    return;

	// Every status except SYSTEM_CHANGED rebuilds the tree here.
	createList();

	// For these statuses, select the object carried by the event
	if(evt.getStatus() == DataChangedEvent.SYSTEM_ADDED ||
	   evt.getStatus() == DataChangedEvent.EMITTER_ADDED ||
	   evt.getStatus() == DataChangedEvent.PATH_ADDED)
	    objectTree.selectObject(evt.getObject());
    }

    //////////////////////////////
    // GUI FUNCTIONS            //
    //////////////////////////////

    /** This method is called from within the constructor to
     * initialize the form.
     */
    private void initComponents() {
        // Layout: the list panel (tree plus button row) fills row 0 horizontally without vertical
        // weight, and the properties panel in row 1 takes all extra space.
        listPanel = new JPanel();
        jPanel1 = new JPanel();
        addFolderButton = new JButton();
        removeButton = new JButton();
        copyButton = new JButton();
        downButton = new JButton();
        upButton = new JButton();
        jScrollPane2 = new JScrollPane();
        objectTree = new ObjectTree();
        propertiesPanel = new JPanel();

        setLayout(new GridBagLayout());

        listPanel.setLayout(new GridBagLayout());

        jPanel1.setLayout(new FlowLayout(FlowLayout.LEFT, 2, 2));

        // Borders and content fill are turned off, so only the 16-pixel icon shows inside a fixed
        // 32x32 button; the other four buttons repeat this style.
        addFolderButton.setBackground(new Color(255, 255, 255));
        // Icons are loaded from the classpath under /telnoro/images.
        addFolderButton.setIcon(new ImageIcon(getClass().getResource("/telnoro/images/open_16.png")));
        addFolderButton.setToolTipText("Creates a new folder");
        addFolderButton.setBorderPainted(false);
        addFolderButton.setContentAreaFilled(false);
        addFolderButton.setFocusPainted(false);
        addFolderButton.setMaximumSize(new Dimension(32, 32));
        addFolderButton.setMinimumSize(new Dimension(32, 32));
        addFolderButton.setPreferredSize(new Dimension(32, 32));
        addFolderButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                addFolderButtonActionPerformed(evt);
            }
        });

        jPanel1.add(addFolderButton);

        removeButton.setBackground(new Color(255, 255, 255));
        removeButton.setIcon(new ImageIcon(getClass().getResource("/telnoro/images/delete_16.png")));
        removeButton.setToolTipText("Removes the currently selected object");
        removeButton.setBorderPainted(false);
        removeButton.setContentAreaFilled(false);
        removeButton.setFocusPainted(false);
        removeButton.setMaximumSize(new Dimension(32, 32));
        removeButton.setMinimumSize(new Dimension(32, 32));
        removeButton.setPreferredSize(new Dimension(32, 32));
        removeButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                removeButtonActionPerformed(evt);
            }
        });

        jPanel1.add(removeButton);

        copyButton.setBackground(new Color(255, 255, 255));
        copyButton.setIcon(new ImageIcon(getClass().getResource("/telnoro/images/copy_16.png")));
        copyButton.setToolTipText("Creates a copy of the currently selected object");
        copyButton.setBorderPainted(false);
        copyButton.setContentAreaFilled(false);
        copyButton.setFocusPainted(false);
        copyButton.setMaximumSize(new Dimension(32, 32));
        copyButton.setMinimumSize(new Dimension(32, 32));
        copyButton.setPreferredSize(new Dimension(32, 32));
        copyButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                copyButtonActionPerformed(evt);
            }
        });

        jPanel1.add(copyButton);

        downButton.setBackground(new Color(255, 255, 255));
        downButton.setIcon(new ImageIcon(getClass().getResource("/telnoro/images/down_16.png")));
        downButton.setToolTipText("Moves the selected object down in the list");
        downButton.setBorderPainted(false);
        downButton.setContentAreaFilled(false);
        downButton.setFocusPainted(false);
        downButton.setMaximumSize(new Dimension(32, 32));
        downButton.setMinimumSize(new Dimension(32, 32));
        downButton.setPreferredSize(new Dimension(32, 32));
        downButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                downButtonActionPerformed(evt);
            }
        });

        jPanel1.add(downButton);

        upButton.setBackground(new Color(255, 255, 255));
        upButton.setIcon(new ImageIcon(getClass().getResource("/telnoro/images/up_16.png")));
        upButton.setToolTipText("Moves the selected object up in the list");
        upButton.setBorderPainted(false);
        upButton.setContentAreaFilled(false);
        upButton.setFocusPainted(false);
        upButton.setMaximumSize(new Dimension(32, 32));
        upButton.setMinimumSize(new Dimension(32, 32));
        upButton.setPreferredSize(new Dimension(32, 32));
        upButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                upButtonActionPerformed(evt);
            }
        });

        jPanel1.add(upButton);

        // The button row goes in row 1 of the list panel, stretched only horizontally.
        GridBagConstraints gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 1;
        gridBagConstraints1.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints1.anchor = GridBagConstraints.NORTHWEST;
        listPanel.add(jPanel1, gridBagConstraints1);

        jScrollPane2.setMinimumSize(new Dimension(200, 150));
        jScrollPane2.setPreferredSize(new Dimension(202, 150));
        // Clearing the fixed sizes lets the tree report its natural size, so the scroll pane can
        // scroll when the tree is larger than 200x150.
        objectTree.setMaximumSize(null);
        objectTree.setMinimumSize(null);
        objectTree.setPreferredSize(null);
        jScrollPane2.setViewportView(objectTree);

        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.fill = GridBagConstraints.BOTH;
        gridBagConstraints1.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints1.weightx = 1.0;
        gridBagConstraints1.weighty = 1.0;
        listPanel.add(jScrollPane2, gridBagConstraints1);

        // Row 0 has no vertical weight, so the list keeps its preferred height and the properties
        // area grows instead.
        GridBagConstraints gridBagConstraints2 = new GridBagConstraints();
        gridBagConstraints2.gridx = 0;
        gridBagConstraints2.gridy = 0;
        gridBagConstraints2.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints2.anchor = GridBagConstraints.NORTHWEST;
        add(listPanel, gridBagConstraints2);

        propertiesPanel.setBorder(BorderFactory.createTitledBorder(""));
        // The single editor panel is laid out along the line axis inside an empty-titled border.
        propertiesPanel.setLayout(new BoxLayout(propertiesPanel, BoxLayout.LINE_AXIS));

        // Row 1 has both weights set to 1, so it takes all leftover width and height.
        GridBagConstraints gridBagConstraints3 = new GridBagConstraints();
        gridBagConstraints3.gridx = 0;
        gridBagConstraints3.gridy = 1;
        gridBagConstraints3.fill = GridBagConstraints.BOTH;
        gridBagConstraints3.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints3.weightx = 1.0;
        gridBagConstraints3.weighty = 1.0;
        add(propertiesPanel, gridBagConstraints3);

    }

    private void removeButtonActionPerformed(ActionEvent evt)
    {

	// Removes every selected object after one confirmation.
	ArrayList<Object> objects = objectTree.getSelectedObjects();
	if(objects.isEmpty()) return;

	// With three objects selected, the prompt reads "Delete 3 objects?".
	int retVal = JOptionPane.showOptionDialog(null, "Delete " + objects.size() + " objects?", "Delete confirmation",
					     JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE,
					     null, null, null);
	// No, or closing the dialog, removes nothing.
	if(retVal != JOptionPane.YES_OPTION)
	    return;


	// Objects are removed one at a time in selection order, and each one refreshes the properties
	// area.
	for(int i=0; i < objects.size(); i++)
	    removeObject(objects.get(i));
    }

    private void copyButtonActionPerformed(ActionEvent evt)
    {
	// Copies only the primary selected object, not the whole selection.
	copyObject(objectTree.getSelectedObject());
    }

    private void upButtonActionPerformed(ActionEvent evt)
    {
	// -1 moves the object one place earlier in its list; the down button passes +1.
	moveObject(objectTree.getSelectedObject(), -1);
    }

    private void downButtonActionPerformed(ActionEvent evt)
    {
	moveObject(objectTree.getSelectedObject(), 1);
    }

    private void addFolderButtonActionPerformed(ActionEvent evt)
    {
	// Each click adds a fresh SystemFolder; this command is built without an undo stack, unlike
	// the removal commands.
	AddFolderCommand command = new AddFolderCommand();
	command.setFolder(new SystemFolder());
	command.execute();
    }


    private JButton addFolderButton;
    private JButton copyButton;
    private JButton downButton;
    private JPanel jPanel1;
    private JScrollPane jScrollPane2;
    private JPanel listPanel;
    /**
     * Holds the displayed objects and reports the selection to selected() through the tree
     * selection listener.
     */
    private ObjectTree objectTree;
    /**
     * Holds at most one editor panel at a time, which selected() swaps.
     */
    private JPanel propertiesPanel;
    private JButton removeButton;
    private JButton upButton;

}
