/*
 * Lets the user choose which project math variable a VariablePlot follows, using a labelled combo
 * box. updatePanel refills the box with a "None" entry followed by the project's variables, then
 * selects the plot's current variable. It runs at construction and each time the popup opens. A
 * choice goes through updateParameters, which writes it to the plot and fires the plot's change
 * event.
 */
package midalix.graphs.plots.scatter.panels;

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

import midalix.graphs.plots.scatter.VariablePlot;

import evnetia.expressions.ShapeVariable;

/**
 * Picks the project math variable a variable plot follows.
 */
public class VariablePlotPanel extends JPanel
{
	private static final String NONE = "None";

	private VariablePlot plot = null;
	/**
	 * Set while updatePanel refills the box. Removing, adding and selecting items fire action
	 * events, and both methods return at once while this is set, so those events never reach the
	 * plot.
	 */
	private boolean update = false;

	public VariablePlotPanel(VariablePlot plot)
	{
		// The box must exist, and plot must be set, before updatePanel reads plot.getVariable().
		initComponents();
		this.plot = plot;
		updatePanel();
	}

	private void updatePanel()
	{
		if (update)
			return;
		update = true;
		try
		{
			variableComboBox.removeAllItems();
			variableComboBox.addItem(NONE);
			ArrayList<ShapeVariable> variables = Project.instance().getParameters().mathParam.variables;
			for (int i = 0; i < variables.size(); i++)
				variableComboBox.addItem(variables.get(i));
			variableComboBox.setSelectedItem(plot.getVariable() == null ? NONE : plot.getVariable());
		}
		finally
		{
			// Cleared in finally so that a failed refill cannot leave the panel ignoring every
			// later choice.
			update = false;
		}
	}

	private void updateParameters()
	{
		if (update)
			return;
		Object o = variableComboBox.getSelectedItem();
		// The "None" entry is a String, not a ShapeVariable, so choosing it sets the plot's
		// variable to null.
		plot.setVariable(o instanceof ShapeVariable ? (ShapeVariable) o : null);
		plot.fireChangedEvent();
	}

	private void initComponents()
	{
		JLabel label = new JLabel("Variable:");
		variableComboBox = new JComboBox();

		setOpaque(false);
		setLayout(new GridBagLayout());

		label.setMinimumSize(new Dimension(100, 20));
		label.setPreferredSize(new Dimension(100, 20));
		GridBagConstraints gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
		add(label, gridBagConstraints);

		// Refilled when opened, so variables added after the panel was built can be picked.
		variableComboBox.addPopupMenuListener(new javax.swing.event.PopupMenuListener() {
			public void popupMenuWillBecomeVisible(javax.swing.event.PopupMenuEvent evt) {
				updatePanel();
			}
			public void popupMenuWillBecomeInvisible(javax.swing.event.PopupMenuEvent evt) {}
			public void popupMenuCanceled(javax.swing.event.PopupMenuEvent evt) {}
		});
		variableComboBox.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				updateParameters();
			}
		});
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
		gridBagConstraints.weightx = 1.0;
		// Both weights give this cell the spare space, so the box stretches across the panel; with
		// the NORTHWEST anchor the row stays at the top.
		gridBagConstraints.weighty = 1.0;
		gridBagConstraints.insets = new Insets(0, 0, 5, 0);
		add(variableComboBox, gridBagConstraints);
	}

	private JComboBox variableComboBox;
}
