/*
 * Exercises the Fields tab of the 3D view and the gravitational field. The first test fills a
 * sphere with 2000 particles, adds a velocity modifier, then checks the drawn arrows, the field
 * lines, their export as paths, and saving a grid file and loading it into a second sphere. The
 * second test moves a small sphere, gives it a G Field modifier of 4e30, computes the project's
 * gravitational field system and compares the field with G*M/r², then sets the grid size from the
 * Fields window. Helpers fetch a system's fields node and click a named button, settling after it.
 */
package dorroria;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTimeoutPreemptively;
import static org.junit.jupiter.api.Assertions.assertTrue;

import static shape3d.Model3D.field;
import static shape3d.Model3D.type;

import iras.components.IrasJSpinner;
import iras.j3d.shapes.J3DGeneric;
import iras.units.SI;

import java.io.File;
import java.nio.file.Path;
import java.time.Duration;
import java.util.ArrayList;

import javax.swing.AbstractButton;
import javax.swing.JList;
import javax.swing.JTextField;
import javax.vecmath.Point3d;
import javax.vecmath.Vector3d;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import dorroria.components.FieldsInternalFrame;
import dorroria.grid.FieldGrid;
import dorroria.grid.FieldPoint;
import dorroria.modifiers.GFieldModifier;

import shape3d.FieldsNode;
import shape3d.Model3D;
import shape3d.View3D;
import shape3d.commands.system.TranslationCommand;
import shape3d.components.panels.FieldSystemPanel;
import shape3d.components.panels.FieldsNodePanel;

import talriro.TestProgram;
import talriro.UserActions;

import telnoro.ShapeUnits;
import telnoro.paths.ShapePath;
import telnoro.project.Project;
import telnoro.project.data.ShapeFieldSystem;
import telnoro.project.data.ShapeParticleSystem;
import telnoro.project.data.ShapeParticleSystemNode;

class FieldsJobTest
{
	/**
	 * Casts the system's scene node to ShapeParticleSystemNode; its fields node holds the grid,
	 * arrows and lines checked below.
	 */
	static FieldsNode node(ShapeParticleSystem s)
	{
		return ((ShapeParticleSystemNode)s.getNode()).getFieldsNode();
	}

	static void press(Object panel, String button) throws Exception
	{
		// Buttons are looked up by field name; settle then waits for the work the click starts
		// before the test reads any result.
		View3D.click((AbstractButton)field(panel, button));
		Model3D.settle();
	}

	@Test
	void fieldsTabDrawsSavesLoadsAndExportsTheVelocityField(@TempDir Path dir) throws Exception
	{
		View3D.open();
		ShapeParticleSystem s = Model3D.sphere(30);
		Model3D.select(s);
		Model3D.type((JTextField)field(Model3D.tab("generalPanel"), "numParticlesField"), "2000");
		View3D.click((AbstractButton)field(Model3D.tab("generalPanel"), "volumeButton"));
		Model3D.settle();
		Model3D.addModifier("Velocity (km/s)");

		// vectors: one arrow (6 points) per vector, along the radial velocity of its cell
		FieldsNodePanel fields = Model3D.tab("fieldsPanel");
		type((IrasJSpinner)field(fields, "numVectorsSpinner"), 30);
		Model3D.settle();
		FieldGrid grid = node(s).getGrid();
		assertNotNull(grid);
		J3DGeneric arrows = field(node(s), "aShape");
		// Six vertices per arrow, so 30 vectors give 180.
		assertEquals(6 * 30, arrows.getGeometry().getNumVertices());
		for (int i = 0; i < 30; i += 5)
		{
			// Vertices 6i and 6i+1 are taken as the start and end of arrow i's shaft; every fifth
			// arrow must point within 0.6 rad of its start's direction from the origin, that is
			// outward from the sphere's centre.
			Point3d p1 = arrows.getGeometry().getCoordinate(6 * i), p2 = arrows.getGeometry().getCoordinate(6 * i + 1);
			Vector3d shaft = new Vector3d();
			shaft.sub(p2, p1);
			assertTrue(shaft.angle(new Vector3d(p1)) < 0.6, "arrow " + i + " from " + p1);
		}

		// lines: asking for more than the grid can seed still ends
		View3D.click((AbstractButton)field(fields, "showLinesCheckBox"));
		type((IrasJSpinner)field(fields, "numLinesSpinner"), 5000);
		// 5000 lines is more than the grid can seed; the preemptive 60 s timeout fails the test if
		// settling never returns, and fewer than 5000 lines must result.
		assertTimeoutPreemptively(Duration.ofSeconds(60), () -> Model3D.settle());
		ArrayList<?> lines = node(s).getFieldLines(s);
		assertTrue(lines.size() > 0 && lines.size() < 5000, lines.size() + " lines");

		// export: one point path per line
		int before = Project.instance().getData().getPaths().size();
		press(fields, "exportPathButton");
		ArrayList<ShapePath> paths = Project.instance().getData().getPaths();
		// Export adds exactly one path per field line, named from index 0.
		assertEquals(lines.size(), paths.size() - before);
		assertEquals("Imported field line 0", paths.get(before).getName());

		// save the grid, load it into another system's Fields tab
		File file = dir.resolve("velocity.grid").toFile();
		type((JTextField)field(fields, "filenameField"), file.getPath());
		press(fields, "saveButton");
		assertTrue(file.length() > 0);
		// The second sphere starts without a grid; once it is selected the same Fields panel acts
		// on it, so Load gives it as many active points as the saved grid.
		ShapeParticleSystem other = Model3D.sphere(5);
		Model3D.select(other);
		assertSame(null, node(other).getGrid());
		type((JTextField)field(fields, "filenameField"), file.getPath());
		press(fields, "loadButton");
		assertEquals(grid.getActiveFieldPoints().size(), node(other).getGrid().getActiveFieldPoints().size());
		assertEquals("[]", TestProgram.takeErrors().toString());
	}

	@Test
	void gravityFieldSystemPointsToTheMassOfTheGFieldModifier() throws Exception
	{
		View3D.open();
		ShapeParticleSystem star = Model3D.sphere(5);
		Model3D.onEdt(() -> {
			// Moves the star 30 world units along x on the event thread; the lambda returns null
			// to fit the form onEdt takes.
			TranslationCommand t = new TranslationCommand();
			t.setSystem(star);
			t.addTranslation(new Vector3d(30, 0, 0));
			t.execute();
			return null;
		});
		Model3D.select(star);
		GFieldModifier g = (GFieldModifier)Model3D.addModifier("G Field");
		// The mass is checked to within 1e20 of 4e30.
		type((IrasJSpinner)field(g.getPanel(), "massSpinner"), 4e30);
		assertEquals(4e30, g.getMass(), 1e20);
		assertSame(g, star.getFieldModifierList().getModifier(GFieldModifier.class));

		// the Gravitational Field system of the tree: Compute evaluates it on its grid
		ShapeFieldSystem gravity = Project.instance().getData().getGFieldSystem();
		Model3D.select(gravity);
		FieldSystemPanel panel = field(Model3D.objects(), "fieldPanel");
		press(panel, "computeButton");
		FieldGrid grid = node(gravity).getGrid();
		// The mass sits at the star's new centre, converted from world units to meters to match
		// the field points.
		Point3d mass = ShapeUnits.worldToMeters(30, 0, 0);
		ArrayList<FieldPoint> points = grid.getActiveFieldPoints();
		// Every grid point is active, so there are size³ points.
		assertEquals(grid.getSize() * grid.getSize() * grid.getSize(), points.size());
		// Sampling every 997th point keeps the loop short while still spreading it over the grid.
		for (int i = 0; i < points.size(); i += 997)
		{
			FieldPoint p = points.get(i);
			Vector3d towards = new Vector3d();
			towards.sub(mass, p);
			double r2 = towards.lengthSquared();
			// The field must point along the line to the mass within 1e-6 rad and have strength
			// G*M/r² within 0.1%; for example at r = 1e11 m, 6.674e-11*4e30/1e22 ≈ 0.0267 m/s².
			assertTrue(p.getVector().angle(towards) < 1e-6, "direction at " + p);
			assertEquals(SI.G * 4e30 / r2, p.getVector().length(), 1e-3 * SI.G * 4e30 / r2, "strength at " + p);
		}

		// the Fields window of the desktop lists the field systems and sets the grid size
		UserActions.click("Modules", "Fields");
		TestProgram.idle();
		FieldsInternalFrame window = FieldsInternalFrame.instance();
		assertTrue(window.isShowing());
		JList<?> systems = field(window, "systemsList");
		// The window lists two field systems, one of them the gravitational system selected next.
		assertEquals(2, systems.getModel().getSize());
		Model3D.onEdt(() -> { systems.setSelectedValue(gravity, false); return null; });
		FieldSystemPanel shown = field(window, "fieldSystemPanel");
		assertSame(gravity, field(shown, "system"));
		// The spinner writes the project's field grid size, and the next Compute builds a grid of
		// that size.
		type((IrasJSpinner)field(window, "gridSizeSpinner"), 16);
		assertEquals(16, Project.instance().getParameters().fieldParameters.getGridSize());
		press(shown, "computeButton");
		assertEquals(16, node(gravity).getGrid().getSize());
		// Closes the window on the event thread before the final error check.
		TestProgram.onEdt(() -> window.doDefaultCloseAction());
		assertEquals("[]", TestProgram.takeErrors().toString());
	}
}
