/*
 * Checks the system modifiers of the 3D window: that the add dialog offers the factory's
 * modifiers, that modifier panels change the system's mesh, transform and particles, that removal,
 * reordering, copy and paste behave, that the gizmo moves a modifier, and that geometry modifiers
 * move vertices by their rules. maxRadius() and origin() read the mesh and the transform, and
 * ShapeHelperBox keeps a plain box mesh so each vertex of a modified box can be compared with a
 * rule. add() runs an AddModifierCommand on the event thread without going through the dialog.
 */
package shape3d.modifiers;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import static shape3d.Model3D.field;
import static shape3d.Model3D.type;

import iras.components.IrasJSpinner;
import iras.j3d.shapes.J3DBox;
import iras.j3d.shapes.geometry.J3DGeometry;
import iras.modifiers.Modifier;

import java.awt.Container;
import java.awt.Point;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;

import javax.media.j3d.Switch;
import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.vecmath.Point3d;
import javax.vecmath.Vector3d;

import org.junit.jupiter.api.Test;

import shape3d.Model3D;
import shape3d.View3D;
import shape3d.commands.AddModifierCommand;
import shape3d.commands.AddPathCommand;
import shape3d.components.CameraFrame;
import shape3d.components.Shape3DFrame;
import shape3d.components.modiferpanels.HybridFunctionPanel;
import shape3d.components.panels.SystemModifierPanel;
import shape3d.dialogs.ModifierDialog;
import shape3d.dialogs.PasteDialog;
import shape3d.helpers.BoxHelper;
import shape3d.modifiers.geometrymodifiers.ShapeShellModifier;
import shape3d.modifiers.geometrymodifiers.ShapeSizeModifier;
import shape3d.modifiers.geometrymodifiers.ShapeTwistModifier;
import shape3d.modifiers.particlemodifiers.TaperModifier;
import shape3d.modifiers.pathmodifiers.ShapePathModifier;
import shape3d.widgets.ModifierWidget;

import talriro.TestProgram;

import telnoro.paths.LinePath;
import telnoro.project.Project;
import telnoro.project.data.ShapeParticle;
import telnoro.project.data.ShapeParticleSystem;

class ModifiersJobTest
{
	static double maxRadius(ShapeParticleSystem s)
	{
		J3DGeometry g = s.getHelper().getShape().getGeometry();
		// Largest distance of any vertex of the helper's mesh from the origin; a mesh without
		// vertices gives 0.
		double r = 0;
		for (int i = 0; i < g.getNumVertices(); i++)
			r = Math.max(r, g.getCoordinate(i).distance(new Point3d()));
		return r;
	}

	static Point3d origin(ShapeParticleSystem s)
	{
		Point3d p = new Point3d();
		// The local origin mapped through the system's transform, which is where the system has
		// been moved to.
		s.getTransform().transform(p);
		return p;
	}

	static void function(Modifier m, String f) throws Exception
	{
		// Types f into the function field of the first HybridFunctionPanel inside the modifier's
		// panel.
		HybridFunctionPanel p = View3D.find((Container)m.getPanel(), HybridFunctionPanel.class).get(0);
		type(field(p, "functionField"), f);
	}

	static void click(Object panel, String name) throws Exception
	{
		View3D.click((AbstractButton)field(panel, name));
		TestProgram.idle();
	}

	@Test
	void addDialogOffersEveryFactoryModifierAndShowsItsPanel() throws Exception
	{
		View3D.open();
		ShapeParticleSystem s = Model3D.sphere(30);
		Model3D.select(s);
		SystemModifierPanel panel = Model3D.tab("modifierPanel");
		JPanel properties = field(panel, "propertiesPanel");

		// Adding Bump opens the modifier dialog, whose list is read next.
		Modifier bump = Model3D.addModifier("Bump");
		ModifierDialog dialog = field(panel, "dialog");
		JList<?> offered = View3D.find(dialog, JList.class).get(0);
		List<String> names = new ArrayList<String>();
		for (int i = 0; i < offered.getModel().getSize(); i++)
			names.add(offered.getModel().getElementAt(i).toString());
		// The dialog lists exactly the factory's system modifiers, in the same order.
		assertEquals(ModifierFactory.getSystemModifiers().toString(), names.toString());

		for (String name : names)
		{
			Modifier m = Model3D.addModifier(name);
			assertEquals(name, m.toString());
			assertTrue(s.getModifiers().contains(m), name);
			assertSame(m, panel.getSelectedModifier(), name);
			// Each added modifier must belong to the system and be the selected one; apart from
			// Hydro, its panel must be the first component of the properties panel.
			if (!name.equals("Hydro"))
				assertSame(m.getPanel(), properties.getComponent(0), name);
		}
		assertTrue(s.getModifiers().contains(bump));
		assertEquals("[]", TestProgram.takeErrors().toString());
	}

	@Test
	void panelsEditModifiersAndTheSystemChanges() throws Exception
	{
		View3D.open();
		ShapeParticleSystem s = Model3D.sphere(30);
		Model3D.select(s);

		// geometry: a bump of 5 along the normals makes the sphere 35 wide, then twice as long in x
		CameraFrame front = View3D.view("Front");
		BufferedImage image = View3D.picture(front);
		int lit = View3D.lit(image, 0, 0, image.getWidth(), image.getHeight());
		Modifier bump = Model3D.addModifier("Bump");
		function(bump, "5");
		// A sphere of radius 30 bumped outward by 5 reaches 35.
		assertEquals(35, maxRadius(s), 0.01);
		Modifier size = Model3D.addModifier("Size");
		type(((IrasJSpinner[])field(size.getPanel(), "spinners"))[0], 2);
		// A size factor of 2 on the first axis doubles the farthest vertex along x, from 35 to 70.
		assertEquals(70, maxRadius(s), 0.01);
		View3D.eventually(() -> {
			BufferedImage larger = View3D.picture(front);
			// Over 30% more lit pixels than before shows that the view draws the larger mesh.
			assertTrue(View3D.lit(larger, 0, 0, larger.getWidth(), larger.getHeight()) > lit * 1.3, "the view shows the larger mesh");
		});

		// transform: the translation panel moves the system
		Modifier t = Model3D.addModifier("Translation");
		type((IrasJSpinner)field(t.getPanel(), "xSpinner"), 20);
		// An x translation of 20 moves the system's origin to (20, 0, 0).
		assertEquals(new Point3d(20, 0, 0), origin(s));

		// particles: density = (a + b r / r0) v0 in quick mode
		type(Model3D.<javax.swing.JTextField>field(Model3D.tab("generalPanel"), "numParticlesField"), "50");
		View3D.click((AbstractButton)field(Model3D.tab("generalPanel"), "volumeButton"));
		Model3D.settle();
		// Once particles are distributed, the first visible modifier is Density.
		Modifier density = s.getModifiers().getVisibleModifiers().get(0);
		assertEquals("Density", density.toString());
		type((IrasJSpinner)field(density.getPanel(), "aSpinner"), 2);
		type((IrasJSpinner)field(density.getPanel(), "bSpinner"), 3);
		type((IrasJSpinner)field(density.getPanel(), "r0Spinner"), 10);
		ShapeParticle p = new ShapeParticle();
		// Every seventh particle is checked.
		for (int i = 0; i < s.size(); i += 7)
		{
			s.getParticle(i, p);
			double r = s.getOriginalParticle(i).getPosition().distance(new Point3d());
			// With a = 2, b = 3 and r0 = 10 the check expects 2 + 0.3 r, which takes v0 as 1; at r
			// = 10 that gives 5.
			assertEquals(2 + 0.3 * r, p.getDensity(), 1e-6);
		}
		assertEquals("[]", TestProgram.takeErrors().toString());
	}

	@Test
	void removeReorderCopyAndPasteModifiers() throws Exception
	{
		View3D.open();
		ShapeParticleSystem a = Model3D.sphere(10);
		Model3D.select(a);
		SystemModifierPanel panel = Model3D.tab("modifierPanel");

		// removal asks first; undo brings the modifier back, still working on its system
		TaperModifier taper = (TaperModifier)Model3D.addModifier("Taper");
		assertSame(a, taper.getSystem());
		// Remove asks for confirmation, answered with Yes.
		Model3D.press(View3D.tip(panel, "Remove modifier"), Model3D.answer(JOptionPane.class, "Yes"));
		assertFalse(a.getModifiers().contains(taper));
		// Undo on the event thread restores the modifier, still bound to system a.
		Model3D.onEdt(() -> Project.instance().get3DUniverse().getUndoStack().undo());
		assertTrue(a.getModifiers().contains(taper));
		assertSame(a, taper.getSystem());

		// up moves the rotation before the translation: the system turns then moves
		Modifier t = Model3D.addModifier("Translation");
		type((IrasJSpinner)field(t.getPanel(), "xSpinner"), 20);
		Modifier r = Model3D.addModifier("Rotation");
		type((IrasJSpinner)field(r.getPanel(), "zSpinner"), 90);
		// Recorded before Move up, so the new order shows up as a different origin.
		Point3d before = origin(a);
		View3D.click(View3D.tip(panel, "Move up in list"));
		List<Modifier> order = a.getModifiers().getVisibleModifiers();
		assertTrue(order.indexOf(r) < order.indexOf(t), order.toString());
		// The two orders place the origin differently: turning (20, 0, 0) a quarter about z gives
		// (0, 20, 0), so swapping the modifiers changes the result.
		assertNotEquals(before, origin(a));
		// two selected modifiers move down as a block, and keep their order at the bottom
		Modifier r2 = Model3D.addModifier("Rotation");
		// r and t are selected together; after each Move down they stay next to each other in
		// their order, with r2, the newer rotation, above them.
		Model3D.onEdt(() -> { panel.setSelectedModifiers(new ArrayList<Modifier>(List.of(r, t))); return null; });
		for (int i = 0; i < 2; i++)
		{
			View3D.click(View3D.tip(panel, "Move down in list"));
			order = a.getModifiers().getVisibleModifiers();
			assertTrue(order.indexOf(r2) < order.indexOf(r) && order.indexOf(r) < order.indexOf(t), order.toString());
		}

		// pasted as copies on another system, a path modifier follows the same path and a Taper
		// works on the system it was pasted into
		LinePath line = new LinePath();
		// The path is added to the project by a command on the event thread so that the path combo
		// box can offer it.
		Model3D.onEdt(() -> { AddPathCommand c = new AddPathCommand(); c.setPath(line); c.execute(); return null; });
		Model3D.select(a);
		ShapePathModifier pm = (ShapePathModifier)Model3D.addModifier("Path");
		Model3D.onEdt(() -> { panel.setSelectedModifiers(new ArrayList<Modifier>(List.of(taper, pm))); return null; });
		// Copy is pressed while the taper and the path modifier are selected.
		View3D.click(View3D.tip(panel, "Copy"));
		JComboBox<?> paths = field(pm.getPanel(), "pathComboBox");
		Model3D.onEdt(() -> { paths.setSelectedItem(line); return null; });
		type((IrasJSpinner)field(pm.getPanel(), "phaseSpinner"), 1);
		ShapeParticleSystem b = Model3D.sphere(5);
		Model3D.select(b);
		Model3D.press(View3D.tip(panel, "Paste"), Model3D.answer(PasteDialog.class, "OK"));
		ShapePathModifier copy = (ShapePathModifier)b.getModifiers().getModifier(ShapePathModifier.class);
		assertNotSame(pm, copy);
		// The pasted path modifier is a new object but follows the same LinePath instance.
		assertSame(line, copy.getPath());
		assertEquals(new Point3d(10, 10, 10), origin(b));
		// The pasted Taper is bound to b, the system it was pasted into, while the original stays
		// with a.
		assertSame(b, ((TaperModifier)b.getModifiers().getModifier(TaperModifier.class)).getSystem());
		assertSame(a, taper.getSystem());
		assertEquals("[]", TestProgram.takeErrors().toString());
	}

	@Test
	void theGizmoToolShowsAndMovesTheModifier() throws Exception
	{
		Shape3DFrame frame = View3D.open();
		// A 20 by 10 by 6 box, plus its plain mesh for comparison.
		ShapeHelperBox box = new ShapeHelperBox();
		ShapeParticleSystem s = Model3D.system(box.helper);
		Model3D.select(s);
		Modifier twist = Model3D.addModifier("Twist");
		function(twist, "90");
		ModifierWidget w = (ModifierWidget)s.getWidget();
		assertSame(twist, w.getModifier());
		Switch sw = field(w, "node");
		// The widget's Switch node shows nothing until the gizmo tool is turned on.
		assertEquals(Switch.CHILD_NONE, sw.getWhichChild());

		click(frame, "moveGizmoButton");
		assertEquals(Switch.CHILD_ALL, sw.getWhichChild());
		// Dragging 60 pixels to the right in the Front view moves the gizmo along x.
		View3D.drag(View3D.canvas(View3D.view("Front")), new Point(100, 100), new Point(160, 100), 6);
		TestProgram.idle();
		Vector3d t = w.getTranslation();
		assertTrue(t.x > 1, "gizmo moved by " + t);
		// a quarter turn about the gizmo's z axis
		box.assertMesh(s, p -> new Point3d(t.x - (p.y - t.y), t.y + (p.x - t.x), p.z));

		frame.unselect();
		// Unselecting in the frame hides the gizmo again.
		assertEquals(Switch.CHILD_NONE, sw.getWhichChild());
		assertEquals("[]", TestProgram.takeErrors().toString());
	}

	/**
	 * Adds m to s through an AddModifierCommand tied to the universe's undo stack, run on the
	 * event thread instead of through the add dialog.
	 */
	static void add(ShapeParticleSystem s, Modifier m) throws Exception
	{
		Model3D.onEdt(() -> {
			AddModifierCommand c = new AddModifierCommand(Project.instance().get3DUniverse().getUndoStack());
			c.setModifierList(s.getModifiers());
			c.setSystem(s);
			c.setModifier(m);
			c.execute();
			return null;
		});
	}

	@Test
	void geometryModifiersMoveEachVertexByTheirRule() throws Exception
	{
		View3D.open();
		ShapeHelperBox box = new ShapeHelperBox();
		ShapeParticleSystem s = Model3D.system(box.helper);

		// twist: f(z) degrees about the modifier's z axis
		ShapeTwistModifier twist = new ShapeTwistModifier();
		// The function is written in x, but the expected mesh applies it to each vertex's z, so a
		// vertex at z = 3 turns 9 degrees.
		twist.getFunction().getAnalytic().setFunctionString("3*x");
		add(s, twist);
		box.assertMesh(s, p -> {
			double a = Math.toRadians(3 * p.z);
			return new Point3d(p.x * Math.cos(a) - p.y * Math.sin(a), p.x * Math.sin(a) + p.y * Math.cos(a), p.z);
		});
		// Once disabled and the change event fired, the mesh is the plain box again.
		twist.setEnabled(false);
		twist.fireChangedEvent();
		box.assertMesh(s, p -> p);

		// size: factors per axis about the modifier's origin, here moved to x = 4
		ShapeSizeModifier size = new ShapeSizeModifier();
		add(s, size);
		size.setScale(new Vector3d(2, 1, 3));
		// A scale of (2, 1, 3) about the origin doubles x and triples z.
		box.assertMesh(s, p -> new Point3d(2 * p.x, p.y, 3 * p.z));
		// Moving a widget for the size modifier to x = 4 moves the scaling centre: a vertex at x =
		// 10 goes to 4 + 2(10 - 4) = 16.
		new ModifierWidget(size).setTranslation(4, 0, 0);
		box.assertMesh(s, p -> new Point3d(4 + 2 * (p.x - 4), p.y, 3 * p.z));
		size.setEnabled(false);

		// shell: the faces again inside, scaled by f = 0.5 towards the origin
		add(s, new ShapeShellModifier());
		J3DGeometry g = s.getHelper().getShape().getGeometry();
		// n is the vertex count of the plain box, before the shell is added.
		int n = box.base.getNumVertices();
		// The shell doubles the vertex count: the first n vertices are the box unchanged and the
		// next n are the inner faces.
		assertEquals(2 * n, g.getNumVertices());
		for (int i = 0; i < n; i++)
			assertTrue(g.getCoordinate(i).distance(box.base.getCoordinate(i)) < 1e-9);
		// For each face of four vertices, inner corner k comes from corner 3 - k of the same face,
		// reversing their order, and sits at half that corner's position.
		for (int j = 0; j < n; j += 4)
			for (int k = 0; k < 4; k++)
			{
				Point3d half = new Point3d(box.base.getCoordinate(j + 3 - k));
				half.scale(0.5);
				assertTrue(g.getCoordinate(n + j + k).distance(half) < 1e-9, "inner corner " + (j + k));
			}
	}

	/** A box system and the mesh of the same box without modifiers */
	static class ShapeHelperBox
	{
		/**
		 * The box the system is built on; the constructor sets its shape to 20 by 10 by 6.
		 */
		final BoxHelper helper = new BoxHelper();
		/**
		 * Mesh of an equal box that has no system or modifiers, used as the reference by
		 * assertMesh.
		 */
		final J3DGeometry base;

		/**
		 * Gives both boxes the same size so that their meshes match vertex by vertex.
		 */
		ShapeHelperBox()
		{
			J3DBox b = (J3DBox)helper.getShape();
			b.setWidth(20);
			b.setHeight(10);
			b.setDepth(6);
			J3DBox plain = new J3DBox();
			plain.setWidth(20);
			plain.setHeight(10);
			plain.setDepth(6);
			base = plain.getGeometry();
		}

		/** Each vertex of the system's mesh is the rule applied to the plain one */
		void assertMesh(ShapeParticleSystem s, Function<Point3d, Point3d> rule)
		{
			J3DGeometry g = s.getHelper().getShape().getGeometry();
			// The counts must match first, so a rule is never checked against a mesh with added
			// vertices, such as the shell's.
			assertEquals(base.getNumVertices(), g.getNumVertices());
			for (int i = 0; i < g.getNumVertices(); i++)
			{
				Point3d p = base.getCoordinate(i), e = rule.apply(p), q = g.getCoordinate(i);
				// Each vertex must lie within 1e-6 of the rule applied to the plain vertex with
				// the same index.
				assertTrue(e.distance(q) < 1e-6, p + " gave " + q + ", expected " + e);
			}
		}
	}
}
