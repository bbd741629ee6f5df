/*
 * Drives the running program through its main window the way a user would: shortcuts through
 * ShapeKeyboard, desktop group buttons, dialogs, and the Messages and News windows. All tests
 * share one program started by TestProgram and the same MainFrame, Project and ShapeParameters
 * singletons. A test that changes the configuration therefore restores the defaults in a finally
 * block. Each test begins with an empty project and a cleared error list. settle waits for tasks
 * and the events they post before any assertion reads state, and most tests end by checking that
 * ErrorHandler received no errors.
 */
package talriro;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static talriro.UserActions.click;
import static talriro.UserActions.settle;

import java.awt.Component;
import java.awt.Toolkit;
import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JComboBox;
import javax.swing.JInternalFrame;
import javax.swing.JSpinner;
import javax.swing.JTabbedPane;
import javax.swing.JButton;
import javax.swing.JTextField;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;

import iras.components.BlinkingJButton;
import iras.error.ErrorHandler;
import iras.laf.jtattoo.components.GroupButton;

import jalmetra.components.MotionFrame;
import shape3d.commands.system.SetParticleNumberCommand;
import shape3d.components.Shape3DFrame;
import shape_renderer.Renderer;
import shape_renderer.components.RenderFrame;
import shape_renderer.events.RenderEvent;
import shape_renderer.events.RenderListener;
import shapemessages.components.MessagesFrame;
import soltenix.components.MessagesDesktopItem;
import soltenix.components.ShapeDesktopFrame;
import syrinex.components.NewsFrame;
import talriro.keyboards.ShapeKeyboard;
import telnoro.project.Project;
import telnoro.project.data.ShapeParticleSystem;

/** Shortcuts, module buttons, Information group, Messages, News and Units of the main window. */
@Timeout(120)
class MainWindowTest
{
	/**
	 * Runs before every test. start launches the program only the first time, newProject drops
	 * whatever an earlier test built, and takeErrors discards older errors so each test sees only
	 * its own.
	 */
	@BeforeEach
	void newProject() throws Exception
	{
		TestProgram.start();
		TestProgram.onEdt(() -> Project.instance().newProject(null));
		TestProgram.takeErrors();
	}

	/** Releases the key with the menu-shortcut key held, through the program's keyboard */
	static void shortcut(int code) throws Exception
	{
		// The KEY_RELEASED event carries the platform menu-shortcut modifier and goes straight to
		// a new ShapeKeyboard, so keyboard focus plays no part.
		TestProgram.onEdt(() -> new ShapeKeyboard().keyReleased(new KeyEvent(MainFrame.instance(), KeyEvent.KEY_RELEASED,
				System.currentTimeMillis(), Toolkit.getDefaultToolkit().getMenuShortcutKeyMaskEx(), code,
				KeyEvent.CHAR_UNDEFINED)));
		// Lets whatever the shortcut started finish before the caller asserts.
		settle();
	}

	@Test
	void shortcutsRenderDistributeAnimateSwitchAndToggle() throws Exception
	{
		ProjectFilesTest.addSphere();
		ShapeParticleSystem system = Project.instance().getData().getSelectedSystems().get(0);
		// Sets the sphere to 50 particles through the command, so the render, animate and
		// distribute shortcuts have particles to work on.
		SetParticleNumberCommand number = new SetParticleNumberCommand();
		number.setSystem(system);
		number.setNumber(50);
		number.execute();
		settle();
		// Both the listener and the test thread touch this list, so every access is synchronized.
		final List<Integer> events = new ArrayList<Integer>();
		RenderListener l = new RenderListener() {
			public void renderEvent(RenderEvent evt)
			{
				synchronized (events) { events.add(evt.getType()); }
			}
		};
		Renderer.instance().addRenderListener(l);
		try
		{
			shortcut(KeyEvent.VK_S);
			// Rendering must report both event types 0 and 1. The list is cleared so the animation
			// count starts from nothing.
			synchronized (events) { assertTrue(events.contains(0) && events.contains(1), events.toString()); events.clear(); }

			Project.instance().getParameters().animationParameters.setNumFrames(2);
			shortcut(KeyEvent.VK_A);
			// With the frame count set to 2, the animation must report exactly two type-0 events.
			synchronized (events) { assertEquals(2, events.stream().filter(t -> t == 0).count(), events.toString()); }
		}
		finally
		{
			// Removes the listener even when an assertion fails, so later tests are not recorded.
			Renderer.instance().removeRenderListener(l);
		}

		assertTrue(system.size() > 0);
		// Copies the position so the comparison still holds the earlier value if the particle's
		// point is changed in place.
		javax.vecmath.Point3d before = new javax.vecmath.Point3d(system.getOriginalParticle(0).getPosition());
		shortcut(KeyEvent.VK_D);
		assertNotEquals(before, system.getOriginalParticle(0).getPosition());

		// Opens the render window first. The first R then switches to the 3D window and the second
		// switches back.
		new talriro.commands.OpenShapeRenderCommand().execute();
		shortcut(KeyEvent.VK_R);
		assertSame(Shape3DFrame.instance(), MainFrame.instance().getCurrentFrame());
		shortcut(KeyEvent.VK_R);
		assertSame(RenderFrame.instance(), MainFrame.instance().getCurrentFrame());

		// Two T presses must flip the tools and then restore them. The test does not depend on the
		// starting visibility and leaves it as found.
		boolean shown = toolsShown();
		shortcut(KeyEvent.VK_T);
		assertEquals(!shown, toolsShown());
		shortcut(KeyEvent.VK_T);
		assertEquals(shown, toolsShown());
		assertEquals("[]", TestProgram.takeErrors().toString());
	}

	/** True while the render window shows its tools (the panel of the Parameters tabs) */
	private static boolean toolsShown()
	{
		// The tools are taken to be the parent of the tabbed pane that has a Parameters tab. If
		// there is none, the test fails instead of reading false.
		for (JTabbedPane tabs : UserActions.all(RenderFrame.instance(), JTabbedPane.class))
			if (tabs.indexOfTab("Parameters") >= 0)
				return tabs.getParent().isVisible();
		throw new AssertionError("no render tools");
	}

	static String className(JInternalFrame f)
	{
		// Returns "none" for no frame, so the assertion message names the missing window instead
		// of throwing a NullPointerException.
		return f == null ? "none" : f.getClass().getSimpleName();
	}

	@Test
	void moduleButtonsOpenTheirWindowsOnTheDesktop() throws Exception
	{
		// Each pair is a button text and the simple class name of the frame it must bring up.
		// Movie shares AnimationFrame. Render and Desktop appear again at the end to check
		// switching back to windows that are already open.
		String[][] modules = { { "Render", "RenderFrame" }, { "3D", "Shape3DFrame" }, { "Graphs", "GraphFrame" },
				{ "Animation", "AnimationFrame" }, { "Math", "MathFrame" }, { "Physics", "PhysicsFrame" },
				{ "Maps", "MapsFrame" }, { "Hydro", "HydroFrame" }, { "Fields", "FieldsInternalFrame" },
				{ "Reconstruct", "CreateFrame" }, { "Optimizer", "OptimizerFrame" }, { "Filters", "FiltersFrame" },
				{ "Movie", "AnimationFrame" }, { "Imaging", "ImagingInternalFrame" }, { "Notes", "TextFrame" },
				{ "Motion", "MotionFrame" }, { "Dynamics", "DynamicsFrame" }, { "Messages", "MessagesFrame" },
				{ "Desktop", "ShapeDesktopFrame" }, { "Render", "RenderFrame" }, { "Desktop", "ShapeDesktopFrame" } };
		for (String[] m : modules)
		{
			GroupButton b = UserActions.button("Modules", m[0]);
			// The click runs through invokeAndWait, so this loop would block if a module button
			// opened a modal dialog.
			TestProgram.onEdt(() -> b.getLarge_Button().doClick());
			settle();
			JInternalFrame f = MainFrame.instance().getCurrentFrame();
			// Both sides carry the button text, so a failure shows which button opened which
			// frame.
			assertEquals(m[0] + " -> " + m[1], m[0] + " -> " + className(f));
			assertTrue(f.isShowing(), m[0]);
		}
		// The motion window builds its desktop when it is opened
		assertFalse(UserActions.all(MotionFrame.instance(), jalmetra.components.ComboPanel.class).isEmpty());
		assertEquals("[]", TestProgram.takeErrors().toString());
	}

	/** The texts a dialog shows (labels, text areas, table cells) */
	static String shownText(Component c)
	{
		// Collects label text, text-component text and every table cell, one per line. A null
		// table cell appends "null".
		StringBuilder b = new StringBuilder();
		for (Component x : UserActions.all(c, Component.class))
		{
			if (x instanceof javax.swing.JLabel) b.append(((javax.swing.JLabel) x).getText()).append('\n');
			if (x instanceof javax.swing.text.JTextComponent) b.append(((javax.swing.text.JTextComponent) x).getText()).append('\n');
			if (x instanceof javax.swing.JTable)
			{
				javax.swing.JTable t = (javax.swing.JTable) x;
				for (int r = 0; r < t.getRowCount(); r++)
					for (int col = 0; col < t.getColumnCount(); col++)
						b.append(t.getValueAt(r, col)).append('\n');
			}
		}
		return b.toString();
	}

	/** The dialog with this title that is up, waiting for it */
	static java.awt.Dialog dialog(String title) throws Exception
	{
		// Polls 100 times at 100 ms, about 10 s, for a showing dialog whose title matches exactly.
		for (int i = 0; i < 100; i++)
		{
			for (java.awt.Window w : java.awt.Window.getWindows())
				if (w instanceof java.awt.Dialog && w.isShowing() && title.equals(((java.awt.Dialog) w).getTitle()))
					return (java.awt.Dialog) w;
			Thread.sleep(100);
		}
		throw new AssertionError("no dialog " + title);
	}

	@Test
	void informationButtonsShowTheirContent() throws Exception
	{
		// Each triple is a button, the dialog title and text that must appear in it. Progress
		// expects "", which any text contains, so it only checks that the dialog comes up.
		String[][] infos = { { "Memory", "Java memory", "Used:" }, { "J3D", "Java 3D information", "1.5.2" },
				{ "System", "System information", System.getProperty("java.version") },
				{ "Credits", "Credits", "Shape 5.001" }, { "Progress", "Progress", "" } };
		for (String[] info : infos)
		{
			click("Information", info[0]);
			java.awt.Dialog d = dialog(info[1]);
			assertTrue(shownText(d).contains(info[2]), info[0] + ": " + shownText(d));
			TestProgram.onEdt(() -> d.setVisible(false));
		}
		assertEquals("[]", TestProgram.takeErrors().toString());
	}

	@Test
	void configChangesAreKeptInTheConfiguration() throws Exception
	{
		ShapeParameters param = ShapeParameters.instance();
		try
		{
			click("Information", "Config");
			java.awt.Dialog d = dialog("Configuration");
			// The first spinner is set to 3 and is expected to end up as 3 × 60000 = 180000 in
			// autoDelay.
			JSpinner delay = UserActions.all(d, JSpinner.class).get(0);
			TestProgram.onEdt(() -> delay.setValue(3));
			for (JButton b : UserActions.all(d, JButton.class))
				if ("OK".equals(b.getText()))
					TestProgram.onEdt(() -> b.doClick());
			settle();
			assertFalse(d.isShowing());
			assertEquals(3 * 60000, param.autoDelay);
			// Reads shape.config back by Java serialization to prove the value reached the file
			// and not only memory.
			java.io.ObjectInputStream in = new java.io.ObjectInputStream(new java.io.FileInputStream(
					new java.io.File(System.getProperty("user.home"), "shape.config")));
			ShapeParameters saved = (ShapeParameters) in.readObject();
			in.close();
			assertEquals(3 * 60000, saved.autoDelay);
		}
		finally
		{
			// Restores the defaults, tells the listeners and saves, so later tests and the file
			// see the default configuration again.
			param.setDefault();
			TestProgram.onEdt(() -> param.update());
			param.save();
		}
	}

	@Test
	void unitsCalculatorConvertsBetweenUnits() throws Exception
	{
		click("Commands", "Units");
		java.awt.Dialog d = dialog("Units Conversion");
		List<JTextField> fields = UserActions.all(d, JTextField.class);
		List<JComboBox> boxes = UserActions.all(d, JComboBox.class);
		// Fields are taken by order (value, result, distance) and combo boxes by order (from unit,
		// to unit, distance unit).
		JTextField value = fields.get(0), result = fields.get(1), distance = fields.get(2);
		TestProgram.onEdt(() -> {
			value.setText("2");
			select(boxes.get(0), "kpc");
			select(boxes.get(1), "m");
		});
		// 2 kpc is 2 × 3.0857e19 = 6.1714e19 m, accepted within 1e16. The result is read with no
		// settle, so it must update during the selection.
		assertEquals(2 * 3.0857e19, Double.parseDouble(result.getText()), 1e16);
		// An angle on the sky converts through the distance: 1 arcsec at 1 kpc is 1000 AU
		TestProgram.onEdt(() -> {
			value.setText("1");
			distance.setText("1");
			select(boxes.get(2), "kpc");
			select(boxes.get(0), "arcsec");
			select(boxes.get(1), "AU");
		});
		assertEquals(1000, Double.parseDouble(result.getText()), 1);
		TestProgram.onEdt(() -> value.setText("x"));
		// Non-numeric input must show this text in the result instead of throwing.
		assertEquals("Not a number", result.getText());
		TestProgram.onEdt(() -> d.dispose());
	}

	static void select(JComboBox<?> box, String units)
	{
		for (int i = 0; i < box.getItemCount(); i++)
			if (box.getItemAt(i).toString().equals(units))
			{
				box.setSelectedIndex(i);
				return;
			}
		// Matches by the item's toString and fails with the box in the message if no unit matches.
		throw new AssertionError("no " + units + " in " + box);
	}

	@Test
	void messagesListErrorsAndTheButtonBlinksUntilTheyAreRead() throws Exception
	{
		BlinkingJButton button = (BlinkingJButton) MessagesDesktopItem.instance().getSmall_Button();
		// Marks the messages as read first, so the button starts out not blinking whatever earlier
		// tests reported.
		TestProgram.onEdt(() -> ErrorHandler.messagesRead());
		assertFalse(button.isBlinking());
		ErrorHandler.writeError("a test error for the messages window");
		settle();
		assertTrue(button.isBlinking());
		assertTrue(shownText(MessagesFrame.instance()).contains("a test error for the messages window"));
		// writeError also reaches TestProgram's listener, hence exactly one recorded error.
		assertEquals(1, TestProgram.takeErrors().size());

		// Opening the Messages window through its large button counts as reading the messages and
		// must stop the blinking.
		TestProgram.onEdt(() -> MessagesDesktopItem.instance().getLarge_Button().doClick());
		settle();
		assertSame(MessagesFrame.instance(), MainFrame.instance().getCurrentFrame());
		assertFalse(button.isBlinking());
	}

	@Test
	void newsAndHelpGoOnWhenTheirPagesCannotBeHad() throws Exception
	{
		// The desktop ticker removed its news area (no page here)
		assertTrue(UserActions.all(ShapeDesktopFrame.instance(), syrinex.components.WebPagePanel.class).isEmpty());
		assertTrue(ShapeDesktopFrame.instance().isShowing());

		// The news window comes up; its page cannot be loaded, which the browser reports once
		syrinex.components.BrowserJPanel browser = UserActions.all(NewsFrame.instance(), syrinex.components.BrowserJPanel.class).get(0);
		// Resets the browser before each open so it starts from a fresh state.
		TestProgram.onEdt(() -> browser.reset());
		// Posted for later, because the failed load brings up a modal Error dialog that would
		// block invokeAndWait. dialog then waits for it.
		UserActions.later(() -> new talriro.commands.OpenSyriNexCommand().execute());
		dialog("Error");
		settle();
		assertSame(NewsFrame.instance(), MainFrame.instance().getCurrentFrame());
		// closeDialogs skips TaskManager's dialog, so exactly one Error dialog must have been up.
		assertEquals("[Error]", UserActions.closeDialogs().toString());
		assertTrue(TestProgram.takeErrors().get(0).contains("Unable to connect"));

		// Help shows the manual in the same browser
		TestProgram.onEdt(() -> browser.reset());
		// Switches to the desktop first, so Help moving to the news window is a real change of
		// frame.
		click("Modules", "Desktop");
		click("Information", "Help");
		dialog("Error");
		settle();
		assertSame(NewsFrame.instance(), MainFrame.instance().getCurrentFrame());
		assertEquals("[Error]", UserActions.closeDialogs().toString());
		assertTrue(TestProgram.takeErrors().get(0).contains("Unable to connect"));
	}
}
