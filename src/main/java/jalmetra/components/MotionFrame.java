/*
 * Shows a single internal frame for editing the project's motion parameters, choosing a particle
 * system to edit with the modifier panel, running the motion calculation and arranging the frames
 * on its own desktop. Data moves both ways between the widgets and the shared MotionParameters
 * object: widget events call updateParameters, which writes every editable field and then reads
 * them back through updatePanel, and change events from the parameters also call updatePanel. The
 * update flag is shared by both methods and stops one from starting while the other is running, so
 * values set by code are not written straight back. The frame is built by instance(), which
 * registers it for parameter changes; create() must then be called before the desktop is used.
 */
package jalmetra.components;

import iras.components.ContainerFactory;
import iras.components.IrasJList;
import iras.components.IrasJSpinner;
import iras.events.ParametersChangedEvent;
import iras.events.ParametersChangedListener;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.border.EtchedBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import jalmetra.MotionManager;
import jalmetra.calculators.MotionCalculator;
import jalmetra.modifiers.MotionModifier;

import telnoro.components.ShapeDesktop;
import telnoro.components.ShapeInternalFrame;
import telnoro.events.NewProjectEvent;
import telnoro.events.ProjectClosedEvent;
import telnoro.project.Project;
import telnoro.project.data.ShapeParticleSystem;
import telnoro.project.parameters.MotionParameters;

/**
 * As a ParametersChangedListener it is notified by the project's motion parameters, and as a
 * ShapeInternalFrame it receives newProject and projectClosed callbacks and supplies its
 * container, desktop and icon paths to the superclass.
 */
public class MotionFrame extends ShapeInternalFrame implements ParametersChangedListener {

	/**
	 * Re-entry guard shared by updatePanel and updateParameters: while true, each of them returns
	 * at once, so filling widgets from the parameters cannot send those same values back into the
	 * parameters.
	 */
	private boolean update = false;
	/**
	 * The one lazily built instance returned by instance(); the constructor is private, so it is
	 * the only way to get the frame.
	 */
	private static MotionFrame ref = null;
	/**
	 * Created in the constructor after initComponents and placed in mainPanel; the cascade and
	 * tile buttons and create() all work on this object.
	 */
	private MotionDesktop desktop = null;
	private JButton addButton;
	private JCheckBox animateCheckBox;
	private JButton calculateButton;
	public JButton cascadeButton;
	private JCheckBox collisionsCheckBox;
	private JPanel container;
	private IrasJSpinner currentTimeSpinner;
	private IrasJSpinner dtSpinner;
	private IrasJSpinner endTimeSpinner;
	private JPanel generalPanel;
	private JPanel groupPanel;
	private JLabel jLabel3;
	private JLabel jLabel5;
	private JLabel jLabel6;
	private JLabel jLabel7;
	private JLabel jLabel8;
	private JLabel jLabel9;
	private JLabel jLabel10;
	private JPanel jPanel1;
	private JScrollPane jScrollPane1;
	private JScrollPane jScrollPane2;
	private JSeparator jSeparator2;
	private JSeparator jSeparator3;
	private JPanel mainPanel;
	/**
	 * Built in initComponents and initialized in the constructor; setModifier gives it the
	 * modifier of the selected system, and updatePanel enables it only while the systems list has
	 * a selection.
	 */
	private MotionModifierPanel motionModifierPanel;
	private IrasJSpinner numFramesSpinner;
	private JPanel optionsPanel;
	private JPanel parametersPanel;
	private JButton refreshButton;
	private IrasJSpinner startTimeSpinner;
	private JPanel systemPanel;
	/**
	 * Holds only particle systems that currently have a motion modifier (see updateSystems);
	 * single selection is set in initComponents.
	 */
	private IrasJList systemsList;
	public JButton tileButton;
	private JPanel toolBarContainer;
	private JPanel toolBarPanel;

	/**
	 * Private so that instance() is the only way to build the frame.
	 */
	private MotionFrame() {

		// Must come first: it creates motionModifierPanel, mainPanel and every other widget used
		// below.
		initComponents();

		// Valid only now, after initComponents has assigned the panel.
		motionModifierPanel.initialize();

		// The desktop is created here but only initialized later by create().
		desktop = new MotionDesktop();

		// mainPanel uses a BorderLayout, so adding with no constraint puts the desktop in the
		// center, where it takes all the space the grid gives mainPanel.
		mainPanel.add(desktop);

	}

	/**
	 * On the first call it builds the frame and then calls initialize; later calls return the same
	 * object without registering it again.
	 */
	public static MotionFrame instance() {

		// Checking for null is what limits construction and listener registration to one time.
		if (ref == null) {

			ref = new MotionFrame();

			// Called after the constructor returns, so the listener is registered on a fully built
			// frame.
			ref.initialize();

		}

		return ref;

	}

	/**
	 * Separate from construction: callers must call this once to initialize the desktop before
	 * using it.
	 */
	public void create() {

		desktop.initialize();

	}

	@Override
	protected void initialize() {

		// The superclass setup runs first; then this frame registers with the motion parameters of
		// the current project, so any later change to them reaches parametersChanged and refreshes
		// the widgets.
		super.initialize();

		/* Register for changes */
		Project.instance().getParameters().motionParameters.addChangedListener(this);

	}

	/**
	 * Copies every motion parameter into its widget and enables the modifier panel only when a
	 * system is selected; if update is already set it does nothing.
	 */
	private void updatePanel() {

		// Returns while updateParameters is writing or while an earlier updatePanel is still
		// running, so widget listeners fired by the setValue calls below cannot start a new write.
		if (update)
			return;

		// The try/finally makes sure the flag is cleared even if a getter or setter throws, which
		// would otherwise block every later update.
		try {

			/* Lock the panel */
			update = true;

			/* Get parameters */
			MotionParameters param = Project.instance().getParameters().motionParameters;

			/* Update the main panels */
			currentTimeSpinner.setValue(param.getTime());
			// The spinners' values are taken straight from the parameter getters; dtSpinner is
			// filled here even though it is disabled, so it shows the step value held by the
			// parameters.
			startTimeSpinner.setValue(param.getStartTime());
			endTimeSpinner.setValue(param.getEndTime());
			dtSpinner.setValue(param.getDt());
			animateCheckBox.setSelected(param.isAnimate());
			numFramesSpinner.setValue(param.getNumFrames());
			// With no selection getSelectedValue returns null, so the modifier panel and its
			// children are disabled; selecting a row enables them again.
			collisionsCheckBox.setSelected(param.isCollisions());

			/* Update the selected system panel */
			ContainerFactory.enableContainer(motionModifierPanel, systemsList.getSelectedValue() != null);

		} finally {

			/* Make sure to unlock the panel */
			update = false;

		}

	}

	/**
	 * Writes the editable widgets into the shared motion parameters and then refreshes all widgets
	 * from them.
	 */
	private void updateParameters() {

		// While updatePanel is filling the widgets, a listener it triggers lands here and returns,
		// so no value is written back part-way through.
		if (update)
			return;

		try {

			/* Lock the panel */
			update = true;

			/* Get the system parameters */
			MotionParameters param = Project.instance().getParameters().motionParameters;

			/* Set the various parameters */
			param.setTime(currentTimeSpinner.getValue());
			// All editable fields are written on every call, whichever widget fired, so one event
			// is enough to bring the parameters in line with the whole panel.
			param.setStartTime(startTimeSpinner.getValue());
			param.setEndTime(endTimeSpinner.getValue());
			// The cast turns the spinner's value into the int expected by setNumFrames.
			param.setNumFrames((int) numFramesSpinner.getValue());
			param.setAnimate(animateCheckBox.isSelected());
			// If these setters raise parametersChanged, the resulting updatePanel call runs while
			// update is still true and returns; the explicit call after the finally block does the
			// refresh once the flag is cleared.
			param.setCollisions(collisionsCheckBox.isSelected());

		} finally {

			/* Make sure to unlock the panel */
			update = false;

		}

		/* Update the panel */
		updatePanel();

	}

	/**
	 * Gives the superclass the root panel built in initComponents, which holds the toolbar, the
	 * side panel and the desktop.
	 */
	@Override
	protected JPanel getContainer() {

		return container;

	}

	/**
	 * Gives the superclass the desktop built in the constructor.
	 */
	@Override
	protected ShapeDesktop getDesktop() {

		return desktop;

	}

	/**
	 * Runs the calculation through the MotionManager singleton; it reads no widgets, so it uses
	 * whatever the parameters held when the button was pressed.
	 */
	private void calculate() {

		MotionManager.instance().calculate();

	}

	private void add() {

	}

	/**
	 * Rebuilds the systems list from the project's particle systems, keeping only those for which
	 * MotionCalculator finds a motion modifier; with no systems, or none with a modifier, the list
	 * ends up empty.
	 */
	private void updateSystems() {

		/* Get the list of systems */
		ArrayList<ShapeParticleSystem> systems = Project.instance().getData().getParticleSystems();

		/* Clear the systems */
		systemsList.clearList();

		// Each system is checked in project order, so the list keeps that order.
		for (int i = 0; i < systems.size(); i++) {

			/* Get the particle system */
			ShapeParticleSystem system = systems.get(i);

			// Systems with no modifier are left out, so any row selected later has a modifier at
			// the time the list was built.
			if (MotionCalculator.getMotionModifier(system) != null) {

				/* Add to the list */
				systemsList.addListData(system);

			}

		}

	}

	/**
	 * Takes the current list selection and passes it to selectSystem(ShapeParticleSystem).
	 */
	private void selectSystem() {

		ArrayList<Object> objects = systemsList.getSelectedObjects();

		// The list is in single-selection mode, so only the first object matters; with nothing
		// selected the call with null returns at once and the modifier panel keeps its last
		// modifier, though updatePanel then disables it.
		if (objects.isEmpty())
			selectSystem(null);
		else
			selectSystem((ShapeParticleSystem) objects.get(0));

	}

	/**
	 * Shows the given system's motion modifier in the modifier panel; it does nothing for null or
	 * for a system that no longer has a modifier.
	 */
	private void selectSystem(ShapeParticleSystem system) {

		// Null is what selectSystem() passes when the list selection is empty.
		if (system == null)
			return;

		// The lookup is repeated because the list is only rebuilt by updateSystems, so a listed
		// system may no longer have a modifier.
		MotionModifier modifier = MotionCalculator.getMotionModifier(system);

		// Leaving the panel unchanged here means it keeps showing the previously set modifier.
		if (modifier == null)
			return;

		// From here the modifier panel edits this modifier until another system is selected.
		motionModifierPanel.setModifier(modifier);

	}

	/**
	 * Classpath paths of the 16 and 32 pixel icons given to the superclass.
	 */
	@Override
	protected String getIconName_16() {

		return "/telnoro/images/motion_16.png";

	}

	@Override
	protected String getIconName_32() {

		return "/telnoro/images/motion_32.png";

	}

	/**
	 * For a new project, the list is rebuilt first so that updatePanel's selection check sees the
	 * new list.
	 */
	@Override
	public void newProject(NewProjectEvent evt) {

		/* Update the list of systems */
		updateSystems();

		/* Update the panel */
		updatePanel();

	}

	@Override
	public void projectClosed(ProjectClosedEvent evt) {

	}

	/**
	 * Called by the motion parameters this frame registered with in initialize; updatePanel
	 * returns at once if the change comes from this frame's own updateParameters.
	 */
	public void parametersChanged(ParametersChangedEvent evt) {

		updatePanel();

	}

	/*
	 * This method is called from within the constructor to initialize the form.
	 */
	@SuppressWarnings("unchecked")
	// <editor-fold defaultstate="collapsed"
	// desc="Generated Code">//GEN-BEGIN:initComponents
	private void initComponents() {

		// Every widget is created before any is configured or added, because the layout code below
		// refers to several of them.
		container = new JPanel();
		toolBarContainer = new JPanel();
		toolBarPanel = new JPanel();
		calculateButton = new JButton();
		addButton = new JButton();
		jSeparator2 = new JSeparator();
		cascadeButton = new JButton();
		tileButton = new JButton();
		jSeparator3 = new JSeparator();
		groupPanel = new JPanel();
		refreshButton = new JButton();
		jPanel1 = new JPanel();
		jScrollPane2 = new JScrollPane();
		parametersPanel = new JPanel();
		optionsPanel = new JPanel();
		motionModifierPanel = new MotionModifierPanel();
		systemPanel = new JPanel();
		jScrollPane1 = new JScrollPane();
		systemsList = new IrasJList();
		generalPanel = new JPanel();
		jLabel3 = new JLabel();
		currentTimeSpinner = new IrasJSpinner();
		startTimeSpinner = new IrasJSpinner();
		jLabel5 = new JLabel();
		jLabel6 = new JLabel();
		endTimeSpinner = new IrasJSpinner();
		dtSpinner = new IrasJSpinner();
		jLabel7 = new JLabel();
		jLabel8 = new JLabel();
		animateCheckBox = new JCheckBox();
		jLabel9 = new JLabel();
		numFramesSpinner = new IrasJSpinner();
		jLabel10 = new JLabel();
		collisionsCheckBox = new JCheckBox();
		mainPanel = new JPanel();

		// Frame settings: closable, iconifiable, maximizable and resizable, with the title "Shape
		// Motion" and no frame icon.
		setClosable(true);
		setIconifiable(true);
		setMaximizable(true);
		setResizable(true);
		setTitle("Shape Motion");
		setFrameIcon(null);
		// The root grid has a toolbar in row 0 across all columns, the desktop at column 0 of row
		// 1, and the parameters side panel at column 1 of row 1.
		container.setLayout(new GridBagLayout());

		toolBarContainer.setBorder(BorderFactory.createEtchedBorder());
		toolBarContainer.setLayout(new GridBagLayout());

		toolBarPanel.setOpaque(false);
		toolBarPanel.setLayout(new FlowLayout(FlowLayout.LEFT, 2, 0));

		// The toolbar buttons share one style: small font, a 32 pixel icon above centered text, no
		// painted border or fill, and a fixed 60 by 60 size so the FlowLayout lines them up
		// evenly.
		calculateButton.setFont(new java.awt.Font("Tahoma", 0, 10));
		calculateButton.setIcon(
				new ImageIcon(getClass().getResource("/telnoro/images/calculate_32.png")));
		calculateButton.setText("Calculate");
		calculateButton.setToolTipText("Runs the motion calculation");
		calculateButton.setBorder(BorderFactory.createEtchedBorder());
		calculateButton.setBorderPainted(false);
		calculateButton.setContentAreaFilled(false);
		calculateButton.setFocusPainted(false);
		calculateButton.setHorizontalTextPosition(SwingConstants.CENTER);
		calculateButton.setMaximumSize(new java.awt.Dimension(60, 60));
		calculateButton.setMinimumSize(new java.awt.Dimension(60, 60));
		calculateButton.setPreferredSize(new java.awt.Dimension(60, 60));
		calculateButton.setVerticalTextPosition(SwingConstants.BOTTOM);
		calculateButton.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent evt) {

				calculateButtonActionPerformed(evt);

			}
		});

		// Toolbar order from left to right: Calculate, Add, separator, Cascade, Tile, separator,
		// groupPanel, Refresh.
		toolBarPanel.add(calculateButton);

		addButton.setFont(new java.awt.Font("Tahoma", 0, 10));
		addButton.setIcon(new ImageIcon(getClass().getResource("/telnoro/images/add_32.png")));
		addButton.setText("Add");
		addButton.setToolTipText("Add new graph");
		addButton.setBorder(BorderFactory.createEtchedBorder());
		addButton.setBorderPainted(false);
		addButton.setContentAreaFilled(false);
		addButton.setFocusPainted(false);
		addButton.setHorizontalTextPosition(SwingConstants.CENTER);
		addButton.setMaximumSize(new java.awt.Dimension(60, 60));
		addButton.setMinimumSize(new java.awt.Dimension(60, 60));
		addButton.setPreferredSize(new java.awt.Dimension(60, 60));
		addButton.setVerticalAlignment(SwingConstants.BOTTOM);
		addButton.setVerticalTextPosition(SwingConstants.BOTTOM);
		addButton.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent evt) {

				addButtonActionPerformed(evt);

			}
		});

		toolBarPanel.add(addButton);

		// The vertical separators are fixed at 2 by 30 so the FlowLayout keeps them thin between
		// the button groups.
		jSeparator2.setOrientation(SwingConstants.VERTICAL);
		jSeparator2.setMaximumSize(new java.awt.Dimension(2, 30));
		jSeparator2.setMinimumSize(new java.awt.Dimension(2, 30));
		jSeparator2.setPreferredSize(new java.awt.Dimension(2, 30));
		toolBarPanel.add(jSeparator2);

		cascadeButton.setFont(new java.awt.Font("Tahoma", 0, 10));
		cascadeButton.setIcon(
				new ImageIcon(getClass().getResource("/telnoro/images/cascade_32.png")));
		cascadeButton.setText("Cascade");
		cascadeButton.setToolTipText("Cascades the group frames");
		cascadeButton.setBorder(BorderFactory.createEtchedBorder(EtchedBorder.RAISED));
		cascadeButton.setBorderPainted(false);
		cascadeButton.setContentAreaFilled(false);
		cascadeButton.setFocusPainted(false);
		cascadeButton.setHorizontalTextPosition(SwingConstants.CENTER);
		cascadeButton.setMaximumSize(new java.awt.Dimension(60, 60));
		cascadeButton.setMinimumSize(new java.awt.Dimension(60, 60));
		cascadeButton.setPreferredSize(new java.awt.Dimension(60, 60));
		cascadeButton.setVerticalAlignment(SwingConstants.BOTTOM);
		cascadeButton.setVerticalTextPosition(SwingConstants.BOTTOM);
		cascadeButton.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent evt) {

				cascadeButtonActionPerformed(evt);

			}
		});

		toolBarPanel.add(cascadeButton);

		tileButton.setFont(new java.awt.Font("Tahoma", 0, 10));
		tileButton.setIcon(new ImageIcon(getClass().getResource("/telnoro/images/tile_32.png")));
		tileButton.setText("Tile");
		tileButton.setToolTipText("Tiles the group frames");
		tileButton.setBorder(BorderFactory.createEtchedBorder(EtchedBorder.RAISED));
		tileButton.setBorderPainted(false);
		tileButton.setContentAreaFilled(false);
		tileButton.setFocusPainted(false);
		tileButton.setHorizontalTextPosition(SwingConstants.CENTER);
		tileButton.setMaximumSize(new java.awt.Dimension(60, 60));
		tileButton.setMinimumSize(new java.awt.Dimension(60, 60));
		tileButton.setPreferredSize(new java.awt.Dimension(60, 60));
		tileButton.setVerticalAlignment(SwingConstants.BOTTOM);
		tileButton.setVerticalTextPosition(SwingConstants.BOTTOM);
		tileButton.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent evt) {

				tileButtonActionPerformed(evt);

			}
		});

		toolBarPanel.add(tileButton);

		jSeparator3.setOrientation(SwingConstants.VERTICAL);
		jSeparator3.setMaximumSize(new java.awt.Dimension(2, 30));
		jSeparator3.setMinimumSize(new java.awt.Dimension(2, 30));
		jSeparator3.setPreferredSize(new java.awt.Dimension(2, 30));
		toolBarPanel.add(jSeparator3);

		// An empty FlowLayout panel in the toolbar, placed before the Refresh button.
		groupPanel.setLayout(new FlowLayout(FlowLayout.LEFT, 2, 2));
		toolBarPanel.add(groupPanel);

		refreshButton.setFont(new java.awt.Font("Tahoma", 0, 10));
		refreshButton.setIcon(new ImageIcon(getClass().getResource("/telnoro/images/refresh.png")));
		refreshButton.setText("Refresh");
		refreshButton.setToolTipText("Refresh system list");
		refreshButton.setBorder(BorderFactory.createEtchedBorder());
		refreshButton.setBorderPainted(false);
		refreshButton.setContentAreaFilled(false);
		refreshButton.setFocusPainted(false);
		refreshButton.setHorizontalTextPosition(SwingConstants.CENTER);
		refreshButton.setMaximumSize(new java.awt.Dimension(60, 60));
		refreshButton.setMinimumSize(new java.awt.Dimension(60, 60));
		refreshButton.setPreferredSize(new java.awt.Dimension(60, 60));
		refreshButton.setVerticalAlignment(SwingConstants.BOTTOM);
		refreshButton.setVerticalTextPosition(SwingConstants.BOTTOM);
		refreshButton.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent evt) {

				refreshButtonActionPerformed(evt);

			}
		});

		toolBarPanel.add(refreshButton);

		// The toolbar panel fills its etched container with 5 pixel insets on every side.
		GridBagConstraints gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.gridwidth = GridBagConstraints.REMAINDER;
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.weighty = 1.0;
		gridBagConstraints.insets = new Insets(5, 5, 5, 5);
		toolBarContainer.add(toolBarPanel, gridBagConstraints);

		// No weights are set for the toolbar, so when the frame is resized the extra height goes
		// to row 1.
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridwidth = GridBagConstraints.REMAINDER;
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
		container.add(toolBarContainer, gridBagConstraints);

		// The side panel's preferred width of 300 sets the width of the parameter column, since
		// its cell only fills vertically.
		jPanel1.setPreferredSize(new java.awt.Dimension(300, 500));
		jPanel1.setLayout(new GridBagLayout());

		jScrollPane2.setMaximumSize(null);
		jScrollPane2.setMinimumSize(new java.awt.Dimension(300, 100));
		jScrollPane2.setPreferredSize(new java.awt.Dimension(300, 100));

		// The parameters panel stacks three titled sections: General in row 0, Systems in row 1
		// and Options, which holds the modifier panel, in row 2.
		parametersPanel.setBorder(BorderFactory.createCompoundBorder(
				BorderFactory.createTitledBorder("Parameters"), BorderFactory.createEmptyBorder(5, 5, 5, 5)));
		parametersPanel.setLayout(new GridBagLayout());

		optionsPanel.setBorder(BorderFactory.createCompoundBorder(
				BorderFactory.createTitledBorder("Options"), BorderFactory.createEmptyBorder(5, 5, 5, 5)));
		optionsPanel.setLayout(new GridBagLayout());

		// The modifier panel fills the Options section and takes all of its extra space.
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.weighty = 1.0;
		optionsPanel.add(motionModifierPanel, gridBagConstraints);

		// Only the Options row has weight in parametersPanel, so it takes any extra height and
		// General and Systems keep their preferred sizes.
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 2;
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.weighty = 1.0;
		gridBagConstraints.insets = new Insets(0, 0, 5, 0);
		parametersPanel.add(optionsPanel, gridBagConstraints);

		systemPanel.setBorder(BorderFactory.createCompoundBorder(
				BorderFactory.createTitledBorder("Systems"), BorderFactory.createEmptyBorder(5, 5, 5, 5)));
		systemPanel.setPreferredSize(new java.awt.Dimension(200, 163));
		systemPanel.setLayout(new GridBagLayout());

		jScrollPane1.setPreferredSize(new java.awt.Dimension(250, 130));

		// Single selection matches selectSystem(), which only reads the first selected object.
		systemsList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		systemsList.addListSelectionListener(new ListSelectionListener() {
			@Override
			public void valueChanged(ListSelectionEvent evt) {

				systemsListValueChanged(evt);

			}
		});

		jScrollPane1.setViewportView(systemsList);

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.weighty = 1.0;
		systemPanel.add(jScrollPane1, gridBagConstraints);

		// The systems section sits in row 1 of parametersPanel, between General and Options.
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
		gridBagConstraints.insets = new Insets(0, 0, 5, 0);
		parametersPanel.add(systemPanel, gridBagConstraints);

		// The General grid, from top to bottom: Animate, Current Time, Start Time, End Time, Num
		// Steps (numFramesSpinner), dt and Collisions; labels go in column 0 and editors in column
		// 1.
		generalPanel.setBorder(BorderFactory.createCompoundBorder(
				BorderFactory.createTitledBorder("General"), BorderFactory.createEmptyBorder(5, 5, 5, 5)));
		generalPanel.setMinimumSize(new java.awt.Dimension(200, 100));
		generalPanel.setPreferredSize(new java.awt.Dimension(200, 200));
		generalPanel.setLayout(new GridBagLayout());

		jLabel3.setText("Current Time:");
		jLabel3.setMaximumSize(new java.awt.Dimension(100, 20));
		jLabel3.setMinimumSize(new java.awt.Dimension(100, 20));
		jLabel3.setPreferredSize(new java.awt.Dimension(100, 20));
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
		gridBagConstraints.insets = new Insets(0, 0, 5, 0);
		generalPanel.add(jLabel3, gridBagConstraints);

		// Current time is shown read-only, disabled and without spinner arrows; its value comes
		// only from the parameters through updatePanel.
		currentTimeSpinner.setEnabled(false);
		currentTimeSpinner.setMaximumSize(new java.awt.Dimension(100, 20));
		currentTimeSpinner.setMinimumSize(new java.awt.Dimension(100, 20));
		currentTimeSpinner.setPreferredSize(new java.awt.Dimension(100, 20));
		currentTimeSpinner.setShowSpinner(false);
		currentTimeSpinner.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent evt) {

				currentTimeSpinnerActionPerformed(evt);

			}
		});

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
		gridBagConstraints.insets = new Insets(0, 0, 5, 0);
		generalPanel.add(currentTimeSpinner, gridBagConstraints);

		startTimeSpinner.setMaximumSize(new java.awt.Dimension(100, 20));
		startTimeSpinner.setMinimumSize(new java.awt.Dimension(100, 20));
		startTimeSpinner.setPreferredSize(new java.awt.Dimension(100, 20));
		startTimeSpinner.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent evt) {

				startTimeSpinnerActionPerformed(evt);

			}
		});

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 2;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
		gridBagConstraints.insets = new Insets(0, 0, 5, 0);
		generalPanel.add(startTimeSpinner, gridBagConstraints);

		jLabel5.setText("Start Time:");
		jLabel5.setMaximumSize(new java.awt.Dimension(100, 20));
		jLabel5.setMinimumSize(new java.awt.Dimension(100, 20));
		jLabel5.setPreferredSize(new java.awt.Dimension(100, 20));
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 2;
		gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
		gridBagConstraints.insets = new Insets(0, 0, 5, 0);
		generalPanel.add(jLabel5, gridBagConstraints);

		jLabel6.setText("Num Steps:");
		jLabel6.setToolTipText("Number of steps in the calculation");
		jLabel6.setMaximumSize(new java.awt.Dimension(100, 20));
		jLabel6.setMinimumSize(new java.awt.Dimension(100, 20));
		jLabel6.setPreferredSize(new java.awt.Dimension(100, 20));
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 4;
		gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
		gridBagConstraints.insets = new Insets(0, 0, 5, 0);
		generalPanel.add(jLabel6, gridBagConstraints);

		endTimeSpinner.setMaximumSize(new java.awt.Dimension(100, 20));
		endTimeSpinner.setMinimumSize(new java.awt.Dimension(100, 20));
		endTimeSpinner.setPreferredSize(new java.awt.Dimension(100, 20));
		endTimeSpinner.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent evt) {

				endTimeSpinnerActionPerformed(evt);

			}
		});

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 3;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
		gridBagConstraints.insets = new Insets(0, 0, 5, 0);
		generalPanel.add(endTimeSpinner, gridBagConstraints);

		dtSpinner.setToolTipText("Value of one time step");
		// dt is also read-only and without arrows, and it shows the step value that updatePanel
		// reads from the parameters.
		dtSpinner.setEnabled(false);
		dtSpinner.setMaximumSize(new java.awt.Dimension(100, 20));
		dtSpinner.setMinimumSize(new java.awt.Dimension(100, 20));
		dtSpinner.setPreferredSize(new java.awt.Dimension(100, 20));
		dtSpinner.setShowSpinner(false);
		dtSpinner.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent evt) {

				dtSpinnerActionPerformed(evt);

			}
		});

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 5;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
		gridBagConstraints.insets = new Insets(0, 0, 5, 0);
		generalPanel.add(dtSpinner, gridBagConstraints);

		jLabel7.setText("Collisions:");
		jLabel7.setToolTipText("Value of one time step");
		jLabel7.setMaximumSize(new java.awt.Dimension(100, 20));
		jLabel7.setMinimumSize(new java.awt.Dimension(100, 20));
		jLabel7.setPreferredSize(new java.awt.Dimension(100, 20));
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 6;
		gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
		gridBagConstraints.insets = new Insets(0, 0, 5, 0);
		generalPanel.add(jLabel7, gridBagConstraints);

		jLabel8.setText("dt:");
		jLabel8.setToolTipText("Value of one time step");
		jLabel8.setMaximumSize(new java.awt.Dimension(100, 20));
		jLabel8.setMinimumSize(new java.awt.Dimension(100, 20));
		jLabel8.setPreferredSize(new java.awt.Dimension(100, 20));
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 5;
		gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
		gridBagConstraints.insets = new Insets(0, 0, 5, 0);
		generalPanel.add(jLabel8, gridBagConstraints);

		// Both check boxes, like the start, end and step spinners, route their events to
		// updateParameters.
		animateCheckBox.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent evt) {

				animateCheckBoxActionPerformed(evt);

			}
		});

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
		generalPanel.add(animateCheckBox, gridBagConstraints);

		jLabel9.setText("End Time:");
		jLabel9.setMaximumSize(new java.awt.Dimension(100, 20));
		jLabel9.setMinimumSize(new java.awt.Dimension(100, 20));
		jLabel9.setPreferredSize(new java.awt.Dimension(100, 20));
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 3;
		gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
		gridBagConstraints.insets = new Insets(0, 0, 5, 0);
		generalPanel.add(jLabel9, gridBagConstraints);

		numFramesSpinner.setToolTipText("Number of steps in the calculation");
		numFramesSpinner.setMaximumSize(new java.awt.Dimension(100, 20));
		numFramesSpinner.setMinimumSize(new java.awt.Dimension(100, 20));
		numFramesSpinner.setPreferredSize(new java.awt.Dimension(100, 20));
		numFramesSpinner.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent evt) {

				numFramesSpinnerActionPerformed(evt);

			}
		});

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 4;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
		gridBagConstraints.insets = new Insets(0, 0, 5, 0);
		generalPanel.add(numFramesSpinner, gridBagConstraints);

		jLabel10.setText("Animate:");
		jLabel10.setToolTipText("Value of one time step");
		jLabel10.setMaximumSize(new java.awt.Dimension(100, 20));
		jLabel10.setMinimumSize(new java.awt.Dimension(100, 20));
		jLabel10.setPreferredSize(new java.awt.Dimension(100, 20));
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
		gridBagConstraints.insets = new Insets(0, 0, 5, 0);
		generalPanel.add(jLabel10, gridBagConstraints);

		collisionsCheckBox.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent evt) {

				collisionsCheckBoxActionPerformed(evt);

			}
		});

		// The Collisions check box is the last cell and the only one with weights, so it takes the
		// panel's extra space and keeps the other rows packed at the top left.
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 6;
		gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.weighty = 1.0;
		generalPanel.add(collisionsCheckBox, gridBagConstraints);

		// General sits in row 0 of parametersPanel, which is shown through jScrollPane2 so it can
		// scroll when the frame is shorter than the panel.
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
		gridBagConstraints.insets = new Insets(0, 0, 5, 0);
		parametersPanel.add(generalPanel, gridBagConstraints);

		jScrollPane2.setViewportView(parametersPanel);

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.weighty = 1.0;
		jPanel1.add(jScrollPane2, gridBagConstraints);

		// The side panel spans the remaining rows of column 1 and fills only vertically, so its
		// width stays at its preferred size.
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.gridheight = GridBagConstraints.REMAINDER;
		gridBagConstraints.fill = GridBagConstraints.VERTICAL;
		gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
		container.add(jPanel1, gridBagConstraints);

		mainPanel.setLayout(new BorderLayout());

		// The desktop's cell has both weights at 1, so it gets nearly all the extra space when the
		// frame grows.
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.weighty = 1.0;
		container.add(mainPanel, gridBagConstraints);

		// The root panel goes into the center of the frame's content pane.
		getContentPane().add(container, BorderLayout.CENTER);

		// pack sizes the frame to the preferred sizes set above.
		pack();

	}// </editor-fold>//GEN-END:initComponents

	/**
	 * The Add button calls add().
	 */
	private void addButtonActionPerformed(ActionEvent evt) {
		// GEN-FIRST:event_addButtonActionPerformed

		add();

	}// GEN-LAST:event_addButtonActionPerformed

	/**
	 * Cascade and Tile act only on this frame's desktop and change no parameters.
	 */
	private void cascadeButtonActionPerformed(ActionEvent evt) {
		// GEN-FIRST:event_cascadeButtonActionPerformed

		desktop.cascade();

	}// GEN-LAST:event_cascadeButtonActionPerformed

	private void tileButtonActionPerformed(ActionEvent evt) {
		// GEN-FIRST:event_tileButtonActionPerformed

		desktop.tile();

	}// GEN-LAST:event_tileButtonActionPerformed

	/**
	 * Refresh rebuilds the systems list from the current project, for example after modifiers have
	 * been added to or removed from systems.
	 */
	private void refreshButtonActionPerformed(ActionEvent evt) {
		// GEN-FIRST:event_refreshButtonActionPerformed

		updateSystems();

	}// GEN-LAST:event_refreshButtonActionPerformed

	/**
	 * Reacts once per final selection change: events flagged as still adjusting are skipped, so a
	 * drag across the list does not push a modifier into the panel for every row crossed.
	 */
	private void systemsListValueChanged(ListSelectionEvent evt) {
		// GEN-FIRST:event_systemsListValueChanged

		if (evt.getValueIsAdjusting())
			return;

		// The modifier is set before updatePanel runs, so the panel is enabled only after it has
		// the new modifier.
		selectSystem();
		updatePanel();

	}// GEN-LAST:event_systemsListValueChanged

	private void currentTimeSpinnerActionPerformed(ActionEvent evt) {
		// GEN-FIRST:event_currentTimeSpinnerActionPerformed
	}// GEN-LAST:event_currentTimeSpinnerActionPerformed

	/**
	 * Start time, end time and dt edits all go through updateParameters, which writes every field
	 * and then refreshes the panel.
	 */
	private void startTimeSpinnerActionPerformed(ActionEvent evt) {
		// GEN-FIRST:event_startTimeSpinnerActionPerformed

		updateParameters();

	}// GEN-LAST:event_startTimeSpinnerActionPerformed

	private void endTimeSpinnerActionPerformed(ActionEvent evt) {
		// GEN-FIRST:event_endTimeSpinnerActionPerformed

		updateParameters();

	}// GEN-LAST:event_endTimeSpinnerActionPerformed

	private void dtSpinnerActionPerformed(ActionEvent evt) {
		// GEN-FIRST:event_dtSpinnerActionPerformed

		updateParameters();

	}// GEN-LAST:event_dtSpinnerActionPerformed

	/**
	 * Runs the calculation with the parameters as they stand; the editors write their values on
	 * their own events, not here.
	 */
	private void calculateButtonActionPerformed(ActionEvent evt) {
		// GEN-FIRST:event_calculateButtonActionPerformed

		calculate();

	}// GEN-LAST:event_calculateButtonActionPerformed

	/**
	 * The Animate check box, like the other editors, writes through updateParameters.
	 */
	private void animateCheckBoxActionPerformed(ActionEvent evt) {
		// GEN-FIRST:event_animateCheckBoxActionPerformed

		updateParameters();

	}// GEN-LAST:event_animateCheckBoxActionPerformed

	/**
	 * A change to the step count is written as numFrames by updateParameters.
	 */
	private void numFramesSpinnerActionPerformed(ActionEvent evt) {
		// GEN-FIRST:event_numFramesSpinnerActionPerformed

		updateParameters();

	}// GEN-LAST:event_numFramesSpinnerActionPerformed

	/**
	 * The Collisions check box writes through updateParameters, which also refreshes the panel
	 * afterwards.
	 */
	private void collisionsCheckBoxActionPerformed(ActionEvent evt) {
		// GEN-FIRST:event_collisionsCheckBoxActionPerformed

		updateParameters();

	}// GEN-LAST:event_collisionsCheckBoxActionPerformed
}
