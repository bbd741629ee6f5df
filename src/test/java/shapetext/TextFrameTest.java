/*
 * Checks that text typed into the notes window goes straight into the project's text parameters,
 * and that it survives a save, a new project and reopening the saved file.
 */
package shapetext;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Path;

import javax.swing.JTextArea;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import iras.threads.TaskManager;
import seltedor.Ui;
import shapetext.components.TextFrame;
import talriro.TestProgram;
import talriro.commands.OpenProjectCommand;
import talriro.commands.OpenShapeTextCommand;
import telnoro.project.Project;

class TextFrameTest
{
	@Test
	void notesAreKeptInTheProjectFile(@TempDir Path dir) throws Exception
	{
		TestProgram.start();
		TestProgram.takeErrors();
		TestProgram.onEdt(new Runnable() {
			public void run()
			{
				Project.instance().newProject(null);
				new OpenShapeTextCommand().execute();
			}
		});
		assertTrue(TextFrame.instance().isShowing());
		final JTextArea area = Ui.find(TextFrame.instance(), JTextArea.class);
		TestProgram.onEdt(new Runnable() { public void run() { area.append("Jet seen edge-on"); } });
		// The project is read right after the append, with no separate commit, so the parameters
		// follow the text area's content.
		assertEquals("Jet seen edge-on", Project.instance().getParameters().textParameters.getText());

		File file = dir.resolve("notes.shp").toFile();
		Project.instance().saveAs(file);
		TestProgram.onEdt(new Runnable() { public void run() { Project.instance().newProject(null); } });
		// The same text area object is checked. It is emptied by the new project, so the window is
		// reused, not rebuilt.
		assertEquals("", area.getText());
		// Opening runs as a background task. The pause, waitForTask and idle let it finish and
		// update the area before the text is read.
		new OpenProjectCommand(file).execute();
		Thread.sleep(100);
		TaskManager.instance().waitForTask();
		TestProgram.idle();
		assertEquals("Jet seen edge-on", area.getText());
		assertEquals("[]", TestProgram.takeErrors().toString());
	}
}
