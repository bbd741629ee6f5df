/*
 * Converts a value between distance units as the user types. Each edit of the value or distance
 * field and each combo box change calls calculate. calculate parses both fields, hands the
 * distance to whichever chosen units are angle units, and writes the result of
 * DistanceUnits.convert into the read-only result field. Text that does not parse shows "Not a
 * number" instead of a result. The distance field starts with the project's distance and units.
 */
package talriro.dialogs;

import iras.units.distance.Distance;
import iras.units.distance.DistanceUnits;
import iras.units.distance.angle.AngleUnits;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

import telnoro.project.Project;

/**
 * Converts a length between units. Angles on the sky are converted through the distance of the
 * object (taken from the project, editable here).
 */
public class UnitsCalculatorDialog extends JDialog {

	private static final long serialVersionUID = 1L;

	private JTextField valueField;
	/**
	 * The from and to boxes list every unit type, angles included; distanceComboBox leaves angle
	 * units out.
	 */
	private JComboBox<DistanceUnits> fromComboBox;
	private JComboBox<DistanceUnits> toComboBox;
	private JTextField distanceField;
	private JComboBox<DistanceUnits> distanceComboBox;
	private JTextField resultField;

	public UnitsCalculatorDialog(Frame parent, boolean modal) {
		super(parent, "Units Conversion", modal);
		initComponents();
		Distance d = Project.instance().getParameters().unitParam.getDistance();
		distanceField.setText(String.valueOf(d.getValue()));
		distanceComboBox.setSelectedItem(d.getUnits());
		// calculate is called once more here, so the first result uses the distance loaded from
		// the project.
		calculate();
		setLocationRelativeTo(parent);
	}

	/** Converts the value and shows the result (or why it cannot be converted) */
	private void calculate() {
		// The combo boxes call this while they are being built.
		if (fromComboBox == null || toComboBox == null || distanceComboBox == null)
			return;
		try {
			// A NumberFormatException from either field ends in the catch below; text such as
			// "1e3" parses as 1000.
			double value = Double.parseDouble(valueField.getText().trim());
			Distance distance = new Distance(Double.parseDouble(distanceField.getText().trim()),
					(DistanceUnits) distanceComboBox.getSelectedItem());
			DistanceUnits from = (DistanceUnits) fromComboBox.getSelectedItem();
			DistanceUnits to = (DistanceUnits) toComboBox.getSelectedItem();
			// Both units get the distance before the conversion, and setDistance skips units that
			// are not angle units.
			setDistance(from, distance);
			setDistance(to, distance);
			resultField.setText(String.valueOf(DistanceUnits.convert(value, from, to)));
		} catch (NumberFormatException e) {
			resultField.setText("Not a number");
		}
	}

	private void setDistance(DistanceUnits units, Distance distance) {
		// Only angle units take a distance; other units are left unchanged.
		if ((Object) units instanceof AngleUnits)
			((AngleUnits) (Object) units).setDistance(distance);
	}

	private JComboBox<DistanceUnits> unitsComboBox(boolean angles) {
		JComboBox<DistanceUnits> box = new JComboBox<DistanceUnits>();
		// Items follow the order of DistanceUnits.getTypes(); when angles is false, every
		// AngleUnits entry is skipped.
		ArrayList<DistanceUnits> types = DistanceUnits.getTypes();
		for (int i = 0; i < types.size(); i++)
			if (angles || !((Object) types.get(i) instanceof AngleUnits))
				box.addItem(types.get(i));
		// The listener is added after the items, so filling the box does not call calculate.
		box.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				calculate();
			}
		});
		return box;
	}

	private void initComponents() {
		DocumentListener changed = new DocumentListener() {
			public void insertUpdate(DocumentEvent e) { calculate(); }
			public void removeUpdate(DocumentEvent e) { calculate(); }
			public void changedUpdate(DocumentEvent e) { calculate(); }
		};
		// Both fields start at 1.0, so the first result is a number.
		valueField = new JTextField("1.0", 12);
		distanceField = new JTextField("1.0", 12);
		resultField = new JTextField(16);
		// The result field is output only.
		resultField.setEditable(false);
		fromComboBox = unitsComboBox(true);
		toComboBox = unitsComboBox(true);
		distanceComboBox = unitsComboBox(false);
		// The listeners sit on the documents, so every keystroke recalculates, including an empty
		// field that briefly shows "Not a number".
		valueField.getDocument().addDocumentListener(changed);
		distanceField.getDocument().addDocumentListener(changed);
		// The to box starts on the second unit type so that from and to differ; with only one
		// type, both stay on it.
		if (toComboBox.getItemCount() > 1)
			toComboBox.setSelectedIndex(1);

		JPanel mainPanel = new JPanel(new GridBagLayout());
		mainPanel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
		addRow(mainPanel, 0, "Value:", valueField, fromComboBox);
		addRow(mainPanel, 1, "Result:", resultField, toComboBox);
		addRow(mainPanel, 2, "Distance (angles):", distanceField, distanceComboBox);

		JButton closeButton = new JButton("Close");
		closeButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				dispose();
			}
		});
		JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		buttonPanel.add(closeButton);

		setDefaultCloseOperation(DISPOSE_ON_CLOSE);
		getContentPane().setLayout(new BorderLayout());
		getContentPane().add(mainPanel, BorderLayout.CENTER);
		getContentPane().add(buttonPanel, BorderLayout.SOUTH);
		pack();
	}

	/**
	 * Places one row: the label in column 0, the field in column 1 and the units box in column 2.
	 * Only the field column has weight, so any extra width goes to it.
	 */
	private void addRow(JPanel panel, int row, String label, JComponent field, JComponent units) {
		GridBagConstraints gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = row;
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		gridBagConstraints.insets = new Insets(0, 0, 5, 10);
		panel.add(new JLabel(label), gridBagConstraints);

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = row;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.insets = new Insets(0, 0, 5, 10);
		panel.add(field, gridBagConstraints);

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 2;
		gridBagConstraints.gridy = row;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.insets = new Insets(0, 0, 5, 0);
		panel.add(units, gridBagConstraints);
	}
}
