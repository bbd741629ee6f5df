/*
 * Checks the state right after start-up: the main window visible, the desktop frame showing, and a
 * project with no systems and no file.
 */
package talriro;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;

import soltenix.components.ShapeDesktopFrame;
import telnoro.project.Project;

/** Runs first (junit-platform.properties orders classes by @Order), so it sees the program as started. */
@Order(1)
class StartTest
{
	@Test
	void mainWindowShowsDesktopAndEmptyProject() throws Exception
	{
		// Later classes reuse this launch, because start launches only once.
		TestProgram.start();
		assertTrue(MainFrame.instance().isVisible());
		assertTrue(ShapeDesktopFrame.instance().isShowing());
		assertEquals(0, Project.instance().getData().getNumParticleSystems());
		assertNull(Project.instance().getFile());
		assertEquals("[]", TestProgram.takeErrors().toString());
	}
}
