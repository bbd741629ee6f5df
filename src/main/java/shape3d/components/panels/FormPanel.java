package shape3d.components.panels;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Rectangle;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.Scrollable;
import javax.swing.SwingConstants;

/**
 * GridBag form shared by the 3D property panels and dialogs: a main panel at the top holding rows
 * of a 100 px label in column 0 and its field in column 1 (the layout of GeneralPanel). A form
 * shown in the narrow property area scrolls when it is taller than the space it gets.
 */
public class FormPanel extends JPanel {

	private static final long serialVersionUID = 1L;

	/** Main panel holding the rows */
	protected JPanel mainPanel = new JPanel(new GridBagLayout());

	public FormPanel() {
		this(false);
	}

	/** With scroll true the rows sit in a scroll pane */
	public FormPanel(boolean scroll) {
		setLayout(new GridBagLayout());
		GridBagConstraints gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.weighty = 1.0;
		if (scroll) {
			// The rows stay packed at the top of the view, which follows the viewport's width.
			JPanel view = new ScrollView();
			view.add(mainPanel, BorderLayout.NORTH);
			JScrollPane scrollPane = new JScrollPane(view);
			scrollPane.setBorder(BorderFactory.createEmptyBorder());
			gridBagConstraints.fill = GridBagConstraints.BOTH;
			add(scrollPane, gridBagConstraints);
		} else {
			// Fills the width and stays at the top, so the rows are packed whatever height is given.
			gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
			add(mainPanel, gridBagConstraints);
		}
	}

	/** Adds a label in column 0 and its field in column 1 of the given row; returns the label */
	public JLabel addRow(int row, String text, JComponent c) {
		JLabel label = new JLabel(text);
		label.setMaximumSize(new Dimension(100, 20));
		label.setMinimumSize(new Dimension(100, 20));
		label.setPreferredSize(new Dimension(100, 20));
		GridBagConstraints gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = row;
		gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
		gridBagConstraints.insets = new Insets(0, 0, 5, 0);
		mainPanel.add(label, gridBagConstraints);

		c.setMinimumSize(new Dimension(100, 20));
		c.setPreferredSize(new Dimension(120, 20));
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = row;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.insets = new Insets(0, 0, 5, 0);
		mainPanel.add(c, gridBagConstraints);
		return label;
	}

	/** Adds a component over both columns of the given row */
	public void addWide(int row, JComponent c) {
		GridBagConstraints gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = row;
		gridBagConstraints.gridwidth = 2;
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.insets = new Insets(0, 0, 5, 0);
		mainPanel.add(c, gridBagConstraints);
	}

	/** View of the scroll pane: as wide as the viewport, as tall as its rows (or the viewport) */
	private static class ScrollView extends JPanel implements Scrollable {

		private static final long serialVersionUID = 1L;

		ScrollView() {
			super(new BorderLayout());
		}

		public Dimension getPreferredScrollableViewportSize() {
			return getPreferredSize();
		}

		public int getScrollableUnitIncrement(Rectangle visible, int orientation, int direction) {
			return 20;
		}

		public int getScrollableBlockIncrement(Rectangle visible, int orientation, int direction) {
			return orientation == SwingConstants.VERTICAL ? visible.height : visible.width;
		}

		public boolean getScrollableTracksViewportWidth() {
			return true;
		}

		public boolean getScrollableTracksViewportHeight() {
			return getParent() != null && getParent().getHeight() > getPreferredSize().height;
		}
	}
}
