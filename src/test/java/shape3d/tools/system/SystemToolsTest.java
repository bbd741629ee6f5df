/*
 * Checks the Move, Rotate and Scale System tools by dragging over a sphere system in the Front
 * view and reading back the translation, rotation and size modifiers that the drags leave on it.
 * drag holds an optional key during a 4-step drag, which is how the tests limit a tool to one
 * axis. modifier finds each modifier by its exact class. The drags build on each other: each one
 * adds to the values the previous one left, so the expected numbers are running totals.
 */
package shape3d.tools.system;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.awt.Point;
import java.awt.event.KeyEvent;

import javax.vecmath.Point3d;
import javax.vecmath.Vector3d;

import org.junit.jupiter.api.Test;

import shape3d.View3D;
import shape3d.Model3D;
import shape3d.components.Shape3DFrame;
import shape3d.components.Shape3DJCanvas;
import shape3d.helpers.SphereHelper;
import shape3d.modifiers.ShapeRotationModifier;
import shape3d.modifiers.ShapeTranslationModifier;
import shape3d.modifiers.geometrymodifiers.ShapeSizeModifier;

import talriro.TestProgram;

import telnoro.project.data.ShapeParticleSystem;

class SystemToolsTest
{
	static ShapeParticleSystem sphere() throws Exception
	{
		return Model3D.system(new SphereHelper());
	}

	/**
	 * Matches the exact runtime class, not subclasses, and returns the first match, or null when
	 * the system has none.
	 */
	static <T> T modifier(ShapeParticleSystem s, Class<T> type)
	{
		for (Object m : s.getModifiers().getModifiers())
			if (m.getClass() == type)
				return type.cast(m);
		return null;
	}

	static void drag(final Shape3DJCanvas c, final Point from, final Point to, int key) throws Exception
	{
		// A key of 0 means the drag is made with no key held.
		if (key == 0)
			View3D.drag(c, from, to, 4);
		else
			View3D.withKey(key, () -> { try { View3D.drag(c, from, to, 4); } catch (Exception e) { throw new RuntimeException(e); } });
		TestProgram.idle();
	}

	@Test
	void moveRotateAndScaleTheSelectedSystemWithTheMouse() throws Exception
	{
		Shape3DFrame frame = View3D.open();
		Shape3DJCanvas c = View3D.canvas(View3D.view("Front"));
		ShapeParticleSystem s = sphere();
		Point p = View3D.centre(c);
		Point q = new Point(p.x + 60, p.y - 40);
		// w is the world vector of the drag from p to q, 60 px right and 40 px up.
		Vector3d w = new Vector3d(c.canvasToWorld(q));
		w.sub(c.canvasToWorld(p));
		// l is the world length of 40 px, the length of every rotate and scale drag below.
		double l = c.canvasToWorld(p).distance(c.canvasToWorld(new Point(p.x + 40, p.y)));

		// the system follows the mouse in the view's plane
		View3D.click(View3D.tip(frame, "Move System"));
		drag(c, p, q, 0);
		Vector3d t = modifier(s, ShapeTranslationModifier.class).getTranslation();
		assertEquals(w.x, t.x, 1e-6);
		assertEquals(w.y, t.y, 1e-6);
		assertEquals(0, t.z, 1e-9);
		Point3d centre = new Point3d();
		// The origin, mapped through the system's transform, lands where the translation put it.
		s.getTransform().transform(centre);
		assertEquals(w.x, centre.x, 1e-6);
		// holding Y lets only the y axis move
		drag(c, p, q, KeyEvent.VK_Y);
		t = modifier(s, ShapeTranslationModifier.class).getTranslation();
		assertEquals(w.x, t.x, 1e-6);
		// With Y held, the second, identical drag adds only w.y, so x stays at w.x and y doubles.
		assertEquals(2 * w.y, t.y, 1e-6);

		// rotation: the drag length in degrees about the axes let through (X held: x only)
		View3D.click(View3D.tip(frame, "Rotate System"));
		drag(c, p, new Point(p.x + 40, p.y), KeyEvent.VK_X);
		// The angles grow by l degrees for a 40 px drag; round makes the string comparison
		// tolerant of tiny differences.
		assertEquals(round(new Vector3d(l, 0, 0)), round(modifier(s, ShapeRotationModifier.class).getAngles()));
		drag(c, p, new Point(p.x + 40, p.y), 0);
		// The unrestricted drag adds l about all three axes: (l + l, 0 + l, 0 + l).
		assertEquals(round(new Vector3d(2 * l, l, l)), round(modifier(s, ShapeRotationModifier.class).getAngles()));

		// scale: a hundredth of the drag length added to the factors; dragging left shrinks
		View3D.click(View3D.tip(frame, "Scale System"));
		drag(c, p, new Point(p.x + 40, p.y), 0);
		ShapeSizeModifier size = modifier(s, ShapeSizeModifier.class);
		assertEquals(1 + l / 100, size.getScale().x, 1e-6);
		// After the first drag every factor is 1 + l/100; the 80 px leftward drag with Z held
		// takes 2l/100 from z only, leaving 1 - l/100.
		drag(c, p, new Point(p.x - 80, p.y), KeyEvent.VK_Z);
		assertEquals(1 + l / 100, size.getScale().x, 1e-6);
		assertEquals(1 - l / 100, size.getScale().z, 1e-6);
		// the mesh follows the factors
		assertEquals(10 * (1 + l / 100), s.getHelper().getShape().getGeometry().getRange().getMax().x, 1e-3);
		assertEquals(10 * (1 - l / 100), s.getHelper().getShape().getGeometry().getRange().getMax().z, 1e-3);
		TestProgram.onEdt(new Runnable() { public void run() { Shape3DFrame.instance().unselect(); } });
		assertEquals("[]", TestProgram.takeErrors().toString());
	}

	static String round(Vector3d v)
	{
		// Rounds each component to 6 decimals, so toString compares the values without
		// floating-point noise.
		return new Vector3d(Math.round(v.x * 1e6) / 1e6, Math.round(v.y * 1e6) / 1e6, Math.round(v.z * 1e6) / 1e6).toString();
	}
}
