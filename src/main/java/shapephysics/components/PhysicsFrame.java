/*
 * Edits the species list and the molecular transition list of the current project's
 * PhysicsParameters in two side-by-side list panels. Selecting an item copies its values into the
 * editors below the list (updateEditors). Editing a field writes the editors back into the
 * selected items and calls update() on the parameters (updateParameters). A parameters change or a
 * new project refills both lists (updatePanel) and keeps the old selection where it still exists.
 * The update flag marks programmatic filling, so the change events that spinners and the list fire
 * while being filled are not written back as user edits.
 */
package shapephysics.components;

import iras.events.ParametersChangedEvent;
import iras.events.ParametersChangedListener;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSpinner;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.SpinnerNumberModel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import shapephysics.species.AtomicSpecies;
import shapephysics.species.ScaleSpecies;
import shapephysics.species.Species;
import shapephysics.species.molecular.Transition;

import telnoro.components.ShapeInternalFrame;
import telnoro.events.NewProjectEvent;
import telnoro.events.ProjectClosedEvent;
import telnoro.project.Project;
import telnoro.project.parameters.PhysicsParameters;

/**
 * Singleton internal frame of the physics module. It edits the project's PhysicsParameters: the
 * species rendered (name, on/off, density fraction) and the molecular transitions offered by the
 * radio panel (name, frequency, beam size and position angle).
 */
public class PhysicsFrame extends ShapeInternalFrame implements ParametersChangedListener {

	private static final long serialVersionUID = 1L;

	private static PhysicsFrame ref = null;

	/** Set while the controls are filled from the parameters */
	private boolean update = false;

	private JPanel container;
	private JList<Species> speciesList;
	private JTextField speciesNameField;
	private JCheckBox disabledCheckBox;
	private JSpinner fractionSpinner;
	private JList<Transition> transitionList;
	private JTextField transitionNameField;
	private JSpinner frequencySpinner;
	private JSpinner beamWidthSpinner;
	private JSpinner beamHeightSpinner;
	private JSpinner paSpinner;

	private PhysicsFrame() {
		initComponents();
	}

	/**
	 * Lazy creation with no locking. The constructor builds the controls first, and initialize()
	 * then registers the listener and fills them.
	 */
	public static PhysicsFrame instance() {
		if (ref == null) {
			ref = new PhysicsFrame();
			ref.initialize();
		}
		return ref;
	}

	@Override
	protected void initialize() {
		super.initialize();
		// Registers on the parameters object that is current at this moment.
		getParameters().addChangedListener(this);
		updatePanel();
	}

	private PhysicsParameters getParameters() {
		// Looked up on every call, so reads and writes go to whatever physics parameters the
		// project holds at that time.
		return Project.instance().getParameters().physicsParam;
	}

	/** Fills the lists and the editors of the selected items */
	private void updatePanel() {
		// A refill started while another one is running is dropped.
		if (update)
			return;
		update = true;
		try {
			PhysicsParameters param = getParameters();
			Species species = speciesList.getSelectedValue();
			// setListData clears the selection, so the previous selection is saved before it and
			// restored only if the object is still in the list (contains() compares with equals).
			// A removed species therefore leaves nothing selected, and its editors go blank and
			// disabled.
			speciesList.setListData(param.species.toArray(new Species[0]));
			if (species != null && param.species.contains(species))
				speciesList.setSelectedValue(species, true);
			Transition transition = transitionList.getSelectedValue();
			transitionList.setListData(param.getTransitions().toArray(new Transition[0]));
			if (transition != null && param.getTransitions().contains(transition))
				transitionList.setSelectedValue(transition, true);
			// Runs with update already true, so filling the editors cannot trigger a write-back.
			updateEditors();
		} finally {
			update = false;
		}
	}

	private void updateEditors() {
		// The flag is saved and restored instead of cleared. This method is called both from
		// updatePanel, where the flag is already true and must stay true until updatePanel ends,
		// and from the list listener, where the flag is false. Each setValue fires a ChangeEvent
		// into updateParameters, which the flag turns into a no-op.
		boolean u = update;
		update = true;
		try {
			Species s = speciesList.getSelectedValue();
			speciesNameField.setText(s == null ? "" : s.getName());
			disabledCheckBox.setSelected(s != null && s.isDisabled());
			// With nothing selected, the editors show neutral defaults: an empty name, not
			// disabled, fraction 1.0, and 0.0 for every transition value.
			fractionSpinner.setValue(s == null ? 1.0 : s.getDensityFraction());
			setEnabled(s != null, speciesNameField, disabledCheckBox, fractionSpinner);

			Transition t = transitionList.getSelectedValue();
			transitionNameField.setText(t == null ? "" : t.getName());
			frequencySpinner.setValue(t == null ? 0.0 : t.getFrequency());
			beamWidthSpinner.setValue(t == null ? 0.0 : t.getBeamWidth());
			beamHeightSpinner.setValue(t == null ? 0.0 : t.getBeamHeight());
			paSpinner.setValue(t == null ? 0.0 : t.getPa());
			setEnabled(t != null, transitionNameField, frequencySpinner, beamWidthSpinner, beamHeightSpinner, paSpinner);
		} finally {
			update = u;
		}
	}

	/**
	 * Enables or disables the given components together.
	 */
	private static void setEnabled(boolean enabled, JComponent... components) {
		for (int i = 0; i < components.length; i++)
			components[i].setEnabled(enabled);
	}

	/** Writes the editors into the selected species and transition */
	private void updateParameters() {
		// Ignores the change events raised while the controls are being filled.
		if (update)
			return;
		// Both the selected species and the selected transition are rewritten from their editors
		// whatever control changed. The untouched ones carry the values they were filled with, so
		// only the edited value actually differs.
		Species s = speciesList.getSelectedValue();
		if (s != null) {
			// Names are trimmed, so "  CO " is stored as "CO".
			s.setName(speciesNameField.getText().trim());
			s.setDisabled(disabledCheckBox.isSelected());
			// SpinnerNumberModel holds its value as an Object, so it is read through Number.
			s.setDensityFraction(((Number) fractionSpinner.getValue()).doubleValue());
			s.update();
		}
		Transition t = transitionList.getSelectedValue();
		if (t != null) {
			t.setName(transitionNameField.getText().trim());
			t.setFrequency(((Number) frequencySpinner.getValue()).doubleValue());
			t.setBeamWidth(((Number) beamWidthSpinner.getValue()).doubleValue());
			t.setBeamHeight(((Number) beamHeightSpinner.getValue()).doubleValue());
			t.setPa(((Number) paSpinner.getValue()).doubleValue());
		}
		// Called once after both objects are written, so listeners see one combined change.
		getParameters().update();
	}

	private void addSpecies() {
		String[] types = { "Atomic species", "Scale species" };
		// With a selectionValues array, the dialog returns one of its elements, or null if
		// cancelled.
		Object type = JOptionPane.showInputDialog(this, "Kind of species:", "Add species",
				JOptionPane.PLAIN_MESSAGE, null, types, types[0]);
		if (type == null)
			return;
		// Comparing by reference works because the returned value is the array element itself.
		Species s = type == types[0] ? new AtomicSpecies() : new ScaleSpecies();
		// A new AtomicSpecies has an empty name and gets a numbered one: with two species already
		// present, it becomes "Atomic species 3". A ScaleSpecies keeps its own name "Scale".
		if (s.getName() == null || s.getName().isEmpty())
			s.setName(type + " " + (getParameters().species.size() + 1));
		getParameters().species.add(s);
		getParameters().update();
		// Selecting the new entry makes the list listener fill the editors with its values.
		speciesList.setSelectedValue(s, true);
	}

	private void removeSpecies() {
		Species s = speciesList.getSelectedValue();
		if (s == null)
			return;
		// After removal, the refill finds the old selection gone and leaves the list unselected.
		getParameters().species.remove(s);
		getParameters().update();
	}

	private void addTransition() {
		Transition t = new Transition();
		// Numbered from the current count, so with two transitions the new one is "Transition 3".
		// After a removal, a number can repeat.
		t.setName("Transition " + (getParameters().getTransitions().size() + 1));
		getParameters().getTransitions().add(t);
		getParameters().update();
		transitionList.setSelectedValue(t, true);
	}

	private void removeTransition() {
		Transition t = transitionList.getSelectedValue();
		if (t == null)
			return;
		getParameters().getTransitions().remove(t);
		getParameters().update();
	}

	@Override
	protected JPanel getContainer() {
		return container;
	}

	@Override
	protected String getIconName_16() {
		return "/telnoro/images/physics_32.png";
	}

	@Override
	protected String getIconName_32() {
		return "/telnoro/images/physics_32.png";
	}

	@Override
	public void newProject(NewProjectEvent evt) {
		updatePanel();
	}

	@Override
	public void projectClosed(ProjectClosedEvent evt) {
	}

	/**
	 * Refills the lists and editors. During its own write-back, the frame is protected by the
	 * update flag only while a fill is running.
	 */
	public void parametersChanged(ParametersChangedEvent evt) {
		updatePanel();
	}

	private JButton button(String text, String tip, ActionListener l) {
		JButton b = new JButton(text);
		b.setToolTipText(tip);
		b.addActionListener(l);
		return b;
	}

	/**
	 * Creates a spinner for large ranges. The model starts at 0.0, which must lie within min..max;
	 * every caller passes min 0. The editor shows scientific notation with up to six decimals, so
	 * 230538000000 reads 2.30538E11.
	 */
	private static JSpinner spinner(double min, double max, double step) {
		JSpinner s = new JSpinner(new SpinnerNumberModel(0.0, min, max, step));
		s.setEditor(new JSpinner.NumberEditor(s, "0.######E0"));
		return s;
	}

	/** A titled panel: list with Add/Remove buttons above a form of labelled editors */
	private JPanel listPanel(String title, JList<?> list, JButton add, JButton remove, String[] labels,
			JComponent[] editors) {
		// One editor form per list, so only one item can be selected at a time.
		list.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		list.addListSelectionListener(new ListSelectionListener() {
			public void valueChanged(ListSelectionEvent e) {
				// Refills the editors once, when the selection settles, rather than on every step
				// of a mouse drag.
				if (!e.getValueIsAdjusting())
					updateEditors();
			}
		});
		JPanel buttons = new JPanel(new FlowLayout(FlowLayout.LEFT, 2, 0));
		buttons.add(add);
		buttons.add(remove);

		JPanel form = new JPanel(new GridBagLayout());
		// labels and editors are parallel arrays read by the same index, so editors needs at least
		// as many entries as labels.
		for (int i = 0; i < labels.length; i++) {
			GridBagConstraints gridBagConstraints = new GridBagConstraints();
			gridBagConstraints.gridx = 0;
			gridBagConstraints.gridy = i;
			gridBagConstraints.anchor = GridBagConstraints.WEST;
			gridBagConstraints.insets = new Insets(0, 0, 5, 10);
			form.add(new JLabel(labels[i]), gridBagConstraints);
			gridBagConstraints = new GridBagConstraints();
			gridBagConstraints.gridx = 1;
			gridBagConstraints.gridy = i;
			gridBagConstraints.anchor = GridBagConstraints.WEST;
			// Check boxes keep their natural size, and text fields and spinners stretch across the
			// column.
			gridBagConstraints.fill = editors[i] instanceof JCheckBox ? GridBagConstraints.NONE
					: GridBagConstraints.HORIZONTAL;
			gridBagConstraints.weightx = 1.0;
			gridBagConstraints.insets = new Insets(0, 0, 5, 0);
			form.add(editors[i], gridBagConstraints);
		}

		JPanel south = new JPanel(new BorderLayout(0, 5));
		south.add(buttons, BorderLayout.NORTH);
		south.add(form, BorderLayout.CENTER);

		JPanel panel = new JPanel(new BorderLayout(0, 5));
		panel.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createTitledBorder(title),
				BorderFactory.createEmptyBorder(5, 5, 5, 5)));
		panel.add(new JScrollPane(list), BorderLayout.CENTER);
		panel.add(south, BorderLayout.SOUTH);
		return panel;
	}

	private void initComponents() {
		// The species and transition panels get two equal columns.
		container = new JPanel(new GridLayout(1, 2, 5, 0));
		speciesList = new JList<Species>();
		speciesNameField = new JTextField(15);
		disabledCheckBox = new JCheckBox();
		// The density fraction is limited to 0..1 in steps of 0.01.
		fractionSpinner = new JSpinner(new SpinnerNumberModel(1.0, 0.0, 1.0, 0.01));
		transitionList = new JList<Transition>();
		transitionNameField = new JTextField(15);
		// Frequency is in hertz and steps by 1e6, i.e. 1 MHz per click.
		frequencySpinner = spinner(0, 1e20, 1e6);
		beamWidthSpinner = spinner(0, 1e12, 1);
		beamHeightSpinner = spinner(0, 1e12, 1);
		// The position angle is allowed from -360 to 360 degrees.
		paSpinner = new JSpinner(new SpinnerNumberModel(0.0, -360.0, 360.0, 1.0));

		setClosable(true);
		setIconifiable(true);
		setMaximizable(true);
		setResizable(true);
		setTitle("Shape Physics");

		// Text fields commit only when Enter is pressed, and the check box commits on each click.
		ActionListener actionChanged = new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				updateParameters();
			}
		};
		ChangeListener changed = new ChangeListener() {
			public void stateChanged(ChangeEvent e) {
				updateParameters();
			}
		};
		speciesNameField.addActionListener(actionChanged);
		disabledCheckBox.addActionListener(actionChanged);
		transitionNameField.addActionListener(actionChanged);
		// Every spinner change, including each arrow click, writes back immediately.
		JSpinner[] spinners = { fractionSpinner, frequencySpinner, beamWidthSpinner, beamHeightSpinner, paSpinner };
		for (int i = 0; i < spinners.length; i++)
			spinners[i].addChangeListener(changed);

		container.add(listPanel("Species", speciesList,
				button("Add", "Adds a species to the project", new ActionListener() {
					public void actionPerformed(ActionEvent e) {
						addSpecies();
					}
				}), button("Remove", "Removes the selected species", new ActionListener() {
					public void actionPerformed(ActionEvent e) {
						removeSpecies();
					}
				}), new String[] { "Name:", "Disabled:", "Density fraction:" },
				new JComponent[] { speciesNameField, disabledCheckBox, fractionSpinner }));

		container.add(listPanel("Transitions", transitionList,
				button("Add", "Adds a molecular transition", new ActionListener() {
					public void actionPerformed(ActionEvent e) {
						addTransition();
					}
				}), button("Remove", "Removes the selected transition", new ActionListener() {
					public void actionPerformed(ActionEvent e) {
						removeTransition();
					}
				}), new String[] { "Name:", "Frequency (Hz):", "Beam width:", "Beam height:", "Position angle:" },
				new JComponent[] { transitionNameField, frequencySpinner, beamWidthSpinner, beamHeightSpinner, paSpinner }));

		getContentPane().add(container, BorderLayout.CENTER);
		pack();
	}
}
