// Working replacement of the framework class iras.components.IrasJSpinner (the framework is not available here):
// only the members the program calls, written from its callers.
package iras.components;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.EventListenerList;
import javax.swing.plaf.basic.BasicArrowButton;

/**
 * Numeric field with optional up/down arrows. The value is kept within [min, max] and shown with
 * the given number of decimals (scientific notation for very large or small values). A
 * ChangeEvent is fired on every change of the value, an ActionEvent when the user commits a value
 * (Enter, leaving the field, the arrows or the up/down keys).
 */
public class IrasJSpinner extends JPanel
{
	private static final long serialVersionUID = 1L;

	private double value = 0;
	private double min = -Double.MAX_VALUE;
	private double max = Double.MAX_VALUE;
	private double increment = 1;
	private int precision = 3;

	private final JTextField field = new JTextField();
	private final JPanel arrows = new JPanel(new GridLayout(2, 1));
	private final BasicArrowButton up = new BasicArrowButton(SwingConstants.NORTH);
	private final BasicArrowButton down = new BasicArrowButton(SwingConstants.SOUTH);
	private final EventListenerList handlers = new EventListenerList();

	public IrasJSpinner()
	{
		super(new BorderLayout());
		field.setHorizontalAlignment(JTextField.RIGHT);
		arrows.add(up);
		arrows.add(down);
		arrows.setPreferredSize(new Dimension(16, 10));
		add(field, BorderLayout.CENTER);
		add(arrows, BorderLayout.EAST);
		field.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) { commitText(); }
		});
		field.addFocusListener(new FocusAdapter() {
			public void focusLost(FocusEvent e) { commitText(); }
		});
		field.addKeyListener(new KeyAdapter() {
			public void keyPressed(KeyEvent e)
			{
				if (e.getKeyCode() == KeyEvent.VK_UP) step(1);
				else if (e.getKeyCode() == KeyEvent.VK_DOWN) step(-1);
			}
		});
		up.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) { step(1); }
		});
		down.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) { step(-1); }
		});
		showValue();
	}

	public double getValue() { return value; }

	/** Sets the value (clamped); fires a ChangeEvent if it changed */
	public void setValue(double v)
	{
		double c = clamp(v);
		boolean changed = c != value;
		value = c;
		showValue();
		if (changed) fireChange();
	}

	public void setMin(double min)
	{
		this.min = min;
		setValue(value);
	}

	public void setMax(double max)
	{
		this.max = max;
		setValue(value);
	}

	public double getMin() { return min; }

	public double getMax() { return max; }

	public void setIncrement(double increment) { this.increment = increment; }

	/** Number of decimals shown */
	public void setPrecision(int decimals)
	{
		precision = Math.max(0, decimals);
		showValue();
	}

	public void setShowSpinner(boolean show)
	{
		arrows.setVisible(show);
		revalidate();
	}

	public void addActionListener(ActionListener l) { handlers.add(ActionListener.class, l); }

	public void removeActionListener(ActionListener l) { handlers.remove(ActionListener.class, l); }

	public void addChangeListener(ChangeListener l) { handlers.add(ChangeListener.class, l); }

	public void removeChangeListener(ChangeListener l) { handlers.remove(ChangeListener.class, l); }

	@Override
	public void setEnabled(boolean enabled)
	{
		super.setEnabled(enabled);
		field.setEnabled(enabled);
		up.setEnabled(enabled);
		down.setEnabled(enabled);
	}

	@Override
	public void setToolTipText(String text)
	{
		super.setToolTipText(text);
		field.setToolTipText(text);
	}

	@Override
	public void setRequestFocusEnabled(boolean b)
	{
		super.setRequestFocusEnabled(b);
		field.setRequestFocusEnabled(b);
	}

	private double clamp(double v)
	{
		if (Double.isNaN(v)) return value;
		return Math.max(min, Math.min(max, v));
	}

	private void step(int dir)
	{
		if (!isEnabled()) return;
		commitText();
		setValue(value + dir * increment);
		fireAction();
	}

	/** Takes the typed text as the new value (bad text restores the shown value) */
	private void commitText()
	{
		String text = field.getText().trim();
		if (text.equals(format(value))) return;
		try
		{
			setValue(Double.parseDouble(text));
			fireAction();
		}
		catch (NumberFormatException e)
		{
			showValue();
		}
	}

	private String format(double v)
	{
		double a = Math.abs(v);
		String pattern;
		if (v != 0 && (a >= 1e7 || a < Math.pow(10, -precision)))
			pattern = "0." + repeat('#', Math.max(1, precision)) + "E0";
		else
			pattern = precision == 0 ? "0" : "0." + repeat('#', precision);
		return new DecimalFormat(pattern, DecimalFormatSymbols.getInstance(Locale.US)).format(v);
	}

	private static String repeat(char c, int n)
	{
		StringBuilder b = new StringBuilder();
		for (int i = 0; i < n; i++) b.append(c);
		return b.toString();
	}

	private void showValue()
	{
		field.setText(format(value));
	}

	private void fireChange()
	{
		ChangeEvent e = new ChangeEvent(this);
		for (ChangeListener l : handlers.getListeners(ChangeListener.class)) l.stateChanged(e);
	}

	private void fireAction()
	{
		ActionEvent e = new ActionEvent(this, ActionEvent.ACTION_PERFORMED, "value");
		for (ActionListener l : handlers.getListeners(ActionListener.class)) l.actionPerformed(e);
	}
}
