package shape3d.components.panels;

import iras.components.ContainerFactory;
import iras.error.ErrorHandler;
import iras.threads.TaskManager;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JLabel;

import telnoro.project.data.ShapeFieldSystem;
import telnoro.project.data.ShapeParticleSystemNode;

/**
 * Property panel of a field system of the project (magnetic or gravitational field): its name and
 * field, a Compute button that evaluates the field on its grid again from the current sources and
 * redraws it, and the field line / vector display settings of FieldsNodePanel.
 */
public class FieldSystemPanel extends FormPanel {

	private static final long serialVersionUID = 1L;

	private ShapeFieldSystem system = null;

	private JLabel nameLabel = new JLabel();
	private JLabel fieldLabel = new JLabel();
	private JButton computeButton = new JButton("Compute");
	private FieldsNodePanel fieldsNodePanel = new FieldsNodePanel();

	public FieldSystemPanel() {
		super(true);
		computeButton.setToolTipText("Evaluates the field from its sources and draws its lines and vectors");
		computeButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				compute();
			}
		});
		addRow(0, "Name:", nameLabel);
		addRow(1, "Field:", fieldLabel);
		addRow(2, "", computeButton);
		addWide(3, fieldsNodePanel);
		ContainerFactory.enableContainer(this, false);
	}

	public void setSystem(ShapeFieldSystem system) {
		this.system = system;
		ContainerFactory.enableContainer(this, system != null);
		nameLabel.setText(system == null ? "" : system.getName());
		fieldLabel.setText(system == null || system.getField() == null ? "" : system.getField().toString());
		fieldsNodePanel.setSystem(system);
	}

	/** Rebuilds the field grid (a task), then redraws the field lines and vectors from it */
	private void compute() {
		if (system == null)
			return;
		try {
			ShapeParticleSystemNode node = (ShapeParticleSystemNode) system.getNode();
			node.updateFields();
			TaskManager.instance().waitForTask();
			node.getFieldsNode().refresh(system);
		} catch (Exception e) {
			ErrorHandler.display(e);
		}
	}
}
