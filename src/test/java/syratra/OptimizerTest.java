/*
 * Tests the feeler optimizer in two ways. First, end to end through the optimizer window: it fits
 * the x size of a sphere until its render matches a saved render made at size 1. Second, directly
 * on Target, a two-parameter error with a known minimum: it checks convergence, stopping at a
 * bound, and putting saved values back into their parents.
 */
package syratra;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Dialog;
import java.awt.Window;
import java.io.File;
import java.nio.file.Path;
import java.util.ArrayList;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JList;
import javax.swing.JTable;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import brirato.VariableObject;
import brirato.VariableParameter;
import midalix.Analysis;
import shape3d.commands.system.DistributeParticlesCommand;
import shape3d.modifiers.geometrymodifiers.ShapeSizeModifier;
import shape_renderer.chart.ImageChart;
import shape_renderer.chart.PrimaryDisplay;
import shape_renderer.inputs.ParticleInput;
import syratra.algorithms.FeelerAlgorithm;
import syratra.components.OptimizerFrame;
import syratra.errorfunctions.ErrorFunction;
import syratra.errorfunctions.ImageErrorFunction;
import syratra.errorfunctions.parameters.ErrorFunctionParameters;
import talriro.TestProgram;
import talriro.UserActions;
import telnoro.project.Project;
import telnoro.project.data.ShapeParticleSystem;

class OptimizerTest
{
	/** Sets the size of the sphere in x, spreads its particles again and renders */
	private static void sizeAndRender(ShapeParticleSystem s, ShapeSizeModifier size, double x) throws Exception
	{
		// updateParent pushes the value x into the size modifier.
		VariableParameter p = new VariableParameter(size, "x", x);
		p.updateParent();
		// The particles are spread again so the new size shows in the render. The render waits for
		// settle.
		DistributeParticlesCommand d = new DistributeParticlesCommand();
		d.setSystem(s);
		d.execute();
		UserActions.settle();
		Analysis.render();
	}

	@Test
	void feelerMovesTheChosenParameterTowardTheObservedImage(@TempDir Path dir) throws Exception
	{
		ShapeParticleSystem s = Analysis.newProjectWithSphere(5000);
		s.getShapeParameters().setInput(new ParticleInput());
		final ShapeSizeModifier size = new ShapeSizeModifier();
		Analysis.addModifier(s, size);
		// the observed image is a render of the sphere at size 1
		sizeAndRender(s, size, 1);
		ImageChart chart = PrimaryDisplay.instance().getImageChart();
		File observed = dir.resolve("observed.png").toFile();
		// The size-1 render is saved as a PNG and set as the observed image, so
		// ImageImageErrorFunction compares later renders with it.
		chart.saveImage(observed.getPath());
		chart.getObsImageData().setFilename(observed.getPath());
		// Moving to size 0.5 gives a starting error for the optimizer to reduce.
		sizeAndRender(s, size, 0.5);
		double startError = new ImageErrorFunction().error();

		UserActions.click("Modules", "Optimizer");
		UserActions.settle();
		final OptimizerFrame frame = OptimizerFrame.instance();
		final JTable table = UserActions.all(frame, JTable.class).get(0);
		assertEquals(0, table.getRowCount());
		// Add lists the project's variable parameters; the size in x is picked
		for (final JButton b : UserActions.all(frame, JButton.class))
			if ("Add".equals(b.getText()))
				UserActions.later(new Runnable() { public void run() { b.doClick(); } });
		Dialog dialog = null;
		// Polls up to 100 times, 100 ms apart (about 10 seconds), for a showing dialog with that
		// title.
		for (int i = 0; i < 100 && dialog == null; i++, Thread.sleep(100))
			for (Window w : Window.getWindows())
				if (w instanceof Dialog && w.isShowing() && "Add Parameters".equals(((Dialog) w).getTitle()))
					dialog = (Dialog) w;
		final JList list = UserActions.all(dialog, JList.class).get(0);
		final Dialog addDialog = dialog;
		TestProgram.onEdt(new Runnable() {
			public void run()
			{
				for (int i = 0; i < list.getModel().getSize(); i++)
				{
					VariableParameter p = (VariableParameter) list.getModel().getElementAt(i);
					// Only the entry whose parent is this modifier and whose id is x is selected.
					if (p.getParent() == size && p.getId().equals("x"))
						list.setSelectedIndex(i);
				}
				for (JButton b : UserActions.all(addDialog, JButton.class))
					if ("OK".equals(b.getText()))
						b.doClick();
			}
		});
		UserActions.settle();
		assertEquals(1, table.getRowCount());
		// Column 1 shows the parameter's parent and column 8 its current value, still 0.5 before
		// optimizing.
		assertEquals(size, table.getValueAt(0, 1));
		assertEquals(0.5, (Double) table.getValueAt(0, 8), 1e-12);
		TestProgram.onEdt(new Runnable() {
			public void run()
			{
				// Columns 3 to 5 are edited as text. The step size read back below equals the 0.5
				// typed into column 5.
				table.setValueAt("0.25", 0, 3);
				table.setValueAt("2", 0, 4);
				table.setValueAt("0.5", 0, 5);
			}
		});

		// Every unchecked check box is pressed through its tooltip, which turns rendering on, as
		// the next assert checks.
		for (JCheckBox render : UserActions.all(frame, JCheckBox.class))
			if (!render.isSelected())
				Analysis.press(frame, render.getToolTipText());
		assertTrue(Project.instance().getParameters().optimizerParam.optimizer.isRender());
		Analysis.press(frame, "Optimize");
		// Column 2 holds the OptimizableParameter itself.
		OptimizableParameter p = (OptimizableParameter) table.getValueAt(0, 2);
		assertEquals(0.5, p.getStepSize());
		// the particles are spread at random, so the error is noisy near the minimum
		assertEquals(1, p.getValue(), 0.25, "size x");
		// The fitted size must give less error than the starting size of 0.5.
		assertTrue(new ImageErrorFunction().error() < startError);
		// The table's value column shows the fitted value.
		assertEquals(p.getValue(), (Double) table.getValueAt(0, 8), 1e-12);
		assertEquals("[]", TestProgram.takeErrors().toString());
	}

	/** A point (x, y) whose error is its squared distance from (3, -1) */
	static class Target extends ErrorFunction implements VariableObject
	{
		private static final long serialVersionUID = 1L;
		double x = 0, y = 0;
		/**
		 * calls counts evaluations of error(), so the test can see that a search actually ran.
		 */
		int calls = 0;

		public double error() { calls++; return (x - 3) * (x - 3) + (y + 1) * (y + 1); }
		public String getName() { return "target"; }
		/**
		 * Neither settings nor a panel exist for Target. It is only passed straight to optimize.
		 */
		public ErrorFunctionParameters getParameters() { return null; }
		public javax.swing.JPanel getPanel() { return null; }
		public boolean setVariableParameter(VariableParameter p)
		{
			// Any id other than x sets y.
			if (p.getId().equals("x")) x = p.getValue(); else y = p.getValue();
			return true;
		}
		public ArrayList<VariableParameter> getVariableParameters() { return new ArrayList<VariableParameter>(); }
	}

	private static OptimizableParameter param(Target t, String id, double min, double max)
	{
		// Every parameter starts at 0 with a step of 4 and a precision of 0.001. The minimum is at
		// x = 3, y = -1.
		OptimizableParameter p = new OptimizableParameter(t, id, 0);
		p.setMin(min);
		p.setMax(max);
		p.setStepSize(4);
		p.setPrecision(0.001);
		return p;
	}

	@Test
	void feelerSearchRules() throws Exception
	{
		TestProgram.start();
		TestProgram.onEdt(new Runnable() { public void run() { Project.instance().newProject(null); } });
		// Rendering is turned off, since Target's error does not depend on any render.
		Project.instance().getParameters().optimizerParam.optimizer.setRender(false);
		// two parameters reach the minimum to the precision
		Target t = new Target();
		ArrayList<OptimizableParameter> list = new ArrayList<OptimizableParameter>();
		list.add(param(t, "x", -10, 10));
		list.add(param(t, "y", -10, 10));
		FeelerAlgorithm feeler = new FeelerAlgorithm();
		feeler.setParameterList(list);
		feeler.optimize(t);
		assertEquals(3, t.x, 0.01);
		assertEquals(-1, t.y, 0.01);
		// The parameter's final value is the one last pushed into the target.
		assertEquals(t.x, list.get(0).getValue());

		// a minimum outside the range leaves the parameter at the bound
		t = new Target();
		list.clear();
		// The upper bound 2 lies below the minimum at x = 3, so x must end exactly at 2.
		list.add(param(t, "x", -10, 2));
		feeler.optimize(t);
		assertEquals(2, t.x, 1e-12);
		assertTrue(t.calls > 5);

		// the values saved at the start of a rejected round go back to their parents
		final Target back = new Target();
		final ArrayList<OptimizableParameter> saved = new ArrayList<OptimizableParameter>();
		saved.add(param(back, "x", -10, 10));
		saved.add(param(back, "y", -10, 10));
		// An instance initializer in an anonymous subclass reaches restoreValues. Values pair with
		// parameters by index: 1 goes to x and 2 goes to y.
		new FeelerAlgorithm() { { restoreValues(new double[] { 1, 2 }, saved); } };
		assertEquals(1, back.x);
		assertEquals(2, back.y);
	}
}
