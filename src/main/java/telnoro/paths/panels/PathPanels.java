package telnoro.paths.panels;

import iras.components.IrasJSpinner;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionListener;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Layout helpers shared by the path editors that add rows below the common settings.
 */
class PathPanels {

	private PathPanels() {
	}

	/**
	 * Adds a labelled row to a DefaultPathPanel's grid (label in column 0, editor in column 1). The
	 * row added last takes the spare height, so the rows stay together at the top.
	 */
	static void addRow(JPanel panel, int row, JLabel label, JComponent editor) {
		GridBagLayout layout = (GridBagLayout) panel.getLayout();
		for (Component x : panel.getComponents()) {
			GridBagConstraints k = layout.getConstraints(x);
			if (k.weighty > 0) {
				k.weighty = 0;
				layout.setConstraints(x, k);
			}
		}
		label.setPreferredSize(new Dimension(100, 20));
		GridBagConstraints c = new GridBagConstraints();
		c.gridx = 0;
		c.gridy = row;
		c.anchor = GridBagConstraints.NORTHWEST;
		c.insets = new Insets(0, 0, 5, 0);
		panel.add(label, c);
		c = new GridBagConstraints();
		c.gridx = 1;
		c.gridy = row;
		c.anchor = GridBagConstraints.NORTHWEST;
		c.insets = new Insets(0, 0, 5, 0);
		c.weighty = 1.0;
		panel.add(editor, c);
	}

	/** Puts n spinners in a row on the panel; each edit calls the listener */
	static IrasJSpinner[] createSpinners(JPanel panel, int n, String tip, ActionListener l) {
		panel.setLayout(new FlowLayout(FlowLayout.LEFT, 2, 0));
		IrasJSpinner[] spinners = new IrasJSpinner[n];
		for (int i = 0; i < n; i++) {
			spinners[i] = new IrasJSpinner();
			spinners[i].setToolTipText(tip);
			spinners[i].setPreferredSize(new Dimension(60, 20));
			spinners[i].addActionListener(l);
			panel.add(spinners[i]);
		}
		return spinners;
	}

	static void setValues(IrasJSpinner[] spinners, double... values) {
		for (int i = 0; i < spinners.length && i < values.length; i++)
			spinners[i].setValue(values[i]);
	}
}
