// Working replacement of the framework class iras.laf.jtattoo.components.Group (the framework is not available here):
// only the members the program calls, written from its callers.
package iras.laf.jtattoo.components;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Font;
import java.awt.GridLayout;
import java.util.ArrayList;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.border.TitledBorder;

/**
 * Titled block of desktop items laid out in a grid of rows x cols (0 = as many as needed).
 */
public class Group extends JPanel
{
	private static final long serialVersionUID = 1L;

	private final String title;
	private final ArrayList<GroupItem> items = new ArrayList<GroupItem>();
	private final JPanel grid = new JPanel();

	public Group(String title, int rows, int cols)
	{
		super(new BorderLayout());
		this.title = title;
		if (rows == 0 && cols == 0) rows = 1;
		grid.setLayout(new GridLayout(rows, cols, 4, 4));
		grid.setOpaque(false);
		setOpaque(false);
		TitledBorder border = BorderFactory.createTitledBorder(BorderFactory.createLineBorder(Color.GRAY), title);
		border.setTitleFont(new Font("Dialog", Font.BOLD, 12));
		setBorder(BorderFactory.createCompoundBorder(BorderFactory.createEmptyBorder(4, 4, 4, 4),
				BorderFactory.createCompoundBorder(border, BorderFactory.createEmptyBorder(4, 4, 4, 4))));
		add(grid, BorderLayout.WEST);
	}

	public String getTitle() { return title; }

	public ArrayList<GroupItem> getItems() { return new ArrayList<GroupItem>(items); }

	public void addItem(GroupItem item)
	{
		if (item == null) return;
		items.add(item);
		grid.add(item.getLargeComponent());
		revalidate();
		repaint();
	}

	public void clear()
	{
		items.clear();
		grid.removeAll();
		revalidate();
		repaint();
	}
}
