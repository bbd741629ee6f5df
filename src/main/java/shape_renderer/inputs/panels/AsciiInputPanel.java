/*
 * Edits the settings of an ASCII table input. The constructor builds the controls and fills them
 * from the input, and each edit copies every control back into it. The update flag blocks that
 * copy while updatePanel writes the controls, so refreshing never feeds half-set values into the
 * input. Detect lets the input compute cell extents and then refreshes the panel; Statistics only
 * redraws the text. The common input settings are added below through a DefaultInputPanel.
 */
package shape_renderer.inputs.panels;

import iras.components.BrowseJButton;
import iras.components.IrasJSpinner;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.vecmath.Point3d;

import shape_renderer.inputs.AsciiInput;

/**
 * Settings of the ASCII table input: file, column format, separator (a regular expression),
 * every n-th entry, lines per entry, cell extents (m), position offset (file units), cgs units,
 * and the statistics of the points last read.
 */
public class AsciiInputPanel extends JPanel implements ActionListener {

	private static final long serialVersionUID = 1L;

	private final AsciiInput input;
	/**
	 * True while updatePanel is setting controls, whose listeners would otherwise call updateInput
	 * in the middle of the refresh.
	 */
	private boolean update = false;

	public AsciiInputPanel(AsciiInput input) {
		this.input = input;
		initComponents();
		updatePanel();
	}

	public void updatePanel() {
		update = true;
		// The finally clears the flag even if a getter throws; otherwise every later edit would be
		// ignored.
		try {
			filenameField.setText(input.getFilename());
			formatField.setText(input.getFormat());
			separatorField.setText(input.getSeparator());
			nSpinner.setValue(input.getN());
			lpeSpinner.setValue(input.getLpe());
			dxSpinner.setValue(input.getDx());
			dySpinner.setValue(input.getDy());
			dzSpinner.setValue(input.getDz());
			Point3d o = input.getOffset();
			oxSpinner.setValue(o.x);
			oySpinner.setValue(o.y);
			ozSpinner.setValue(o.z);
			cgsCheckBox.setSelected(input.isCgs());
			statsArea.setText(input.getStatistics());
		} finally {
			update = false;
		}
	}

	public void updateInput() {
		// Skips the copy while the panel itself is writing the controls.
		if (update) return;
		// Every field is copied on each event, not only the changed one. The filename is trimmed
		// so surrounding spaces do not reach the input.
		input.setFilename(filenameField.getText().trim());
		input.setFormat(formatField.getText());
		input.setSeparator(separatorField.getText());
		// The spinners return doubles and the casts drop any fraction. These two spinners are
		// built with precision 0 and minimum 1.
		input.setN((int) nSpinner.getValue());
		input.setLpe((int) lpeSpinner.getValue());
		input.setDx(dxSpinner.getValue());
		input.setDy(dySpinner.getValue());
		input.setDz(dzSpinner.getValue());
		input.setOffset(new Point3d(oxSpinner.getValue(), oySpinner.getValue(), ozSpinner.getValue()));
		input.setCgs(cgsCheckBox.isSelected());
	}

	public void actionPerformed(ActionEvent evt) {
		// Copies the controls before handling the buttons, so detectExtents and getStatistics work
		// on the current settings.
		updateInput();
		if (evt.getSource() == detectButton) {
			input.detectExtents();
			// Refreshes the whole panel so the dx, dy and dz spinners show whatever extents the
			// detection set.
			updatePanel();
		} else if (evt.getSource() == statsButton) {
			statsArea.setText(input.getStatistics());
		}
	}

	private void add(JPanel panel, Component c, int x, int y, int width, double weightx) {
		GridBagConstraints gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = x;
		gridBagConstraints.gridy = y;
		gridBagConstraints.gridwidth = width;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
		gridBagConstraints.weightx = weightx;
		gridBagConstraints.insets = new Insets(0, 0, 5, 5);
		panel.add(c, gridBagConstraints);
	}

	/**
	 * Each spinner built here reports to this panel, so any change triggers updateInput. Precision
	 * 0 is used for the counts and 5 for lengths and offsets.
	 */
	private IrasJSpinner spinner(String tip, double min, int precision) {
		IrasJSpinner s = new IrasJSpinner();
		s.setToolTipText(tip);
		s.setMin(min);
		s.setPrecision(precision);
		s.setPreferredSize(new Dimension(90, 20));
		s.addActionListener(this);
		return s;
	}

	private JTextField field(String tip) {
		// Enter fires actionPerformed and leaving the field calls updateInput, so typed text
		// reaches the input even without pressing Enter.
		final JTextField f = new JTextField();
		f.setToolTipText(tip);
		f.setPreferredSize(new Dimension(150, 20));
		f.addActionListener(this);
		f.addFocusListener(new FocusAdapter() {
			public void focusLost(FocusEvent e) {
				updateInput();
			}
		});
		return f;
	}

	private void initComponents() {
		filenameField = field("The table file");
		browseButton = new BrowseJButton();
		// Ties the browse button to the filename field.
		browseButton.setTextField(filenameField);
		browseButton.setPreferredSize(new Dimension(20, 20));
		formatField = field("Column names in order, comma separated: px py pz n vx vy vz T P (others are skipped)");
		separatorField = field("Separator between values (a regular expression)");
		nSpinner = spinner("Keep every n-th entry", 1, 0);
		lpeSpinner = spinner("Lines per entry", 1, 0);
		dxSpinner = spinner("Cell width (m, 0 = point)", 0, 5);
		dySpinner = spinner("Cell height (m, 0 = point)", 0, 5);
		dzSpinner = spinner("Cell depth (m, 0 = point)", 0, 5);
		detectButton = new JButton("Detect");
		detectButton.setToolTipText("Cell extents from the spacing of the positions in the file");
		detectButton.addActionListener(this);
		// Offsets may be negative, so their minimum is the most negative double instead of 0.
		oxSpinner = spinner("Offset subtracted from x (file units)", -Double.MAX_VALUE, 5);
		oySpinner = spinner("Offset subtracted from y (file units)", -Double.MAX_VALUE, 5);
		ozSpinner = spinner("Offset subtracted from z (file units)", -Double.MAX_VALUE, 5);
		cgsCheckBox = new JCheckBox("cgs units");
		cgsCheckBox.setToolTipText("The file is in cm, cm/s, cm^-3 and Ba instead of SI");
		cgsCheckBox.addActionListener(this);
		statsArea = new JTextArea(6, 20);
		statsArea.setEditable(false);
		statsButton = new JButton("Statistics");
		statsButton.addActionListener(this);

		// A four-column grid: labels sit in column 0 and controls in columns 1 to 3. row is
		// advanced after the last component of each line.
		JPanel main = new JPanel(new GridBagLayout());
		int row = 0;
		add(main, new JLabel("File:"), 0, row, 1, 0);
		add(main, filenameField, 1, row, 2, 1);
		add(main, browseButton, 3, row++, 1, 0);
		add(main, new JLabel("Format:"), 0, row, 1, 0);
		add(main, formatField, 1, row++, 3, 1);
		add(main, new JLabel("Separator:"), 0, row, 1, 0);
		add(main, separatorField, 1, row++, 3, 1);
		add(main, new JLabel("Every n-th:"), 0, row, 1, 0);
		add(main, nSpinner, 1, row, 1, 1);
		add(main, new JLabel("Lines/entry:"), 2, row, 1, 0);
		add(main, lpeSpinner, 3, row++, 1, 1);
		add(main, new JLabel("dx, dy, dz:"), 0, row, 1, 0);
		add(main, dxSpinner, 1, row, 1, 1);
		add(main, dySpinner, 2, row, 1, 1);
		add(main, dzSpinner, 3, row++, 1, 1);
		add(main, detectButton, 1, row++, 1, 0);
		add(main, new JLabel("Offset:"), 0, row, 1, 0);
		add(main, oxSpinner, 1, row, 1, 1);
		add(main, oySpinner, 2, row, 1, 1);
		add(main, ozSpinner, 3, row++, 1, 1);
		add(main, cgsCheckBox, 1, row++, 3, 1);
		add(main, statsButton, 0, row, 1, 0);
		add(main, statsArea, 1, row++, 3, 1);

		setLayout(new BorderLayout());
		add(main, BorderLayout.NORTH);
		// The shared batch-size and filter settings take the centre, below this panel's own grid.
		add(new DefaultInputPanel(input), BorderLayout.CENTER);
	}

	private JTextField filenameField;
	private BrowseJButton browseButton;
	private JTextField formatField;
	private JTextField separatorField;
	private IrasJSpinner nSpinner;
	private IrasJSpinner lpeSpinner;
	private IrasJSpinner dxSpinner;
	private IrasJSpinner dySpinner;
	private IrasJSpinner dzSpinner;
	private JButton detectButton;
	private IrasJSpinner oxSpinner;
	private IrasJSpinner oySpinner;
	private IrasJSpinner ozSpinner;
	private JCheckBox cgsCheckBox;
	private JTextArea statsArea;
	private JButton statsButton;
}
