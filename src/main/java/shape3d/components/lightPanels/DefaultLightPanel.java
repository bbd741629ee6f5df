package shape3d.components.lightPanels;

import iras.error.ErrorHandler;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.media.j3d.Bounds;
import javax.media.j3d.BoundingSphere;
import javax.media.j3d.Light;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JColorChooser;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JTextField;
import javax.vecmath.Color3f;
import javax.vecmath.Point3d;

import shape3d.components.panels.FormPanel;

/**
 * Editor of what every light has: on/off, colour and the radius of its influencing bounds (a sphere
 * about the origin). Enter in a field writes the light. The light-type panels extend it with their
 * own rows.
 */
public class DefaultLightPanel extends FormPanel {

	private static final long serialVersionUID = 1L;

	protected Light light = null;
	/** Re-entry guard shared by updatePanel and updateLight */
	protected boolean update = false;

	private JCheckBox enabledCheckBox;
	private JButton colorButton;
	private JTextField radiusField;
	private ActionListener editListener = new ActionListener() {
		public void actionPerformed(ActionEvent evt) {
			updateLight(evt.getSource());
		}
	};

	public DefaultLightPanel(Light light) {
		this.light = light;
		initComponents();
		if (getClass() == DefaultLightPanel.class)
			updatePanel();
	}

	/** Copies the light into the fields */
	public void updatePanel() {
		if (update)
			return;
		update = true;
		try {
			enabledCheckBox.setSelected(light.getEnable());
			Color3f c = new Color3f();
			light.getColor(c);
			colorButton.setBackground(c.get());
			Bounds b = light.getInfluencingBounds();
			if (b instanceof BoundingSphere)
				radiusField.setText("" + ((BoundingSphere) b).getRadius());
			loadPanel();
		} catch (Exception e) {
			ErrorHandler.display(e);
		}
		update = false;
	}

	/** Writes the field c into the light; a field that does not parse is reported */
	public void updateLight(Object c) {
		if (update)
			return;
		update = true;
		try {
			if (c == enabledCheckBox)
				light.setEnable(enabledCheckBox.isSelected());
			else if (c == colorButton)
				light.setColor(new Color3f(colorButton.getBackground()));
			else if (c == radiusField)
				light.setInfluencingBounds(new BoundingSphere(new Point3d(), Double.valueOf(radiusField.getText())));
			else
				saveLight(c);
		} catch (Exception e) {
			ErrorHandler.display(e);
		}
		update = false;
	}

	/** Fills the fields of the light type */
	protected void loadPanel() {
	}

	/** Writes the field c of the light type */
	protected void saveLight(Object c) {
	}

	/** Adds a label and its field on the given row; Enter in a text field writes the light */
	public JLabel addRow(int row, String text, JComponent c) {
		JLabel label = super.addRow(row, text, c);
		if (c instanceof JTextField)
			((JTextField) c).addActionListener(editListener);
		return label;
	}

	private void initComponents() {
		enabledCheckBox = new JCheckBox();
		colorButton = new JButton();
		radiusField = new JTextField();

		enabledCheckBox.setOpaque(false);
		enabledCheckBox.addActionListener(editListener);
		// The button is a colour swatch, as in GeneralPanel
		colorButton.setContentAreaFilled(false);
		colorButton.setOpaque(true);
		colorButton.setBorder(BorderFactory.createLineBorder(new Color(153, 153, 153)));
		colorButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				Color c = JColorChooser.showDialog(DefaultLightPanel.this, "Light Color", colorButton.getBackground());
				if (c == null)
					return;
				colorButton.setBackground(c);
				updateLight(colorButton);
			}
		});
		radiusField.setToolTipText("Radius of the sphere the light reaches");
		addRow(0, "Enabled:", enabledCheckBox);
		addRow(1, "Color:", colorButton);
		addRow(2, "Range:", radiusField);
	}
}
