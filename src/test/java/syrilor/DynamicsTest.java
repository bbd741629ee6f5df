/*
 * Tests the dynamics module. Through its window, calculators are added, edited in their panels,
 * run and removed. Used directly, the N-body calculator must keep a lone dwarf on a circular
 * orbit, and the DM calculator must place ejecta only after time 0 and at least 5 kpc out. The
 * second test switches world units to kiloparsecs and restores meters in finally, since the
 * project is shared by later tests.
 */
package syrilor;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;

import javax.swing.JList;
import javax.vecmath.Point3d;

import org.junit.jupiter.api.Test;

import iras.units.SI;
import iras.units.distance.KiloParsecs;
import iras.units.distance.Meters;
import midalix.Analysis;
import syrilor.calculators.DynamicsCalculator;
import syrilor.calculators.dm.DMCalculator;
import syrilor.calculators.nbody.NBodyCalculator;
import syrilor.calculators.panels.NBodyPanel;
import syrilor.components.DynamicsFrame;
import talriro.TestProgram;
import talriro.UserActions;
import telnoro.project.Project;
import telnoro.project.data.ShapeParticle;
import telnoro.project.data.ShapeParticleSystem;

class DynamicsTest
{
	/**
	 * This is the live calculator list from the project's dynamics parameters.
	 */
	private static ArrayList<DynamicsCalculator> calculators()
	{
		return Project.instance().getParameters().getDynamicsParameters().getCalculators();
	}

	private static ShapeParticleSystem system(int i)
	{
		return Project.instance().getData().getParticleSystems().get(i);
	}

	@Test
	void calculatorsAreAddedEditedRunAndRemoved() throws Exception
	{
		TestProgram.start();
		TestProgram.onEdt(new Runnable() { public void run() { Project.instance().newProject(null); } });
		UserActions.click("Modules", "Dynamics");
		UserActions.settle();
		DynamicsFrame frame = DynamicsFrame.instance();
		assertTrue(frame.isShowing());
		Analysis.press(frame, "N-Body");
		Analysis.press(frame, "DM");
		assertEquals(2, calculators().size());
		// Each calculator added one particle system to the project.
		assertEquals(2, Project.instance().getData().getNumParticleSystems());

		// the N-body calculator is selected and edited in its panel
		final JList list = UserActions.all(frame, JList.class).get(0);
		// Selecting index 0, the N-body calculator, shows its NBodyPanel for editing.
		TestProgram.onEdt(new Runnable() { public void run() { list.setSelectedIndex(0); } });
		NBodyPanel panel = UserActions.all(frame, NBodyPanel.class).get(0);
		Analysis.type(panel, "Ejections per dwarf at each time", 3);
		NBodyCalculator nBody = (NBodyCalculator) calculators().get(0);
		assertEquals(3, nBody.getNumEjections());
		// The dwarf counts are set on the objects directly, not through the window.
		nBody.setNumDwarfs(4);
		((DMCalculator) calculators().get(1)).setNumDwarfs(4);

		// An end of 1e7 years in 2 steps gives the times 0, 5e6 and 1e7.
		Analysis.type(frame, "Time the run ends at (years)", 1e7);
		Analysis.type(frame, "Number of time steps of the run", 2);
		Analysis.press(frame, "Calculate");
		// at the times 0, 5e6 and 1e7 years: the galaxy, 4 dwarfs and 3 ejecta a dwarf at each
		// earlier time
		assertEquals(1 + 4 + 2 * 12, system(0).size());
		// Particle 0 is the galaxy, so particle 1 is the first dwarf.
		ShapeParticle dwarf = system(0).getOriginalParticle(1);
		double r = new Point3d(dwarf.getPosition()).distance(new Point3d());
		double v = dwarf.getVelocity().length();
		// The circular speed is sqrt(G·M/r), where M is the two masses summed and scaled by
		// 1.99e30 into kilograms. Dividing by 1000 gives km/s. A 1% tolerance is allowed.
		assertEquals(Math.sqrt(SI.G * (2e11 + 1e6) * 1.99e30 / r) / 1000, v, v * 0.01, "km/s of a circular orbit");

		TestProgram.onEdt(new Runnable() { public void run() { list.setSelectedIndex(1); } });
		// Remove acts on the selected entry, index 1, the DM calculator, so only the N-body
		// calculator is left.
		Analysis.press(frame, "Remove");
		assertEquals(1, calculators().size());
		assertTrue(calculators().get(0) instanceof NBodyCalculator);
		assertEquals("[]", TestProgram.takeErrors().toString());
	}

	@Test
	void orbitsAndEjectaRules() throws Exception
	{
		TestProgram.start();
		TestProgram.onEdt(new Runnable() { public void run() { Project.instance().newProject(null); } });
		// From here on, positions are in kiloparsecs.
		Project.instance().getParameters().unitParam.setWorldUnits(new KiloParsecs());
		try
		{
			// a dwarf on its own keeps its radius over a quarter orbit, in world units (kpc)
			NBodyCalculator nBody = new NBodyCalculator();
			nBody.setNumDwarfs(1);
			nBody.setNumEjections(0);
			nBody.setDtYrs(1e5);
			nBody.calculate(0);
			Point3d p0 = new Point3d(system(0).getOriginalParticle(1).getPosition());
			double r0 = p0.distance(new Point3d());
			assertTrue(r0 > 5 && r0 < 15, "kpc " + r0);
			// The period is 2πr/v. r is converted from kpc to meters and v from km/s to m/s, which
			// gives seconds. Dividing by seconds per year gives years.
			double period = 2 * Math.PI * r0 * DynamicsCalculator.mPerKpc
					/ (system(0).getOriginalParticle(1).getVelocity().length() * 1000) / DynamicsCalculator.sPerYear;
			// After a quarter period, the radius must stay within 2% and the dwarf must have
			// turned 90 ± 3 degrees about the origin.
			nBody.calculate(period / 4);
			Point3d p1 = new Point3d(system(0).getOriginalParticle(1).getPosition());
			assertEquals(r0, p1.distance(new Point3d()), r0 * 0.02);
			assertEquals(90, Math.toDegrees(new javax.vecmath.Vector3d(p0).angle(new javax.vecmath.Vector3d(p1))), 3);

			// dark matter ejecta: none before the dwarfs start, then only beyond 5 kpc
			DMCalculator dm = new DMCalculator();
			dm.setNumDwarfs(20);
			dm.setNumEjections(2);
			dm.calculate(0);
			assertEquals(0, system(1).size());
			// The calculator is stepped through 1e8 to 5e8 years, after which some ejecta must
			// exist.
			for (int i = 1; i <= 5; i++)
				dm.calculate(i * 1e8);
			assertTrue(system(1).size() > 0);
			for (int i = 0; i < system(1).size(); i++)
				assertTrue(new Point3d(system(1).getOriginalParticle(i).getPosition()).distance(new Point3d()) >= 5);
		}
		finally
		{
			// Meters are restored even if an assert fails, so later tests see the original units.
			Project.instance().getParameters().unitParam.setWorldUnits(new Meters());
		}
	}
}
