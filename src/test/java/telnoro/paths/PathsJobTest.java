/*
 * Opens the 3D shape window and adds a line, an ellipse and a point-list path with its buttons.
 * Each path is edited through the fields of its panel, which are read by name with Model3D.field.
 * Every edit is checked against the path's model values, its drawn geometry and the panel layout.
 */
package telnoro.paths;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import static shape3d.Model3D.field;
import static shape3d.Model3D.type;

import iras.components.IrasJSpinner;
import iras.shapes.IrasGenericShape;

import java.awt.Container;
import java.util.ArrayList;

import javax.swing.AbstractButton;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.vecmath.Point3d;

import org.junit.jupiter.api.Test;

import shape3d.Model3D;
import shape3d.View3D;
import shape3d.components.Shape3DFrame;

import talriro.TestProgram;

import telnoro.paths.panels.PointTable;
import telnoro.project.Project;

class PathsJobTest
{
	/** Presses the path button; the new path is selected and its panel shown */
	static ShapePath add(Shape3DFrame frame, String button) throws Exception
	{
		View3D.click(View3D.button(frame, button));
		ArrayList<ShapePath> paths = Project.instance().getData().getPaths();
		// The new path is taken to be the last one appended to the project's path list.
		ShapePath path = paths.get(paths.size() - 1);
		Container properties = field(Model3D.objects(), "propertiesPanel");
		assertSame(path.getPanel(), properties.getComponent(0));
		return path;
	}

	/** The rows added below the common settings stay under them, not at the panel's foot */
	static void assertRowsTogether(ShapePath path, String label)
	{
		// A value of -1 marks a label not found; a missing row label then fails the check, but a
		// missing Phase: label fails only if the row sits 99 pixels or more from the top.
		int phase = -1, row = -1;
		for (JLabel l : View3D.find(path.getPanel(), JLabel.class))
		{
			if ("Phase:".equals(l.getText()))
				phase = l.getY();
			if (label.equals(l.getText()))
				row = l.getY();
		}
		assertTrue(row > phase && row - phase < 100, label + " at " + row + ", phase at " + phase);
	}

	/** x of the last vertex the path's node draws */
	static float lastX(ShapePath path) throws Exception
	{
		float[] xyz = ((IrasGenericShape)field(path.getNode(), "shape")).getGeometryReference().getCoords();
		// The coordinates are flat x, y, z triples, so the last vertex's x sits three places from
		// the end.
		return xyz[xyz.length - 3];
	}

	@Test
	void addLineEllipseAndPointsPathsAndEditThem() throws Exception
	{
		Shape3DFrame frame = View3D.open();

		LinePath line = (LinePath)add(frame, "Line");
		type((JTextField)field(line.getPanel(), "nameField"), "Jet");
		assertEquals("Jet", line.getName());
		IrasJSpinner[] end = field(line.getPanel(), "p1Spinners");
		type(end[0], 40);
		type(end[2], -5);
		// Only x and z were typed, so y = 10 is the field's earlier value; the midpoint (20, 5,
		// -2.5) is half the end point, a line starting at the origin.
		assertEquals(new Point3d(40, 10, -5), line.getP1());
		assertEquals(new Point3d(20, 5, -2.5), line.getPoint(0.5));
		// the drawn line ends at the end point, and at the phase's point when drawn in part
		assertEquals(40f, lastX(line), 1e-4);
		line.setPhase(0.29);
		// The node is refreshed on the event thread so its geometry follows the new phase: 0.29 of
		// the way to x = 40 gives 11.6.
		Model3D.onEdt(() -> { line.getNode().refresh(); return null; });
		assertEquals(11.6f, lastX(line), 1e-4);
		TestProgram.idle();
		assertRowsTogether(line, "End:");

		EllipsePath ellipse = (EllipsePath)add(frame, "Ellipse");
		IrasJSpinner[] axes = field(ellipse.getPanel(), "axisSpinners");
		type(axes[0], 8);
		type(axes[1], 3);
		// The parameter is a fraction of a full turn, so 0.25 moves a quarter turn from (8, 0, 0)
		// at 0 and gives x = 0 and y = 3, the second axis.
		Point3d quarter = ellipse.getPoint(0.25);
		assertEquals(0, quarter.x, 1e-9);
		assertEquals(3, quarter.y, 1e-9);
		assertEquals(new Point3d(8, 0, 0), ellipse.getPoint(0));

		PointPath points = (PointPath)add(frame, "Points");
		PointTable table = View3D.find(points.getPanel(), PointTable.class).get(0);
		View3D.click((AbstractButton)field(table, "insertButton"));
		View3D.click((AbstractButton)field(table, "insertButton"));
		JTable cells = field(table, "pointTable");
		assertEquals(2, cells.getRowCount());
		// The cells are set on the event thread; row 1 is the second point, column 0 its x and
		// column 2 its z, with y left at 0.
		Model3D.onEdt(() -> { cells.setValueAt(6.0, 1, 0); cells.setValueAt(-2.0, 1, 2); return null; });
		assertEquals(new Point3d(6, 0, -2), points.getPoints().get(1));
		assertEquals(new Point3d(6, 0, -2), points.getPoint(1));

		assertEquals(3, Project.instance().getData().getPaths().size());
		ArrayList<Object> tree = View3D.tree();
		assertTrue(tree.contains(line) && tree.contains(ellipse) && tree.contains(points));
		assertEquals("[]", TestProgram.takeErrors().toString());
	}
}
