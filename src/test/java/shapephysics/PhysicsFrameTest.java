/*
 * Drives the physics window through its tooltip-labelled buttons and named fields, and checks that
 * each edit lands in the project's PhysicsParameters. The steps are: add a species, name it,
 * disable it, add a transition with a frequency, then remove the species. It also checks that the
 * new species is listed among the project's variable objects.
 */
package shapephysics;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Component;
import java.util.ArrayList;

import javax.swing.JComboBox;
import javax.swing.JOptionPane;
import javax.swing.JSpinner;

import org.junit.jupiter.api.Test;

import brirato.VariableFactory;
import seltedor.Ui;
import shapephysics.components.PhysicsFrame;
import shapephysics.species.ScaleSpecies;
import shapephysics.species.Species;
import talriro.TestProgram;
import talriro.commands.OpenShapePhysicsCommand;
import telnoro.project.Project;
import telnoro.project.parameters.PhysicsParameters;

class PhysicsFrameTest
{
	@Test
	void physicsWindowEditsTheProjectSpeciesAndTransitions() throws Exception
	{
		TestProgram.start();
		TestProgram.takeErrors();
		TestProgram.onEdt(new Runnable() {
			public void run()
			{
				Project.instance().newProject(null);
				new OpenShapePhysicsCommand().execute();
			}
		});
		final PhysicsFrame frame = PhysicsFrame.instance();
		assertTrue(frame.isShowing());
		PhysicsParameters param = Project.instance().getParameters().physicsParam;

		Ui.clickLater(frame, "Adds a species to the project");
		final JOptionPane pane = Ui.waitFor(JOptionPane.class);
		// Index 1 of the dialog's type combo box is chosen. The asserts below show it creates a
		// ScaleSpecies.
		TestProgram.onEdt(new Runnable() { public void run() { Ui.find(pane, JComboBox.class).setSelectedIndex(1); } });
		Ui.click(pane, "OK");
		Ui.enter((Component) Ui.get(frame, "speciesNameField"), "Dust");
		// The check box has no label, so it is clicked by an empty name. One click turns disabled
		// on for the new species.
		Ui.click((Component) Ui.get(frame, "disabledCheckBox"), "");
		// This is the live list inside the parameters, so the removal at the end is seen without
		// reading the list again.
		ArrayList<Species> species = param.species;
		assertEquals(1, species.size());
		assertTrue(species.get(0) instanceof ScaleSpecies);
		assertEquals("Dust", species.get(0).getName());
		assertTrue(species.get(0).isDisabled());
		// The species is offered to the math and optimizer modules as a variable object.
		assertTrue(VariableFactory.getVariableObjects(Project.instance()).contains(species.get(0)));

		Ui.click(frame, "Adds a molecular transition");
		TestProgram.onEdt(new Runnable() {
			public void run()
			{
				// The frequency is set through the spinner on the event thread. The assert reads
				// the same value back from the first transition.
				try { ((JSpinner) Ui.get(frame, "frequencySpinner")).setValue(1.42e9); }
				catch (Exception e) { throw new RuntimeException(e); }
			}
		});
		assertEquals(1, param.getTransitions().size());
		assertEquals(1.42e9, param.getTransitions().get(0).getFrequency());

		// Remove acts on the species still selected after it was added, leaving the list empty.
		Ui.click(frame, "Removes the selected species");
		assertTrue(species.isEmpty());
		assertEquals("[]", TestProgram.takeErrors().toString());
	}
}
