// Working replacement of the framework class iras.j3d.Java3DQueryDialog (the framework is not available here):
// only the members the program calls, written from its callers.
package iras.j3d;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GraphicsConfiguration;
import java.awt.GraphicsEnvironment;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Map;
import java.util.TreeMap;

import javax.media.j3d.Canvas3D;
import javax.media.j3d.GraphicsConfigTemplate3D;
import javax.media.j3d.VirtualUniverse;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;

/**
 * Shows the properties of the Java 3D installation (VirtualUniverse.getProperties()) and of the
 * renderer (Canvas3D.queryProperties()).
 */
public class Java3DQueryDialog extends JDialog
{
	private static final long serialVersionUID = 1L;

	public Java3DQueryDialog(Frame owner, boolean modal)
	{
		super(owner, "Java 3D information", modal);
		DefaultTableModel model = new DefaultTableModel(new Object[] { "Property", "Value" }, 0) {
			private static final long serialVersionUID = 1L;
			public boolean isCellEditable(int row, int col) { return false; }
		};
		try
		{
			add(model, VirtualUniverse.getProperties());
			GraphicsConfiguration gc = GraphicsEnvironment.getLocalGraphicsEnvironment().getDefaultScreenDevice()
				.getBestConfiguration(new GraphicsConfigTemplate3D());
			add(model, new Canvas3D(gc).queryProperties());
		}
		catch (Throwable t)
		{
			model.addRow(new Object[] { "Error", String.valueOf(t) });
		}
		JTable table = new JTable(model);
		JScrollPane scroll = new JScrollPane(table);
		scroll.setPreferredSize(new Dimension(520, 360));
		JButton close = new JButton("Close");
		close.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) { dispose(); }
		});
		JPanel buttons = new JPanel();
		buttons.add(close);
		JPanel p = new JPanel(new BorderLayout(5, 5));
		p.setBorder(BorderFactory.createEmptyBorder(8, 8, 8, 8));
		p.add(scroll, BorderLayout.CENTER);
		p.add(buttons, BorderLayout.SOUTH);
		getContentPane().add(p);
		setDefaultCloseOperation(DISPOSE_ON_CLOSE);
		pack();
		setLocationRelativeTo(owner);
	}

	private static void add(DefaultTableModel model, Map<?, ?> properties)
	{
		for (Map.Entry<?, ?> e : new TreeMap<Object, Object>(properties).entrySet())
			model.addRow(new Object[] { String.valueOf(e.getKey()), String.valueOf(e.getValue()) });
	}
}
