/*
 * Edits a scatter graph: one combo box per axis chooses the plot type, the chosen plot's own panel
 * sits beneath it, and check boxes set point labels and NULL points. updatePanel copies the graph
 * into the widgets, and updateParameters writes them back and then refills. The update flag keeps
 * the combo events raised during a refill from writing anything. Store asks the graph to keep its
 * current points.
 */
package midalix.graphs.panels;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

import midalix.graphs.ScatterGraph;
import midalix.graphs.plots.ScatterPlot;

/**
 * Panel of a scatter graph: the plot of each axis (one of ScatterPlot.getTypes()) with that
 * plot's own panel, the common graph settings, point labels, NULL points, and Store.
 */
public class ScatterPanel extends JPanel
{
	/**
	 * Fixed at construction; every edit goes straight into this graph.
	 */
	private ScatterGraph graph = null;
	private boolean update = false;

	public ScatterPanel(ScatterGraph graph)
	{
		this.graph = graph;
		// The widgets are built before the graph is set on the default panel and copied into the
		// form.
		initComponents();
		defaultPanel.setGraph(graph);
		updatePanel();
	}

	/**
	 * Fills the axis choices with one plot of each type, the graph's own plots taking the place
	 * of their type so their settings are kept, and shows their panels.
	 */
	private void updatePanel()
	{
		if (update)
			return;
		// Filling a combo box fires its action events, and the flag makes updateParameters ignore
		// them; otherwise it would set the graph's plots to whichever item happened to be selected
		// partway through the fill.
		update = true;
		try
		{
			fill(xComboBox, graph.getXAxisPlot());
			fill(yComboBox, graph.getYAxisPlot());
			xPanel.removeAll();
			// The child panels are replaced on each refill so that they always belong to the
			// graph's current plots.
			xPanel.add(graph.getXAxisPlot().getChildPanel(), BorderLayout.CENTER);
			yPanel.removeAll();
			yPanel.add(graph.getYAxisPlot().getChildPanel(), BorderLayout.CENTER);
			labelsCheckBox.setSelected(graph.isLabels());
			nullCheckBox.setSelected(graph.isAllowNull());
		}
		finally
		{
			update = false;
		}
		revalidate();
		repaint();
	}

	private void fill(JComboBox box, ScatterPlot current)
	{
		ArrayList<ScatterPlot> types = ScatterPlot.getTypes();
		box.removeAllItems();
		for (int i = 0; i < types.size(); i++)
		{
			ScatterPlot p = types.get(i);
			// The entry equal to current is current itself, because updateParameters compares by
			// identity: with a different but equal entry selected, x != getXAxisPlot would hold
			// and the plot would be replaced, losing its settings.
			box.addItem(p.equals(current) ? current : p);
		}
		box.setSelectedItem(current);
	}

	private void updateParameters()
	{
		if (update)
			return;

		ScatterPlot x = (ScatterPlot) xComboBox.getSelectedItem();
		ScatterPlot y = (ScatterPlot) yComboBox.getSelectedItem();
		// A plot replaces the axis plot only when it is not already the graph's own, which means
		// the user picked a different type.
		if (x != null && x != graph.getXAxisPlot())
			graph.setXAxisPlot(x);
		if (y != null && y != graph.getYAxisPlot())
			graph.setYAxisPlot(y);
		graph.setLabels(labelsCheckBox.isSelected());
		graph.setAllowNull(nullCheckBox.isSelected());

		// Refills the form so the axis panels follow a newly chosen plot.
		updatePanel();
	}

	private void initComponents()
	{
		ActionListener listener = new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				updateParameters();
			}
		};

		xComboBox = new JComboBox();
		yComboBox = new JComboBox();
		xPanel = new JPanel(new BorderLayout());
		yPanel = new JPanel(new BorderLayout());
		defaultPanel = new DefaultPanel();
		labelsCheckBox = new JCheckBox();
		nullCheckBox = new JCheckBox();
		storeButton = new JButton("Store");

		setOpaque(false);
		setLayout(new GridBagLayout());

		xPanel.setOpaque(false);
		xPanel.setBorder(BorderFactory.createTitledBorder("X Axis"));
		yPanel.setOpaque(false);
		yPanel.setBorder(BorderFactory.createTitledBorder("Y Axis"));
		labelsCheckBox.setOpaque(false);
		labelsCheckBox.setToolTipText("Label the points with their ordinal number");
		nullCheckBox.setOpaque(false);
		nullCheckBox.setToolTipText("Plot infinite and NaN values");
		storeButton.setToolTipText("Keep the current points as a stored series");
		storeButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				graph.store();
			}
		});

		addRow("X Axis:", xComboBox, 0, listener);
		addWide(xPanel, 1);
		addRow("Y Axis:", yComboBox, 2, listener);
		addWide(yPanel, 3);
		addWide(defaultPanel, 4);
		addRow("Labels:", labelsCheckBox, 5, listener);
		addRow("Allow NULL:", nullCheckBox, 6, listener);
		// The Store button gets no listener here; the one added above calls graph.store directly.
		addRow("", storeButton, 7, null);

		// An empty label in row 8 takes all the vertical weight, which pushes the rows to the top.
		GridBagConstraints gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridy = 8;
		gridBagConstraints.weighty = 1.0;
		add(new JLabel(), gridBagConstraints);
	}

	private void addRow(String text, Component component, int row, ActionListener listener)
	{
		JLabel label = new JLabel(text);
		label.setMinimumSize(new Dimension(100, 20));
		label.setPreferredSize(new Dimension(100, 20));
		GridBagConstraints gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = row;
		gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
		gridBagConstraints.insets = new Insets(0, 0, 5, 0);
		add(label, gridBagConstraints);

		// A combo box always gets the listener, and other components get it only when one is
		// given, so the Store button, a JButton, is never cast to JCheckBox.
		if (component instanceof JComboBox)
			((JComboBox) component).addActionListener(listener);
		else if (listener != null)
			((JCheckBox) component).addActionListener(listener);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = row;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.insets = new Insets(0, 0, 5, 0);
		add(component, gridBagConstraints);
	}

	/**
	 * Puts a component across both columns of the row, stretched horizontally.
	 */
	private void addWide(Component component, int row)
	{
		GridBagConstraints gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = row;
		gridBagConstraints.gridwidth = 2;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
		gridBagConstraints.insets = new Insets(0, 0, 5, 0);
		add(component, gridBagConstraints);
	}

	private JComboBox xComboBox;
	private JComboBox yComboBox;
	private JPanel xPanel;
	private JPanel yPanel;
	private DefaultPanel defaultPanel;
	private JCheckBox labelsCheckBox;
	private JCheckBox nullCheckBox;
	private JButton storeButton;
}
