package talriro;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.event.WindowEvent;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.lang.management.ManagementFactory;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Start with a configuration in the user's home, then exit: closing the main window saves the
 * configuration and the toolbar, clears the temporary folder and ends the program. The program
 * ends its JVM, so it runs in a JVM of its own.
 */
class ExitTest
{
	/** Starts the program, removes what start-up wrote, then closes the main window */
	public static class CloseMainWindow
	{
		public static void main(String[] args) throws Exception
		{
			Main.main(args);
			File home = new File(System.getProperty("user.home"));
			new File(home, "shape.config").delete();
			new File(home, "Shape_Toolbar.inf").delete();
			ShapeParameters.instance().autoDelay = 7 * 60000;
			new File(ShapeParameters.instance().getTempDirectory(), "cached.tmp").createNewFile();
			SwingUtilities.invokeLater(() -> MainFrame.instance().dispatchEvent(
					new WindowEvent(MainFrame.instance(), WindowEvent.WINDOW_CLOSING)));
		}
	}

	/** The class path this test runs with */
	static String classPath() throws Exception
	{
		List<String> parts = new ArrayList<String>();
		for (ClassLoader l = ExitTest.class.getClassLoader(); l != null; l = l.getParent())
			if (l instanceof URLClassLoader)
				for (URL u : ((URLClassLoader) l).getURLs())
					parts.add(new File(u.toURI()).getPath());
		parts.add(System.getProperty("java.class.path"));
		return String.join(File.pathSeparator, parts);
	}

	@Test
	void closingTheMainWindowSavesClearsAndEnds(@TempDir File home) throws Exception
	{
		// A configuration in the user's home is read at start (and kept on exit)
		ShapeParameters param = ShapeParameters.instance();
		int rate = param.getJ3dFrameRate();
		param.setJ3dFrameRate(33);
		ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(new File(home, "shape.config")));
		out.writeObject(param);
		out.close();
		param.setJ3dFrameRate(rate);

		List<String> cmd = new ArrayList<String>();
		cmd.add(System.getProperty("java.home") + File.separator + "bin" + File.separator + "java");
		for (String a : ManagementFactory.getRuntimeMXBean().getInputArguments())
			if (a.startsWith("--add-") || a.startsWith("-Djava.library.path"))
				cmd.add(a);
		cmd.add("-Duser.home=" + home);
		cmd.add("-cp");
		cmd.add(classPath());
		cmd.add(CloseMainWindow.class.getName());
		File log = new File(home, "run.log");
		Process p = new ProcessBuilder(cmd).redirectErrorStream(true).redirectOutput(log).start();
		if (!p.waitFor(150, TimeUnit.SECONDS))
			p.destroyForcibly();
		String output = new String(Files.readAllBytes(log.toPath()));
		assertEquals(0, p.exitValue(), output);
		assertTrue(output.contains("J3D information"), output);

		ObjectInputStream in = new ObjectInputStream(new FileInputStream(new File(home, "shape.config")));
		ShapeParameters saved = (ShapeParameters) in.readObject();
		in.close();
		assertEquals(7 * 60000, saved.autoDelay);
		assertEquals(33, saved.getJ3dFrameRate());
		assertTrue(new File(home, "Shape_Toolbar.inf").length() > 0);
		assertFalse(new File(home, "SHAPE_TEMP").exists());
	}
}
