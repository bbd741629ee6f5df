// Working replacement of the framework class iras.components.VectorFunctionPanel (the framework is not available here):
// only the members the program calls, written from its callers.
package iras.components;

import iras.mathparser.functions.HybridFunction;
import iras.mathparser.functions.VectorFunction;
import iras.units.coordinatesystem.CoordinateSystemUnits;

import java.awt.Color;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

import javax.swing.BorderFactory;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * Editor of a VectorFunction: its coordinate system and the expressions of its three components.
 * An accepted edit changes the function in place and fires its changed event; an expression the
 * parser rejects is marked red and not applied.
 */
public class VectorFunctionPanel extends JPanel
{
	private static final long serialVersionUID = 1L;

	private VectorFunction function = null;
	private boolean updating = false;

	private final JComboBox<CoordinateSystemUnits> unitsBox = new JComboBox<CoordinateSystemUnits>();
	private final JLabel[] labels = { new JLabel(), new JLabel(), new JLabel() };
	private final JTextField[] fields = { new JTextField(), new JTextField(), new JTextField() };

	public VectorFunctionPanel()
	{
		super(new GridBagLayout());
		setBorder(BorderFactory.createTitledBorder("Vector function"));
		for (CoordinateSystemUnits u : CoordinateSystemUnits.getTypes()) unitsBox.addItem(u);

		GridBagConstraints c = new GridBagConstraints();
		c.insets = new Insets(3, 3, 3, 3);
		c.anchor = GridBagConstraints.WEST;
		add(new JLabel("Coordinates"), c);
		c.gridx = 1;
		c.fill = GridBagConstraints.HORIZONTAL;
		c.weightx = 1.0;
		add(unitsBox, c);
		for (int i = 0; i < 3; i++)
		{
			final int index = i;
			c = new GridBagConstraints();
			c.insets = new Insets(3, 3, 3, 3);
			c.anchor = GridBagConstraints.WEST;
			c.gridy = i + 1;
			add(labels[i], c);
			c.gridx = 1;
			c.fill = GridBagConstraints.HORIZONTAL;
			c.weightx = 1.0;
			add(fields[i], c);
			fields[i].addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) { applyComponent(index); }
			});
			fields[i].addFocusListener(new FocusAdapter() {
				public void focusLost(FocusEvent e) { applyComponent(index); }
			});
		}
		c = new GridBagConstraints();
		c.gridy = 4;
		c.weighty = 1.0;
		add(new JPanel(), c);

		unitsBox.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) { applyUnits(); }
		});
		setVectorFunction(null);
	}

	/** Shows and edits the function (null = nothing to edit) */
	public void setVectorFunction(VectorFunction f)
	{
		function = f;
		updating = true;
		try
		{
			if (f != null) unitsBox.setSelectedItem(f.getUnits());
			for (int i = 0; i < 3; i++)
			{
				fields[i].setText(f == null ? "" : f.getFunction(i).getAnalytic().getFunctionString());
				fields[i].setForeground(Color.BLACK);
				fields[i].setEnabled(f != null);
			}
			unitsBox.setEnabled(f != null);
			showNames();
		}
		finally
		{
			updating = false;
		}
	}

	public VectorFunction getVectorFunction() { return function; }

	private void showNames()
	{
		CoordinateSystemUnits u = (CoordinateSystemUnits)unitsBox.getSelectedItem();
		String[] n = u == null ? new String[] { "u", "v", "w" } : new String[] { u.uName(), u.vName(), u.wName() };
		for (int i = 0; i < 3; i++) labels[i].setText(n[i] + " =");
	}

	private void applyUnits()
	{
		showNames();
		if (updating || function == null) return;
		CoordinateSystemUnits u = (CoordinateSystemUnits)unitsBox.getSelectedItem();
		if (u == null || u.equals(function.getUnits())) return;
		function.setUnits(u);
		function.fireChangedEvent();
	}

	private void applyComponent(int i)
	{
		if (updating || function == null) return;
		HybridFunction h = function.getFunction(i);
		String text = fields[i].getText().trim();
		if (text.equals(h.getAnalytic().getFunctionString()) && HybridFunction.ANALYTIC.equals(h.getType())) return;
		try
		{
			h.getAnalytic().setFunctionString(text);
			h.select(HybridFunction.ANALYTIC);
			fields[i].setForeground(Color.BLACK);
			function.fireChangedEvent();
		}
		catch (Exception e)
		{
			fields[i].setForeground(Color.RED);
		}
	}
}
