// Working replacement of the framework class iras.memory.JavaMemoryQueryDialog (the framework is not available here):
// only the members the program calls, written from its callers.
package iras.memory;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.Timer;

/**
 * Shows the memory use of the Java virtual machine, refreshed every second while visible, with
 * a button that runs the garbage collector.
 */
public class JavaMemoryQueryDialog extends JDialog
{
	private static final long serialVersionUID = 1L;
	private static final double MB = 1024.0 * 1024.0;

	private static JavaMemoryQueryDialog ref = null;

	private final JLabel used = new JLabel(), total = new JLabel(), free = new JLabel(), max = new JLabel();
	private final JProgressBar bar = new JProgressBar(0, 100);
	private final Timer timer;

	private JavaMemoryQueryDialog()
	{
		super((java.awt.Frame)null, "Java memory", false);
		JPanel values = new JPanel(new GridLayout(4, 2, 8, 4));
		values.add(new JLabel("Used:"));
		values.add(used);
		values.add(new JLabel("Free:"));
		values.add(free);
		values.add(new JLabel("Total (reserved):"));
		values.add(total);
		values.add(new JLabel("Maximum:"));
		values.add(max);
		bar.setStringPainted(true);
		JButton gc = new JButton("Run garbage collector");
		gc.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e)
			{
				System.gc();
				refresh();
			}
		});
		JButton close = new JButton("Close");
		close.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) { setVisible(false); }
		});
		JPanel buttons = new JPanel();
		buttons.add(gc);
		buttons.add(close);
		JPanel p = new JPanel(new BorderLayout(8, 8));
		p.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
		p.add(values, BorderLayout.NORTH);
		p.add(bar, BorderLayout.CENTER);
		p.add(buttons, BorderLayout.SOUTH);
		getContentPane().add(p);
		pack();
		setLocationRelativeTo(null);
		timer = new Timer(1000, new ActionListener() {
			public void actionPerformed(ActionEvent e) { refresh(); }
		});
		refresh();
	}

	public static JavaMemoryQueryDialog instance()
	{
		if (ref == null) ref = new JavaMemoryQueryDialog();
		return ref;
	}

	@Override
	public void setVisible(boolean b)
	{
		if (b)
		{
			refresh();
			timer.start();
		}
		else timer.stop();
		super.setVisible(b);
	}

	private void refresh()
	{
		Runtime r = Runtime.getRuntime();
		long t = r.totalMemory(), f = r.freeMemory(), m = r.maxMemory(), u = t - f;
		used.setText(String.format("%.1f MB", u / MB));
		free.setText(String.format("%.1f MB", f / MB));
		total.setText(String.format("%.1f MB", t / MB));
		max.setText(m == Long.MAX_VALUE ? "no limit" : String.format("%.1f MB", m / MB));
		int pct = (int)Math.round(100.0 * u / (m == Long.MAX_VALUE ? t : m));
		bar.setValue(pct);
		bar.setString(pct + " % of the maximum used");
	}
}
