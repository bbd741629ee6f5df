/*
 * Ties seven spinners to the dark matter calculator passed to the constructor. The constructor
 * builds the rows, then loads the calculator's values into them; from then on any spinner's action
 * listener writes all seven values back through updateParameters. The update flag keeps that write
 * from running while values are being loaded.
 */
package syrilor.calculators.panels;

import iras.components.IrasJSpinner;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JLabel;
import javax.swing.JPanel;

import syrilor.calculators.dm.DMCalculator;

/**
 * Edits a dark matter calculator: galaxy, gas and dwarf masses (solar masses) and the numbers of
 * time points, points, ejections and dwarfs.
 */
public class DMPanel extends JPanel
{
	/**
	 * Edited in place; the panel keeps no copy of its values.
	 */
	private DMCalculator calculator;
	private boolean update = false;

	public DMPanel(DMCalculator calculator)
	{
		this.calculator = calculator;
		initComponents();
		// Runs after initComponents, since the spinners must exist before they get values.
		updatePanel();
	}

	private void updatePanel()
	{
		// If setting a value fires a spinner's listeners, updateParameters sees the flag and
		// returns; otherwise loading the galaxy mass would write the six spinners not yet loaded
		// back into the calculator. finally clears the flag even when a getter throws.
		update = true;
		try
		{
			mgalSpinner.setValue(calculator.getMgal());
			mgasSpinner.setValue(calculator.getMgas());
			mdwarfSpinner.setValue(calculator.getMdwarf());
			timePointsSpinner.setValue(calculator.getNumTimePoints());
			pointsSpinner.setValue(calculator.getNumPoints());
			ejectionsSpinner.setValue(calculator.getNumEjections());
			dwarfsSpinner.setValue(calculator.getNumDwarfs());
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
		// Every value is written on any change, not only the one that changed.
		calculator.setMgal(mgalSpinner.getValue());
		calculator.setMgas(mgasSpinner.getValue());
		calculator.setMdwarf(mdwarfSpinner.getValue());
		// Counts are cast to int, which drops any fraction: 12.7 gives 12.
		calculator.setNumTimePoints((int) timePointsSpinner.getValue());
		calculator.setNumPoints((int) pointsSpinner.getValue());
		calculator.setNumEjections((int) ejectionsSpinner.getValue());
		calculator.setNumDwarfs((int) dwarfsSpinner.getValue());
	}

	private void initComponents()
	{
		mgalSpinner = new IrasJSpinner();
		mgasSpinner = new IrasJSpinner();
		mdwarfSpinner = new IrasJSpinner();
		timePointsSpinner = new IrasJSpinner();
		pointsSpinner = new IrasJSpinner();
		ejectionsSpinner = new IrasJSpinner();
		dwarfsSpinner = new IrasJSpinner();

		setOpaque(false);
		setLayout(new GridBagLayout());

		// The last argument marks the count rows, which get whole-number steps with no decimals.
		addRow("Galaxy Mass:", mgalSpinner, 0, false);
		addRow("Gas Mass:", mgasSpinner, 1, false);
		addRow("Dwarf Mass:", mdwarfSpinner, 2, false);
		addRow("Time Points:", timePointsSpinner, 3, true);
		addRow("Points:", pointsSpinner, 4, true);
		addRow("Ejections:", ejectionsSpinner, 5, true);
		addRow("Dwarfs:", dwarfsSpinner, 6, true);

		mgalSpinner.setToolTipText("Mass of the galaxy (solar masses)");
		mgasSpinner.setToolTipText("Mass of an ejected gas particle (solar masses)");
		mdwarfSpinner.setToolTipText("Mass of a dwarf galaxy (solar masses)");
		ejectionsSpinner.setToolTipText("Ejections per dwarf at each time");

		// An empty filler in row 7 with vertical weight keeps the rows at the top.
		GridBagConstraints gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridy = 7;
		gridBagConstraints.weighty = 1.0;
		add(new JLabel(), gridBagConstraints);
	}

	/**
	 * Label of a fixed 100 by 20 in column 0, spinner in column 1 stretched across the rest; each
	 * spinner calls updateParameters on its action events.
	 */
	private void addRow(String text, IrasJSpinner spinner, int row, boolean integer)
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

		if (integer)
		{
			spinner.setIncrement(1);
			spinner.setPrecision(0);
		}
		spinner.setMinimumSize(new Dimension(100, 20));
		spinner.setPreferredSize(new Dimension(100, 20));
		spinner.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				updateParameters();
			}
		});
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = row;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.insets = new Insets(0, 0, 5, 0);
		add(spinner, gridBagConstraints);
	}

	private IrasJSpinner mgalSpinner;
	private IrasJSpinner mgasSpinner;
	private IrasJSpinner mdwarfSpinner;
	private IrasJSpinner timePointsSpinner;
	private IrasJSpinner pointsSpinner;
	private IrasJSpinner ejectionsSpinner;
	private IrasJSpinner dwarfsSpinner;
}
