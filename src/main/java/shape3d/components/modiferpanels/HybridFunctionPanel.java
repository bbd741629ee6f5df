package shape3d.components.modiferpanels;

import iras.components.IrasJSpinner;
import iras.error.ErrorHandler;
import iras.mathparser.functions.FunctionPoint;
import iras.mathparser.functions.HybridFunction;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import javax.swing.BorderFactory;
import javax.swing.JComboBox;
import javax.swing.JTextField;

import shape3d.components.panels.FormPanel;

/**
 * Editor of one HybridFunction, shared by the modifier panels: the type (analytic or point), the
 * analytic expression of x with its x range, and the points as "x,y; x,y". Every edit is written
 * straight into the function, then the listeners are told so the owner can fire its change.
 */
public class HybridFunctionPanel extends FormPanel {

	private static final long serialVersionUID = 1L;

	private HybridFunction function = null;
	/** Re-entrancy guard, as in the other modifier panels */
	private boolean update = false;
	private ArrayList<ActionListener> listeners = new ArrayList<ActionListener>();

	private JComboBox<String> typeComboBox;
	private JTextField functionField;
	private IrasJSpinner minSpinner;
	private IrasJSpinner maxSpinner;
	private JTextField pointsField;

	public HybridFunctionPanel(String title) {
		initComponents(title);
	}

	/** Sets the function edited; null leaves the fields as they are */
	public void setFunction(HybridFunction function) {
		this.function = function;
		updatePanel();
	}

	public HybridFunction getFunction() {
		return function;
	}

	/** The listener is called after every edit written into the function */
	public void addActionListener(ActionListener l) {
		listeners.add(l);
	}

	public void updatePanel() {
		if (update || function == null)
			return;
		update = true;
		try {
			typeComboBox.setSelectedItem(function.getType());
			functionField.setText(function.getAnalytic().getFunctionString());
			minSpinner.setValue(function.getAnalytic().getMinimum());
			maxSpinner.setValue(function.getAnalytic().getMaximum());
			StringBuilder s = new StringBuilder();
			ArrayList<FunctionPoint> points = function.getPoint().getPoints();
			for (int i = 0; i < points.size(); i++) {
				if (i > 0)
					s.append("; ");
				s.append(points.get(i).x).append(",").append(points.get(i).y);
			}
			pointsField.setText(s.toString());
		} catch (Exception e) {
			ErrorHandler.writeError(e);
		}
		update = false;
	}

	private void updateFunction(Object c) {
		if (update || function == null)
			return;
		update = true;
		try {
			if (c == typeComboBox)
				function.select((String) typeComboBox.getSelectedItem());
			else if (c == functionField)
				function.getAnalytic().setFunctionString(functionField.getText());
			else if (c == minSpinner)
				function.getAnalytic().setMinimum(minSpinner.getValue());
			else if (c == maxSpinner)
				function.getAnalytic().setMaximum(maxSpinner.getValue());
			else if (c == pointsField)
				setPoints(pointsField.getText());

			ActionEvent evt = new ActionEvent(this, ActionEvent.ACTION_PERFORMED, "functionChanged");
			for (int i = 0; i < listeners.size(); i++)
				listeners.get(i).actionPerformed(evt);
		} catch (Exception e) {
			// An expression the parser rejects leaves the old function in place
			ErrorHandler.display(e);
		}
		update = false;
	}

	/** Replaces the points with the "x,y; x,y" pairs of the text, sorted by x */
	private void setPoints(String text) {
		ArrayList<FunctionPoint> parsed = new ArrayList<FunctionPoint>();
		String[] pairs = text.split(";");
		for (int i = 0; i < pairs.length; i++) {
			if (pairs[i].trim().isEmpty())
				continue;
			String[] xy = pairs[i].split(",");
			FunctionPoint p = new FunctionPoint();
			p.x = Double.parseDouble(xy[0].trim());
			p.y = Double.parseDouble(xy[1].trim());
			parsed.add(p);
		}
		Collections.sort(parsed, new Comparator<FunctionPoint>() {
			public int compare(FunctionPoint a, FunctionPoint b) {
				return Double.compare(a.x, b.x);
			}
		});
		ArrayList<FunctionPoint> points = function.getPoint().getPoints();
		points.clear();
		points.addAll(parsed);
	}

	private void initComponents(String title) {
		typeComboBox = new JComboBox<String>(new String[] { "Analytic", "Point" });
		functionField = new JTextField();
		minSpinner = new IrasJSpinner();
		maxSpinner = new IrasJSpinner();
		pointsField = new JTextField();

		setBorder(BorderFactory.createCompoundBorder(BorderFactory.createTitledBorder(title), BorderFactory.createEmptyBorder(2, 2, 2, 2)));
		setOpaque(false);
		mainPanel.setOpaque(false);

		functionField.setToolTipText("Expression of x");
		pointsField.setToolTipText("Points as x,y; x,y; ...");
		addRow(0, "Type:", typeComboBox);
		addRow(1, "f(x) =", functionField);
		addRow(2, "x min:", minSpinner);
		addRow(3, "x max:", maxSpinner);
		addRow(4, "Points:", pointsField);

		ActionListener l = new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				updateFunction(evt.getSource());
			}
		};
		typeComboBox.addActionListener(l);
		functionField.addActionListener(l);
		minSpinner.addActionListener(l);
		maxSpinner.addActionListener(l);
		pointsField.addActionListener(l);
	}
}
