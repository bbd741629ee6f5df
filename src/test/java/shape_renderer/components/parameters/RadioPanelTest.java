/*
 * Sets up a radio line observation through the Radio panel and checks what Apply writes:
 * wavelength bands, slit, beam blur and species filter. The sphere sits at rest at (-40, 30); two
 * species and one CO 2-1 transition are added before the panel is driven. After Apply the test
 * renders with the Physical kernel and compares the blurred image with one rendered with the blur
 * off. It ends by checking that refreshing the panel does not write its shown filter text back
 * over a filter set directly in the parameters.
 */
package shape_renderer.components.parameters;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JTextField;

import org.junit.jupiter.api.Test;

import iras.components.IrasJSpinner;
import shape_renderer.RenderPackage;
import shape_renderer.RenderSupport;
import shape_renderer.components.RenderFrame;
import shape_renderer.inputs.InputTestSupport;
import shape_renderer.modifiers.PSFModifier;
import shapephysics.species.AtomicSpecies;
import shapephysics.species.Species;
import shapephysics.species.molecular.Transition;
import talriro.TestProgram;
import talriro.UserActions;
import telnoro.project.Project;
import telnoro.project.parameters.ProjectParameters;

class RadioPanelTest
{
	/**
	 * Does not switch threads; the test calls it only inside onEdt.
	 */
	private static void type(RadioPanel panel, String tip, double value)
	{
		IrasJSpinner s = InputTestSupport.find(panel, IrasJSpinner.class, x -> tip.equals(x.getToolTipText()));
		JTextField f = InputTestSupport.find(s, JTextField.class, x -> true);
		f.setText(Double.toString(value));
		f.postActionEvent();
	}

	@Test
	void applySetsTheLineBandsTheBeamSlitAndBlur() throws Exception
	{
		RenderSupport.sphere(-40, 30, 0);
		ProjectParameters pp = Project.instance().getParameters();
		Species co = new AtomicSpecies("CO", null), h = new AtomicSpecies("H alpha", null);
		pp.physicsParam.species.add(co);
		pp.physicsParam.species.add(h);
		pp.physicsParam.getTransitions().add(new Transition("CO 2-1", 230.538e9, 30, 20, 30));
		pp.physicsParam.update();
		RadioPanel panel = InputTestSupport.find(RenderFrame.instance(), RadioPanel.class, p -> true);
		TestProgram.onEdt(() -> {
			@SuppressWarnings("unchecked")
			JComboBox<Transition> box = InputTestSupport.find(panel, JComboBox.class, b -> true);
			box.setSelectedIndex(0);
			type(panel, "Minimum velocity in rendered beam", -60);
			type(panel, "Maximum velocity in rendered beam", 40);
			type(panel, "x location of the beam", -40);
			type(panel, "y location of the beam", 30);
			// The filter field is the one with an empty tool tip; committing CO keeps CO enabled
			// and disables H alpha, as checked below.
			JTextField filter = InputTestSupport.find(panel, JTextField.class, f -> "".equals(f.getToolTipText()));
			filter.setText("CO");
			filter.postActionEvent();
			InputTestSupport.find(panel, JButton.class, b -> "Apply".equals(b.getText())).doClick();
		});
		// Lets Apply's changes reach the parameters and modifiers before the checks.
		UserActions.settle();

		// the bands span the line's rest wavelength Doppler shifted to -60 .. 40 km/s
		double w = 2.99792458e8 / 230.538e9;
		// w is the rest wavelength c / f in metres; each limit is w (1 + v / c) with v in km/s and
		// c = 2.99792458e5 km/s, so -60 shortens it and 40 lengthens it.
		assertEquals(w, pp.renderParam.getReferenceWavelength(), 1e-15);
		assertEquals(w * (1 - 60 / 2.99792458e5), pp.renderParam.getMinWavelength(), 1e-15);
		assertEquals(w * (1 + 40 / 2.99792458e5), pp.renderParam.getMaxWavelength(), 1e-15);
		// a one-pixel slit at the beam, blurred by the telescope beam
		assertEquals(-40, pp.getSlitParameters().getX());
		assertEquals(30, pp.getSlitParameters().getY());
		// 200 / 256 is one pixel of a 256-pixel image over the 200-unit window.
		assertEquals(200.0 / 256, pp.getSlitParameters().getWidth(), 1e-12);
		PSFModifier psf = (PSFModifier) Project.instance().getScreenModifierList().getModifier(PSFModifier.class);
		assertEquals(30, psf.gethRadius());
		assertEquals(20, psf.getvRadius());
		assertEquals(30, psf.getpAngle());
		assertEquals(-40, psf.getX());
		assertFalse(co.isDisabled());
		assertTrue(h.isDisabled());

		// the Physical render of the beam: a spectrum of the line, the blurred sphere's image
		RenderSupport.kernel("Physical");
		RenderPackage p = RenderSupport.render();
		double[] s = RenderSupport.spectrum(p);
		assertTrue(s[0] > 0 && s[s.length - 1] > 0);
		assertEquals(-10, RenderSupport.meanVelocity(p), 1); // flat over -60 .. 40 km/s
		double[] blurred = RenderSupport.stats(p.getImages().get(0));
		// Turning the PSF off and rendering again gives the sharp reference: the first statistic
		// must agree within 2%, while the fourth must fall below 90% of the sharp value.
		psf.setEnabled(false);
		double[] sharp = RenderSupport.stats(RenderSupport.render().getImages().get(0));
		assertEquals(sharp[0], blurred[0], 0.02 * sharp[0]); // the blur keeps the light
		assertTrue(blurred[3] < 0.9 * sharp[3], blurred[3] + " " + sharp[3]);
		assertEquals("[]", TestProgram.takeErrors().toString());

		// the panel shown again, as a new project does, keeps the filter it shows
		pp.radioParameters.setFilter("H alpha");
		// updatePanel runs on the event dispatch thread, where Swing components are updated.
		TestProgram.onEdt(() -> panel.updatePanel());
		assertEquals("H alpha", pp.radioParameters.getFilter());
	}
}
