/*
 * Edits one AxisParameters object live. The constructor loads its values into the controls, and
 * each control's action calls updateParameters, which sets the matching field and then calls
 * param.update(). The update flag keeps actions raised while loading from being written back. Done
 * only disposes, as there is nothing left to commit.
 */
package shape3d.dialogs;

import iras.components.IrasJSpinner;
import iras.error.ErrorHandler;
import iras.j3d.AxisParameters;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.WindowConstants;

import shape3d.components.panels.FormPanel;

import telnoro.ShapeDialog;

/**
 * Edits the axis display of a particle system: shown or not, length and line width. Each edit is
 * written into the axis parameters at once and their update redraws the axis.
 */
public class SystemAxisDialog extends ShapeDialog {

	private static final long serialVersionUID = 1L;

	private AxisParameters param;
	/**
	 * Set during updatePanel so control changes made by the code itself are not written back.
	 */
	private boolean update = false;

	private JCheckBox visibleCheckBox = new JCheckBox();
	private IrasJSpinner lengthSpinner = new IrasJSpinner();
	private IrasJSpinner widthSpinner = new IrasJSpinner();

	public SystemAxisDialog(JComponent parent, boolean modal, AxisParameters param) {
		super(parent, modal);
		this.param = param;
		initComponents();
		updatePanel();
	}

	private void updatePanel() {
		update = true;
		visibleCheckBox.setSelected(param.visible);
		lengthSpinner.setValue(param.length);
		widthSpinner.setValue(param.width);
		update = false;
	}

	/**
	 * Finds the field by comparing the event source by identity; an unknown source changes no
	 * field, but update() still runs.
	 */
	private void updateParameters(Object c) {
		if (update)
			return;
		try {
			if (c == visibleCheckBox)
				param.visible = visibleCheckBox.isSelected();
			else if (c == lengthSpinner)
				param.length = lengthSpinner.getValue();
			else if (c == widthSpinner)
				param.width = widthSpinner.getValue();
			// The fields are public and set directly, so this call is what applies them.
			param.update();
		} catch (Exception e) {
			// Errors are shown to the user and the control keeps its new value.
			ErrorHandler.display(e);
		}
	}

	private void initComponents() {
		setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
		setTitle("Axes");
		setResizable(false);

		FormPanel form = new FormPanel();
		form.setBorder(BorderFactory.createEmptyBorder(10, 10, 0, 10));
		visibleCheckBox.setOpaque(false);
		lengthSpinner.setMin(0);
		// A width below 1 is refused, while a length of 0 is allowed.
		widthSpinner.setMin(1);
		form.addRow(0, "Visible:", visibleCheckBox);
		form.addRow(1, "Length:", lengthSpinner);
		form.addRow(2, "Width:", widthSpinner);
		// One listener for all three controls; updateParameters tells them apart by the event
		// source.
		ActionListener l = new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				updateParameters(evt.getSource());
			}
		};
		visibleCheckBox.addActionListener(l);
		lengthSpinner.addActionListener(l);
		widthSpinner.addActionListener(l);

		JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		JButton doneButton = new JButton("Done");
		doneButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				dispose();
			}
		});
		buttonPanel.add(doneButton);

		getContentPane().setLayout(new BorderLayout());
		getContentPane().add(form, BorderLayout.CENTER);
		getContentPane().add(buttonPanel, BorderLayout.SOUTH);
		pack();
		setLocationRelativeTo(null);
	}
}
