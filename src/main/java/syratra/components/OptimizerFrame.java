/*
 * Keeps one internal frame that edits the current project's optimizer and runs it. instance()
 * builds the widgets once, then initialize fills them. updatePanel copies the optimizer's
 * algorithm, error function and render flag into the widgets while the update flag mutes their
 * listeners; updateParameters writes user changes back and swaps in the matching settings panels.
 * The toolbar adds or removes project parameters through VariableFactory and rebuilds the table.
 * Optimize passes the table's parameters to the optimizer, registers the frame as its listener and
 * starts it, and each optimizer event rebuilds the table on the event dispatch thread.
 */
package syratra.components;

import iras.error.ErrorHandler;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.DefaultListCellRenderer;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;

import telnoro.components.ShapeInternalFrame;
import telnoro.events.NewProjectEvent;
import telnoro.events.ProjectClosedEvent;
import telnoro.project.Project;

import syratra.OptimizableParameter;
import syratra.Optimizer;
import syratra.algorithms.OptimizerAlgorithm;
import syratra.errorfunctions.ErrorFunction;
import syratra.events.OptimizerEvent;
import syratra.events.OptimizerEventListener;

import brirato.VariableFactory;
import brirato.VariableParameter;

/**
 * Singleton internal frame of the Optimizer module. The table lists the project's optimizable
 * parameters (kept among the project's variable parameters); beside it the algorithm, the error
 * function and their panels, and the render flag of the project's optimizer. Optimize hands the
 * table's parameters to the optimizer and runs it.
 */
public class OptimizerFrame extends ShapeInternalFrame implements OptimizerEventListener {

	/**
	 * Created on the first call to instance() and returned by every later call.
	 */
	private static OptimizerFrame ref = null;

	/**
	 * True while updatePanel fills the widgets. Filling a combo box or setting the check box can
	 * fire their action listeners, and updateParameters then returns at once, so half-filled
	 * widgets are not written into the optimizer.
	 */
	private boolean update = false;

	/**
	 * Builds the widgets only; the data is loaded by initialize, which instance() calls after the
	 * constructor.
	 */
	private OptimizerFrame() {
		initComponents();
	}

	public static OptimizerFrame instance() {
		if (ref == null) {
			ref = new OptimizerFrame();
			// ref is assigned before initialize runs, so a call to instance() made during
			// initialization returns this frame instead of building a second one.
			ref.initialize();
		}
		return ref;
	}

	@Override
	protected void initialize() {
		super.initialize();
		iconImage = new ImageIcon(getClass().getResource("/telnoro/images/optimize_32.png")).getImage();
		// The table is set up before updatePanel rebuilds its rows from the project.
		table.initialize();
		updatePanel();
	}

	@Override
	protected JPanel getContainer() {
		return container;
	}

	private Optimizer getOptimizer() {
		// Looked up on every call rather than kept, so after a new project is opened or the
		// project is closed the frame works on the optimizer that is current then.
		return Project.instance().getParameters().optimizerParam.optimizer;
	}

	/**
	 * Shows the project's parameters, algorithm, error function and render flag.
	 */
	private void updatePanel() {
		// The finally block clears the flag even when a getter throws; otherwise every later user
		// edit would be ignored.
		update = true;
		try {
			Optimizer optimizer = getOptimizer();
			table.createTable(Project.instance());

			// Each known algorithm type is listed, but the one equal to the optimizer's current
			// algorithm is replaced by that very object, so selecting it keeps its settings. With
			// three types where the second matches, the box holds type one, the optimizer's own
			// algorithm, then type three.
			algorithmComboBox.removeAllItems();
			ArrayList<OptimizerAlgorithm> algorithms = OptimizerAlgorithm.getTypes();
			for (int i = 0; i < algorithms.size(); i++) {
				OptimizerAlgorithm a = algorithms.get(i);
				algorithmComboBox.addItem(a.equals(optimizer.getAlgorithm()) ? optimizer.getAlgorithm() : a);
			}
			algorithmComboBox.setSelectedItem(optimizer.getAlgorithm());

			// Built the same way as the algorithm box, with the optimizer's own error function in
			// place of the equal type.
			errorComboBox.removeAllItems();
			ArrayList<ErrorFunction> functions = ErrorFunction.getTypes();
			for (int i = 0; i < functions.size(); i++) {
				ErrorFunction f = functions.get(i);
				errorComboBox.addItem(f.equals(optimizer.getErrorFunction()) ? optimizer.getErrorFunction() : f);
			}
			errorComboBox.setSelectedItem(optimizer.getErrorFunction());

			renderCheckBox.setSelected(optimizer.isRender());
			// Called last so the panels match the algorithm and error function just selected.
			showPanels();
		} finally {
			update = false;
		}
	}

	private void showPanels() {
		Optimizer optimizer = getOptimizer();
		// Each host panel holds only the current object's panel; revalidate lays them out again
		// after the swap and repaint redraws the frame.
		algorithmPanel.removeAll();
		algorithmPanel.add(optimizer.getAlgorithm().getPanel(), BorderLayout.CENTER);
		errorPanel.removeAll();
		errorPanel.add(optimizer.getErrorFunction().getPanel(), BorderLayout.CENTER);
		algorithmPanel.revalidate();
		errorPanel.revalidate();
		repaint();
	}

	/**
	 * Called by both combo boxes and the check box; copies their state into the optimizer.
	 */
	private void updateParameters() {
		if (update)
			return;
		Optimizer optimizer = getOptimizer();
		// A null selection, as in an empty box, leaves the optimizer's current value in place.
		if (algorithmComboBox.getSelectedItem() != null)
			optimizer.setAlgorithm((OptimizerAlgorithm) algorithmComboBox.getSelectedItem());
		if (errorComboBox.getSelectedItem() != null)
			optimizer.setErrorFunction((ErrorFunction) errorComboBox.getSelectedItem());
		optimizer.setRender(renderCheckBox.isSelected());
		// Shows the settings panel of a newly chosen algorithm or error function.
		showPanels();
	}

	/**
	 * Lets the user pick variable parameters of the project; each becomes an optimizable
	 * parameter of the project, unless it already is one.
	 */
	private void add() {
		ArrayList<VariableParameter> params = VariableFactory.getVariableParameters(Project.instance());
		// JList allows multiple-interval selection by default, so several parameters can be picked
		// at once.
		JList list = new JList(params.toArray());
		list.setCellRenderer(new DefaultListCellRenderer() {
			@Override
			public Component getListCellRendererComponent(JList l, Object value, int index,
					boolean isSelected, boolean cellHasFocus) {
				VariableParameter p = (VariableParameter) value;
				// Each entry reads as its parent and id, joined by a colon.
				String text = p.getParent() + " : " + p.getId();
				return super.getListCellRendererComponent(l, text, index, isSelected, cellHasFocus);
			}
		});
		JScrollPane scrollPane = new JScrollPane(list);
		scrollPane.setPreferredSize(new Dimension(350, 300));
		int option = JOptionPane.showConfirmDialog(this, scrollPane, "Add Parameters",
				JOptionPane.OK_CANCEL_OPTION, JOptionPane.PLAIN_MESSAGE);
		// Cancel or closing the dialog leaves the project unchanged.
		if (option != JOptionPane.OK_OPTION)
			return;

		List<Object> selected = list.getSelectedValuesList();
		for (int i = 0; i < selected.size(); i++) {
			VariableParameter p = (VariableParameter) selected.get(i);
			// The new optimizable parameter starts with the variable parameter's current value.
			VariableFactory.addVariableParameter(new OptimizableParameter(p.getParent(), p.getId(), p.getValue()));
		}
		// Rebuilt so the new parameters show up as rows.
		table.createTable(Project.instance());
	}

	/**
	 * Removes the parameters of the selected rows from the project.
	 */
	private void remove() {
		// The parameters are collected before any removal, so every row index is looked up in the
		// table as it was when the selection was read; rows without a parameter are skipped.
		int[] rows = table.getSelectedRows();
		ArrayList<OptimizableParameter> params = new ArrayList<OptimizableParameter>();
		for (int i = 0; i < rows.length; i++) {
			OptimizableParameter p = table.getParameter(rows[i]);
			if (p != null)
				params.add(p);
		}
		for (int i = 0; i < params.size(); i++) {
			VariableFactory.removeVariableParameter(params.get(i));
		}
		table.createTable(Project.instance());
	}

	/**
	 * The parameters in table order, copies included.
	 */
	private ArrayList<OptimizableParameter> getParameterList() {
		ArrayList<OptimizableParameter> list = new ArrayList<OptimizableParameter>();
		for (int row = 0; row < table.getRowCount(); row++) {
			OptimizableParameter p = table.getParameter(row);
			// Rows that map to no parameter are left out.
			if (p != null)
				list.add(p);
		}
		return list;
	}

	private void optimize() {
		ArrayList<OptimizableParameter> list = getParameterList();
		// With no parameters the optimizer is not started and the user sees a message instead.
		if (list.isEmpty()) {
			ErrorHandler.display("No parameters to optimize: add some first");
			return;
		}
		Optimizer optimizer = getOptimizer();
		// Registered so the frame's optimizerEvent refreshes the table after each round.
		optimizer.addEventListener(this);
		// Set before optimize() so the run gets the parameters the table shows now.
		optimizer.setParameterList(list);
		optimizer.optimize();
	}

	/**
	 * A round ended: the table shows the parameters' new values.
	 */
	public void optimizerEvent(OptimizerEvent evt) {
		// The rebuild is posted to the event dispatch thread, where Swing components must be
		// changed, whatever thread fires the event.
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				table.createTable(Project.instance());
			}
		});
	}

	@Override
	protected String getIconName_16() {
		// Both icon sizes use the same image.
		return "/telnoro/images/optimize_32.png";
	}

	@Override
	protected String getIconName_32() {
		return "/telnoro/images/optimize_32.png";
	}

	@Override
	public void newProject(NewProjectEvent evt) {
		// A new project brings its own optimizer, so the widgets are refilled from it; the same
		// holds after a close.
		updatePanel();
	}

	@Override
	public void projectClosed(ProjectClosedEvent evt) {
		updatePanel();
	}

	private void initComponents() {
		// One listener serves both combo boxes and the check box, and each change rewrites all
		// three values.
		ActionListener listener = new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				updateParameters();
			}
		};

		container = new JPanel();
		JPanel toolBarContainer = new JPanel();
		JPanel toolBarPanel = new JPanel();
		JPanel sidePanel = new JPanel();
		table = new OptimizerParameterTable();
		algorithmComboBox = new JComboBox();
		errorComboBox = new JComboBox();
		renderCheckBox = new JCheckBox();
		algorithmPanel = new JPanel(new BorderLayout());
		errorPanel = new JPanel(new BorderLayout());

		setClosable(true);
		setIconifiable(true);
		setMaximizable(true);
		setResizable(true);
		setTitle("Shape Optimizer");
		// No icon in the title bar.
		setFrameIcon(null);

		container.setLayout(new GridBagLayout());

		toolBarContainer.setBorder(BorderFactory.createEtchedBorder());
		toolBarContainer.setLayout(new GridBagLayout());
		toolBarPanel.setOpaque(false);
		toolBarPanel.setLayout(new FlowLayout(FlowLayout.LEFT, 2, 0));
		// Toolbar buttons, left to right: Optimize, Add, Remove and Refresh; Refresh rereads the
		// project through updatePanel.
		toolBarPanel.add(createButton("Optimize", "/telnoro/images/optimize_32.png",
				"Optimize the parameters", new ActionListener() {
					public void actionPerformed(ActionEvent evt) {
						optimize();
					}
				}));
		toolBarPanel.add(createButton("Add", "/telnoro/images/add_32.png", "Add parameters to optimize",
				new ActionListener() {
					public void actionPerformed(ActionEvent evt) {
						add();
					}
				}));
		toolBarPanel.add(createButton("Remove", "/telnoro/images/delete_32.png",
				"Remove the selected parameters", new ActionListener() {
					public void actionPerformed(ActionEvent evt) {
						remove();
					}
				}));
		toolBarPanel.add(createButton("Refresh", "/telnoro/images/refresh.png", "Show the current values",
				new ActionListener() {
					public void actionPerformed(ActionEvent evt) {
						updatePanel();
					}
				}));
		GridBagConstraints gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.weighty = 1.0;
		gridBagConstraints.insets = new Insets(5, 5, 5, 5);
		toolBarContainer.add(toolBarPanel, gridBagConstraints);

		gridBagConstraints = new GridBagConstraints();
		// The toolbar spans the whole first grid row, above both the table and the side panel.
		gridBagConstraints.gridwidth = GridBagConstraints.REMAINDER;
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
		container.add(toolBarContainer, gridBagConstraints);

		// The table sits at column 0 of row 1 with both weights, so it takes the extra space when
		// the frame grows.
		JScrollPane tableScrollPane = new JScrollPane(table);
		tableScrollPane.setPreferredSize(new Dimension(700, 400));
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.weighty = 1.0;
		container.add(tableScrollPane, gridBagConstraints);

		sidePanel.setLayout(new GridBagLayout());
		sidePanel.setBorder(BorderFactory.createCompoundBorder(
				BorderFactory.createTitledBorder("Parameters"), BorderFactory.createEmptyBorder(5, 5, 5, 5)));
		// The side panel keeps a width of 300 and stretches only vertically in column 1 of row 1.
		sidePanel.setPreferredSize(new Dimension(300, 400));
		algorithmComboBox.addActionListener(listener);
		errorComboBox.addActionListener(listener);
		renderCheckBox.setOpaque(false);
		renderCheckBox.setToolTipText("Render every trial; otherwise only preview kernels preview");
		renderCheckBox.addActionListener(listener);
		algorithmPanel.setOpaque(false);
		errorPanel.setOpaque(false);
		// Rows 0 to 4 alternate a labelled control with a full-width host for the chosen object's
		// settings panel.
		addRow(sidePanel, "Algorithm:", algorithmComboBox, 0);
		addWide(sidePanel, algorithmPanel, 1);
		addRow(sidePanel, "Error Function:", errorComboBox, 2);
		addWide(sidePanel, errorPanel, 3);
		addRow(sidePanel, "Render:", renderCheckBox, 4);
		// An empty label in row 5 with vertical weight takes the leftover height and keeps the
		// rows at the top.
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridy = 5;
		gridBagConstraints.weighty = 1.0;
		sidePanel.add(new JLabel(), gridBagConstraints);

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.fill = GridBagConstraints.VERTICAL;
		gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
		container.add(sidePanel, gridBagConstraints);

		getContentPane().add(container, BorderLayout.CENTER);
		// Sizes the frame to the preferred sizes of its contents.
		pack();
	}

	/**
	 * Label in column 0 at a fixed 100 by 20, the component in column 1 stretched across the
	 * remaining width, 5 pixels below each row.
	 */
	private void addRow(JPanel panel, String text, Component component, int row) {
		JLabel label = new JLabel(text);
		label.setMinimumSize(new Dimension(100, 20));
		label.setPreferredSize(new Dimension(100, 20));
		GridBagConstraints gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = row;
		gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
		gridBagConstraints.insets = new Insets(0, 0, 5, 0);
		panel.add(label, gridBagConstraints);

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = row;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.insets = new Insets(0, 0, 5, 0);
		panel.add(component, gridBagConstraints);
	}

	/**
	 * Spans both columns of the given row and stretches across them.
	 */
	private void addWide(JPanel panel, Component component, int row) {
		GridBagConstraints gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = row;
		gridBagConstraints.gridwidth = 2;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
		gridBagConstraints.insets = new Insets(0, 0, 5, 0);
		panel.add(component, gridBagConstraints);
	}

	/**
	 * Builds a flat 60 by 60 toolbar button with its text centred below an icon loaded from the
	 * classpath.
	 */
	private JButton createButton(String text, String icon, String tip, ActionListener listener) {
		JButton button = new JButton();
		button.setFont(new java.awt.Font("Tahoma", 0, 10));
		button.setIcon(new ImageIcon(getClass().getResource(icon)));
		button.setText(text);
		button.setToolTipText(tip);
		button.setBorder(BorderFactory.createEtchedBorder());
		button.setBorderPainted(false);
		button.setContentAreaFilled(false);
		button.setFocusPainted(false);
		button.setHorizontalTextPosition(SwingConstants.CENTER);
		button.setVerticalAlignment(SwingConstants.BOTTOM);
		button.setVerticalTextPosition(SwingConstants.BOTTOM);
		button.setMaximumSize(new Dimension(60, 60));
		button.setMinimumSize(new Dimension(60, 60));
		button.setPreferredSize(new Dimension(60, 60));
		button.addActionListener(listener);
		return button;
	}

	/**
	 * All built in initComponents.
	 */
	private JPanel container;
	private OptimizerParameterTable table;
	private JComboBox algorithmComboBox;
	private JComboBox errorComboBox;
	private JCheckBox renderCheckBox;
	private JPanel algorithmPanel;
	private JPanel errorPanel;
}
