// Working replacement of the framework class iras.dialogs.SystemInfoQueryDialog (the framework is not available here):
// only the members the program calls, written from its callers.
package iras.dialogs;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;

/**
 * Shows information on Java, the operating system and the processors.
 */
public class SystemInfoQueryDialog extends JDialog
{
	private static final long serialVersionUID = 1L;

	public SystemInfoQueryDialog(Frame owner, boolean modal)
	{
		super(owner, "System information", modal);
		DefaultTableModel model = new DefaultTableModel(new Object[] { "Property", "Value" }, 0) {
			private static final long serialVersionUID = 1L;
			public boolean isCellEditable(int row, int col) { return false; }
		};
		String[][] props = {
			{ "Java version", "java.version" }, { "Java vendor", "java.vendor" }, { "Java home", "java.home" },
			{ "Virtual machine", "java.vm.name" }, { "VM version", "java.vm.version" },
			{ "Operating system", "os.name" }, { "OS version", "os.version" }, { "Architecture", "os.arch" },
			{ "User", "user.name" }, { "Home folder", "user.home" }, { "Working folder", "user.dir" } };
		for (String[] p : props) model.addRow(new Object[] { p[0], System.getProperty(p[1], "") });
		Runtime r = Runtime.getRuntime();
		model.addRow(new Object[] { "Processors", String.valueOf(r.availableProcessors()) });
		model.addRow(new Object[] { "Maximum memory", (r.maxMemory() / (1024 * 1024)) + " MB" });
		JTable table = new JTable(model);
		JScrollPane scroll = new JScrollPane(table);
		scroll.setPreferredSize(new Dimension(480, 260));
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
}
