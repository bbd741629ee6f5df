// Working replacement of the framework class iras.chart.dialogs.ChartParametersDialog (the framework is not available here):
// only the members the program calls, written from its callers.
package iras.chart.dialogs;

import iras.chart.Chart;
import iras.chart.ChartParameters;
import iras.error.ErrorHandler;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.geom.Point2D;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JColorChooser;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.JTextField;
import javax.swing.SpinnerNumberModel;

/**
 * Edits the parameters of a chart (name, range, axis labels, margins, size, colours,
 * crosshairs); Apply writes them and redraws the chart.
 */
public class ChartParametersDialog extends JDialog {
	private static final long serialVersionUID = 1L;

	private static ChartParametersDialog ref = null;

	private Chart chart = null;
	private final JTextField nameField = new JTextField(16);
	private final JTextField xMinField = new JTextField(8), xMaxField = new JTextField(8);
	private final JTextField yMinField = new JTextField(8), yMaxField = new JTextField(8);
	private final JTextField xLabelField = new JTextField(16), yLabelField = new JTextField(16);
	private final JSpinner labelSize = new JSpinner(new SpinnerNumberModel(11, 4, 72, 1));
	private final JSpinner[] margins = new JSpinner[4];
	private final JCheckBox fixedBox = new JCheckBox("Fixed size");
	private final JSpinner fixedWidth = new JSpinner(new SpinnerNumberModel(256, 1, 10000, 1));
	private final JSpinner fixedHeight = new JSpinner(new SpinnerNumberModel(256, 1, 10000, 1));
	private final JCheckBox crosshairsBox = new JCheckBox("Show crosshairs");
	private final JCheckBox toolbarBox = new JCheckBox("Show toolbar");
	private final ColorButton background = new ColorButton("Background");
	private final ColorButton labels = new ColorButton("Labels");
	private final ColorButton lines = new ColorButton("Lines");
	private final ColorButton crosshairs = new ColorButton("Crosshairs");
	private int row = 0;

	private ChartParametersDialog() {
		super((java.awt.Frame) null, "Chart properties", false);
		initComponents();
	}

	public static ChartParametersDialog instance() {
		if (ref == null)
			ref = new ChartParametersDialog();
		return ref;
	}

	private void initComponents() {
		JPanel form = new JPanel(new GridBagLayout());
		addRow(form, "Name:", nameField);
		addRow(form, "X range:", pair(xMinField, xMaxField));
		addRow(form, "Y range:", pair(yMinField, yMaxField));
		addRow(form, "X label:", xLabelField);
		addRow(form, "Y label:", yLabelField);
		addRow(form, "Label size:", labelSize);
		JPanel m = new JPanel(new FlowLayout(FlowLayout.LEFT, 2, 0));
		String[] names = { "top", "left", "bottom", "right" };
		for (int i = 0; i < 4; i++) {
			margins[i] = new JSpinner(new SpinnerNumberModel(0, 0, 1000, 1));
			m.add(new JLabel(names[i]));
			m.add(margins[i]);
		}
		addRow(form, "Margins:", m);
		addRow(form, "", fixedBox);
		addRow(form, "Size:", pair(fixedWidth, fixedHeight));
		addRow(form, "", crosshairsBox);
		addRow(form, "", toolbarBox);
		JPanel colours = new JPanel(new FlowLayout(FlowLayout.LEFT, 2, 0));
		colours.add(background);
		colours.add(labels);
		colours.add(lines);
		colours.add(crosshairs);
		addRow(form, "Colours:", colours);

		JButton apply = new JButton("Apply");
		apply.addActionListener(e -> apply());
		JButton close = new JButton("Close");
		close.addActionListener(e -> setVisible(false));
		JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		buttons.add(apply);
		buttons.add(close);

		getContentPane().setLayout(new BorderLayout());
		getContentPane().add(form, BorderLayout.CENTER);
		getContentPane().add(buttons, BorderLayout.SOUTH);
		pack();
	}

	private static JPanel pair(JComponent a, JComponent b) {
		JPanel p = new JPanel(new FlowLayout(FlowLayout.LEFT, 2, 0));
		p.add(a);
		p.add(b);
		return p;
	}

	private void addRow(JPanel form, String label, JComponent c) {
		GridBagConstraints g = new GridBagConstraints();
		g.gridx = 0;
		g.gridy = row;
		g.anchor = GridBagConstraints.WEST;
		g.insets = new Insets(2, 6, 2, 6);
		form.add(new JLabel(label), g);
		g.gridx = 1;
		g.fill = GridBagConstraints.HORIZONTAL;
		g.weightx = 1;
		form.add(c, g);
		row++;
	}

	/**
	 * Shows the parameters of the chart (null: nothing to edit).
	 */
	public void setPlot(Chart chart) {
		this.chart = chart;
		if (chart == null)
			return;
		ChartParameters p = chart.getParameters();
		Point2D min = p.getMin(), max = p.getMax();
		nameField.setText(p.getName());
		xMinField.setText("" + min.getX());
		xMaxField.setText("" + max.getX());
		yMinField.setText("" + min.getY());
		yMaxField.setText("" + max.getY());
		xLabelField.setText(p.getxAxisLabel());
		yLabelField.setText(p.getyAxisLabel());
		labelSize.setValue(p.getLabelSize());
		Insets i = p.getMargines();
		margins[0].setValue(i.top);
		margins[1].setValue(i.left);
		margins[2].setValue(i.bottom);
		margins[3].setValue(i.right);
		fixedBox.setSelected(p.isFixed());
		fixedWidth.setValue(p.getFixedWidth());
		fixedHeight.setValue(p.getFixedHeight());
		crosshairsBox.setSelected(p.isShowCrosshairs());
		toolbarBox.setSelected(p.isShowToolbar());
		background.color = p.getBackgroundColor();
		labels.color = p.getLabelColor();
		lines.color = p.getLineColor();
		crosshairs.color = p.getCrosshairsColor();
	}

	private void apply() {
		if (chart == null)
			return;
		try {
			ChartParameters p = chart.getParameters();
			p.setName(nameField.getText());
			p.setRange(Double.parseDouble(xMinField.getText().trim()), Double.parseDouble(yMinField.getText().trim()),
					Double.parseDouble(xMaxField.getText().trim()), Double.parseDouble(yMaxField.getText().trim()));
			p.setxAxisLabel(xLabelField.getText());
			p.setyAxisLabel(yLabelField.getText());
			p.setLabelSize((Integer) labelSize.getValue());
			p.setMargines(new Insets((Integer) margins[0].getValue(), (Integer) margins[1].getValue(),
					(Integer) margins[2].getValue(), (Integer) margins[3].getValue()));
			p.setFixed(fixedBox.isSelected());
			p.setFixedWidth((Integer) fixedWidth.getValue());
			p.setFixedHeight((Integer) fixedHeight.getValue());
			p.setShowCrosshairs(crosshairsBox.isSelected());
			p.setShowToolbar(toolbarBox.isSelected());
			p.setBackgroundColor(background.color);
			p.setLabelColor(labels.color);
			p.setLineColor(lines.color);
			p.setCrosshairsColor(crosshairs.color);
			p.update();
		} catch (NumberFormatException e) {
			ErrorHandler.display("The range must be given as numbers");
		}
	}

	/**
	 * A button choosing a colour.
	 */
	private class ColorButton extends JButton {
		private static final long serialVersionUID = 1L;
		Color color;

		ColorButton(String text) {
			super(text);
			addActionListener(e -> {
				Color c = JColorChooser.showDialog(ChartParametersDialog.this, text, color);
				if (c != null)
					color = c;
			});
		}
	}
}
