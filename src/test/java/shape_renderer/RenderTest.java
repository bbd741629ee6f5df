package shape_renderer;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static shape_renderer.RenderSupport.kernel;
import static shape_renderer.RenderSupport.meanVelocity;
import static shape_renderer.RenderSupport.render;
import static shape_renderer.RenderSupport.spectrum;
import static shape_renderer.RenderSupport.sphere;
import static shape_renderer.RenderSupport.stats;

import iras.units.distance.AstronomicalUnits;
import iras.units.distance.DistanceUnits;
import iras.units.distance.Meters;

import java.io.File;
import java.util.Arrays;

import javax.swing.JButton;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import shape_renderer.components.RenderFrame;
import shape_renderer.inputs.HDFCalculator;
import shape_renderer.inputs.HDFInput;
import shape_renderer.inputs.InputTestSupport;
import shape_renderer.inputs.MeshInput;

import shapephysics.species.molecular.Transition;
import talriro.TestProgram;
import talriro.UserActions;
import telnoro.project.Project;
import telnoro.project.data.ShapeParticleSystem;
import telnoro.project.parameters.ProjectParameters;
import telnoro.project.parameters.RadioParameters;

class RenderTest
{
	/** Image pixel (column, row from the top) of a world position, image window ±100 m */
	private static double px(double world, int size)
	{
		return (world + 100) / 200 * size - 0.5;
	}

	@Test
	void shapeItRendersImagePvAndSpectrumOfTheSphere() throws Exception
	{
		sphere(-40, 30, 0);
		ProjectParameters pp = Project.instance().getParameters();
		pp.getSlitParameters().setX(-40);
		pp.getSlitParameters().update();
		RenderPackage p = render();
		assertEquals("Basic", pp.renderParam.getKernel().toString());
		double[] image = stats(p.getImages().get(0));
		assertTrue(image[0] > 0);
		assertEquals(px(-40, 256), image[1], 1);
		assertEquals(px(-30, 256), image[2], 1);
		// PV: rows along the slit (y 50 at the top .. -50), columns velocity -100 .. 100 km/s
		double[] pv = stats(p.getPvImages().get(0));
		assertTrue(pv[0] > 0);
		assertEquals((50 - 30) / 100.0 * 256 - 0.5, pv[2], 2);
		assertEquals(127.5, pv[1], 1.5);
		// a resting sphere of the default species: the same emission in every band
		double[] s = spectrum(p);
		assertTrue(s[0] > 0);
		for (double b : s)
			assertEquals(s[0], b, 1e-9 * s[0]);
		// the slit moved off the sphere: no PV, the spectrum is of all points
		pp.getSlitParameters().setX(40);
		pp.getSlitParameters().update();
		p = render();
		assertEquals(0, stats(p.getPvImages().get(0))[0]);
		assertEquals(s[0], spectrum(p)[0], 1e-9 * s[0]);
		assertEquals("[]", TestProgram.takeErrors().toString());
	}

	@Test
	void everyKernelGivesItsOutput(@TempDir File dir) throws Exception
	{
		sphere(-40, 30, 0);
		ProjectParameters pp = Project.instance().getParameters();
		pp.renderParam.setImageSize(96);
		pp.renderParam.update();
		pp.getSlitParameters().setX(-40);
		pp.getSlitParameters().update();
		for (String k : new String[] { "Physical", "HD" })
		{
			kernel(k);
			RenderPackage p = render();
			double[] image = stats(p.getImages().get(0));
			assertTrue(image[0] > 0, k);
			assertEquals(px(-40, 96), image[1], 1, k);
			assertEquals(px(-30, 96), image[2], 1, k);
			assertNotNull(p.getScreen(), k);
			assertTrue(spectrum(p)[0] > 0, k);
		}
		// HDF samples the files of an HDF input: one cell (units of 0.03 au) at the origin of the
		// system, which is placed at (-40, 30) m
		ShapeParticleSystem system = Project.instance().getData().getParticleSystems().get(0);
		double r = new HDFCalculator().getR_i();
		double[][] zero = { { 0, 0, 0 } };
		InputTestSupport.writeHdf(new File(dir, "0.h5"), zero, zero, zero,
				new double[] { 1 }, new double[][] { { 20 / r, 20 / r, 20 / r } });
		HDFInput hdf = new HDFInput();
		hdf.setDir(dir.getPath());
		system.getShapeParameters().setInput(hdf);
		kernel("HDF");
		double[] image = stats(render().getImages().get(0));
		assertTrue(image[0] > 0);
		assertEquals(px(-40, 96), image[1], 1);
		assertEquals(px(-30, 96), image[2], 1);
		system.getShapeParameters().setInput(new MeshInput());
		// Preview draws at once and again when the view turns (position angle 90: x,y -> -y,x)
		kernel("Preview");
		RenderPackage p = render();
		assertNull(p.getScreen());
		image = stats(p.getImages().get(0));
		assertEquals(px(-40, 96), image[1], 1);
		assertTrue(stats(p.getPvImages().get(0))[0] > 0);
		pp.rotParam.setPositionAngle(90);
		pp.rotParam.update();
		UserActions.settle();
		image = stats(p.getImages().get(0));
		assertEquals(px(-30, 96), image[1], 1);
		assertEquals(px(40, 96), image[2], 1);
		assertEquals("[]", TestProgram.takeErrors().toString());
	}

	/**
	 * Positive line-of-sight velocity is receding: every kernel shifts the light to the red end
	 * (radio set-up of a line, 20 bands over -100 .. 100 km/s) and draws the PV emission right
	 * of the centre; the grid kernels take the spectrum from the beams at the slit's place.
	 */
	@Test
	void recedingLightIsRedshiftedByEveryKernel() throws Exception
	{
		for (double vz : new double[] { 50, -50 })
		{
			sphere(-40, 30, vz);
			ProjectParameters pp = Project.instance().getParameters();
			pp.renderParam.setImageSize(96);
			pp.renderParam.setNumBands(20);
			pp.renderParam.update();
			pp.physicsParam.getTransitions().add(new Transition("CO 1-0", 115.271e9, 1, 1, 0));
			RadioParameters radio = pp.radioParameters;
			radio.setTransition(pp.physicsParam.getTransitions().get(0));
			radio.setMinV(-100);
			radio.setMaxV(100);
			radio.setBeamX(-40);
			radio.setBeamY(30);
			radio.update();
			TestProgram.onEdt(() -> InputTestSupport.find(RenderFrame.instance(), JButton.class,
					b -> "Apply".equals(b.getText())).doClick());
			for (String k : new String[] { "Basic", "Physical", "HD" })
			{
				kernel(k);
				RenderPackage p = render();
				double[] s = spectrum(p);
				String what = k + " at " + vz + ": " + Arrays.toString(s);
				assertEquals(vz / 2, meanVelocity(p), 3, what);
				// the light of the 5 bands at the far end is shifted out of range
				assertEquals(0, vz > 0 ? s[2] : s[17], what);
				assertTrue((vz > 0 ? s[17] : s[2]) > 0, what);
				double[] pv = stats(p.getPvImages().get(0));
				assertTrue(vz > 0 ? pv[1] > 48 : pv[1] < 48, what + " PV at " + pv[1]);
			}
		}
		assertEquals("[]", TestProgram.takeErrors().toString());
	}

	/** The world units scale the model, not the picture: the slit and PV rows follow in any units */
	@Test
	void worldUnitsLeaveTheImageSlitAndPvInPlace() throws Exception
	{
		for (DistanceUnits units : new DistanceUnits[] { new Meters(), new AstronomicalUnits() })
		{
			sphere(-40, 30, 0);
			ProjectParameters pp = Project.instance().getParameters();
			pp.unitParam.setWorldUnits(units);
			pp.unitParam.update();
			pp.renderParam.setImageSize(96);
			pp.renderParam.setReferenceWavelength(0.55e-6);
			pp.renderParam.update();
			pp.getSlitParameters().setX(-40);
			pp.getSlitParameters().update();
			for (String k : new String[] { "Basic", "Physical" })
			{
				kernel(k);
				RenderPackage p = render();
				String what = k + " in " + units;
				assertEquals(px(-40, 96), stats(p.getImages().get(0))[1], 1, what);
				assertEquals((50 - 30) / 100.0 * 96 - 0.5, stats(p.getPvImages().get(0))[2], 1.5, what);
				assertTrue(spectrum(p)[0] > 0, what);
			}
		}
		assertEquals("[]", TestProgram.takeErrors().toString());
	}
}
