/*
 * Binds a SpectrumPlot's display settings to seven labelled controls laid out in a two-column
 * grid. updatePanel copies the plot's values into the controls. Any control's action runs
 * updateParameters, which copies all seven values back into the plot at once and then fires the
 * plot's changed event. The update flag stops these two directions from triggering each other. The
 * controls must exist before updatePanel runs, so the constructor builds them first.
 */
package midalix.graphs.plots.connected.panels;

import iras.components.IrasJSpinner;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.AbstractButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

import midalix.graphs.plots.connected.SpectrumPlot;

/**
 * Edits a spectrum plot: y units, x axis type, reference wavelength of the velocity axis,
 * background, species line markers and their size, and the convolution width.
 */
public class SpectrumPanel extends JPanel
{
	/** The y units the bands can give */
	public static final String[] Y_UNITS = {"W/sr/m", "W/sr", "W/sr/Hz/m^2", "Tmb"};

	private SpectrumPlot plot = null;
	/**
	 * Set to true while either copy is in progress. A programmatic change to a combo box selection
	 * fires its action listeners, and the flag makes that nested updateParameters call return
	 * without writing half-set values into the plot.
	 */
	private boolean update = false;

	public SpectrumPanel(SpectrumPlot plot)
	{
		// The controls are created and wired before the plot is assigned. updatePanel needs both,
		// so it runs last.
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
			yAxisComboBox.setSelectedItem(plot.getYAxis());
			xAxisComboBox.setSelectedIndex(plot.getXAxis());
			refSpinner.setValue(plot.getRefWavelength());
			bgCheckBox.setSelected(plot.isShowBG());
			speciesCheckBox.setSelected(plot.isPlotSpecies());
			lineSizeSpinner.setValue(plot.getMaxLineSize());
			fwhmSpinner.setValue(plot.getConvolveFWHM());
		}
		finally
		{
			// Reset in finally so the panel keeps responding even if a copy throws.
			update = false;
		}
	}

	private void updateParameters()
	{
		if (update)
			return;
		update = true;
		try
		{
			// All seven settings are written on every action, not just the one that changed, so
			// the plot always mirrors every control.
			plot.setYAxis((String) yAxisComboBox.getSelectedItem());
			plot.setXAxis(xAxisComboBox.getSelectedIndex());
			plot.setRefWavelength(refSpinner.getValue());
			plot.setShowBG(bgCheckBox.isSelected());
			plot.setPlotSpecies(speciesCheckBox.isSelected());
			plot.setMaxLineSize((int) lineSizeSpinner.getValue());
			plot.setConvolveFWHM(fwhmSpinner.getValue());
		}
		finally
		{
			update = false;
		}
		// Fired once, after every setting is written and the flag is cleared, so listeners see one
		// consistent plot.
		plot.fireChangedEvent();
	}

	private void initComponents()
	{
		ActionListener listener = new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				updateParameters();
			}
		};

		yAxisComboBox = new JComboBox(Y_UNITS);
		// The plot stores the x axis as the index into this list (setXAxis and getXAxis use the
		// index). The list order must therefore match the plot's axis numbering.
		xAxisComboBox = new JComboBox(SpectrumPlot.getXAxisTypes().toArray());
		refSpinner = new IrasJSpinner();
		bgCheckBox = new JCheckBox();
		speciesCheckBox = new JCheckBox();
		lineSizeSpinner = new IrasJSpinner();
		fwhmSpinner = new IrasJSpinner();

		setOpaque(false);
		setLayout(new GridBagLayout());

		refSpinner.setToolTipText("Reference wavelength of the velocity axis (m); 0 for the project's");
		bgCheckBox.setOpaque(false);
		speciesCheckBox.setOpaque(false);
		speciesCheckBox.setToolTipText("Mark the lines of the atomic species");
		// Whole-number steps with no decimals suit the int cast applied when the line size is
		// stored.
		lineSizeSpinner.setIncrement(1);
		lineSizeSpinner.setPrecision(0);
		fwhmSpinner.setToolTipText("Width (FWHM) of the Gaussian the spectrum is convolved with");

		addRow("Y Axis:", yAxisComboBox, 0, listener);
		addRow("X Axis:", xAxisComboBox, 1, listener);
		addRow("Ref. Wavelength:", refSpinner, 2, listener);
		addRow("Background:", bgCheckBox, 3, listener);
		addRow("Species:", speciesCheckBox, 4, listener);
		addRow("Line Size:", lineSizeSpinner, 5, listener);
		addRow("Convolve FWHM:", fwhmSpinner, 6, listener);
	}

	/**
	 * Puts the label in column 0 and the control in column 1 of the given row, and lets the
	 * control column take all the extra width. The listener is attached according to the control
	 * type. Anything that is not a spinner or combo box must be an AbstractButton, such as the
	 * check boxes, or the cast throws ClassCastException.
	 */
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

		if (component instanceof IrasJSpinner)
			((IrasJSpinner) component).addActionListener(listener);
		else if (component instanceof JComboBox)
			((JComboBox) component).addActionListener(listener);
		else
			((AbstractButton) component).addActionListener(listener);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = row;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.insets = new Insets(0, 0, 5, 0);
		add(component, gridBagConstraints);
	}

	private JComboBox yAxisComboBox;
	private JComboBox xAxisComboBox;
	private IrasJSpinner refSpinner;
	private JCheckBox bgCheckBox;
	private JCheckBox speciesCheckBox;
	private IrasJSpinner lineSizeSpinner;
	private IrasJSpinner fwhmSpinner;
}
