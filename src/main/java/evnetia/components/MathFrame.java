/*
 * Shows the project's math variables in a worksheet table under a toolbar whose buttons pass add,
 * remove and shift to the table and import, export, store, reset, default and refresh to the
 * MathManager singleton, redrawing the table after the actions that change rows or values. The
 * frame is a lazily built singleton: instance() runs the constructor, which builds every
 * component, and then initialize(), which registers the frame as a variable listener and loads the
 * panel, so events only ever reach a finished table. The auto-update check box mirrors
 * MathParameters.autoUpdate of the current project, and the update flag keeps the panel's own
 * loading of that box apart from user clicks.
 */
package evnetia.components;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFileChooser;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingConstants;
import javax.swing.table.AbstractTableModel;

import telnoro.components.ShapeInternalFrame;
import telnoro.events.NewProjectEvent;
import telnoro.events.ProjectClosedEvent;
import telnoro.project.Project;
import telnoro.project.parameters.MathParameters;

import evnetia.MathManager;
import evnetia.events.VariableEvent;
import evnetia.events.VariableEventListener;

/**
 * Singleton internal frame of the Math module: the worksheet of the project's variables and the
 * MathManager's actions (add, remove, shift, import, export, store, reset, defaults, refresh,
 * auto update).
 */
public class MathFrame extends ShapeInternalFrame implements VariableEventListener {

	/**
	 * Stays null until the first call of instance().
	 */
	private static MathFrame ref = null;

	/**
	 * setAutoUpdate returns at once while this is true, so a value loaded into the check box by
	 * updatePanel is never written back to the parameters.
	 */
	private boolean update = false;

	private MathFrame() {
		// Only builds the components; listener registration and the first load happen in
		// initialize(), which instance() calls next.
		initComponents();
	}

	public static MathFrame instance() {
		if (ref == null) {
			ref = new MathFrame();
			// Must follow the constructor, because initialize() calls updatePanel, which reads the
			// check box and the table built there.
			ref.initialize();
		}
		return ref;
	}

	/**
	 * Creates the MathManager, so the variables are kept in the parser from the start.
	 */
	@Override
	protected void initialize() {
		super.initialize();
		iconImage = new ImageIcon(getClass().getResource("/telnoro/images/math_32.png")).getImage();
		// Events from MathManager (adds, removals, imports done outside this frame) reach
		// variableEvent, which redraws the table.
		MathManager.instance().addVariableEventListener(this);
		updatePanel();
	}

	@Override
	protected JPanel getContainer() {
		return container;
	}

	private void updatePanel() {
		update = true;
		try {
			autoUpdateCheckBox.setSelected(getParameters().autoUpdate);
		} finally {
			// Cleared in finally, so an exception while reading the parameters cannot leave the
			// check box ignored for good.
			update = false;
		}
		refreshTable();
	}

	private MathParameters getParameters() {
		// Looked up on every call, so after a new project the frame works on that project's
		// parameters and keeps no copy of its own.
		return Project.instance().getParameters().mathParam;
	}

	private void refreshTable() {
		((AbstractTableModel) table.getModel()).fireTableDataChanged();
		table.revalidate();
		table.repaint();
	}

	private void setAutoUpdate() {
		if (update)
			return;
		MathParameters param = getParameters();
		// The flag is kept in the project parameters and passed to MathManager so its evaluation
		// follows the box, and param.update() then runs on the changed parameters.
		param.autoUpdate = autoUpdateCheckBox.isSelected();
		MathManager.instance().setAutoUpdate(param.autoUpdate);
		param.update();
	}

	private void importVariables() {
		JFileChooser chooser = new JFileChooser();
		// A cancelled or closed chooser returns before anything is read.
		if (chooser.showOpenDialog(this) != JFileChooser.APPROVE_OPTION)
			return;
		MathManager.instance().importVariables(chooser.getSelectedFile().getAbsolutePath());
		// An import can add rows, so the table is redrawn.
		refreshTable();
	}

	private void exportVariables() {
		JFileChooser chooser = new JFileChooser();
		if (chooser.showSaveDialog(this) != JFileChooser.APPROVE_OPTION)
			return;
		// Exporting leaves the variable list as it is, so no redraw follows.
		MathManager.instance().exportVariables(chooser.getSelectedFile().getAbsolutePath());
	}

	public void variableEvent(VariableEvent evt) {
		// Both event types, ADDED and REMOVED, redraw the whole table.
		refreshTable();
	}

	@Override
	protected String getIconName_16() {
		return "/telnoro/images/math_32.png";
	}

	@Override
	protected String getIconName_32() {
		return "/telnoro/images/math_32.png";
	}

	@Override
	public void newProject(NewProjectEvent evt) {
		// A new project brings new math parameters, so the check box is loaded again along with
		// the table.
		updatePanel();
	}

	@Override
	public void projectClosed(ProjectClosedEvent evt) {
		refreshTable();
	}

	private void initComponents() {
		container = new JPanel();
		JPanel toolBarContainer = new JPanel();
		JPanel toolBarPanel = new JPanel();
		table = new ShapeVariableTable();
		autoUpdateCheckBox = new JCheckBox("Auto Update");

		setClosable(true);
		setIconifiable(true);
		setMaximizable(true);
		setResizable(true);
		setTitle("Shape Math");
		setFrameIcon(null);

		container.setLayout(new GridBagLayout());

		toolBarContainer.setBorder(BorderFactory.createEtchedBorder());
		toolBarContainer.setLayout(new GridBagLayout());
		toolBarPanel.setOpaque(false);
		toolBarPanel.setLayout(new FlowLayout(FlowLayout.LEFT, 2, 0));
		toolBarPanel.add(createButton("Add", "/telnoro/images/add_32.png", "Add a new variable",
				new ActionListener() {
					public void actionPerformed(ActionEvent evt) {
						table.add();
					}
				}));
		toolBarPanel.add(createButton("Remove", "/telnoro/images/delete_32.png", "Remove the selected variables",
				new ActionListener() {
					public void actionPerformed(ActionEvent evt) {
						table.remove(table.getSelectedVariables());
					}
				}));
		toolBarPanel.add(createButton("Up", "/telnoro/images/up_16.png", "Move the selected variables up",
				new ActionListener() {
					public void actionPerformed(ActionEvent evt) {
						// An offset of -1 moves the selection one row up and +1 one row down;
						// repaint shows the rows in their new order.
						table.shift(-1);
						table.repaint();
					}
				}));
		toolBarPanel.add(createButton("Down", "/telnoro/images/down_16.png", "Move the selected variables down",
				new ActionListener() {
					public void actionPerformed(ActionEvent evt) {
						table.shift(1);
						table.repaint();
					}
				}));
		toolBarPanel.add(createButton("Import", "/telnoro/images/open_16.png", "Import variables from a file",
				new ActionListener() {
					public void actionPerformed(ActionEvent evt) {
						importVariables();
					}
				}));
		toolBarPanel.add(createButton("Export", "/telnoro/images/save_32.png", "Export the variables to a file",
				new ActionListener() {
					public void actionPerformed(ActionEvent evt) {
						exportVariables();
					}
				}));
		toolBarPanel.add(createButton("Store", "/telnoro/images/copy_32.png", "Store the current values",
				new ActionListener() {
					public void actionPerformed(ActionEvent evt) {
						MathManager.instance().store();
					}
				}));
		toolBarPanel.add(createButton("Reset", "/telnoro/images/undo_32.png",
				"Reset the variables to their default expressions", new ActionListener() {
					public void actionPerformed(ActionEvent evt) {
						MathManager.instance().reset();
						refreshTable();
					}
				}));
		toolBarPanel.add(createButton("Default", "/telnoro/images/properties_32.png",
				"Set every variable with a default to its default expression", new ActionListener() {
					public void actionPerformed(ActionEvent evt) {
						MathManager.instance().setDefault();
						refreshTable();
					}
				}));
		toolBarPanel.add(createButton("Refresh", "/telnoro/images/refresh.png", "Evaluate the variables again",
				new ActionListener() {
					public void actionPerformed(ActionEvent evt) {
						MathManager.instance().refresh();
						refreshTable();
					}
				}));
		autoUpdateCheckBox.setToolTipText("Evaluate the variables again whenever one changes");
		autoUpdateCheckBox.setOpaque(false);
		autoUpdateCheckBox.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				// Only this user action writes the flag; loading the box goes through updatePanel
				// instead.
				setAutoUpdate();
			}
		});
		toolBarPanel.add(autoUpdateCheckBox);

		GridBagConstraints gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.weighty = 1.0;
		gridBagConstraints.insets = new Insets(5, 5, 5, 5);
		// The toolbar is fill BOTH with weight 1 inside its etched container, so it spreads across
		// the whole bordered strip.
		toolBarContainer.add(toolBarPanel, gridBagConstraints);

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridwidth = GridBagConstraints.REMAINDER;
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
		// The toolbar strip has no weight, so when the frame is resized all the extra space goes
		// to the table below it.
		container.add(toolBarContainer, gridBagConstraints);

		JScrollPane scrollPane = new JScrollPane(table);
		// Sets the table's share of the size that pack() gives the frame.
		scrollPane.setPreferredSize(new Dimension(800, 400));
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.weighty = 1.0;
		container.add(scrollPane, gridBagConstraints);

		getContentPane().add(container, BorderLayout.CENTER);
		pack();
	}

	private JButton createButton(String text, String icon, String tip, ActionListener listener) {
		JButton button = new JButton();
		// Style 0 is Font.PLAIN.
		button.setFont(new java.awt.Font("Tahoma", 0, 10));
		button.setIcon(new ImageIcon(getClass().getResource(icon)));
		button.setText(text);
		button.setToolTipText(tip);
		button.setBorder(BorderFactory.createEtchedBorder());
		button.setBorderPainted(false);
		button.setContentAreaFilled(false);
		button.setFocusPainted(false);
		// Text centred under the icon, with both pinned to the bottom of the button.
		button.setHorizontalTextPosition(SwingConstants.CENTER);
		button.setVerticalAlignment(SwingConstants.BOTTOM);
		button.setVerticalTextPosition(SwingConstants.BOTTOM);
		// The same minimum, preferred and maximum size keeps every toolbar button a 60 by 60
		// square in the flow layout.
		button.setMaximumSize(new Dimension(60, 60));
		button.setMinimumSize(new Dimension(60, 60));
		button.setPreferredSize(new Dimension(60, 60));
		button.addActionListener(listener);
		return button;
	}

	private JPanel container;
	private ShapeVariableTable table;
	private JCheckBox autoUpdateCheckBox;
}
