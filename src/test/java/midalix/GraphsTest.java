/*
 * Tests of the graphs module. The first works the Graphs window: it adds a scatter graph and
 * renders to gain points. It switches the graph's y axis to a magnitude plot through its combo
 * box, checks each connected plot type on a fresh chart, turns the graph into a math variable and
 * removes it. The graph's PointData is kept across renders, so its size counts the renders made
 * while the graph existed. The second test checks the speed and Mach plot values of a single hydro
 * cell.
 */
package midalix;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;

import javax.swing.JComboBox;

import org.junit.jupiter.api.Test;

import evnetia.MathManager;
import evnetia.expressions.GraphVariable;
import evnetia.expressions.ShapeVariable;
import iras.chart.Chart;
import iras.chart.data.ChartData;
import iras.chart.data.PointData;
import midalix.components.GraphFrame;
import midalix.graphs.MidaLix;
import midalix.graphs.ScatterGraph;
import midalix.graphs.plots.ConnectedPlot;
import midalix.graphs.plots.hydro.MachPlot;
import midalix.graphs.plots.hydro.SpeedPlot;
import midalix.graphs.plots.scatter.MagnitudePlot;
import shape_renderer.kernels.PhysicalKernel;
import talriro.TestProgram;
import talriro.UserActions;
import telnoro.project.Project;
import zenlato.grid.HydroCell;

import javax.vecmath.Point3d;
import javax.vecmath.Point3i;
import javax.vecmath.Vector3d;

class GraphsTest
{
	/**
	 * The project's graph list, which the Add and Remove buttons change.
	 */
	private static ArrayList<MidaLix> graphs()
	{
		return Project.instance().getParameters().graphParam.getGraphs();
	}

	@Test
	void scatterGraphGainsAPointPerRenderAndBecomesAVariable() throws Exception
	{
		Analysis.newProjectWithSphere(0);
		// The render kernel is set before any render adds a point.
		Project.instance().getParameters().renderParam.setKernel(new PhysicalKernel());
		UserActions.click("Modules", "Graphs");
		UserActions.settle();
		GraphFrame frame = GraphFrame.instance();
		assertTrue(frame.isShowing());
		Analysis.press(frame, "Add");
		assertEquals(1, graphs().size());
		ScatterGraph graph = (ScatterGraph) graphs().get(0);

		// Two renders give two points; point 1 comes from the second render, still at time 0.
		Analysis.render();
		Analysis.render();
		PointData data = graph.getModelData();
		assertEquals(2, data.size());
		double energy = data.getPoint(1).getY();
		assertTrue(energy > 0, "energy " + energy);
		assertEquals(0.0, data.getPoint(1).getX(), "time axis");

		// the y axis becomes the magnitude of the same light
		for (final JComboBox box : UserActions.all(frame, JComboBox.class))
			if (box.getSelectedItem() == graph.getYAxisPlot())
				TestProgram.onEdt(new Runnable() {
					// Runs on the event thread; the box is the one whose selection is the graph's
					// current y plot, and it is switched to its MagnitudePlot item.
					public void run()
					{
						for (int i = 0; i < box.getItemCount(); i++)
							if (box.getItemAt(i) instanceof MagnitudePlot)
								box.setSelectedIndex(i);
					}
				});
		assertTrue(graph.getYAxisPlot() instanceof MagnitudePlot);
		Analysis.render();
		assertEquals(3, data.size());
		// The third point is the magnitude -2.5 log10 of the energy read before. For example an
		// energy of 100 would give -5.
		assertEquals(-2.5 * Math.log10(energy), data.getPoint(2).getY(), 1e-6);
		// The chart's y axis label follows the new plot's axis name.
		assertEquals(graph.getYAxisPlot().axisName(), graph.getChart().getParameters().getyAxisLabel());

		// the connected plots give one series per render for a chart
		for (ConnectedPlot p : ConnectedPlot.getTypes())
		{
			// Each connected plot type is set up on a new chart of its own; its data must exist,
			// and a PointData must already hold points.
			Chart chart = new Chart();
			p.initialize(chart);
			ChartData d = p.getData();
			assertNotNull(d, p.toString());
			assertTrue(!(d instanceof PointData) || ((PointData) d).size() > 0, p.toString());
			assertEquals(p.yAxisName(), chart.getParameters().getyAxisLabel());
		}

		// the graph made a math variable takes the graph's latest value
		Analysis.press(frame, "Variable");
		// Pressing Variable adds exactly one GraphVariable, valued at the graph's latest y (point
		// 2); after another render and a refresh it takes point 3.
		ArrayList<ShapeVariable> vars = Project.instance().getParameters().mathParam.variables;
		assertEquals(1, vars.size());
		assertTrue(vars.get(0) instanceof GraphVariable);
		assertEquals(data.getPoint(2).getY(), vars.get(0).getValue(), 1e-9);
		Analysis.render();
		MathManager.instance().refresh();
		assertEquals(data.getPoint(3).getY(), vars.get(0).getValue(), 1e-9);

		// After removal the data keeps its 4 points: the next render adds none.
		Analysis.press(frame, "Remove");
		assertTrue(graphs().isEmpty());
		Analysis.render();
		assertEquals(4, data.size(), "a removed graph no longer plots");
		assertEquals("[]", TestProgram.takeErrors().toString());
	}

	@Test
	void hydroPlotUnits() throws Exception
	{
		// speed in km/s, Mach number against the sound speed sqrt(5/3 P/rho)
		HydroCell cell = new HydroCell(new Point3i(1, 2, 3), new Point3d());
		// Speed: |(3000, 4000, 0)| is 5000 m/s, shown as 5 km/s. Mach: sqrt(5/3 · 6 / 2) =
		// sqrt(5), about 2.236, so 5000 / 2.236, about 2236.
		cell.setDensity(2);
		cell.setPressure(6);
		cell.setVelocity(new Vector3d(3000, 4000, 0));
		assertEquals(5.0, new SpeedPlot().getValue(cell), 1e-12);
		assertEquals(5000 / Math.sqrt(5.0 / 3 * 6 / 2), new MachPlot().getValue(cell), 1e-9);
	}
}
