/*
 * Keeps a Swing list in step with the project's dynamics calculators and lets the user add, remove
 * and run them. The toolbar buttons call add, remove and calculate. Add and remove go through
 * project commands, and updateList then refills the list model from the project. Both updateList
 * and the selection listener call showPanel, which puts the selected calculator's own panel in the
 * side area. The update flag is set only while the list is being refilled, so the listener ignores
 * the selection changes the refill causes. A run copies the calculator list and hands the time
 * stepping to a task started through TaskManager.
 */
package syrilor.components;

import iras.components.IrasJSpinner;
import iras.error.ErrorHandler;
import iras.threads.Task;
import iras.threads.TaskManager;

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

import javax.swing.BorderFactory;
import javax.swing.DefaultListCellRenderer;
import javax.swing.DefaultListModel;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import telnoro.components.ShapeInternalFrame;
import telnoro.events.NewProjectEvent;
import telnoro.events.ProjectClosedEvent;
import telnoro.project.Project;

import syrilor.calculators.DynamicsCalculator;
import syrilor.calculators.dm.DMCalculator;
import syrilor.calculators.nbody.NBodyCalculator;
import syrilor.commands.AddCalculatorCommand;
import syrilor.commands.RemoveCalculatorCommand;

/**
 * Singleton internal frame of the Dynamics module. It lists the project's calculators (N-body and
 * dark matter), shows the selected one's panel, and runs every calculator from time zero to the
 * end time in equal steps; each step turns the orbits into the particles of the calculator's
 * system.
 */
public class DynamicsFrame extends ShapeInternalFrame {

	/**
	 * Created on the first call to instance and returned by every later call.
	 */
	private static DynamicsFrame ref = null;

	/**
	 * True only while updateList refills the model, so the selection listener does not rebuild the
	 * panel for each passing change. updateList calls showPanel once at the end instead.
	 */
	private boolean update = false;

	private DynamicsFrame() {
		initComponents();
	}

	/**
	 * The constructor builds the components first. initialize runs afterwards because its
	 * updateList needs the list, model and panel holder that initComponents creates.
	 */
	public static DynamicsFrame instance() {
		if (ref == null) {
			ref = new DynamicsFrame();
			ref.initialize();
		}
		return ref;
	}

	@Override
	protected void initialize() {
		super.initialize();
		iconImage = new ImageIcon(getClass().getResource("/telnoro/images/calculate_32.png")).getImage();
		updateList();
	}

	@Override
	protected JPanel getContainer() {
		return container;
	}

	/**
	 * Returns the project's own list, not a copy, so calculate copies it before handing it to a
	 * background task.
	 */
	private ArrayList<DynamicsCalculator> getCalculators() {
		return Project.instance().getParameters().getDynamicsParameters().getCalculators();
	}

	/**
	 * Refills the list from the project. The selection is kept when the calculator is still there.
	 */
	private void updateList() {
		update = true;
		try {
			Object selected = calculatorList.getSelectedValue();
			listModel.clear();
			ArrayList<DynamicsCalculator> calculators = getCalculators();
			for (int i = 0; i < calculators.size(); i++) {
				listModel.addElement(calculators.get(i));
			}
			// JList.setSelectedValue with null, or with a calculator that is no longer in the
			// model, leaves nothing selected; after a removal, showPanel then leaves the holder
			// empty.
			calculatorList.setSelectedValue(selected, true);
		} finally {
			// Reset in finally so that an exception from the project lookup cannot leave the
			// listener muted for good.
			update = false;
		}
		showPanel();
	}

	private void showPanel() {
		// Any previous calculator's panel is dropped first, so at most one panel is shown, and
		// with no selection the holder stays empty.
		panelHolder.removeAll();
		DynamicsCalculator c = (DynamicsCalculator) calculatorList.getSelectedValue();
		if (c != null)
			panelHolder.add(c.getPanel(), BorderLayout.PAGE_START);
		// Needed because the children changed after the frame was laid out; without it the new
		// panel would not appear until the next layout pass.
		panelHolder.revalidate();
		panelHolder.repaint();
	}

	/**
	 * Adds the calculator to the project; its particle system was made by its constructor.
	 */
	private void add(DynamicsCalculator c) {
		AddCalculatorCommand command = new AddCalculatorCommand();
		command.setCalculator(c);
		command.execute();
		updateList();
		// Selecting after the refill fires the listener while update is false, so showPanel shows
		// the new calculator's panel.
		calculatorList.setSelectedValue(c, true);
	}

	private void remove() {
		// Does nothing when no calculator is selected.
		DynamicsCalculator c = (DynamicsCalculator) calculatorList.getSelectedValue();
		if (c == null)
			return;
		RemoveCalculatorCommand command = new RemoveCalculatorCommand();
		command.setCalculator(c);
		command.execute();
		// Disposed only after the remove command has run, and the list is then refilled without
		// it.
		c.dispose();
		updateList();
	}

	/**
	 * Runs every calculator at the times 0, T/n, 2T/n ... T (years); time 0 resets them.
	 */
	private void calculate() {
		// Snapshot of the project list, so adding or removing calculators while the task runs does
		// not change what the task iterates over.
		final ArrayList<DynamicsCalculator> calculators = new ArrayList<DynamicsCalculator>(getCalculators());
		// With no calculators, nothing is started and a message is shown instead.
		if (calculators.isEmpty()) {
			ErrorHandler.display("No calculator to run: add one first");
			return;
		}
		final double endTime = endTimeSpinner.getValue();
		// The cast truncates the spinner value, and the clamp keeps at least one step so the
		// division below never divides by zero. A value of 0 or less gives one step, which runs
		// the times 0 and endTime.
		final int numSteps = Math.max(1, (int) stepsSpinner.getValue());

		// A local class, so the task can read the final endTime, numSteps and calculators captured
		// above.
		class DynamicsTask extends Task {
			public void task() {
				setName("Calculating dynamics");
				// One unit of progress per time, time zero included: 10 steps give 11 calls of
				// advance.
				setSteps(numSteps + 1);
				// advance is called before each time's work, and the loop stops as soon as it
				// returns false.
				for (int i = 0; i <= numSteps && advance(1); i++) {
					// Multiplying before dividing keeps the times exact multiples. With endTime
					// 1e8 and 10 steps, i = 3 gives 3e7 and i = 10 gives exactly 1e8.
					double time = endTime*i/numSteps;
					// Every calculator is brought to the same time before the loop moves on to the
					// next time.
					for (int j = 0; j < calculators.size(); j++) {
						calculators.get(j).calculate(time);
					}
				}
			}
		}
		TaskManager.run(new DynamicsTask());
	}

	@Override
	protected String getIconName_16() {
		return "/telnoro/images/calculate_32.png";
	}

	@Override
	protected String getIconName_32() {
		return "/telnoro/images/calculate_32.png";
	}

	/**
	 * Both project events refill the list, so it shows the calculators that the project now holds.
	 */
	@Override
	public void newProject(NewProjectEvent evt) {
		updateList();
	}

	@Override
	public void projectClosed(ProjectClosedEvent evt) {
		updateList();
	}

	private void initComponents() {
		container = new JPanel();
		JPanel toolBarContainer = new JPanel();
		JPanel toolBarPanel = new JPanel();
		JPanel sidePanel = new JPanel();
		JPanel runPanel = new JPanel();
		listModel = new DefaultListModel();
		calculatorList = new JList(listModel);
		panelHolder = new JPanel(new BorderLayout());
		endTimeSpinner = new IrasJSpinner();
		stepsSpinner = new IrasJSpinner();

		setClosable(true);
		setIconifiable(true);
		setMaximizable(true);
		setResizable(true);
		setTitle("Shape Dynamics");
		setFrameIcon(null);

		// Toolbar across row 0, calculator list in column 0 of row 1 taking the spare space, side
		// panel in column 1 of row 1.
		container.setLayout(new GridBagLayout());

		toolBarContainer.setBorder(BorderFactory.createEtchedBorder());
		toolBarContainer.setLayout(new GridBagLayout());
		toolBarPanel.setOpaque(false);
		toolBarPanel.setLayout(new FlowLayout(FlowLayout.LEFT, 2, 0));
		// Each toolbar button only forwards its click to calculate, add or remove.
		toolBarPanel.add(createButton("Calculate", "/telnoro/images/calculate_32.png",
				"Run the calculators from time zero to the end time", new ActionListener() {
					public void actionPerformed(ActionEvent evt) {
						calculate();
					}
				}));
		toolBarPanel.add(createButton("N-Body", "/telnoro/images/add_32.png", "Add an N-body calculator",
				new ActionListener() {
					public void actionPerformed(ActionEvent evt) {
						add(new NBodyCalculator());
					}
				}));
		toolBarPanel.add(createButton("DM", "/telnoro/images/add_32.png", "Add a dark matter calculator",
				new ActionListener() {
					public void actionPerformed(ActionEvent evt) {
						add(new DMCalculator());
					}
				}));
		toolBarPanel.add(createButton("Remove", "/telnoro/images/delete_32.png",
				"Remove the selected calculator", new ActionListener() {
					public void actionPerformed(ActionEvent evt) {
						remove();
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
		// REMAINDER makes the toolbar span the whole first row, above both columns.
		gridBagConstraints.gridwidth = GridBagConstraints.REMAINDER;
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
		container.add(toolBarContainer, gridBagConstraints);

		calculatorList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		calculatorList.setCellRenderer(new DefaultListCellRenderer() {
			@Override
			public Component getListCellRendererComponent(JList list, Object value, int index,
					boolean isSelected, boolean cellHasFocus) {
				// Labels come from the type and the 1-based list position, and anything that is
				// not an N-body calculator is labelled Dark Matter. Labels shift after a removal:
				// removing the first item turns N-Body 2 into N-Body 1.
				String text = (value instanceof NBodyCalculator ? "N-Body " : "Dark Matter ") + (index + 1);
				return super.getListCellRendererComponent(list, text, index, isSelected, cellHasFocus);
			}
		});
		calculatorList.addListSelectionListener(new ListSelectionListener() {
			public void valueChanged(ListSelectionEvent evt) {
				// Ignores changes made during a refill and the intermediate events while the
				// selection is still adjusting, so showPanel runs once per settled selection.
				if (!update && !evt.getValueIsAdjusting())
					showPanel();
			}
		});
		JScrollPane listScrollPane = new JScrollPane(calculatorList);
		listScrollPane.setBorder(BorderFactory.createTitledBorder("Calculators"));
		listScrollPane.setPreferredSize(new Dimension(250, 300));
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.weighty = 1.0;
		container.add(listScrollPane, gridBagConstraints);

		runPanel.setLayout(new GridBagLayout());
		runPanel.setBorder(BorderFactory.createCompoundBorder(
				BorderFactory.createTitledBorder("Run"), BorderFactory.createEmptyBorder(5, 5, 5, 5)));
		// Defaults are an end time of 1e8 years and 10 steps; precision 0 with increment 1 keeps
		// the step count a whole number in the spinner.
		endTimeSpinner.setValue(1e8);
		endTimeSpinner.setToolTipText("Time the run ends at (years)");
		stepsSpinner.setIncrement(1);
		stepsSpinner.setPrecision(0);
		stepsSpinner.setValue(10);
		stepsSpinner.setToolTipText("Number of time steps of the run");
		addRow(runPanel, "End Time:", endTimeSpinner, 0);
		addRow(runPanel, "Steps:", stepsSpinner, 1);

		panelHolder.setBorder(BorderFactory.createCompoundBorder(
				BorderFactory.createTitledBorder("Calculator"), BorderFactory.createEmptyBorder(5, 5, 5, 5)));

		sidePanel.setLayout(new BorderLayout());
		sidePanel.add(runPanel, BorderLayout.PAGE_START);
		sidePanel.add(panelHolder, BorderLayout.CENTER);
		sidePanel.setPreferredSize(new Dimension(300, 300));
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 1;
		// The side panel keeps its preferred 300-pixel width and stretches only vertically, so the
		// list takes any extra width.
		gridBagConstraints.fill = GridBagConstraints.VERTICAL;
		gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
		container.add(sidePanel, gridBagConstraints);

		getContentPane().add(container, BorderLayout.CENTER);
		pack();
	}

	/**
	 * Puts a fixed 100 by 20 label in column 0 and the component in column 1 of the given grid
	 * row. The component is stretched horizontally, and both get a 5-pixel gap below.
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

		component.setMinimumSize(new Dimension(100, 20));
		component.setPreferredSize(new Dimension(100, 20));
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
	 * Builds a fixed 60 by 60 toolbar button with its text centred under the icon. Its border and
	 * background are not painted, so only the icon and text show.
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

	private JPanel container;
	/**
	 * Mirrors the project's calculator list and is refilled by updateList.
	 */
	private DefaultListModel listModel;
	private JList calculatorList;
	/**
	 * Holds at most the selected calculator's panel, at its top.
	 */
	private JPanel panelHolder;
	private IrasJSpinner endTimeSpinner;
	private IrasJSpinner stepsSpinner;
}
