/*
 * Checks how the General tab fills a sphere system with particles and how the Velocity modifier's
 * vector fields set particle velocities. positions() copies the original particle positions and
 * radii() reduces them to the smallest and largest distance from the origin; the first test uses
 * these to tell a volume fill from a surface fill and to check that undo restores earlier
 * positions. The second test selects each vector field in turn, checks the velocity of one
 * particle against that field's rule, and then checks what a copied modifier shares with the
 * original.
 */
package shape3d.commands.system;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import static shape3d.Model3D.field;

import iras.commands.UndoStack;

import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.HashSet;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JTextField;
import javax.vecmath.Point3d;
import javax.vecmath.Vector3d;

import org.junit.jupiter.api.Test;

import shape3d.Model3D;
import shape3d.View3D;
import shape3d.components.Shape3DFrame;
import shape3d.components.panels.GeneralPanel;
import shape3d.modifiers.particlemodifiers.VelocityModifier;
import shape3d.modifiers.particlemodifiers.vectorfields.PathVectorField;

import talriro.TestProgram;
import talriro.keyboards.ShapeKeyboard;

import telnoro.paths.LinePath;
import telnoro.project.Project;
import telnoro.project.data.ShapeParticle;
import telnoro.project.data.ShapeParticleSystem;

class ParticlesJobTest
{
	static ArrayList<Point3d> positions(ShapeParticleSystem s)
	{
		// Each position goes into a new Point3d, so the list keeps its values when the system
		// later moves its particles, and the copies can be compared by value in HashSets.
		ArrayList<Point3d> l = new ArrayList<Point3d>();
		for (int i = 0; i < s.size(); i++)
			l.add(new Point3d(s.getOriginalParticle(i).getPosition()));
		return l;
	}

	static double[] radii(ShapeParticleSystem s)
	{
		// min starts at Double.MAX_VALUE so that the first radius replaces it; a system with no
		// particles gives {MAX_VALUE, 0}.
		double min = Double.MAX_VALUE, max = 0;
		for (Point3d p : positions(s))
		{
			double r = p.distance(new Point3d());
			min = Math.min(min, r);
			max = Math.max(max, r);
		}
		return new double[] { min, max };
	}

	@Test
	void generalTabSetsTheCountDistributesAndUndoRestores() throws Exception
	{
		View3D.open();
		ShapeParticleSystem s = Model3D.sphere(30);
		Model3D.select(s);
		GeneralPanel general = Model3D.tab("generalPanel");
		Model3D.type((JTextField)field(general, "numParticlesField"), "400");
		assertEquals(400, s.size());

		// volume: inside the sphere, filling it (a uniform fill has an eighth within r/2)
		View3D.click((AbstractButton)field(general, "volumeButton"));
		Model3D.settle();
		double[] r = radii(s);
		// The outermost particle must lie within the radius of 30, with a tiny tolerance, and
		// beyond 27, so the fill reaches close to the edge.
		assertTrue(r[1] <= 30 + 1e-9 && r[1] > 27, "outermost " + r[1]);
		int inner = 0;
		for (Point3d p : positions(s))
			if (p.distance(new Point3d()) < 15)
				inner++;
		// A uniform fill puts (1/2)^3 = 1/8 of the volume within r/2 = 15, which is about 400 / 8
		// = 50 particles; the range 20 to 90 leaves room for random spread.
		assertTrue(inner > 20 && inner < 90, "within r/2: " + inner);
		// Kept so the first undo can be compared with the volume fill.
		HashSet<Point3d> volume = new HashSet<Point3d>(positions(s));

		// surface: on the mesh (its facets lie just inside the sphere), with outward normals
		View3D.click((AbstractButton)field(general, "surfaceButton"));
		Model3D.settle();
		r = radii(s);
		// Every particle lies between 29 and 30 from the centre, so the particles sit on the
		// sphere's surface mesh and not inside it.
		assertTrue(r[0] > 29 && r[1] <= 30 + 1e-9, r[0] + " .. " + r[1]);
		ShapeParticle p = s.getOriginalParticle(0);
		Vector3d out = new Vector3d(p.getPosition());
		// For a sphere centred at the origin the position vector points outward, so the normal of
		// particle 0 must lie within 0.2 radians of it.
		assertTrue(out.angle(new Vector3d(p.getNormal())) < 0.2);
		assertEquals(1, s.getShapeParameters().getDistribution());

		// undo: the volume positions come back
		UndoStack stack = Project.instance().get3DUniverse().getUndoStack();
		// Undo runs on the event thread; the positions are compared as sets, so their order does
		// not matter.
		Model3D.onEdt(() -> stack.undo());
		assertEquals(volume, new HashSet<Point3d>(positions(s)));
		// The second undo goes back to before the volume fill, when every particle sat at the
		// origin, so the set holds only the point (0, 0, 0).
		Model3D.onEdt(() -> stack.undo());
		assertEquals(new HashSet<Point3d>(java.util.List.of(new Point3d())), new HashSet<Point3d>(positions(s)));

		// the distribute shortcut (menu key + D) redistributes the selected system
		HashSet<Point3d> before = new HashSet<Point3d>(positions(s));
		// A KEY_RELEASED event for Control+D, passed straight to a new ShapeKeyboard on the event
		// thread rather than through the window's focus.
		final KeyEvent d = new KeyEvent(Shape3DFrame.instance(), KeyEvent.KEY_RELEASED, System.currentTimeMillis(),
			InputEvent.CTRL_DOWN_MASK, KeyEvent.VK_D, 'd');
		TestProgram.onEdt(() -> new ShapeKeyboard().keyReleased(d));
		Model3D.settle();
		assertNotEquals(before, new HashSet<Point3d>(positions(s)));
		// A smallest radius above 29 shows that the redistribution by the shortcut is again a
		// surface fill.
		assertTrue(radii(s)[0] > 29, "the shortcut keeps the surface distribution");
		assertEquals("[]", TestProgram.takeErrors().toString());
	}

	@Test
	void velocityFollowsEachVectorField() throws Exception
	{
		View3D.open();
		ShapeParticleSystem s = Model3D.sphere(30);
		Model3D.select(s);
		GeneralPanel general = Model3D.tab("generalPanel");
		// Twenty particles keep the loop short; particle 3 is the one checked for every field.
		Model3D.type((JTextField)field(general, "numParticlesField"), "20");
		View3D.click((AbstractButton)field(general, "volumeButton"));
		Model3D.settle();
		VelocityModifier v = (VelocityModifier)Model3D.addModifier("Velocity (km/s)");
		JComboBox<?> fields = field(v.getPanel(), "fieldComboBox");
		ShapeParticle p = new ShapeParticle();
		for (int i = 0; i < fields.getItemCount(); i++)
		{
			final int index = i;
			// Selecting the index on the event thread sets the modifier's field, which the next
			// lines check by name.
			Model3D.onEdt(() -> { fields.setSelectedIndex(index); return null; });
			String name = fields.getItemAt(i).toString();
			assertEquals(name, v.getParameters().getVectorField().toString());
			// getParticle(3, p) fills p with particle 3 as the modifiers leave it, while the
			// original position serves as the reference direction.
			s.getParticle(3, p);
			Vector3d pos = new Vector3d(s.getOriginalParticle(3).getPosition());
			Vector3d vel = new Vector3d(p.getVelocity());
			if (name.equals("Radial"))
				assertTrue(vel.angle(pos) < 1e-6, name);
			else if (name.equals("Disk Rotation"))
			{
				// Disk Rotation leaves no z part and gives a velocity perpendicular to the
				// position in the xy plane, so x·vx + y·vy is zero.
				assertEquals(0, vel.z, 1e-9);
				assertEquals(0, vel.x * pos.x + vel.y * pos.y, 1e-6, name);
			}
			else if (name.equals("Collimated"))
				assertTrue(Math.abs(vel.x) + Math.abs(vel.y) < 1e-9 && vel.z != 0, name + " " + vel);
			else if (name.equals("Random"))
			{
				// two points on a coordinate plane each get their own direction
				ShapeParticle a = new ShapeParticle(), b = new ShapeParticle();
				a.setPosition(1, 2, 0);
				b.setPosition(3, 5, 0);
				s.getParticle(a);
				s.getParticle(b);
				// An angle above 1e-6 between the two velocities shows that the two points got
				// different directions.
				assertTrue(a.getVelocity().angle(b.getVelocity()) > 1e-6, name);
			}
			else if (name.equals("Path"))
				// no path chosen yet: the particles keep their velocity
				assertEquals(new Vector3d(), vel);
			if (!name.equals("Elliptical"))
				assertFalse(Double.isNaN(vel.length()), name);
		}
		// a copy of the modifier gets a field of its own, which follows the same path
		PathVectorField f = (PathVectorField)v.getParameters().getVectorField();
		f.setPath(new LinePath());
		// The copied modifier holds a different field object, and that field refers to the same
		// LinePath instance.
		PathVectorField copy = (PathVectorField)((VelocityModifier)v.copy()).getParameters().getVectorField();
		assertNotSame(f, copy);
		assertSame(f.getPath(), copy.getPath());
		assertEquals("[]", TestProgram.takeErrors().toString());
	}
}
