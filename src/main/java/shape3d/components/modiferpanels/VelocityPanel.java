package shape3d.components.modiferpanels;

import java.awt.BorderLayout;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.BorderFactory;
import javax.swing.JComboBox;
import javax.swing.JPanel;

import shape3d.modifiers.particlemodifiers.VectorFieldParameters;
import shape3d.modifiers.particlemodifiers.VelocityModifier;
import shape3d.modifiers.particlemodifiers.vectorfields.ShapeVectorField;

/**
 * Panel of the velocity modifier: the distribution settings (the magnitude) plus the vector field
 * giving the direction, with the chosen field's own panel below it.
 */
public class VelocityPanel extends DistributionPanel {

	private static final long serialVersionUID = 1L;

	private JComboBox<ShapeVectorField> fieldComboBox;
	private JPanel fieldPanel;

	public VelocityPanel(VelocityModifier m) {
		super(m);
		fieldComboBox = new JComboBox<ShapeVectorField>(ShapeVectorField.getTypes().toArray(new ShapeVectorField[0]));
		fieldPanel = new JPanel(new BorderLayout());
		fieldPanel.setOpaque(false);
		fieldPanel.setBorder(BorderFactory.createTitledBorder("Vector Field"));
		addRow(6, "Vector field:", fieldComboBox);
		addWide(7, fieldPanel);
		listen(fieldComboBox);
		updatePanel();
	}

	protected void loadPanel() throws Exception {
		super.loadPanel();
		ShapeVectorField field = getParameters().getVectorField();
		// The live field takes the place of the prototype of its type, so its panel edits it
		for (int i = 0; i < fieldComboBox.getItemCount(); i++) {
			if (fieldComboBox.getItemAt(i).getClass() == field.getClass() && fieldComboBox.getItemAt(i) != field) {
				fieldComboBox.removeItemAt(i);
				fieldComboBox.insertItemAt(field, i);
			}
		}
		fieldComboBox.setSelectedItem(field);
		showFieldPanel(field);
	}

	protected void saveModifier(Object c) throws Exception {
		if (c == fieldComboBox) {
			ShapeVectorField field = (ShapeVectorField) fieldComboBox.getSelectedItem();
			if (field != getParameters().getVectorField())
				getParameters().setVectorField(field);
			showFieldPanel(field);
		} else
			super.saveModifier(c);
	}

	private VectorFieldParameters getParameters() {
		return ((VelocityModifier) modifier).getParameters();
	}

	private void showFieldPanel(ShapeVectorField field) {
		fieldPanel.removeAll();
		if (field != null) {
			JPanel panel = field.getPanel();
			// The vector field panels announce their edits as a "vectorField" property change, so
			// the modifier can fire its change and the particles follow
			panel.addPropertyChangeListener("vectorField", new PropertyChangeListener() {
				public void propertyChange(PropertyChangeEvent evt) {
					fireChanged();
				}
			});
			fieldPanel.add(panel, BorderLayout.CENTER);
		}
		fieldPanel.revalidate();
		fieldPanel.repaint();
	}
}
