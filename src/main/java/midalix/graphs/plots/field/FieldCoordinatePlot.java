/*
 * Holds the coordinate system that a path coordinate plot is shown in, alongside fromUnits, the
 * Cartesian system the path points come in. The panel's combo box offers Cartesian or spherical
 * units. Picking one stores it and fires the plot's changed event so its graphs redraw.
 */
package midalix.graphs.plots.field;

import iras.units.coordinatesystem.CoordinateSystemUnits;

import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

import midalix.graphs.plots.FieldPlot;

/**
 * Base of the path coordinate plots. Path points are Cartesian (fromUnits); the plot shows them in
 * the coordinate system chosen in its panel.
 */
public abstract class FieldCoordinatePlot extends FieldPlot {
	private static final long serialVersionUID = 1L;

	protected CoordinateSystemUnits fromUnits = CoordinateSystemUnits.CartesianUnits;
	private CoordinateSystemUnits units = CoordinateSystemUnits.CartesianUnits;

	public CoordinateSystemUnits getUnits() {
		return units;
	}

	public void setUnits(CoordinateSystemUnits units) {
		this.units = units;
	}

	/**
	 * Each call builds a new panel and combo box bound to this plot, starting on the current
	 * units.
	 */
	@Override
	public JPanel getChildPanel() {
		JPanel panel = new JPanel(new FlowLayout(FlowLayout.LEFT));
		panel.setOpaque(false);
		final JComboBox box = new JComboBox(new Object[] {
				CoordinateSystemUnits.CartesianUnits, CoordinateSystemUnits.SphericalUnits });
		// The item is selected before the listener is attached, so this initial selection does not
		// fire a change.
		box.setSelectedItem(units);
		box.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				setUnits((CoordinateSystemUnits) box.getSelectedItem());
				fireChangedEvent();
			}
		});
		panel.add(new JLabel("Coordinates:"));
		panel.add(box);
		return panel;
	}
}
