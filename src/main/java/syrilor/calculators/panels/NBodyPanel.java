/*
 * Binds seven spinners to the N-body calculator given to the constructor. After the rows are
 * built, updatePanel loads the calculator's time step, masses, counts and universe radius. From
 * then on any spinner's action event writes all seven back through updateParameters, which does
 * nothing while the update flag is set during loading.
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

import syrilor.calculators.nbody.NBodyCalculator;

/**
 * Edits an N-body calculator: time step (years), galaxy, gas and dwarf masses (solar masses), the
 * numbers of ejections and dwarfs, and the radius of the universe (m).
 */
public class NBodyPanel extends JPanel
{
	/**
	 * Changed directly by every edit; the panel holds no separate copy.
	 */
	private NBodyCalculator calculator;
	private boolean update = false;

	public NBodyPanel(NBodyCalculator calculator)
	{
		this.calculator = calculator;
		initComponents();
		// Loaded only after initComponents has created the spinners.
		updatePanel();
	}

	private void updatePanel()
	{
		// Should loading a value fire a listener, the flag makes updateParameters return, so
		// spinners still holding old values are not written over the calculator; finally resets it
		// even if a getter throws.
		update = true;
		try
		{
			dtSpinner.setValue(calculator.getDtYrs());
			mgalSpinner.setValue(calculator.getMgal());
			mgasSpinner.setValue(calculator.getMgas());
			mdwarfSpinner.setValue(calculator.getMdwarf());
			ejectionsSpinner.setValue(calculator.getNumEjections());
			dwarfsSpinner.setValue(calculator.getNumDwarfs());
			universeSpinner.setValue(calculator.getrUniverse());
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
		// All seven values are written on each change, whichever spinner changed.
		calculator.setDtYrs(dtSpinner.getValue());
		calculator.setMgal(mgalSpinner.getValue());
		calculator.setMgas(mgasSpinner.getValue());
		calculator.setMdwarf(mdwarfSpinner.getValue());
		// Cast to int, truncating any fraction: 3.9 becomes 3.
		calculator.setNumEjections((int) ejectionsSpinner.getValue());
		calculator.setNumDwarfs((int) dwarfsSpinner.getValue());
		calculator.setrUniverse(universeSpinner.getValue());
	}

	private void initComponents()
	{
		dtSpinner = new IrasJSpinner();
		mgalSpinner = new IrasJSpinner();
		mgasSpinner = new IrasJSpinner();
		mdwarfSpinner = new IrasJSpinner();
		ejectionsSpinner = new IrasJSpinner();
		dwarfsSpinner = new IrasJSpinner();
		universeSpinner = new IrasJSpinner();

		setOpaque(false);
		setLayout(new GridBagLayout());

		addRow("Time Step:", dtSpinner, 0, false);
		addRow("Galaxy Mass:", mgalSpinner, 1, false);
		addRow("Gas Mass:", mgasSpinner, 2, false);
		addRow("Dwarf Mass:", mdwarfSpinner, 3, false);
		// Only ejections and dwarfs are counts with whole-number steps; the time step, masses and
		// universe radius keep decimals.
		addRow("Ejections:", ejectionsSpinner, 4, true);
		addRow("Dwarfs:", dwarfsSpinner, 5, true);
		addRow("Universe Radius:", universeSpinner, 6, false);

		dtSpinner.setToolTipText("Time step of the integration (years)");
		universeSpinner.setToolTipText("Radius beyond which bodies leave the simulation (m)");
		mgalSpinner.setToolTipText("Mass of the galaxy (solar masses)");
		mgasSpinner.setToolTipText("Mass of an ejected gas particle (solar masses)");
		mdwarfSpinner.setToolTipText("Mass of a dwarf galaxy (solar masses)");
		ejectionsSpinner.setToolTipText("Ejections per dwarf at each time");

		// A filler in row 7 with vertical weight pushes the rows to the top.
		GridBagConstraints gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridy = 7;
		gridBagConstraints.weighty = 1.0;
		add(new JLabel(), gridBagConstraints);
	}

	/**
	 * Column 0 holds a 100 by 20 label and column 1 the spinner, stretched across; integer rows
	 * step by 1 with precision 0, and every spinner's action events call updateParameters.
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

	private IrasJSpinner dtSpinner;
	private IrasJSpinner mgalSpinner;
	private IrasJSpinner mgasSpinner;
	private IrasJSpinner mdwarfSpinner;
	private IrasJSpinner ejectionsSpinner;
	private IrasJSpinner dwarfsSpinner;
	private IrasJSpinner universeSpinner;
}
