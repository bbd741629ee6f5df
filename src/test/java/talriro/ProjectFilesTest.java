/*
 * Runs the project file actions through desktop buttons and the file chooser, then checks the
 * Project singleton, the window title, the notes window and the Recent projects group. addSphere
 * and fillProject build content on the event dispatch thread with the same commands the program
 * uses. read loads a file through ImportProjectCommand, so what was written can be checked without
 * opening it. click posts the press for later so choose can find the modal chooser and answer it.
 * Every test starts from a new project in a fresh temporary folder.
 */
package talriro;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static talriro.UserActions.choose;
import static talriro.UserActions.click;
import static talriro.UserActions.settle;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JTextArea;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;
import org.junit.jupiter.api.io.TempDir;

import iras.laf.jtattoo.components.GroupItem;

import shape3d.commands.AddNewSystemCommand;
import shape3d.components.Shape3DFrame;
import shape3d.helpers.SphereHelper;
import shape_renderer.components.RenderFrame;
import shape_renderer.modifiers.PSFModifier;
import shapetext.components.TextFrame;
import soltenix.components.ShapeDesktopFrame;
import talriro.commands.OpenShape3DCommand;
import telnoro.commands.ImportProjectCommand;
import telnoro.project.Project;
import telnoro.project.data.ShapeParticleSystem;

/** New, Open, Recent projects, Save, Save As, auto-save and import of systems, as the user runs them. */
@Timeout(120)
class ProjectFilesTest
{
	/**
	 * JUnit makes a new folder for each test.
	 */
	@TempDir
	File dir;

	@BeforeEach
	void newProject() throws Exception
	{
		TestProgram.start();
		TestProgram.onEdt(() -> Project.instance().newProject(null));
		TestProgram.takeErrors();
	}

	/** Adds a sphere system the way the 3D window's sphere tool does */
	static void addSphere() throws Exception
	{
		// Runs on the event dispatch thread and waits, so the system exists before the caller goes
		// on.
		TestProgram.onEdt(() -> {
			ShapeParticleSystem system = new ShapeParticleSystem();
			system.setHelper(new SphereHelper());
			AddNewSystemCommand command = new AddNewSystemCommand();
			command.setSystem(system);
			command.execute();
		});
	}

	/** A project with a system, notes, a parameter and a screen modifier */
	static void fillProject() throws Exception
	{
		// Fills four separate parts (a system, notes pushed to listeners by update, 7 frames and a
		// PSF modifier with radius 2.5) so New and Open can check each one.
		addSphere();
		TestProgram.onEdt(() -> {
			Project p = Project.instance();
			p.getParameters().textParameters.setText("notes of the test");
			p.getParameters().textParameters.update();
			p.getParameters().animationParameters.setNumFrames(7);
			PSFModifier psf = new PSFModifier();
			psf.sethRadius(2.5);
			p.getScreenModifierList().addModifier(psf);
		});
	}

	/**
	 * Compares systems by their toString names, such as "Sphere 1".
	 */
	static List<String> systems(List<?> list)
	{
		List<String> names = new ArrayList<String>();
		for (Object o : list)
			names.add(o.toString());
		return names;
	}

	static List<String> systems()
	{
		return systems(Project.instance().getData().getParticleSystems());
	}

	static String notesShown()
	{
		// The notes window's first text area is the notes text.
		return UserActions.all(TextFrame.instance(), JTextArea.class).get(0).getText();
	}

	@Test
	void newProjectEmptiesTheProjectAndEveryModuleHearsOfIt() throws Exception
	{
		fillProject();
		// Saving gives the project a file, so New must also clear the file and the title. The
		// notes check confirms the window showed the notes before New.
		Project.instance().saveAs(new File(dir, "full.shp"));
		settle();
		assertEquals("notes of the test", notesShown());

		click("File", "New");
		settle();

		Project p = Project.instance();
		assertEquals("[]", systems().toString());
		assertNull(p.getFile());
		assertEquals(0, p.getScreenModifierList().size());
		assertEquals("", p.getParameters().textParameters.getText());
		assertEquals("Shape - new project", MainFrame.instance().getTitle());
		assertEquals("", notesShown());
		assertEquals("[]", TestProgram.takeErrors().toString());
	}

	@Test
	void openReadsTheProjectBackAndRecentProjectsOpensItAgain() throws Exception
	{
		File file = new File(dir, "scene.shp");
		fillProject();
		Project.instance().saveAs(file);
		// Cleared without the UI, so Open must bring everything back from the file.
		Project.instance().newProject(null);

		click("File", "Open");
		choose(file);
		settle();

		Project p = Project.instance();
		assertEquals("[Sphere 1]", systems().toString());
		assertEquals("notes of the test", p.getParameters().textParameters.getText());
		assertEquals("notes of the test", notesShown());
		assertEquals(7, p.getParameters().animationParameters.getNumFrames());
		assertEquals(1, p.getScreenModifierList().size());
		assertEquals(2.5, ((PSFModifier) p.getScreenModifierList().get(0)).gethRadius());
		assertEquals("Shape - " + file.getAbsolutePath(), MainFrame.instance().getTitle());
		// Opening a project must switch to the render window.
		assertSame(RenderFrame.instance(), MainFrame.instance().getCurrentFrame());
		List<String> recent = new ArrayList<String>();
		for (GroupItem item : ShapeDesktopFrame.instance().getGroup("Recent projects").getItems())
			recent.add(((iras.laf.jtattoo.components.GroupButton) item).getText());
		// The file just opened is expected as the first entry of the group.
		assertEquals("scene.shp", recent.get(0));

		// Recent projects: the entry opens the project again
		TestProgram.onEdt(() -> Project.instance().newProject(null));
		click("Recent projects", "scene.shp");
		settle();
		assertEquals("[Sphere 1]", systems().toString());
		assertEquals(file, Project.instance().getFile());
		assertEquals("[]", TestProgram.takeErrors().toString());

		// A recent file that no longer exists brings up the open chooser: cancelling changes
		// nothing, the file chosen is opened
		File other = new File(dir, "other.shp");
		// Makes other.shp the current file, then deletes scene.shp, so its Recent entry now points
		// at a missing file.
		Project.instance().saveAs(other);
		assertTrue(file.delete());
		click("Recent projects", "scene.shp");
		choose(null);
		settle();
		// Cancelling leaves the project that was current, other.shp, in place.
		assertEquals(other, Project.instance().getFile());
		assertEquals("[]", TestProgram.takeErrors().toString());
		TestProgram.onEdt(() -> Project.instance().newProject(null));
		click("Recent projects", "scene.shp");
		choose(other);
		settle();
		assertEquals("[Sphere 1]", systems().toString());
		assertEquals(other, Project.instance().getFile());
		assertEquals("[]", TestProgram.takeErrors().toString());
	}

	@Test
	void saveWritesTheProjectAndSaveAsAlwaysAsks() throws Exception
	{
		// Without a file, Save asks for one; cancelling writes nothing and ends quietly
		addSphere();
		// With no file yet, Save must open the chooser. choose(null) cancels it.
		click("File", "Save");
		choose(null);
		settle();
		assertNull(Project.instance().getFile());
		assertEquals("[]", TestProgram.takeErrors().toString());

		// The name chosen gets the .shp extension
		click("File", "Save");
		// Chosen without an extension, the file must be saved as first.shp.
		choose(new File(dir, "first"));
		settle();
		File first = new File(dir, "first.shp");
		assertEquals(first, Project.instance().getFile());
		assertEquals("[Sphere 1]", systems(read(first).getData().getParticleSystems()).toString());

		// Save writes the project to its file without asking
		addSphere();
		click("File", "Save");
		settle();
		// No chooser within 500 ms means Save wrote without asking.
		assertNull(UserActions.find(javax.swing.JFileChooser.class, 500));
		assertEquals("[Sphere 1, Sphere 2]", systems(read(first).getData().getParticleSystems()).toString());

		// Save As asks even when the project has a file
		File second = new File(dir, "second.shp");
		click("File", "Save As");
		choose(second);
		settle();
		assertEquals(second, Project.instance().getFile());
		assertEquals("Shape - " + second.getAbsolutePath(), MainFrame.instance().getTitle());
		assertEquals("[Sphere 1, Sphere 2]", systems(read(second).getData().getParticleSystems()).toString());
		assertEquals("[]", TestProgram.takeErrors().toString());
	}

	/**
	 * Executes the import on the calling thread and returns the command, whose data holds the
	 * systems read from the file.
	 */
	static ImportProjectCommand read(File file)
	{
		ImportProjectCommand command = new ImportProjectCommand();
		command.setFile(file);
		command.execute();
		return command;
	}

	@Test
	void autoSaveWritesTheProjectBesideItsFile() throws Exception
	{
		ShapeParameters param = ShapeParameters.instance();
		File file = new File(dir, "auto.shp");
		// The auto-save copy sits beside the project, named after its file with ".autosave.shp"
		// appended.
		File autoFile = new File(dir, "auto.shp.autosave.shp");
		addSphere();
		Project.instance().saveAs(file);
		try
		{
			// The timer follows the configuration when it tells its listeners (as the Config dialog does)
			param.autoSave = true;
			param.autoDelay = 200;
			TestProgram.onEdt(() -> param.update());
			// With a 200 ms delay, waits up to 50 × 100 ms = 5 s for the first copy.
			for (int i = 0; i < 50 && !autoFile.exists(); i++)
				Thread.sleep(100);
			assertTrue(autoFile.exists());
			// Settles before reading, so a write still in progress is finished.
			settle();
			assertEquals("[Sphere 1]", systems(read(autoFile).getData().getParticleSystems()).toString());

			// Auto-save off: no more copies
			param.autoSave = false;
			TestProgram.onEdt(() -> param.update());
			// Waits 300 ms for a write that may already be under way, deletes the copy, then waits
			// 600 ms, three 200 ms periods, in which no new copy may appear.
			Thread.sleep(300);
			assertTrue(autoFile.delete());
			Thread.sleep(600);
			assertFalse(autoFile.exists());
		}
		finally
		{
			// Restores the default configuration and tells the listeners, so the timer follows it
			// again.
			param.setDefault();
			TestProgram.onEdt(() -> param.update());
		}
	}

	@Test
	void importCopiesTheChosenSystemsIntoTheProject() throws Exception
	{
		File file = new File(dir, "systems.shp");
		addSphere();
		addSphere();
		Project.instance().saveAs(file);
		TestProgram.onEdt(() -> Project.instance().newProject(null));
		// The Import button belongs to the 3D window, so that window is opened first.
		new OpenShape3DCommand().execute();
		settle();

		JButton importButton = null;
		for (JButton b : UserActions.all(Shape3DFrame.instance(), JButton.class))
			if ("Import".equals(b.getText()))
				importButton = b;
		// Copied into a final local so the lambda can use it.
		JButton button = importButton;
		// Posted for later, because Import brings up the chooser and then a modal option pane.
		UserActions.later(() -> button.doClick());
		choose(file);
		JOptionPane pane = UserActions.find(JOptionPane.class);
		assertNotNull(pane);
		JList<?> list = UserActions.all(pane, JList.class).get(0);
		assertEquals(2, list.getModel().getSize());
		TestProgram.onEdt(() -> {
			// Picks the second of the two systems and closes the pane as if OK were pressed, so
			// only Sphere 2 is imported.
			list.setSelectedIndex(1);
			pane.setValue(JOptionPane.OK_OPTION);
		});
		settle();
		assertEquals("[Sphere 2]", systems().toString());
		assertEquals("[]", TestProgram.takeErrors().toString());
	}
}
