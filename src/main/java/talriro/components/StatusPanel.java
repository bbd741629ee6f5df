/*
 * Polls the TaskManager on the event thread and shows the name and progress of its current task,
 * or "Ready" with the bar hidden when there is none. A Swing Timer calls refresh every 250 ms, and
 * refresh reads both widgets, so initComponents must run before the timer starts.
 */
package talriro.components;

import iras.threads.Task;
import iras.threads.TaskManager;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.Timer;

/**
 * Status bar of the main window: the name and progress of the task the TaskManager runs, polled
 * a few times a second.
 */
public class StatusPanel extends JPanel {

	private static final long serialVersionUID = 1L;

	private JLabel taskLabel;
	private JProgressBar progressBar;

	public StatusPanel() {
		initComponents();
		new Timer(250, new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				refresh();
			}
		}).start();
	}

	/** Shows the running task (or "Ready") */
	private void refresh() {
		Task task = TaskManager.instance().getCurrentTask();
		if (task == null) {
			taskLabel.setText("Ready");
			progressBar.setVisible(false);
			return;
		}
		taskLabel.setText(task.getName());
		progressBar.setVisible(true);
		int steps = task.getSteps();
		if (steps > 0) {
			progressBar.setIndeterminate(false);
			// The percentage is computed in long and clamped to 0..100, e.g. 3 of 8 steps gives
			// 300 / 8 = 37.
			progressBar.setValue((int) Math.min(100, Math.max(0, 100L * task.getCurrent() / steps)));
		} else {
			// A step count of zero or less gives an indeterminate bar.
			progressBar.setIndeterminate(true);
		}
	}

	private void initComponents() {
		taskLabel = new JLabel("Ready");
		progressBar = new JProgressBar(0, 100);
		progressBar.setPreferredSize(new Dimension(200, 16));
		progressBar.setVisible(false);

		setLayout(new GridBagLayout());

		GridBagConstraints gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		gridBagConstraints.insets = new Insets(0, 5, 0, 10);
		// The bar goes in column 0, and the label takes the spare width in column 1.
		add(progressBar, gridBagConstraints);

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		gridBagConstraints.weightx = 1.0;
		add(taskLabel, gridBagConstraints);
	}
}
