/*
 * Edits the 3D preferences live, with no cancel. The constructor builds the form and loads the
 * current values through updatePanel. Each control's action then calls updateParameters with
 * itself as source, which writes just that value into the Shape3DParameters and calls
 * param.update(); for the three axis controls it first calls axisParam.update(). The update flag
 * stops writes while the panel is being loaded. Done only disposes the dialog, since every change
 * has already been applied.
 */
package shape3d.dialogs;

import iras.components.IrasJSpinner;
import iras.error.ErrorHandler;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JColorChooser;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.WindowConstants;
import javax.vecmath.Color3f;

import shape3d.components.panels.FormPanel;

import telnoro.ShapeDialog;
import telnoro.project.parameters.Shape3DParameters;

/**
 * Options of the 3D module: background colour of the views, square views, width of saved images
 * (0 = view size) and the world axis (shown, length, width). Each edit is written into the
 * parameters at once; their update makes the views re-fit and repaint and the axis follow.
 */
public class PreferencesDialog extends ShapeDialog {

	private static final long serialVersionUID = 1L;

	private Shape3DParameters param;
	/**
	 * True while updatePanel copies values into the controls, so any actions raised by those
	 * setters are ignored rather than written back.
	 */
	private boolean update = false;

	private JButton colorButton = new JButton();
	private JCheckBox squareCheckBox = new JCheckBox();
	private IrasJSpinner sizeSpinner = new IrasJSpinner();
	private JCheckBox axisCheckBox = new JCheckBox();
	private IrasJSpinner axisLengthSpinner = new IrasJSpinner();
	private IrasJSpinner axisWidthSpinner = new IrasJSpinner();

	public PreferencesDialog(JComponent parent, boolean modal, Shape3DParameters param) {
		super(parent, modal);
		this.param = param;
		initComponents();
		updatePanel();
	}

	/**
	 * Copies the parameters into the controls; the colour button's background carries the
	 * background colour.
	 */
	private void updatePanel() {
		update = true;
		colorButton.setBackground(param.getBackgroundColor().get());
		squareCheckBox.setSelected(param.isSquare());
		sizeSpinner.setValue(param.getImageSize());
		axisCheckBox.setSelected(param.axisParam.visible);
		axisLengthSpinner.setValue(param.axisParam.length);
		axisWidthSpinner.setValue(param.axisParam.width);
		update = false;
	}

	/**
	 * Picks the field to set by comparing the source with each control by identity; a source that
	 * is none of the first three is treated as an axis control.
	 */
	private void updateParameters(Object c) {
		if (update)
			return;
		try {
			if (c == colorButton)
				param.setBackgroundColor(new Color3f(colorButton.getBackground()));
			else if (c == squareCheckBox)
				param.setSquare(squareCheckBox.isSelected());
			else if (c == sizeSpinner)
				param.setImageSize((int) sizeSpinner.getValue());
			else {
				// Axis edits change public fields directly, so axisParam.update() must run to
				// apply them before the general update.
				if (c == axisCheckBox)
					param.axisParam.visible = axisCheckBox.isSelected();
				else if (c == axisLengthSpinner)
					param.axisParam.length = axisLengthSpinner.getValue();
				else if (c == axisWidthSpinner)
					param.axisParam.width = axisWidthSpinner.getValue();
				param.axisParam.update();
			}
			param.update();
		} catch (Exception e) {
			// Any failure in setting or updating is shown to the user, and the control keeps its
			// new value.
			ErrorHandler.display(e);
		}
	}

	private void initComponents() {
		setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
		setTitle("3D Options");
		setResizable(false);

		FormPanel form = new FormPanel();
		form.setBorder(BorderFactory.createEmptyBorder(10, 10, 0, 10));
		// The button is a colour swatch, as in GeneralPanel
		colorButton.setContentAreaFilled(false);
		colorButton.setOpaque(true);
		colorButton.setBorder(BorderFactory.createLineBorder(new Color(153, 153, 153)));
		colorButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				// Cancel in the chooser returns null and leaves the colour as it was.
				Color c = JColorChooser.showDialog(PreferencesDialog.this, "Background Color", colorButton.getBackground());
				if (c == null)
					return;
				// The swatch is set first because updateParameters reads the colour back from the
				// button's background.
				colorButton.setBackground(c);
				updateParameters(colorButton);
			}
		});
		squareCheckBox.setOpaque(false);
		squareCheckBox.setToolTipText("Square views");
		sizeSpinner.setMin(0);
		// Precision 0 keeps the value whole, matching the int cast in updateParameters.
		sizeSpinner.setPrecision(0);
		sizeSpinner.setToolTipText("Width in pixels of saved images (0 = size of the views)");
		axisCheckBox.setOpaque(false);
		axisLengthSpinner.setMin(0);
		// A width below 1 is refused, while a length of 0 is allowed.
		axisWidthSpinner.setMin(1);
		form.addRow(0, "Background:", colorButton);
		form.addRow(1, "Square:", squareCheckBox);
		form.addRow(2, "Image size:", sizeSpinner);
		form.addRow(3, "Show axis:", axisCheckBox);
		form.addRow(4, "Axis length:", axisLengthSpinner);
		form.addRow(5, "Axis width:", axisWidthSpinner);
		// One shared listener; updateParameters tells the controls apart by the event source,
		// while the colour button uses its own listener above.
		ActionListener l = new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				updateParameters(evt.getSource());
			}
		};
		squareCheckBox.addActionListener(l);
		sizeSpinner.addActionListener(l);
		axisCheckBox.addActionListener(l);
		axisLengthSpinner.addActionListener(l);
		axisWidthSpinner.addActionListener(l);

		JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		JButton doneButton = new JButton("Done");
		doneButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				// Nothing is committed here, as every edit was already applied.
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
