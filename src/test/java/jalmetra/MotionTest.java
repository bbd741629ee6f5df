/*
 * Three tests of the motion module, each building a fresh project with a sphere system and a
 * MotionModifier, running the calculation and checking the "Motion" system it produces. The first
 * works through the Motion window: system list, modifier panel, option checkboxes and calculate
 * button. It records the animation's frames through the Frames recorder. The other two call
 * MotionManager through run and compare the result with a hand-integrated fall or an expected
 * collision velocity. The project-wide settings a test changes (animation parameters, world units,
 * collisions) are put back before it ends.
 */
package jalmetra;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;

import javax.swing.JCheckBox;
import javax.swing.JList;
import javax.vecmath.Point3d;
import javax.vecmath.Vector3d;

import org.junit.jupiter.api.Test;

import brirato.VariableObject;
import brirato.VariableParameter;
import dorroria.modifiers.GFieldModifier;
import iras.components.IrasJList;
import iras.units.SI;
import iras.units.distance.AstronomicalUnits;
import iras.units.distance.DistanceUnits;
import iras.units.distance.Meters;
import jalmetra.actions.ModifyAction;
import jalmetra.components.MotionFrame;
import jalmetra.components.MotionModifierPanel;
import jalmetra.modifiers.MotionModifier;
import jalmetra.system.MotionParticle;
import midalix.Analysis;
import shape3d.modifiers.ShapeRotationModifier;
import shape3d.modifiers.particlemodifiers.DensityModifier;
import shape3d.modifiers.particlemodifiers.VelocityModifier;
import shapeanimation.parameters.AnimatedFileParameter;
import talriro.TestProgram;
import talriro.UserActions;
import telnoro.project.Project;
import telnoro.project.data.ShapeParticle;
import telnoro.project.data.ShapeParticleSystem;
import telnoro.project.parameters.AnimationParameters;
import telnoro.project.parameters.MotionParameters;

class MotionTest
{
	/** Keeps the frames the animation sets */
	static class Frames implements VariableObject
	{
		/**
		 * Every value handed to setVariableParameter, cast to int, in call order; the test
		 * compares its string form.
		 */
		final ArrayList<Integer> frames = new ArrayList<Integer>();

		/**
		 * Accepts every parameter and records its value, answering true each time.
		 */
		public boolean setVariableParameter(VariableParameter p) { frames.add((int) p.getValue()); return true; }
		/**
		 * Offers no parameters of its own: a new empty list on each call.
		 */
		public ArrayList<VariableParameter> getVariableParameters() { return new ArrayList<VariableParameter>(); }
	}

	/**
	 * Looked up by name after a run: the calculation's output system, not the input sphere.
	 */
	private static ShapeParticleSystem motion()
	{
		return Project.instance().getData().getParticleSystem("Motion");
	}

	private static MotionParameters parameters()
	{
		return Project.instance().getParameters().motionParameters;
	}

	@Test
	void motionRunsWithGenerationActionsCollisionsAndAnimation() throws Exception
	{
		ShapeParticleSystem s = Analysis.newProjectWithSphere(50);
		Analysis.addModifier(s, new VelocityModifier());
		MotionModifier modifier = new MotionModifier();
		Analysis.addModifier(s, modifier);
		Frames frames = new Frames();
		AnimationParameters animation = Project.instance().getParameters().animationParameters;
		// With start 0, end 100 and 10 frames, the run below is expected to pass frames 0 to 9 to
		// the recorder.
		animation.setStartTime(0);
		animation.setEndTime(100);
		animation.setNumFrames(10);
		// Cleared again at the end so later renders don't keep writing into this recorder.
		animation.getParams().add(new AnimatedFileParameter(frames, "frame"));

		UserActions.click("Modules", "Motion");
		UserActions.settle();
		final MotionFrame frame = MotionFrame.instance();
		assertTrue(frame.isShowing());
		Analysis.press(frame, "Refresh system list");
		// Refreshing the list puts the project's only system s at index 0 of the first IrasJList.
		final JList systems = UserActions.all(frame, IrasJList.class).get(0);
		assertEquals(s, systems.getModel().getElementAt(0));
		// Selecting the system is what enables the modifier panel checked next.
		TestProgram.onEdt(new Runnable() { public void run() { systems.setSelectedIndex(0); } });
		MotionModifierPanel panel = UserActions.all(frame, MotionModifierPanel.class).get(0);
		assertTrue(panel.isEnabled());
		// Typing 2 into this spinner sets the modifier's generation interval, as the next line
		// checks.
		Analysis.type(panel, "Particles are generated every this many frames", 2);
		assertEquals(2, modifier.getdFrame());
		Analysis.press(panel, "Add a modify action");
		// The press adds a ModifyAction as the first action; its DensityModifier with v0 = 7 is
		// why every particle's density is 7 below.
		ModifyAction action = (ModifyAction) modifier.getActions().getActions().get(0);
		DensityModifier density = new DensityModifier();
		density.getParameters().v0 = 7;
		action.getModifiers().addModifier(density);
		// General: animate and collide
		for (final JCheckBox box : UserActions.all(frame, JCheckBox.class))
			if (box.getToolTipText() == null)
				TestProgram.onEdt(new Runnable() { public void run() { box.doClick(); } });
		// Each checkbox without a tool tip is clicked once, and a click toggles, so this holds
		// only if both options started off.
		assertTrue(parameters().isAnimate() && parameters().isCollisions());
		modifier.setCollisionRadius(3);

		Analysis.press(frame, "Runs the motion calculation");
		ShapeParticleSystem m = motion();
		// 50 copied, then 10 generated at the frames 0, 2, ... 10
		assertEquals(50 + 6 * 10, m.size());
		// After the run the project time stands at the end time, 100.
		assertEquals(100.0, parameters().getTime());
		// collided counts particles with a non-negative collision time; r sums each of the first
		// 50 particles' distance from the origin divided by 50, which is their mean radius.
		int collided = 0;
		double r = 0;
		for (int i = 0; i < m.size(); i++)
		{
			MotionParticle p = (MotionParticle) m.getOriginalParticle(i);
			assertEquals(7.0, p.getDensity(), 1e-9, "the action's modifier");
			if (p.getCollisionTime() >= 0)
				collided++;
			if (i < 50)
				r += new Point3d(p.getPosition()).distance(new Point3d()) / 50;
		}
		// At least one collision must have happened with the collision radius of 3.
		assertTrue(collided > 0);
		assertTrue(r > 100, "the velocity field moved the particles outward: " + r);
		// reset, then the frames 0 ... 9 in turn
		assertEquals("[0, 0, 1, 2, 3, 4, 5, 6, 7, 8, 9]", frames.frames.toString());
		// Clearing the list detaches the recorder from later tests.
		animation.getParams().clear();
		// An empty list means no error was reported during the test.
		assertEquals("[]", TestProgram.takeErrors().toString());
	}

	/** Runs the motion from 0 to end in one step as the Calculate button does */
	private static void run(double end) throws Exception
	{
		// One frame from 0 to end with animation off, so the run yields a single result at end.
		MotionParameters param = parameters();
		param.setStartTime(0);
		param.setEndTime(end);
		param.setNumFrames(1);
		param.setAnimate(false);
		// calculate is called on the event thread, as the button would call it; settle waits for
		// the UI work it starts.
		TestProgram.onEdt(new Runnable() { public void run() { MotionManager.instance().calculate(); } });
		UserActions.settle();
	}

	/** x (m) after the two steps of a run of dt seconds, falling from rest at d toward mass M */
	private static double fall(double d, double M, double dt)
	{
		// eps is 0.0001 of the image width in meters; added to x squared it keeps the acceleration
		// finite near x = 0.
		double eps = Project.instance().getParameters().imageParam.getMetersRange().getWidth() * 0.0001;
		double x = d, v = 0;
		for (int i = 0; i < 2; i++)
		{
			// Velocity is updated first, in km/s (the /1000), then position in meters with the new
			// velocity (the *1000). For d = 1e7, M = 1.5e24 and dt = 1, ignoring eps, G M / d² is
			// about 1.001 m/s², so x falls by about 1.001 m, then by about 2.002 m in all.
			v -= dt * SI.G * M / (x * x + eps) / 1000;
			x += v * dt * 1000;
		}
		return x;
	}

	@Test
	void gravityInAnyWorldUnitsAndInelasticCollisions() throws Exception
	{
		ShapeParticleSystem s = Analysis.newProjectWithSphere(1);
		MotionModifier modifier = new MotionModifier();
		modifier.setUseVelocity(false);
		modifier.setStartTime(1e9);
		Analysis.addModifier(s, modifier);
		// A second sphere carrying a GFieldModifier of mass 1.5e24 is the attracting body fall
		// assumes.
		ShapeParticleSystem star = Analysis.newSystem();
		GFieldModifier g = new GFieldModifier();
		g.setMass(1.5e24);
		Analysis.addModifier(star, g);
		try
		{
			for (DistanceUnits units : new DistanceUnits[] { new Meters(), new AstronomicalUnits() })
			{
				// scale is meters per world unit: the particle is put 1e7 m out in either unit
				// system, and its result is read back in meters.
				double scale = DistanceUnits.convert(1, units, new Meters());
				Project.instance().getParameters().unitParam.setWorldUnits(units);
				s.getOriginalParticle(0).setPosition(1e7 / scale, 0, 0);
				run(1);
				double x = motion().getOriginalParticle(0).getPosition().x * scale;
				// The run must match the hand integration to 1 mm whatever the world units, and
				// have fallen more than 2 m.
				assertEquals(fall(1e7, 1.5e24, 1), x, 1e-3, units.toString());
				assertTrue(x < 1e7 - 2, units.toString());
			}
		}
		finally
		{
			// Meters are restored even on failure, for the rest of this test and for later tests.
			Project.instance().getParameters().unitParam.setWorldUnits(new Meters());
		}

		// two particles of the radial velocity field 1 m apart: both leave with the mean velocity
		modifier.setUseGravity(false);
		// Collisions are a project-wide setting, so they are switched off again at the end.
		parameters().setCollisions(true);
		Analysis.addModifier(s, new VelocityModifier());
		ShapeParticle second = new ShapeParticle();
		s.addParticle(second);
		s.getOriginalParticle(0).setPosition(0, 0, 0);
		second.setPosition(1, 0, 0);
		// the collision radius decides, not the particle radius
		modifier.setRadius(0.1);
		// A run of only 1e-3 s.
		run(1e-3);
		Vector3d v1 = motion().getOriginalParticle(0).getVelocity();
		Vector3d v2 = motion().getOriginalParticle(1).getVelocity();
		// Vector3d equality is exact per component, so both particles must leave with the very
		// same velocity.
		assertEquals(v1, v2);
		assertEquals(0.05, v1.x, 1e-9);
		parameters().setCollisions(false);
	}

	@Test
	void theVelocityFieldOfATurnedSystemTurnsWithIt() throws Exception
	{
		// Placed on the system's own x axis; the 90° turn about z below carries it onto the world
		// y axis.
		ShapeParticleSystem s = Analysis.newProjectWithSphere(1);
		s.getOriginalParticle(0).setPosition(1, 0, 0);
		Analysis.addModifier(s, new VelocityModifier());
		ShapeRotationModifier turn = new ShapeRotationModifier();
		turn.setAngles(new Vector3d(0, 0, 90));
		Analysis.addModifier(s, turn);
		MotionModifier modifier = new MotionModifier();
		modifier.setUseGravity(false);
		modifier.setStartTime(1e9);
		// Added after the velocity field and the turn; gravity off leaves only the field to move
		// the particle.
		Analysis.addModifier(s, modifier);
		run(1e-3);
		// the particle starts on the world y axis and the radial field moves it outward along it
		Point3d p = motion().getOriginalParticle(0).getPosition();
		// x must stay 0 within 1e-6; the sign of y is not checked, only that |y| grew past 1.1
		// from 1.
		assertEquals(0, p.x, 1e-6, p.toString());
		assertTrue(Math.abs(p.y) > 1.1, p.toString());
		// No error may be reported during the run.
		assertEquals("[]", TestProgram.takeErrors().toString());
	}
}
