/*
 * Drives the 3D editor's Front view with the mouse to check the shape tools end to end. draw
 * presses a tool's button and alternates clicks with 40 px strokes, and custom answers the file
 * chooser that the Custom Shape tool opens. The tests then read sizes, meshes, names and tree
 * entries back from the project's data. worldLength turns the 80 px that one stroke travels into
 * world units, l, and each expected size adds l to a base size. The project, the frame and the
 * error log are shared, so each test ends by checking that takeErrors holds exactly the errors it
 * expects.
 */
package shape3d.tools.helpers;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTimeoutPreemptively;
import static org.junit.jupiter.api.Assertions.assertTrue;

import iras.j3d.shapes.J3DBox;
import iras.j3d.shapes.J3DCone;
import iras.j3d.shapes.J3DCylinder;
import iras.j3d.shapes.J3DPlane;
import iras.j3d.shapes.J3DShape;
import iras.j3d.shapes.J3DSphere;
import iras.j3d.shapes.J3DTorus;
import iras.misc.Range;

import java.awt.Point;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Duration;
import java.util.function.Consumer;

import javax.swing.JDialog;
import javax.swing.JFileChooser;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import shape3d.View3D;
import shape3d.components.CameraFrame;
import shape3d.components.Shape3DFrame;
import shape3d.components.Shape3DJCanvas;

import talriro.TestProgram;

import telnoro.ShapeUnits;
import telnoro.project.Project;
import telnoro.project.data.Data;
import telnoro.project.data.Emitter;
import telnoro.project.data.EmitterParameters;
import telnoro.project.data.ShapeParticleSystem;

class PrimitiveToolsTest
{
	/**
	 * Presses the tool's button, then clicks n+1 times at the view's centre; after each of the
	 * first n clicks the mouse goes 40 px right and back in 10 px steps (80 px of movement).
	 */
	static void draw(Shape3DFrame frame, Shape3DJCanvas c, String button, int clicks) throws Exception
	{
		View3D.click(View3D.button(frame, button));
		Point p = View3D.centre(c);
		View3D.move(c, p);
		// With clicks = 2 this clicks three times and makes two strokes; the last click has no
		// stroke after it.
		for (int i = 0; i <= clicks; i++)
		{
			View3D.clickAt(c, p);
			if (i < clicks)
				for (int s = 1; s <= 8; s++)
					View3D.move(c, new Point(p.x + 10 * (4 - Math.abs(4 - s)), p.y));
		}
		TestProgram.idle();
	}

	/** World length of 80 pixels at the view's centre */
	static double worldLength(Shape3DJCanvas c)
	{
		Point p = View3D.centre(c);
		// 80 px is the full out-and-back travel of one stroke in draw, and the expected sizes in
		// the tests add this l once per stroke.
		return c.canvasToWorld(p).distance(c.canvasToWorld(new Point(p.x + 80, p.y)));
	}

	static J3DShape shape(String name)
	{
		// Looks a system up by its display name; callers cast the result to a concrete shape
		// class, so a tool that builds another kind fails there with a ClassCastException.
		return Project.instance().getData().getParticleSystem(name).getHelper().getShape();
	}

	@Test
	void eachPrimitiveDrawnWithTheMouseBecomesASystemInTreeAndViews() throws Exception
	{
		Shape3DFrame frame = View3D.open();
		CameraFrame front = View3D.view("Front");
		Shape3DJCanvas c = View3D.canvas(front);
		// Lit pixels of the Front picture before anything is drawn, the baseline for the later
		// check that the shapes appear.
		int empty = View3D.lit(View3D.picture(front), 0, 0, 9999, 9999);
		double l = worldLength(c);
		// If l were zero, every "base + l" expectation below would equal its base alone and could
		// not show that the strokes were used.
		assertTrue(l > 0);

		// The click counts give one stroke per size the tool sets: the sphere's radius, the
		// torus's two radii, the cone's and cylinder's radius and length, the cube's three sides
		// and the plane's two. Each expected size below is a base plus one l.
		draw(frame, c, "Sphere", 1);
		draw(frame, c, "Torus", 2);
		draw(frame, c, "Cone", 2);
		draw(frame, c, "Cube", 3);
		draw(frame, c, "Plane", 2);
		draw(frame, c, "Cylinder", 2);

		Data data = Project.instance().getData();
		// One system per draw call: six in all.
		assertEquals(6, data.getNumParticleSystems());
		assertEquals(10 + l, ((J3DSphere)shape("Sphere 1")).getrMax(), 1e-6);
		J3DTorus torus = (J3DTorus)shape("Torus 1");
		assertEquals(10 + l, torus.getrOuter(), 1e-6);
		assertEquals(5 + l, torus.getrInner(), 1e-6);
		J3DCone cone = (J3DCone)shape("Cone 1");
		assertEquals(10 + l, cone.getMaxOutterRadius(), 1e-6);
		assertEquals(20 + l, cone.getLength(), 1e-6);
		// The Cube tool's system is named "Box 1", so names follow the shape, not the button.
		J3DBox box = (J3DBox)shape("Box 1");
		assertEquals(10 + l, box.getWidth(), 1e-6);
		assertEquals(10 + l, box.getHeight(), 1e-6);
		assertEquals(10 + l, box.getDepth(), 1e-6);
		J3DPlane plane = (J3DPlane)shape("Plane 1");
		assertEquals(10 + l, plane.getWidth(), 1e-6);
		assertEquals(10 + l, plane.getHeight(), 1e-6);
		J3DCylinder cylinder = (J3DCylinder)shape("Cylinder 1");
		assertEquals(10 + l, cylinder.getOuterRadius(), 1e-6);
		assertEquals(20 + l, cylinder.getLength(), 1e-6);
		// the mesh follows the sizes: the sphere's reaches its radius
		assertEquals(10 + l, shape("Sphere 1").getGeometry().getRange().getMax().x, 1e-3);

		for (ShapeParticleSystem s : data.getParticleSystems())
			assertTrue(View3D.tree().contains(s), s.getName());
		// the last one made is the selected one, and no tool is left selected
		assertEquals("[Cylinder 1]", data.getSelectedSystems().toString());
		assertEquals(null, shape3d.components.Shape3DJCanvas.mouse.getSelectedTool());
		// The check is retried through View3D.eventually rather than made once; more than 1000 lit
		// pixels above the empty picture counts as the shapes being shown.
		View3D.eventually(() -> assertTrue(View3D.lit(View3D.picture(front), 0, 0, 9999, 9999) > empty + 1000));
		assertEquals("[]", TestProgram.takeErrors().toString());
	}

	/** Presses the Custom Shape tool's button and clicks in the view; its chooser gets the file (null cancels it) */
	static void custom(Shape3DFrame frame, Shape3DJCanvas c, final File file) throws Exception
	{
		// The handler is registered before the clicks that open the chooser and returns its own
		// thread, which is joined after them.
		Thread chooser = View3D.onDialog(new Consumer<JDialog>() { public void accept(JDialog d) {
			JFileChooser fc = View3D.find(d, JFileChooser.class).get(0);
			if (file == null)
				fc.cancelSelection();
			else
			{
				fc.setSelectedFile(file);
				fc.approveSelection();
			}
		}});
		// The Custom Shape tool's button carries the name "VRML"; one click in the view then opens
		// its chooser.
		View3D.click(View3D.button(frame, "VRML"));
		View3D.clickAt(c, View3D.centre(c));
		// join returns after 20 s even if no dialog came, so a missing chooser shows up as failed
		// assertions rather than a hung test.
		chooser.join(20000);
		TestProgram.idle();
	}

	@Test
	void customShapeAddsASystemForEachMeshLoadedAndNoneWithoutOne(@TempDir Path dir) throws Exception
	{
		Shape3DFrame frame = View3D.open();
		Shape3DJCanvas c = View3D.canvas(View3D.view("Front"));
		File tetra = dir.resolve("tetra.obj").toFile();
		// Four vertices and four triangular faces: a tetrahedron.
		Files.writeString(tetra.toPath(), "v 0 0 0\nv 2 0 0\nv 0 2 0\nv 0 0 2\nf 1 3 2\nf 1 2 4\nf 1 4 3\nf 2 3 4\n");
		File triangle = dir.resolve("triangle.obj").toFile();
		Files.writeString(triangle.toPath(), "v 0 0 0\nv 1 0 0\nv 0 1 0\nf 1 2 3\n");

		custom(frame, c, tetra);
		custom(frame, c, triangle);
		// Each loaded system is named after its file with " 1", in load order.
		assertEquals("[tetra.obj 1, triangle.obj 1]", Project.instance().getData().getParticleSystems().toString());
		// One triangle gives 3 vertices, and the tetrahedron gives 12 in the next test, so
		// vertices are counted per face, not shared.
		assertEquals(3, Project.instance().getData().getParticleSystem("triangle.obj 1").getHelper().getShape().getGeometry().getNumVertices());
		assertEquals("[]", TestProgram.takeErrors().toString());

		// a cancelled chooser and a file that is no mesh add no system
		custom(frame, c, null);
		File bad = dir.resolve("bad.obj").toFile();
		Files.writeString(bad.toPath(), "no mesh here\n");
		custom(frame, c, bad);
		// The failed load shows a dialog, which is answered with OK before the count is read.
		View3D.answer("OK").join(20000);
		assertEquals(2, Project.instance().getData().getNumParticleSystems());
		// The cancelled chooser and the failed load together leave exactly three logged errors.
		assertEquals(3, TestProgram.takeErrors().size());
	}

	@Test
	void customShapeLoadsAnObjFileAndEmitterGrowsWithTheMouse(@TempDir Path dir) throws Exception
	{
		Shape3DFrame frame = View3D.open();
		Shape3DJCanvas c = View3D.canvas(View3D.view("Front"));
		// a tetrahedron: 4 triangles
		final File obj = dir.resolve("tetra.obj").toFile();
		Files.writeString(obj.toPath(), "v 0 0 0\nv 2 0 0\nv 0 2 0\nv 0 0 2\nf 1 3 2\nf 1 2 4\nf 1 4 3\nf 2 3 4\n");
		Thread chooser = View3D.onDialog(new Consumer<JDialog>() { public void accept(JDialog d) {
			JFileChooser fc = View3D.find(d, JFileChooser.class).get(0);
			fc.setSelectedFile(obj);
			fc.approveSelection();
		}});
		// One stroke with the "VRML" tool places the custom shape; the handler above answers its
		// chooser.
		draw(frame, c, "VRML", 1);
		chooser.join(20000);

		ShapeParticleSystem s = Project.instance().getData().getParticleSystem("tetra.obj 1");
		// 4 faces times 3 corners: 12 vertices.
		assertEquals(12, s.getHelper().getShape().getGeometry().getNumVertices());
		// the loader fits the mesh into -1..1, the helper scales it to a tenth of the view's width
		Range r = s.getHelper().getShape().getGeometry().getRange();
		double size = Project.instance().getParameters().imageParam.getXRange() / 10.0;
		// The fitted mesh spans 2 units in x, and the helper multiplies that by size; for an x
		// range of 100, size is 10 and the width is 20.
		assertEquals(2 * size, r.getMax().x - r.getMin().x, 1e-6);
		assertTrue(View3D.tree().contains(s));
		// a saved project with a custom shape loads without asking for a mesh file again
		final File project = dir.resolve("custom.shp").toFile();
		Project.instance().save(project);
		// The preemptive timeout makes a load that stops to wait on a chooser fail after 60 s
		// instead of blocking the run.
		assertTimeoutPreemptively(Duration.ofSeconds(60), () -> Project.instance().load(project));
		View3D.settle();
		// Looked up again by name, so the checks are made on the system that the load produced.
		s = Project.instance().getData().getParticleSystem("tetra.obj 1");
		assertEquals(12, s.getHelper().getShape().getGeometry().getNumVertices());
		assertTrue(View3D.tree().contains(s));

		double l = worldLength(c);
		draw(frame, c, "Emitter", 1);
		assertEquals(1, Project.instance().getData().getEmitters().size());
		Emitter e = Project.instance().getData().getEmitters().get(0);
		// One stroke adds l, converted from world units to metres, to the radius of a fresh
		// Emitter.
		assertEquals(new Emitter().getParameters().getRadius() + ShapeUnits.worldToMeters(l), e.getParameters().getRadius(), 1e-6);
		// with the luminosity locked a new radius is kept and the temperature follows it
		EmitterParameters p = e.getParameters();
		p.setLockLuminosity(true);
		double radius = p.getRadius(), t = p.getTemperature();
		// With luminosity fixed and L proportional to R²T⁴, doubling R needs T divided by √2:
		// (2R)²(T/√2)⁴ = 4R² · T⁴/4 = R²T⁴.
		p.setRadius(2 * radius);
		assertEquals(2 * radius, p.getRadius(), 1e-6 * radius);
		assertEquals(t / Math.sqrt(2), p.getTemperature(), 1e-6 * t);
		assertTrue(View3D.tree().contains(e));
		TestProgram.onEdt(new Runnable() { public void run() { Shape3DFrame.instance().unselect(); } });
		assertEquals("[]", TestProgram.takeErrors().toString());
	}
}
