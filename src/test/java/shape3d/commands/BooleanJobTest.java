/*
 * Builds two spheres in a fresh 3D window, moves the second one 30 along x, then works the Boolean
 * dialog as a user would. Each pass picks an operation, presses Apply, and checks the x extent of
 * the system it adds. The test ends by undoing the last addition and closing the dialog, and it
 * expects no logged errors.
 */
package shape3d.commands;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import static shape3d.Model3D.field;

import iras.misc.Range;

import java.util.ArrayList;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.vecmath.Vector3d;

import org.junit.jupiter.api.Test;

import shape3d.Model3D;
import shape3d.View3D;
import shape3d.commands.system.TranslationCommand;
import shape3d.components.Shape3DFrame;
import shape3d.dialogs.BooleanDialog;

import talriro.TestProgram;

import telnoro.project.Project;
import telnoro.project.data.ShapeParticleSystem;

/**
 * Two spheres, radius 30 at the origin (A) and radius 20 at x = 30 (B): their surfaces meet in the
 * plane x = 70/3.
 */
class BooleanJobTest
{
	static Range range(ShapeParticleSystem s)
	{
		// The x extent is read from the bounding range of the system's shape geometry.
		return s.getHelper().getShape().getGeometry().getRange();
	}

	@Test
	void booleanDialogAddsTheUnionDifferenceAndIntersection() throws Exception
	{
		Shape3DFrame frame = View3D.open();
		ShapeParticleSystem a = Model3D.sphere(30);
		ShapeParticleSystem b = Model3D.sphere(20);
		// The move goes through the translation command on the event thread, as a tool would apply
		// it, so b sits at x = 30 before the dialog reads the systems.
		Model3D.onEdt(() -> {
			TranslationCommand t = new TranslationCommand();
			t.setSystem(b);
			t.addTranslation(new Vector3d(30, 0, 0));
			t.execute();
			return null;
		});

		View3D.click(View3D.button(frame, "Boolean"));
		BooleanDialog dialog = field(frame, "dialog");
		assertTrue(dialog.isShowing());
		JComboBox<?> operation = field(dialog, "operationComboBox");
		JCheckBox subtract = field(dialog, "subtractCheckBox");
		assertEquals(a, ((JComboBox<?>)field(dialog, "systemAComboBox")).getSelectedItem());
		assertEquals(b, ((JComboBox<?>)field(dialog, "systemBComboBox")).getSelectedItem());

		// The two surfaces are x² + y² = 900 and (x − 30)² + y² = 400. Subtracting gives 60x − 900
		// = 500, so x = 1400/60 = 70/3.
		double meet = 70.0 / 3;
		// Sphere A spans −30..30 and B spans 10..50. So the union runs −30..50 and the
		// intersection runs 10..30. Each difference is cut off at the meeting plane.
		double[][] expected = {
			{ -30, 50 },			// union
			{ -30, meet },			// difference A - B
			{ 10, 30 },				// intersection
			{ meet, 50 } };			// difference with subtract: B - A
		ArrayList<ShapeParticleSystem> results = new ArrayList<ShapeParticleSystem>();
		for (int i = 0; i < expected.length; i++)
		{
			final int op = i;
			Model3D.onEdt(() -> {
				// Pass 3 reuses the difference entry, index 1, with subtract checked.
				operation.setSelectedIndex(op == 3 ? 1 : op);
				subtract.setSelected(op == 3);
				View3D.button(dialog, "Apply").doClick();
				return null;
			});
			ArrayList<ShapeParticleSystem> systems = Project.instance().getData().getParticleSystems();
			// There are the two spheres plus one new system per Apply so far, so pass i ends with
			// 3 + i systems.
			assertEquals(3 + i, systems.size());
			ShapeParticleSystem c = systems.get(systems.size() - 1);
			assertTrue(c.getName().startsWith("System Group"), c.getName());
			Range r = range(c);
			assertEquals(expected[i][0], r.getMin().x, 0.3, "min x of " + i);
			assertEquals(expected[i][1], r.getMax().x, 0.3, "max x of " + i);
			results.add(c);
		}
		// the intersection lies in both spheres: its widest circle is in the plane where they meet
		assertEquals(Math.sqrt(900 - meet * meet), range(results.get(2)).getMax().y, 0.5);

		// the result is an undoable addition
		Model3D.onEdt(() -> Project.instance().get3DUniverse().getUndoStack().undo());
		// The undo removes only the newest addition, the B − A result.
		assertFalse(Project.instance().getData().getParticleSystems().contains(results.get(3)));
		View3D.click(View3D.button(dialog, "Done"));
		assertFalse(dialog.isShowing());
		assertEquals("[]", TestProgram.takeErrors().toString());
	}
}
