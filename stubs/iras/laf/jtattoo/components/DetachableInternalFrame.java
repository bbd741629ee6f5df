// Working replacement of the framework class iras.laf.jtattoo.components.DetachableInternalFrame (the framework is not available here):
// only the members the program calls, written from its callers.
package iras.laf.jtattoo.components;

import java.awt.Container;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.beans.PropertyVetoException;

import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JDesktopPane;
import javax.swing.JFrame;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.plaf.basic.BasicInternalFrameUI;

/**
 * Internal frame that can be moved out of the desktop into a window of its own (right click on
 * the title bar: Detach) and back (closing that window).
 */
public abstract class DetachableInternalFrame extends CustomInternalFrame
{
	private static final long serialVersionUID = 1L;

	private transient JFrame window = null;
	private transient JDesktopPane home = null;

	public DetachableInternalFrame()
	{
		super();
		installTitleMenu();
	}

	public boolean isDetached() { return window != null; }

	/** Moves the content into its own window */
	public void detach()
	{
		if (isDetached() || getDesktopPane() == null) return;
		home = getDesktopPane();
		window = new JFrame(getTitle());
		ImageIcon icon = loadIcon(getIconName_32());
		if (icon != null) window.setIconImage(icon.getImage());
		Container content = getContentPane();
		setContentPane(new JPanel());
		window.setContentPane(content);
		window.setSize(getSize());
		window.setLocationRelativeTo(home);
		window.setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);
		window.addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent e) { attach(); }
		});
		setVisible(false);
		home.remove(this);
		home.repaint();
		window.setVisible(true);
	}

	/** Puts the content back into the frame on its desktop */
	public void attach()
	{
		if (!isDetached()) return;
		JFrame w = window;
		window = null;
		setContentPane(w.getContentPane());
		w.dispose();
		if (home != null)
		{
			home.add(this);
			setVisible(true);
			try
			{
				setSelected(true);
				setMaximum(true);
			}
			catch (PropertyVetoException e) {}
		}
	}

	@Override
	public void updateUI()
	{
		super.updateUI();
		installTitleMenu();
	}

	private void installTitleMenu()
	{
		if (!(getUI() instanceof BasicInternalFrameUI)) return;
		JComponent north = ((BasicInternalFrameUI)getUI()).getNorthPane();
		if (north == null) return;
		north.addMouseListener(new MouseAdapter() {
			public void mousePressed(MouseEvent e) { popup(e); }
			public void mouseReleased(MouseEvent e) { popup(e); }
			private void popup(MouseEvent e)
			{
				if (!e.isPopupTrigger()) return;
				JPopupMenu menu = new JPopupMenu();
				JMenuItem item = new JMenuItem("Detach");
				item.addActionListener(new java.awt.event.ActionListener() {
					public void actionPerformed(java.awt.event.ActionEvent a) { detach(); }
				});
				menu.add(item);
				menu.show(e.getComponent(), e.getX(), e.getY());
			}
		});
	}
}
