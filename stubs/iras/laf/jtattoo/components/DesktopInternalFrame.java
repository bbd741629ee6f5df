// Working replacement of the framework class iras.laf.jtattoo.components.DesktopInternalFrame (the framework is not available here):
// only the members the program calls, written from its callers.
package iras.laf.jtattoo.components;

import iras.components.ImageJPanel;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;

import javax.swing.JComponent;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;

/**
 * The start-screen frame: a top panel (logo on a title background) above the titled groups of
 * large item buttons. With a toolbar set, a right click on a desktop item offers to add it to the
 * toolbar.
 */
public abstract class DesktopInternalFrame extends CustomInternalFrame
{
	private static final long serialVersionUID = 1L;

	private final ArrayList<Group> groups = new ArrayList<Group>();
	private final ImageJPanel topPanel = new ImageJPanel();
	private final ImageJPanel groupsPanel = new ImageJPanel();
	private DesktopToolbar toolbar = null;

	public DesktopInternalFrame()
	{
		super();
		setTitle("Desktop");
		setClosable(false);
		getContentPane().setLayout(new BorderLayout());

		topPanel.setLayout(new BorderLayout());
		topPanel.setMode(ImageJPanel.STRETCH);
		topPanel.setImage(getTitleBackgroundImageName());
		ImageJPanel logo = new ImageJPanel();
		logo.setMode(ImageJPanel.LEFT);
		logo.setImage(getLogoImageName());
		logo.setOpaque(false);
		logo.setPreferredSize(new Dimension(400, 100));
		topPanel.add(logo, BorderLayout.CENTER);
		getContentPane().add(topPanel, BorderLayout.NORTH);

		groupsPanel.setLayout(new GridBagLayout());
		groupsPanel.setMode(ImageJPanel.TILE);
		if (getBackgroundImageName() != null) groupsPanel.setImage(getBackgroundImageName());
		JScrollPane scroll = new JScrollPane(groupsPanel);
		scroll.setBorder(null);
		scroll.getVerticalScrollBar().setUnitIncrement(16);
		getContentPane().add(scroll, BorderLayout.CENTER);
	}

	/** Resource name of the logo (null = none) */
	protected String getLogoImageName() { return null; }

	/** Resource name of the image behind the top panel (null = none) */
	protected String getTitleBackgroundImageName() { return null; }

	/** Resource name of the image behind the groups (null = none) */
	protected String getBackgroundImageName() { return null; }

	public void setBackgroundColor(Color c)
	{
		groupsPanel.setBackground(c);
		getContentPane().setBackground(c);
	}

	public JPanel getTopPanel() { return topPanel; }

	public void addGroup(Group group)
	{
		if (group == null) return;
		groups.add(group);
		build();
	}

	/** The group with this title, or null */
	public Group getGroup(String title)
	{
		for (Group g : groups)
			if (g.getTitle().equals(title)) return g;
		return null;
	}

	public void setToolbar(DesktopToolbar toolbar)
	{
		this.toolbar = toolbar;
		build();
	}

	public DesktopToolbar getToolbar() { return toolbar; }

	/** Lays the groups out again (one per row) */
	public void build()
	{
		groupsPanel.removeAll();
		GridBagConstraints c = new GridBagConstraints();
		c.gridx = 0;
		c.anchor = GridBagConstraints.NORTHWEST;
		c.fill = GridBagConstraints.HORIZONTAL;
		c.weightx = 1.0;
		for (Group g : groups)
		{
			groupsPanel.add(g, c);
			for (GroupItem item : g.getItems()) installMenu(item);
		}
		c.weighty = 1.0;
		groupsPanel.add(new JPanel() {
			private static final long serialVersionUID = 1L;
			{ setOpaque(false); }
		}, c);
		groupsPanel.revalidate();
		groupsPanel.repaint();
	}

	private void installMenu(final GroupItem item)
	{
		JComponent comp = item.getLargeComponent();
		if (comp.getClientProperty(DesktopInternalFrame.class) != null) return;
		comp.putClientProperty(DesktopInternalFrame.class, Boolean.TRUE);
		comp.addMouseListener(new MouseAdapter() {
			public void mousePressed(MouseEvent e) { popup(e); }
			public void mouseReleased(MouseEvent e) { popup(e); }
			private void popup(MouseEvent e)
			{
				if (!e.isPopupTrigger() || toolbar == null || toolbar.items.contains(item)) return;
				JPopupMenu menu = new JPopupMenu();
				JMenuItem add = new JMenuItem("Add to toolbar");
				add.addActionListener(new ActionListener() {
					public void actionPerformed(ActionEvent a)
					{
						toolbar.addItem(item);
						toolbar.save();
					}
				});
				menu.add(add);
				menu.show(e.getComponent(), e.getX(), e.getY());
			}
		});
	}
}
