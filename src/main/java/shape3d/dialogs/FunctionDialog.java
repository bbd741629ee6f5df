package shape3d.dialogs;

import iras.chart.Chart;
import iras.chart.components.ChartContainer;
import iras.chart.data.PointData;
import iras.mathparser.functions.FunctionPoint;
import iras.mathparser.functions.HybridFunction;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.WindowConstants;

import shape3d.components.modiferpanels.HybridFunctionPanel;

import telnoro.ShapeDialog;

/**
 * Edits a function y = f(x) and shows it as a chart. The edits are made on a working copy that is
 * drawn after each change; Apply (or OK) copies it into the function, Cancel drops it. Subclasses
 * tell the function's owner in apply() and cancel().
 */
public abstract class FunctionDialog extends ShapeDialog {

	private static final long serialVersionUID = 1L;
	/** Number of samples drawn */
	private static final int SAMPLES = 100;

	private HybridFunction function = null;
	private HybridFunction edit = new HybridFunction();
	private Chart chart = new Chart();
	private PointData data = new PointData();
	private ChartContainer container = new ChartContainer();
	private HybridFunctionPanel functionPanel = new HybridFunctionPanel("Function");

	public FunctionDialog(JComponent parent, boolean modal) {
		super(parent, modal);
		initComponents();
	}

	/** The function edited; the dialog works on a copy until Apply */
	public void setFunction(HybridFunction function) {
		this.function = function;
		edit.copy(function);
		functionPanel.setFunction(edit);
		plot();
	}

	public Chart getChart() {
		return chart;
	}

	/** Copies the edits into the function */
	protected void apply() {
		if (function != null)
			function.copy(edit);
	}

	/** Called when the edits are dropped */
	protected abstract void cancel();

	/** Samples the working copy over its x range into the chart */
	private void plot() {
		double min = edit.getAnalytic().getMinimum();
		double max = edit.getAnalytic().getMaximum();
		if (HybridFunction.POINT.equals(edit.getType())) {
			ArrayList<FunctionPoint> points = edit.getPoint().getPoints();
			if (!points.isEmpty()) {
				min = points.get(0).x;
				max = points.get(points.size() - 1).x;
			}
		}
		if (!(max > min)) {
			min = 0;
			max = 1;
		}
		data.clear();
		for (int i = 0; i <= SAMPLES; i++) {
			double x = min + (max - min) * i / SAMPLES;
			double y = edit.getY(x);
			if (!Double.isNaN(y) && !Double.isInfinite(y))
				data.addPoint(x, y);
		}
		chart.autoRange();
		container.repaint();
	}

	private void initComponents() {
		setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
		setTitle("Function");

		data.getParameters().setName("f(x)");
		data.getParameters().setType("Connected");
		chart.addData(data);
		chart.getParameters().setxAxisLabel("x");
		chart.getParameters().setyAxisLabel("f(x)");
		container.setChart(chart);
		container.setPreferredSize(new Dimension(400, 250));

		functionPanel.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				plot();
			}
		});

		JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		JButton okButton = new JButton("OK");
		JButton applyButton = new JButton("Apply");
		JButton cancelButton = new JButton("Cancel");
		okButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				apply();
				dispose();
			}
		});
		applyButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				apply();
			}
		});
		cancelButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				cancel();
				dispose();
			}
		});
		buttonPanel.add(okButton);
		buttonPanel.add(applyButton);
		buttonPanel.add(cancelButton);

		JPanel south = new JPanel(new BorderLayout());
		south.add(functionPanel, BorderLayout.CENTER);
		south.add(buttonPanel, BorderLayout.SOUTH);
		getContentPane().setLayout(new BorderLayout());
		getContentPane().add(container, BorderLayout.CENTER);
		getContentPane().add(south, BorderLayout.SOUTH);
		pack();
	}
}
