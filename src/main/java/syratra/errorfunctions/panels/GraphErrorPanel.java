/*
 * Shows and edits the settings of one graph error function, given through setErrorFunction.
 * updatePanel lists the project's graphs and the data names of the chosen graph, then selects the
 * function's values; updateParameters writes the widgets back and calls updatePanel, so the name
 * lists follow a newly chosen graph. The update flag stops either method while the other changes
 * widgets, since those changes fire the same action listener. Until a function is set, both
 * methods do nothing.
 */
package syratra.errorfunctions.panels;

import iras.chart.data.ChartData;
import iras.components.IrasJSpinner;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

import telnoro.project.Project;

import midalix.graphs.MidaLix;

import syratra.errorfunctions.GraphErrorFunction;

/**
 * Edits a graph error function: the graph of the project, the names of its observed and model
 * data sets, and sigma.
 */
public class GraphErrorPanel extends JPanel {

	private GraphErrorFunction function = null;
	/**
	 * True while either method is changing the function or the widgets.
	 */
	private boolean update = false;

	public GraphErrorPanel() {
		initComponents();
	}

	public void setErrorFunction(GraphErrorFunction function) {
		this.function = function;
		updatePanel();
	}

	private void updatePanel() {
		if (update || function == null)
			return;
		update = true;
		try {
			graphComboBox.removeAllItems();
			ArrayList<MidaLix> graphs = Project.instance().getParameters().graphParam.getGraphs();
			for (int i = 0; i < graphs.size(); i++)
				graphComboBox.addItem(graphs.get(i));
			graphComboBox.setSelectedItem(function.getGraph());
			// With no graph the index is set to -1, since adding items to an empty box selects the
			// first, which would otherwise look chosen.
			if (function.getGraph() == null)
				graphComboBox.setSelectedIndex(-1);

			obsComboBox.removeAllItems();
			modelComboBox.removeAllItems();
			if (function.getGraph() != null) {
				// Both name boxes get the same list: every data set name of the graph's chart, in
				// chart order.
				ArrayList<ChartData> data = function.getGraph().getChart().getData();
				for (int i = 0; i < data.size(); i++) {
					String name = data.get(i).getParameters().getName();
					obsComboBox.addItem(name);
					modelComboBox.addItem(name);
				}
			}
			// The boxes are editable, so a name not (yet) in the graph is still shown and kept.
			obsComboBox.setSelectedItem(function.getObsDataName());
			modelComboBox.setSelectedItem(function.getModelDataName());

			sigmaSpinner.setValue(function.getSigma());
		} finally {
			update = false;
		}
	}

	private void updateParameters() {
		if (update || function == null)
			return;
		update = true;
		try {
			Object graph = graphComboBox.getSelectedItem();
			// An empty or non-graph selection stores no graph rather than keeping the old one.
			function.setGraph(graph instanceof MidaLix ? (MidaLix) graph : null);
			// A null name keeps the function's current name.
			if (obsComboBox.getSelectedItem() != null)
				function.setObsDataName(obsComboBox.getSelectedItem().toString());
			if (modelComboBox.getSelectedItem() != null)
				function.setModelDataName(modelComboBox.getSelectedItem().toString());
			function.setSigma(sigmaSpinner.getValue());
		} finally {
			update = false;
		}
		// Runs after the flag is cleared, so picking another graph refills both name boxes with
		// that graph's data names.
		updatePanel();
	}

	private void initComponents() {
		ActionListener listener = new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				updateParameters();
			}
		};

		graphComboBox = new JComboBox();
		obsComboBox = new JComboBox();
		modelComboBox = new JComboBox();
		sigmaSpinner = new IrasJSpinner();

		setOpaque(false);
		setLayout(new GridBagLayout());

		// Refilled when opened, so graphs and data added later can be picked.
		graphComboBox.addPopupMenuListener(new javax.swing.event.PopupMenuListener() {
			public void popupMenuWillBecomeVisible(javax.swing.event.PopupMenuEvent evt) {
				updatePanel();
			}
			public void popupMenuWillBecomeInvisible(javax.swing.event.PopupMenuEvent evt) {}
			public void popupMenuCanceled(javax.swing.event.PopupMenuEvent evt) {}
		});
		obsComboBox.setEditable(true);
		modelComboBox.setEditable(true);
		sigmaSpinner.setToolTipText("Error of every observed point, added to the point's own error");

		addRow("Graph:", graphComboBox, 0, listener);
		addRow("Observed Data:", obsComboBox, 1, listener);
		addRow("Model Data:", modelComboBox, 2, listener);
		addRow("Sigma:", sigmaSpinner, 3, listener);
	}

	private void addRow(String text, Component component, int row, ActionListener listener) {
		JLabel label = new JLabel(text);
		label.setMinimumSize(new Dimension(100, 20));
		label.setPreferredSize(new Dimension(100, 20));
		GridBagConstraints gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = row;
		gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
		gridBagConstraints.insets = new Insets(0, 0, 5, 0);
		add(label, gridBagConstraints);

		// The two types declare addActionListener separately, so a cast picks the right one; any
		// other component would fail the JComboBox cast.
		if (component instanceof IrasJSpinner)
			((IrasJSpinner) component).addActionListener(listener);
		else
			((JComboBox) component).addActionListener(listener);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = row;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.insets = new Insets(0, 0, 5, 0);
		add(component, gridBagConstraints);
	}

	private JComboBox graphComboBox;
	private JComboBox obsComboBox;
	private JComboBox modelComboBox;
	private IrasJSpinner sigmaSpinner;
}
