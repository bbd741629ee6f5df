/*
 * Binds an IntensityPlot's filter settings to eight labelled controls. updatePanel copies the plot
 * into the controls and rebuilds both contributor lists from the project's particle systems and
 * species, after a leading None entry. Any control's action runs updateParameters, which writes
 * every setting back, turns None into null and fires the plot's changed event. The update flag
 * keeps the two copies from triggering each other.
 */
package midalix.graphs.plots.scatter.panels;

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

import midalix.graphs.plots.scatter.IntensityPlot;

/**
 * Edits the filter of an Energy plot: wavelength range, Gaussian filter centre and width, units,
 * area, and the contributor and anti-contributor (a particle system or a species of the project,
 * or none).
 */
public class IntensityPlotPanel extends JPanel
{
	/**
	 * Placeholder entry meaning no contributor. It is stored in the plot as null, never as this
	 * string.
	 */
	private static final String NONE = "None";
	/**
	 * The plot keeps the chosen string itself as its units, and the stored value is matched by
	 * equality when the panel is filled.
	 */
	private static final String[] UNITS = {"W/sr", "W/sr/m", "W/sr/Hz/m^2", "Tmb"};

	private IntensityPlot plot = null;
	/**
	 * Set to true while either copy runs. Clearing, adding to or selecting in a combo box fires
	 * its action listeners, so without the flag, rebuilding a contributor list would call
	 * updateParameters halfway through and write a partial selection back.
	 */
	private boolean update = false;

	public IntensityPlotPanel(IntensityPlot plot)
	{
		// Controls are built and wired before the plot is set. updatePanel needs both, so it runs
		// last.
		initComponents();
		this.plot = plot;
		updatePanel();
	}

	/**
	 * Copies the plot into the controls. The contributor lists are rebuilt from the project.
	 */
	private void updatePanel()
	{
		if (update)
			return;
		update = true;
		try
		{
			minSpinner.setValue(plot.getMinWavelength());
			maxSpinner.setValue(plot.getMaxWavelength());
			lEffSpinner.setValue(plot.getlEff());
			lFwhmSpinner.setValue(plot.getlFwhm());
			areaSpinner.setValue(plot.getdArea());
			unitsComboBox.setSelectedItem(plot.getUnits());

			// One list, with None first, fills both boxes. The contributor and anti-contributor
			// can each be any particle system or species, or neither.
			ArrayList<Object> objects = new ArrayList<Object>();
			objects.add(NONE);
			objects.addAll(Project.instance().getData().getParticleSystems());
			objects.addAll(Project.instance().getParameters().physicsParam.species);
			fill(contributorComboBox, objects, plot.getContributor());
			fill(antiComboBox, objects, plot.getAntiContributor());
		}
		finally
		{
			update = false;
		}
	}

	private void fill(JComboBox box, ArrayList<Object> objects, Object selected)
	{
		box.removeAllItems();
		for (int i = 0; i < objects.size(); i++)
			box.addItem(objects.get(i));
		// A null contributor shows as None, the reverse of the mapping in updateParameters.
		box.setSelectedItem(selected == null ? NONE : selected);
	}

	/**
	 * Copies the controls into the plot and tells its graphs.
	 */
	private void updateParameters()
	{
		if (update)
			return;
		update = true;
		try
		{
			plot.setMinWavelength(minSpinner.getValue());
			plot.setMaxWavelength(maxSpinner.getValue());
			plot.setlEff(lEffSpinner.getValue());
			plot.setlFwhm(lFwhmSpinner.getValue());
			plot.setdArea(areaSpinner.getValue());
			plot.setUnits((String) unitsComboBox.getSelectedItem());

			Object c = contributorComboBox.getSelectedItem();
			// None becomes null, so the plot holds no contributor rather than the placeholder
			// string.
			plot.setContributor(NONE.equals(c) ? null : c);
			Object a = antiComboBox.getSelectedItem();
			plot.setAntiContributor(NONE.equals(a) ? null : a);
		}
		finally
		{
			update = false;
		}
		// Fired after all settings are written and the flag is cleared, so listeners see a
		// consistent filter.
		plot.fireChangedEvent();
	}

	private void initComponents()
	{
		ActionListener listener = new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				updateParameters();
			}
		};

		minSpinner = new IrasJSpinner();
		maxSpinner = new IrasJSpinner();
		lEffSpinner = new IrasJSpinner();
		lFwhmSpinner = new IrasJSpinner();
		areaSpinner = new IrasJSpinner();
		unitsComboBox = new JComboBox(UNITS);
		// Both contributor boxes start empty and are filled from the project in updatePanel.
		contributorComboBox = new JComboBox();
		antiComboBox = new JComboBox();

		setOpaque(false);
		setLayout(new GridBagLayout());

		addRow("Min Wavelength:", minSpinner, 0, listener);
		addRow("Max Wavelength:", maxSpinner, 1, listener);
		addRow("Filter Center:", lEffSpinner, 2, listener);
		addRow("Filter FWHM:", lFwhmSpinner, 3, listener);
		addRow("Units:", unitsComboBox, 4, listener);
		addRow("Area:", areaSpinner, 5, listener);
		addRow("Contributor:", contributorComboBox, 6, listener);
		addRow("Anti-Contributor:", antiComboBox, 7, listener);

		// Tooltips carry the units and the zero conventions that the labels leave out.
		minSpinner.setToolTipText("Minimum wavelength (m); 0 for no limit");
		maxSpinner.setToolTipText("Maximum wavelength (m); 0 for no limit");
		lEffSpinner.setToolTipText("Center of the Gaussian filter (m); 0 for no filter");
		lFwhmSpinner.setToolTipText("Full width at half maximum of the Gaussian filter (m)");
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

		// Every control gets the same fixed 100 by 20 size as the labels. Only spinners and combo
		// boxes are expected here, and any other type fails the cast.
		component.setMinimumSize(new Dimension(100, 20));
		component.setPreferredSize(new Dimension(100, 20));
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

	private IrasJSpinner minSpinner;
	private IrasJSpinner maxSpinner;
	private IrasJSpinner lEffSpinner;
	private IrasJSpinner lFwhmSpinner;
	private IrasJSpinner areaSpinner;
	private JComboBox unitsComboBox;
	private JComboBox contributorComboBox;
	private JComboBox antiComboBox;
}
