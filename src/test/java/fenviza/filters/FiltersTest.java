/*
 * Checks the particle filters from two sides. The first test adds one filter of each of the eleven
 * kinds to a sphere through the Filters window, narrows Pos X to x ≥ 0 and compares rendered
 * images with an unfiltered reference, then disables that filter. The second calls filters
 * directly: the kind list, inclusive bounds, enabling, undefined values, lengths, world units,
 * hydro cells and other objects, and filter lists.
 */
package fenviza.filters;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static shape_renderer.inputs.InputTestSupport.find;
import static shape_renderer.inputs.InputTestSupport.render;
import static shape_renderer.inputs.InputTestSupport.sum;

import iras.components.IrasJSpinner;
import iras.units.distance.AstronomicalUnits;
import iras.units.distance.Meters;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JList;
import javax.swing.JTextField;
import javax.vecmath.Point3d;
import javax.vecmath.Point3i;

import org.junit.jupiter.api.Test;

import fenviza.components.FiltersFrame;
import shape_renderer.inputs.InputTestSupport;
import shape_renderer.points.VolumePoint;
import talriro.TestProgram;
import talriro.commands.OpenShapeFiltersCommand;
import telnoro.ShapeUnits;
import telnoro.project.Project;
import telnoro.project.data.ShapeParticleSystem;
import zenlato.grid.HydroCell;

class FiltersTest
{
	@Test
	@SuppressWarnings("unchecked")
	void filtersOfEachKindAddedAndEditedInTheFiltersWindowLeavePointsOut() throws Exception
	{
		ShapeParticleSystem s = InputTestSupport.newProjectWithSphere();
		// Reference image of the unfiltered sphere, compared against after each edit.
		double[][] all = render();
		TestProgram.onEdt(() -> new OpenShapeFiltersCommand().execute());
		TestProgram.idle();
		FiltersFrame frame = FiltersFrame.instance();
		assertTrue(frame.isShowing());
		// The target box is the one whose first item starts with "System:"; the type box is the
		// one listing Filter objects.
		JComboBox<Object> targets = find(frame, JComboBox.class, c -> c.getItemCount() > 0 && c.getItemAt(0).toString().startsWith("System:"));
		JComboBox<Filter> types = find(frame, JComboBox.class, c -> c.getItemAt(0) instanceof Filter);
		JButton add = find(frame, JButton.class, b -> "Add".equals(b.getText()));
		// Adds one filter per entry of the type box, all aimed at the first target and all on the
		// event thread.
		TestProgram.onEdt(() -> {
			targets.setSelectedIndex(0);
			for (int i = 0; i < types.getItemCount(); i++)
			{
				types.setSelectedIndex(i);
				add.doClick();
			}
		});
		assertEquals(11, s.getFilters().size());
		HashSet<Class<?>> kinds = new HashSet<Class<?>>();
		for (Filter f : s.getFilters())
			kinds.add(f.getClass());
		// Eleven distinct classes show that no kind was added twice.
		assertEquals(11, kinds.size());

		// edit the Pos X filter to keep x >= 0 only
		Filter posX = s.getFilters().stream().filter(f -> f instanceof PosXFilter).findFirst().get();
		JList<Filter> list = find(frame, JList.class, l -> true);
		// Selecting the filter shows its editor; posting the action event on the spinner's text
		// field commits 0 as the minimum.
		TestProgram.onEdt(() -> {
			list.setSelectedValue(posX, true);
			IrasJSpinner min = find(frame, IrasJSpinner.class, sp -> "Minimum value to accept".equals(sp.getToolTipText()));
			JTextField text = find(min, JTextField.class, t -> true);
			text.setText("0");
			text.postActionEvent();
		});
		assertEquals(0, posX.getMin());
		double[][] image = render();
		// The range 0 to 120 must be empty and 136 to 256 must keep over 90% of the unfiltered
		// sum, leaving a margin around the centre.
		assertEquals(0, sum(image, 0, 120));
		assertTrue(sum(image, 136, 256) > 0.9 * sum(all, 136, 256));

		// disabled, it keeps every point again
		TestProgram.onEdt(() -> find(frame, JCheckBox.class, c -> c.isShowing()).doClick());
		assertFalse(posX.isEnabled());
		// Disabled, the filter changes nothing: the total matches the reference within one part in
		// a million.
		assertEquals(sum(all), sum(render()), 1e-6 * sum(all));
		assertEquals("[]", TestProgram.takeErrors().toString());
	}

	@Test
	void filterRules() throws Exception
	{
		TestProgram.start();
		TestProgram.onEdt(() -> Project.instance().newProject(null));
		// one of each kind, in name order
		List<String> names = new ArrayList<String>();
		for (Filter f : Filter.getTypes())
			names.add(f.toString());
		// Each kind's toString wraps its name in brackets, and getTypes lists them alphabetically.
		assertEquals("[[ Density ], [ Distance ], [ Pos X ], [ Pos Y ], [ Pos Z ], [ Pressure ], [ Speed ], "
				+ "[ Temperature ], [ Vx ], [ Vy ], [ Vz ]]", names.toString());

		// both bounds are kept; a disabled filter keeps everything
		VolumePoint p = new VolumePoint();
		DensityFilter d = new DensityFilter();
		d.setMin(2);
		d.setMax(5);
		// Both bounds are inclusive: 2 and 5 pass, 1.99 and 5.01 fail.
		for (double n : new double[] { 1.99, 2, 5, 5.01 })
		{
			p.setN(n);
			assertEquals(n >= 2 && n <= 5, d.filter(p), "n = " + n);
		}
		d.setEnabled(false);
		// The last n was 5.01, which fails while enabled; disabled, the filter passes it.
		assertTrue(d.filter(p));
		d.setEnabled(true);

		// an undefined value (temperature of HDF cells without a field) is left out
		p.setTemperature(Double.NaN);
		// A NaN temperature is rejected even by a filter left at its default bounds.
		assertFalse(new TemperatureFilter().filter(p));

		// speed and distance from the origin are lengths
		p.setPosition(new Point3d(3, 4, 0));
		// Position (3,4,0) and velocity (0,3,4) both have length 5, inside 4.99 to 5.01.
		p.setVelocity(0, 3, 4);
		for (Filter f : new Filter[] { new SpeedFilter(), new DistanceFilter() })
		{
			f.setMin(4.99);
			f.setMax(5.01);
			assertTrue(f.filter(p), f.toString());
		}

		// positions are tested in world units
		Project.instance().getParameters().unitParam.setWorldUnits(new AstronomicalUnits());
		// 3 AU is turned into meters, and Pos X bounds of 2 to 4 pass it only if compared in AU;
		// units are reset to meters before asserting, so a failure cannot leave AU set.
		p.setPosition(ShapeUnits.worldToMeters(3, 0, 0));
		PosXFilter x = new PosXFilter();
		x.setMin(2);
		x.setMax(4);
		boolean inAu = x.filter(p);
		Project.instance().getParameters().unitParam.setWorldUnits(new Meters());
		assertTrue(inAu);

		// hydro cells are filtered alike; other objects never pass
		HydroCell cell = new HydroCell(new Point3i(), new Point3d());
		cell.setDensity(3);
		// d still keeps 2 to 5, so a cell of density 3 passes and 6 fails; a String matches no
		// kind and fails.
		assertTrue(d.filter(cell));
		cell.setDensity(6);
		assertFalse(d.filter(cell));
		assertFalse(d.filter("a point"));

		// a list keeps what every filter keeps; an empty list keeps all
		p.setN(9);
		assertTrue(Filter.filter(p, new ArrayList<Filter>()));
		// With n = 9 outside d's range the list fails, since one member rejects; the empty list
		// passes.
		assertFalse(Filter.filter(p, new ArrayList<Filter>(Arrays.asList(new SpeedFilter(), d))));
	}
}
