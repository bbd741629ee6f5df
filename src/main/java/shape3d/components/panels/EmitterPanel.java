/*
 * Edits one emitter's name, species and parameters. setEmitter enables the panel, refills the
 * species list from the project and loads every field through updatePanel. Each control's action
 * event goes to updateEmitter, which writes just that control's value. Name and species are set on
 * the emitter and followed by emitter.update; the other values go into the parameters object and
 * are followed by p.update. After each write the panel reloads, so values the parameters changed
 * on their own are shown.
 */
package shape3d.components.panels;

import iras.components.ContainerFactory;
import iras.components.IrasJSpinner;
import iras.error.ErrorHandler;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JTextField;

import shapephysics.species.Species;

import telnoro.project.Project;
import telnoro.project.data.Emitter;
import telnoro.project.data.EmitterParameters;

/**
 * Property panel of an emitter (black-body source): name, radius (meters) and temperature (K), which
 * stay coupled at constant luminosity when locked, render and visibility flags, position, scale of
 * the luminosity and the species it emits for. Parameter edits end in the parameters' update, so the
 * emitter resizes its sphere.
 */
public class EmitterPanel extends FormPanel {

	private static final long serialVersionUID = 1L;
	/**
	 * This placeholder is the first species choice; selecting it sets the emitter's species to
	 * null.
	 */
	private static final String NO_SPECIES = "None";

	private Emitter emitter = null;
	/** Re-entrancy guard, as in GeneralPanel */
	private boolean update = false;

	private JTextField nameField = new JTextField();
	private IrasJSpinner radiusSpinner = new IrasJSpinner();
	private IrasJSpinner temperatureSpinner = new IrasJSpinner();
	private JCheckBox lockCheckBox = new JCheckBox();
	private JCheckBox renderCheckBox = new JCheckBox();
	private JCheckBox visibleCheckBox = new JCheckBox();
	private IrasJSpinner xSpinner = new IrasJSpinner();
	private IrasJSpinner ySpinner = new IrasJSpinner();
	private IrasJSpinner zSpinner = new IrasJSpinner();
	private IrasJSpinner scaleSpinner = new IrasJSpinner();
	private JComboBox<Object> speciesComboBox = new JComboBox<Object>();

	public EmitterPanel() {
		super(true);
		initComponents();
		ContainerFactory.enableContainer(this, false);
	}

	/** Fills the species choices from the project */
	public final void initialize() {
		// removeAllItems and the first addItem can fire action events on the combo. The flag keeps
		// updateEmitter from overwriting the emitter's species with those events.
		update = true;
		speciesComboBox.removeAllItems();
		speciesComboBox.addItem(NO_SPECIES);
		ArrayList<Species> species = Project.instance().getParameters().physicsParam.species;
		for (int i = 0; i < species.size(); i++)
			speciesComboBox.addItem(species.get(i));
		update = false;
	}

	public void setEmitter(Emitter emitter) {
		this.emitter = emitter;
		ContainerFactory.enableContainer(this, emitter != null);
		// The project's species may have changed since the last emitter was shown
		initialize();
		updatePanel();
	}

	public void updatePanel() {
		if (update || emitter == null)
			return;
		update = true;
		try {
			EmitterParameters p = emitter.getParameters();
			nameField.setText(emitter.getName());
			radiusSpinner.setValue(p.getRadius());
			temperatureSpinner.setValue(p.getTemperature());
			lockCheckBox.setSelected(p.isLockLuminosity());
			renderCheckBox.setSelected(p.isRender());
			visibleCheckBox.setSelected(p.isVisible());
			xSpinner.setValue(p.getPosition().x);
			ySpinner.setValue(p.getPosition().y);
			zSpinner.setValue(p.getPosition().z);
			scaleSpinner.setValue(p.getScale());
			// An emitter without a species shows the None entry. A species missing from the
			// refilled list leaves the selection unchanged.
			if (emitter.getSpecies() == null)
				speciesComboBox.setSelectedItem(NO_SPECIES);
			else
				speciesComboBox.setSelectedItem(emitter.getSpecies());
		} catch (Exception e) {
			ErrorHandler.writeError(e);
		}
		update = false;
	}

	private void updateEmitter(Object c) {
		if (update || emitter == null)
			return;
		update = true;
		try {
			EmitterParameters p = emitter.getParameters();
			if (c == nameField) {
				emitter.setName(nameField.getText());
				emitter.update();
			} else if (c == speciesComboBox) {
				Object s = speciesComboBox.getSelectedItem();
				// Any item that is not a Species, which here is the None string, maps to a null
				// species.
				emitter.setSpecies(s instanceof Species ? (Species) s : null);
				emitter.update();
			} else {
				// Each branch writes one parameter. Any one position spinner writes all three
				// coordinates at once, in place on the position vector.
				if (c == radiusSpinner)
					p.setRadius(radiusSpinner.getValue());
				else if (c == temperatureSpinner)
					p.setTemperature(temperatureSpinner.getValue());
				else if (c == lockCheckBox)
					p.setLockLuminosity(lockCheckBox.isSelected());
				else if (c == renderCheckBox)
					p.setRender(renderCheckBox.isSelected());
				else if (c == visibleCheckBox)
					p.setVisible(visibleCheckBox.isSelected());
				else if (c == xSpinner || c == ySpinner || c == zSpinner)
					p.getPosition().set(xSpinner.getValue(), ySpinner.getValue(), zSpinner.getValue());
				else if (c == scaleSpinner)
					p.setScale(scaleSpinner.getValue());
				// This runs once after whichever parameter changed; name and species edits skip
				// it.
				p.update();
			}
		} catch (Exception e) {
			ErrorHandler.display(e);
		}
		// The flag is cleared before updatePanel, because that method's own guard would otherwise
		// return without reloading.
		update = false;
		// A locked luminosity changes the other of radius and temperature
		updatePanel();
	}

	private void initComponents() {
		lockCheckBox.setToolTipText("Keep the luminosity when the radius or temperature changes");
		renderCheckBox.setToolTipText("Render the emitter");
		scaleSpinner.setToolTipText("Luminosity scale");
		scaleSpinner.setMin(0);
		// Radius, temperature and luminosity scale cannot go below 0.
		radiusSpinner.setMin(0);
		temperatureSpinner.setMin(0);
		addRow(0, "Name:", nameField);
		addRow(1, "Radius (m):", radiusSpinner);
		addRow(2, "Temperature (K):", temperatureSpinner);
		addRow(3, "Lock luminosity:", lockCheckBox);
		addRow(4, "Render:", renderCheckBox);
		addRow(5, "Visible:", visibleCheckBox);
		addRow(6, "Position X:", xSpinner);
		addRow(7, "Position Y:", ySpinner);
		addRow(8, "Position Z:", zSpinner);
		addRow(9, "Scale:", scaleSpinner);
		addRow(10, "Species:", speciesComboBox);

		ActionListener l = new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				updateEmitter(evt.getSource());
			}
		};
		// Text fields fire on Enter, check boxes on toggle and the combo on selection, and all of
		// them go through the one listener l.
		JComponent[] fields = { nameField, lockCheckBox, renderCheckBox, visibleCheckBox, speciesComboBox };
		// Anything that is not a text field or check box is cast to JComboBox, so a new kind of
		// component in this array needs its own branch.
		for (JComponent c : fields) {
			if (c instanceof JTextField)
				((JTextField) c).addActionListener(l);
			else if (c instanceof JCheckBox) {
				((JCheckBox) c).setOpaque(false);
				((JCheckBox) c).addActionListener(l);
			} else
				((JComboBox<?>) c).addActionListener(l);
		}
		// Every spinner reports through the same listener, so any spinner edit reaches
		// updateEmitter.
		IrasJSpinner[] spinners = { radiusSpinner, temperatureSpinner, xSpinner, ySpinner, zSpinner, scaleSpinner };
		for (IrasJSpinner s : spinners)
			s.addActionListener(l);
	}
}
