/*
 * Builds a new system from two existing ones with BooleanCommand, then adds it through
 * AddSystemCommand on the project's undo stack. initialize fills both system boxes with the
 * project's systems and preselects the second system for B, so the two differ by default; it also
 * lists the operation names. Apply checks the choices, runs the command, adds its result and
 * reloads the boxes, so the new system can be chosen next. Done only hides the dialog.
 */
package shape3d.dialogs;

import iras.error.ErrorHandler;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.WindowConstants;

import shape3d.commands.AddSystemCommand;
import shape3d.commands.BooleanCommand;
import shape3d.components.panels.FormPanel;

import telnoro.ShapeDialog;
import telnoro.project.Project;
import telnoro.project.data.ShapeParticleSystem;

/**
 * Combines the shapes of two particle systems (union, difference or intersection) into a new
 * system, "System Group", which is added to the project. initialize() reads the project's systems
 * and must run before each showing; the constructor needs no project data.
 */
public class BooleanDialog extends ShapeDialog {

	private static final long serialVersionUID = 1L;

	private JComboBox<ShapeParticleSystem> systemAComboBox = new JComboBox<ShapeParticleSystem>();
	private JComboBox<ShapeParticleSystem> systemBComboBox = new JComboBox<ShapeParticleSystem>();
	private JComboBox<String> operationComboBox = new JComboBox<String>();
	private JCheckBox subtractCheckBox = new JCheckBox();

	public BooleanDialog(JComponent parent, boolean modal) {
		super(parent, modal);
		initComponents();
	}

	/** Fills the choices with the systems of the current project and the operation types */
	public void initialize() {
		systemAComboBox.removeAllItems();
		systemBComboBox.removeAllItems();
		ArrayList<ShapeParticleSystem> systems = Project.instance().getData().getParticleSystems();
		for (int i = 0; i < systems.size(); i++) {
			systemAComboBox.addItem(systems.get(i));
			systemBComboBox.addItem(systems.get(i));
		}
		// With a single system, both boxes show it and apply refuses the pair.
		if (systems.size() > 1)
			systemBComboBox.setSelectedIndex(1);
		operationComboBox.removeAllItems();
		ArrayList<String> types = BooleanCommand.getOperationTypes();
		for (int i = 0; i < types.size(); i++)
			operationComboBox.addItem(types.get(i));
	}

	/** Runs the boolean command and adds its result system to the project */
	private void apply() {
		ShapeParticleSystem a = (ShapeParticleSystem) systemAComboBox.getSelectedItem();
		ShapeParticleSystem b = (ShapeParticleSystem) systemBComboBox.getSelectedItem();
		// Identity check: the same system chosen in both boxes is refused with a warning, before
		// any command is created.
		if (a == null || b == null || a == b) {
			JOptionPane.showMessageDialog(this, "Choose two different systems.", "Boolean", JOptionPane.WARNING_MESSAGE);
			return;
		}
		// Both systems must have a primitive before the command runs.
		if (a.getHelper() == null || b.getHelper() == null) {
			JOptionPane.showMessageDialog(this, "Both systems need a primitive shape.", "Boolean", JOptionPane.WARNING_MESSAGE);
			return;
		}
		try {
			BooleanCommand command = new BooleanCommand();
			command.setSystemA(a);
			command.setSystemB(b);
			// The operation constants follow the order of getOperationTypes
			command.setOperation(operationComboBox.getSelectedIndex());
			// The flag is passed for every operation; its tooltip gives its meaning for the
			// difference.
			command.setSubtract(subtractCheckBox.isSelected());
			command.execute();

			// Only the adding of the result goes on the undo stack, not the boolean command
			// itself.
			AddSystemCommand add = new AddSystemCommand(Project.instance().get3DUniverse().getUndoStack());
			add.setSystem(command.getSystemC());
			add.execute();
			// The command is disposed only after its result has been passed to the add command.
			command.dispose();
			// Reloads the boxes so they include the new system.
			initialize();
		} catch (Exception e) {
			ErrorHandler.display(e);
		}
	}

	private void initComponents() {
		// Hiding rather than disposing keeps the dialog for the next showing.
		setDefaultCloseOperation(WindowConstants.HIDE_ON_CLOSE);
		setTitle("Boolean");
		setResizable(false);

		// The non-scrolling form is enough for four fixed rows.
		FormPanel form = new FormPanel();
		form.setBorder(BorderFactory.createEmptyBorder(10, 10, 0, 10));
		subtractCheckBox.setToolTipText("For the difference: B minus A instead of A minus B");
		form.addRow(0, "System A:", systemAComboBox);
		form.addRow(1, "System B:", systemBComboBox);
		form.addRow(2, "Operation:", operationComboBox);
		form.addRow(3, "Subtract:", subtractCheckBox);

		JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		JButton applyButton = new JButton("Apply");
		JButton doneButton = new JButton("Done");
		applyButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				apply();
			}
		});
		doneButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				setVisible(false);
			}
		});
		buttonPanel.add(applyButton);
		buttonPanel.add(doneButton);

		getContentPane().setLayout(new BorderLayout());
		getContentPane().add(form, BorderLayout.CENTER);
		getContentPane().add(buttonPanel, BorderLayout.SOUTH);
		pack();
	}
}
