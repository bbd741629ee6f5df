/*
 * Shows one labelled combo box that offers the same y-unit strings as SpectrumPanel. Choosing an
 * entry writes that string into the plot and fires the plot's changed event, so its graphs redraw.
 */
package midalix.graphs.plots.connected.panels;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

import midalix.graphs.plots.connected.PhysicalIntensityPlot;

/**
 * Picks the units of a physical intensity plot's y axis.
 */
public class PhysicalIntensityPanel extends JPanel
{
	private PhysicalIntensityPlot plot = null;

	public PhysicalIntensityPanel(PhysicalIntensityPlot plot)
	{
		this.plot = plot;
		// The plot must be set before the components are built, because initComponents reads its
		// current unit.
		initComponents();
	}

	private void initComponents()
	{
		JLabel label = new JLabel("Y Axis:");
		final JComboBox yAxisComboBox = new JComboBox(SpectrumPanel.Y_UNITS);
		// The selection is made before the listener is added, so this first setting does not write
		// back into the plot or fire a change.
		yAxisComboBox.setSelectedItem(plot.getYAxis());

		setOpaque(false);
		setLayout(new GridBagLayout());

		label.setMinimumSize(new Dimension(100, 20));
		label.setPreferredSize(new Dimension(100, 20));
		GridBagConstraints gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
		add(label, gridBagConstraints);

		yAxisComboBox.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				plot.setYAxis((String) yAxisComboBox.getSelectedItem());
				// Fired after the unit is stored, so listeners redraw with the new units.
				plot.fireChangedEvent();
			}
		});
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.weighty = 1.0;
		gridBagConstraints.insets = new Insets(0, 0, 5, 0);
		add(yAxisComboBox, gridBagConstraints);
	}
}
