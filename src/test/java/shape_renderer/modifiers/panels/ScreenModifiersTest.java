/*
 * Checks through the render frame's modifier panel that adding a PSF screen modifier spreads the
 * rendered sphere over more pixels while keeping its total, and that removing it brings back the
 * sharp image. Each panel and dialog action runs on the event thread or is queued, and
 * UserActions.settle runs before the project's modifier list or a fresh render is read.
 */
package shape_renderer.modifiers.panels;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import javax.swing.JButton;
import javax.swing.JList;

import org.junit.jupiter.api.Test;

import iras.components.IrasJList;
import shape3d.dialogs.ModifierDialog;
import shape_renderer.RenderSupport;
import shape_renderer.components.RenderFrame;
import shape_renderer.images.RenderImage;
import shape_renderer.inputs.InputTestSupport;
import shape_renderer.modifiers.PSFModifier;
import shape_renderer.modifiers.ScreenModifierList;
import talriro.TestProgram;
import talriro.UserActions;
import telnoro.project.Project;

class ScreenModifiersTest
{
	/** {lit pixels, total} of the rendered grey image */
	private static double[] lit() throws Exception
	{
		// Each call renders again. Only the first plane, getImage()[0], is scanned, one column at
		// a time.
		RenderImage image = RenderSupport.render().getImages().get(0);
		double n = 0;
		for (double[] column : image.getImage()[0])
			for (double v : column)
				if (v > 0)
					n++;
		return new double[] { n, RenderSupport.stats(image)[0] };
	}

	/**
	 * Buttons are found by their exact tooltip text, not by their label.
	 */
	private static JButton button(ScreenPointModifierPanel panel, String tip)
	{
		return InputTestSupport.find(panel, JButton.class, b -> tip.equals(b.getToolTipText()));
	}

	@Test
	void addedPsfBlursTheRenderUntilRemoved() throws Exception
	{
		RenderSupport.sphere(0, 0, 0);
		RenderSupport.kernel("Physical");
		ScreenModifierList list = Project.instance().getScreenModifierList();
		ScreenPointModifierPanel panel = InputTestSupport.find(RenderFrame.instance(), ScreenPointModifierPanel.class,
				p -> true);
		// The baseline is taken before any modifier exists, so later counts are compared with an
		// unmodified render.
		double[] sharp = lit();

		// The click is queued with UserActions.later, so this thread can go on to find the dialog
		// the click opens.
		UserActions.later(() -> button(panel, "Add modifier").doClick());
		ModifierDialog dialog = UserActions.find(ModifierDialog.class);
		assertNotNull(dialog);
		TestProgram.onEdt(() -> {
			@SuppressWarnings("unchecked")
			JList<Object> types = InputTestSupport.find(dialog, JList.class, l -> true);
			// If several entries are PSFModifier instances, the last one stays selected.
			for (int i = 0; i < types.getModel().getSize(); i++)
				if (types.getModel().getElementAt(i) instanceof PSFModifier)
					types.setSelectedIndex(i);
			InputTestSupport.find(dialog, JButton.class, b -> "OK".equals(b.getText())).doClick();
		});
		UserActions.settle();
		// held once by the project (the panel adds it to its list, which is the project's list)
		assertEquals(1, list.size());
		assertTrue(list.get(0) instanceof PSFModifier);
		double[] blurred = lit();
		assertTrue(blurred[0] > sharp[0] + 50, blurred[0] + " " + sharp[0]);
		// The total may move by 1% of the sharp total. For example, a sharp total of 1000 accepts
		// any blurred total from 990 to 1010.
		assertEquals(sharp[1], blurred[1], 0.01 * sharp[1]);

		TestProgram.onEdt(() -> {
			// Remove acts on the selection, so the single entry is selected first.
			InputTestSupport.find(panel, IrasJList.class, l -> true).setSelectedIndex(0);
			button(panel, "Remove modifier").doClick();
		});
		UserActions.settle();
		assertEquals(0, list.size());
		// An exact match shows that removing the modifier gives the same lit pixel count as before
		// it was added.
		assertEquals(sharp[0], lit()[0]);
		assertEquals("[]", TestProgram.takeErrors().toString());
	}
}
