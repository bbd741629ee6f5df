/*
 * Binds a StromgrenPlot to five labelled controls: an emitter combo box, a theory check box and
 * three spinners. updatePanel refills the emitter list from the project, with None first, and
 * copies the plot's values in. Any control's action runs updateParameters, which writes all five
 * values back and fires the plot's changed event. The update flag blocks the listener calls that
 * refilling and selecting would otherwise trigger.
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

import javax.swing.AbstractButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

import telnoro.project.Project;
import telnoro.project.data.Emitter;

import midalix.graphs.plots.scatter.StromgrenPlot;

/**
 * Edits a Stromgren radius plot: the emitter followed, measured or theoretical radius, and the
 * density, recombination coefficient and ionization energy of the theory.
 */
public class StromgrenPlotPanel extends JPanel
{
	private static final String NONE = "None";

	private StromgrenPlot plot = null;
	/**
	 * True while a copy is running. Refilling and selecting in the emitter combo fire its action
	 * listeners, and this flag makes those nested calls return at once.
	 */
	private boolean update = false;

	public StromgrenPlotPanel(StromgrenPlot plot)
	{
		// Controls are created before the plot is set, and updatePanel, which needs both, runs
		// last.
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
			// The list is rebuilt on every call, so emitters added to the project since the last
			// refresh appear.
			emitterComboBox.removeAllItems();
			emitterComboBox.addItem(NONE);
			ArrayList<Emitter> emitters = Project.instance().getData().getEmitters();
			for (int i = 0; i < emitters.size(); i++)
				emitterComboBox.addItem(emitters.get(i));
			// A null emitter is shown as the None entry.
			emitterComboBox.setSelectedItem(plot.getEmitter() == null ? NONE : plot.getEmitter());

			theoryCheckBox.setSelected(plot.getTheory());
			densitySpinner.setValue(plot.getDensity());
			alphaSpinner.setValue(plot.getAlpha());
			e0Spinner.setValue(plot.getE0());
		}
		finally
		{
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
			Object o = emitterComboBox.getSelectedItem();
			// Anything that is not an Emitter maps to null. This covers the None string and an
			// empty selection, since instanceof is false for null.
			plot.setEmitter(o instanceof Emitter ? (Emitter) o : null);
			plot.setTheory(theoryCheckBox.isSelected());
			plot.setDensity(densitySpinner.getValue());
			plot.setAlpha(alphaSpinner.getValue());
			plot.setE0(e0Spinner.getValue());
		}
		finally
		{
			update = false;
		}
		// Fired once, after all five settings are stored and the flag is cleared.
		plot.fireChangedEvent();
	}

	private void initComponents()
	{
		ActionListener listener = new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				updateParameters();
			}
		};

		// Starts empty and is filled from the project's emitters in updatePanel.
		emitterComboBox = new JComboBox();
		theoryCheckBox = new JCheckBox();
		densitySpinner = new IrasJSpinner();
		alphaSpinner = new IrasJSpinner();
		e0Spinner = new IrasJSpinner();

		setOpaque(false);
		setLayout(new GridBagLayout());

		theoryCheckBox.setOpaque(false);
		theoryCheckBox.setToolTipText("Plot the theoretical radius instead of the rendered one");
		densitySpinner.setToolTipText("Density n (m^-3)");
		alphaSpinner.setToolTipText("Recombination coefficient alpha (m^3/s)");
		e0Spinner.setToolTipText("Ionization energy (J)");

		addRow("Emitter:", emitterComboBox, 0, listener);
		addRow("Theory:", theoryCheckBox, 1, listener);
		addRow("Density:", densitySpinner, 2, listener);
		addRow("Alpha:", alphaSpinner, 3, listener);
		addRow("E0:", e0Spinner, 4, listener);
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

		// The theory check box falls through to the AbstractButton branch. Any other control type
		// would fail that cast.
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

	private JComboBox emitterComboBox;
	private JCheckBox theoryCheckBox;
	private IrasJSpinner densitySpinner;
	private IrasJSpinner alphaSpinner;
	private IrasJSpinner e0Spinner;
}
