// Working replacement of the framework class iras.laf.jtattoo.components.DesktopToolbar (the framework is not available here):
// only the members the program calls, written from its callers.
package iras.laf.jtattoo.components;

import iras.error.ErrorHandler;

import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;

import javax.swing.JComponent;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;

/**
 * Row of small item buttons. The items are saved to the file named by getFilename() (relative
 * names are taken in the user's home folder) and loaded again by the constructor. Items can be
 * removed with the right mouse button; desktop items are added through addItem().
 */
public class DesktopToolbar extends JPanel
{
	private static final long serialVersionUID = 1L;

	protected ArrayList<GroupItem> items = new ArrayList<GroupItem>();

	public DesktopToolbar()
	{
		super(new FlowLayout(FlowLayout.LEFT, 2, 2));
		load();
		build();
	}

	/** Name of the file the items are saved to */
	public String getFilename()
	{
		return "Toolbar.inf";
	}

	private File getFile()
	{
		File f = new File(getFilename());
		if (!f.isAbsolute()) f = new File(System.getProperty("user.home"), getFilename());
		return f;
	}

	/** Adds an item at the end and shows it */
	public void addItem(GroupItem item)
	{
		if (item == null) return;
		items.add(item);
		build();
	}

	/** Removes an item and shows the rest */
	public void removeItem(GroupItem item)
	{
		if (items.remove(item)) build();
	}

	/** Removes every item (the file is left as it is) */
	public void clear()
	{
		items.clear();
		removeAll();
		revalidate();
		repaint();
	}

	/** Recreates the buttons from the items */
	protected void build()
	{
		removeAll();
		for (final GroupItem item : items)
		{
			JComponent c = item.getSmallComponent();
			if (c.getClientProperty(DesktopToolbar.class) == null)
			{
				c.putClientProperty(DesktopToolbar.class, Boolean.TRUE);
				c.addMouseListener(new RemoveMenu(item));
			}
			add(c);
		}
		revalidate();
		repaint();
	}

	/** Writes the items to the file */
	public void save()
	{
		try
		{
			ObjectOutputStream out = new ObjectOutputStream(new BufferedOutputStream(new FileOutputStream(getFile())));
			try { out.writeObject(new ArrayList<GroupItem>(items)); }
			finally { out.close(); }
		}
		catch (Exception e)
		{
			ErrorHandler.writeError(e);
		}
	}

	/** Reads the saved items; a missing or unreadable file leaves the list empty */
	@SuppressWarnings("unchecked")
	private void load()
	{
		File f = getFile();
		if (!f.exists()) return;
		try
		{
			ObjectInputStream in = new ObjectInputStream(new BufferedInputStream(new FileInputStream(f)));
			try { items = (ArrayList<GroupItem>)in.readObject(); }
			finally { in.close(); }
		}
		catch (Exception e)
		{
			items = new ArrayList<GroupItem>();
			ErrorHandler.writeMessage("Toolbar file " + f + " not loaded: " + e);
		}
	}

	/** Right-click menu of a toolbar button */
	private class RemoveMenu extends MouseAdapter
	{
		private final GroupItem item;

		RemoveMenu(GroupItem item) { this.item = item; }

		public void mousePressed(MouseEvent e) { popup(e); }

		public void mouseReleased(MouseEvent e) { popup(e); }

		private void popup(MouseEvent e)
		{
			if (!e.isPopupTrigger()) return;
			JPopupMenu menu = new JPopupMenu();
			JMenuItem remove = new JMenuItem("Remove from toolbar");
			remove.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent a) { removeItem(item); }
			});
			menu.add(remove);
			menu.show(e.getComponent(), e.getX(), e.getY());
		}
	}
}
