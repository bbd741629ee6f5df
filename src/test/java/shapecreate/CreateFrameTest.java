/*
 * Checks that the reconstruct command, run on the event thread, shows the create window inside the
 * main window's component tree.
 */
package shapecreate;

import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import shapecreate.components.CreateFrame;
import talriro.MainFrame;
import talriro.TestProgram;
import talriro.commands.OpenShapeCreateCommand;

class CreateFrameTest
{
	@Test
	void reconstructOpensItsWindowOnTheDesktop() throws Exception
	{
		TestProgram.start();
		TestProgram.onEdt(new Runnable() { public void run() { new OpenShapeCreateCommand().execute(); } });
		assertTrue(CreateFrame.instance().isShowing());
		assertTrue(MainFrame.instance().isAncestorOf(CreateFrame.instance()));
	}
}
