package soltenix.components;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.awt.Component;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JComponent;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;

import iras.laf.jtattoo.components.DesktopToolbar;

import talriro.TestProgram;
import talriro.UserActions;

/** The main toolbar: items added from the desktop, Reset, and the same toolbar after a restart. */
@Timeout(120)
class ShapeToolBarTest
{
	static final String DEFAULT = "[Renders the project, Desktop: Displays the desktop, |, Open: Open existing project, "
			+ "Save: Saves project, |, Render: Open render module, 3D: Open 3D module, Graphs: Open graphs module, Open messages]";

	/** What the toolbar shows: the tooltip of each button, | for a separator */
	static String shown(DesktopToolbar toolbar)
	{
		List<String> items = new ArrayList<String>();
		for (Component c : toolbar.getComponents())
			items.add(c instanceof JComponent && ((JComponent) c).getToolTipText() != null
					? ((JComponent) c).getToolTipText() : "|");
		return items.toString();
	}

	/** The toolbar as the program loads it at its next start (from the file it saved) */
	static String afterRestart() throws Exception
	{
		final String[] s = new String[1];
		TestProgram.onEdt(() -> s[0] = shown(new ShapeToolBar()));
		return s[0];
	}

	@Test
	void resetRestoresTheDefaultItemsAndTheToolbarIsTheSameAfterARestart() throws Exception
	{
		TestProgram.start();
		DesktopToolbar toolbar = ShapeDesktopFrame.instance().getToolbar();
		try
		{
			// The desktop's Add to toolbar (right click on Units) adds the item and saves the toolbar
			TestProgram.onEdt(() -> {
				toolbar.addItem(UserActions.button("Commands", "Units"));
				toolbar.save();
			});
			String added = DEFAULT.replace("]", ", Units: Unit Conversion Dialog]");
			assertEquals(added, shown(toolbar));
			assertEquals(added, afterRestart());

			TestProgram.onEdt(() -> UserActions.button("Commands", "Reset").getLarge_Button().doClick());
			assertEquals(DEFAULT, shown(toolbar));
			assertEquals(DEFAULT, afterRestart());
		}
		finally
		{
			// The restart check took the shared Shape it! button: show the toolbar again
			TestProgram.onEdt(() -> talriro.MainFrame.instance().setDefaultToolbar());
		}
		assertEquals(DEFAULT, shown(toolbar));
		assertEquals("[]", TestProgram.takeErrors().toString());
	}
}
