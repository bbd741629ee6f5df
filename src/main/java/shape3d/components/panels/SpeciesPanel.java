/*
 * Chooses which of the project's species a particle system uses. The combo box lists the species
 * of the project's physics parameters and is refreshed by initialize, by each setSystem and by
 * each new project. Add appends the chosen species if it is absent, and Remove deletes the
 * selected ones; both call update() on the system's physical parameters before rebuilding the list
 * from them. initialize registers the panel as a listener for new projects, so it needs the
 * project instance to exist.
 */
package shape3d.components.panels;

import iras.components.ContainerFactory;

import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

import shapephysics.species.Species;

import telnoro.events.NewProjectEvent;
import telnoro.events.NewProjectListener;
import telnoro.project.Project;
import telnoro.project.data.ShapeParticleSystem;

/**
 * The species of a particle system: the system's species list (what the renderer computes emission
 * and absorption for), chosen from the species of the project (Physics parameters) with Add and
 * Remove. A null system disables the panel.
 */
public class SpeciesPanel extends FormPanel implements NewProjectListener {

	private static final long serialVersionUID = 1L;

	private ShapeParticleSystem system = null;

	private JList<Species> speciesList = new JList<Species>();
	private JComboBox<Species> projectComboBox = new JComboBox<Species>();
	private JButton addButton = new JButton("Add");
	private JButton removeButton = new JButton("Remove");

	public SpeciesPanel() {
		super(true);
		initComponents();
		ContainerFactory.enableContainer(this, false);
	}

	/** Follows the project: the choices are refreshed for each new or loaded project */
	public final void initialize() {
		Project.instance().addNewProjectListener(this);
		refreshChoices();
	}

	public void newProject(NewProjectEvent evt) {
		// The old system is cleared first so the panel does not keep editing a system of the
		// replaced project.
		setSystem(null);
		refreshChoices();
	}

	public void setSystem(ShapeParticleSystem system) {
		this.system = system;
		ContainerFactory.enableContainer(this, system != null);
		// The project's species may have changed since the panel last showed a system.
		refreshChoices();
		createList();
	}

	private void refreshChoices() {
		projectComboBox.removeAllItems();
		ArrayList<Species> species = Project.instance().getParameters().physicsParam.species;
		for (int i = 0; i < species.size(); i++)
			projectComboBox.addItem(species.get(i));
	}

	private void createList() {
		if (system == null)
			speciesList.setListData(new Species[0]);
		else
			speciesList.setListData(system.getPhysicalParameters().speciesList.toArray(new Species[0]));
	}

	private void addSpecies() {
		Species s = (Species) projectComboBox.getSelectedItem();
		if (system == null || s == null)
			return;
		ArrayList<Species> list = system.getPhysicalParameters().speciesList;
		// contains compares with equals; adding a species that is already present changes nothing
		// and skips update.
		if (list.contains(s))
			return;
		list.add(s);
		// Runs after every change to speciesList, here and in removeSpecies, before the list is
		// rebuilt from the system.
		system.getPhysicalParameters().update();
		createList();
	}

	private void removeSpecies() {
		if (system == null)
			return;
		// The JList keeps its default multiple-interval selection, so every selected species is
		// removed at once; with nothing selected nothing is removed, but update still runs.
		system.getPhysicalParameters().speciesList.removeAll(speciesList.getSelectedValuesList());
		system.getPhysicalParameters().update();
		createList();
	}

	private void initComponents() {
		JScrollPane scrollPane = new JScrollPane(speciesList);
		scrollPane.setPreferredSize(new Dimension(150, 100));
		JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.LEFT, 2, 2));
		buttonPanel.add(projectComboBox);
		buttonPanel.add(addButton);
		buttonPanel.add(removeButton);
		addButton.setToolTipText("Adds the chosen project species to the system");
		removeButton.setToolTipText("Removes the selected species from the system");
		addButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				addSpecies();
			}
		});
		removeButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				removeSpecies();
			}
		});
		// Row 0 is the list and row 1 the chooser with its buttons.
		addWide(0, scrollPane);
		addWide(1, buttonPanel);
	}
}
