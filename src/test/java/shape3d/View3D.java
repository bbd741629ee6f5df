package shape3d;

import iras.components.IrasJSpinner;

import java.awt.AWTEvent;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Point;
import java.awt.MouseInfo;
import java.awt.Robot;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.AWTEventListener;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.function.Consumer;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.tree.DefaultMutableTreeNode;

import shape3d.components.CameraFrame;
import shape3d.components.Shape3DFrame;
import shape3d.components.Shape3DJCanvas;
import shape3d.components.panels.ObjectTree;

import talriro.TestProgram;
import talriro.commands.OpenShape3DCommand;

import telnoro.project.Project;

/**
 * The 3D window as the user reaches it (the "3D" button's command on a new project), and the mouse
 * on its views: events go to a view's canvas as the toolkit would send them.
 */
public final class View3D
{
	private View3D() {}

	/**
	 * Starts the program, makes a new project and opens the 3D window with no tool selected, in
	 * front of everything (the mouse acts on what is shown; dialogs earlier tests left are closed).
	 */
	public static Shape3DFrame open() throws Exception
	{
		TestProgram.start();
		TestProgram.onEdt(new Runnable() { public void run() {
			for (Window w : Window.getWindows())
				if (w instanceof Dialog && w.isShowing())
					w.dispose();
			Project.instance().newProject(null);
			new OpenShape3DCommand().execute();
			Shape3DFrame.instance().toFront();
			Shape3DFrame.instance().unselect();
		}});
		settle();
		return Shape3DFrame.instance();
	}

	/** All components of a type below c, in tree order */
	public static <T> ArrayList<T> find(Container c, Class<T> type)
	{
		ArrayList<T> list = new ArrayList<T>();
		for (Component child : c.getComponents())
		{
			if (type.isInstance(child))
				list.add(type.cast(child));
			if (child instanceof Container)
				list.addAll(find((Container)child, type));
		}
		return list;
	}

	/** The objects of the Objects tab's tree, depth first (categories and folders included) */
	public static ArrayList<Object> tree()
	{
		ArrayList<Object> list = new ArrayList<Object>();
		ObjectTree t = find(Shape3DFrame.instance(), ObjectTree.class).get(0);
		Enumeration<?> e = ((DefaultMutableTreeNode)t.getModel().getRoot()).preorderEnumeration();
		while (e.hasMoreElements())
			list.add(((DefaultMutableTreeNode)e.nextElement()).getUserObject());
		return list;
	}

	/** The button with this tool tip (the icon buttons of the Objects tab) */
	public static AbstractButton tip(Container c, String tip)
	{
		for (AbstractButton b : find(c, AbstractButton.class))
			if (tip.equals(b.getToolTipText()))
				return b;
		throw new AssertionError("no button " + tip);
	}

	/**
	 * Starts a thread that waits (up to 20 s) for a modal dialog to show, then hands it to the action on
	 * the event thread (a modal dialog runs its own event loop there). Join the thread after.
	 */
	public static Thread onDialog(final Consumer<JDialog> action)
	{
		Thread t = new Thread(new Runnable() { public void run() {
			for (int i = 0; i < 200; i++)
			{
				for (final Window w : Window.getWindows())
					if (w instanceof JDialog && w.isShowing() && ((JDialog)w).isModal())
					{
						SwingUtilities.invokeLater(new Runnable() { public void run() { action.accept((JDialog)w); } });
						return;
					}
				try { Thread.sleep(100); } catch (InterruptedException e) { return; }
			}
		}});
		t.start();
		return t;
	}

	/** Answers the next dialog with the button of that text */
	public static Thread answer(final String button)
	{
		return onDialog(new Consumer<JDialog>() { public void accept(JDialog d) { View3D.button(d, button).doClick(); } });
	}

	/** Types a value into a number field (as the user does, ending with Enter) */
	public static void type(final IrasJSpinner s, final double v) throws Exception
	{
		TestProgram.onEdt(new Runnable() { public void run() {
			JTextField f = find(s, JTextField.class).get(0);
			f.setText(Double.toString(v));
			f.postActionEvent();
		}});
	}

	/** Selects the object in the Objects tab's tree, as a click on its row does */
	public static void select(final Object o) throws Exception
	{
		TestProgram.onEdt(new Runnable() { public void run() {
			find(Shape3DFrame.instance(), ObjectTree.class).get(0).selectObject(o);
		}});
	}

	/** The view showing the camera of that name (Front, Right, Free-Form, Render, ...) */
	public static CameraFrame view(String camera)
	{
		for (CameraFrame f : find(Shape3DFrame.instance(), CameraFrame.class))
			if (f.toString().equals(camera))
				return f;
		throw new AssertionError("no view " + camera);
	}

	public static Shape3DJCanvas canvas(CameraFrame f)
	{
		return find(f, Shape3DJCanvas.class).get(0);
	}

	/** The button with this text (tool toggles and commands of the 3D window) */
	public static AbstractButton button(Container c, String text)
	{
		for (AbstractButton b : find(c, AbstractButton.class))
			if (text.equals(b.getText()))
				return b;
		throw new AssertionError("no button " + text);
	}

	public static void click(final AbstractButton b) throws Exception
	{
		TestProgram.onEdt(new Runnable() { public void run() { b.doClick(); } });
	}

	private static Robot robot;
	/** The input events the program got since the last Robot action */
	private static final ArrayList<AWTEvent> seen = new ArrayList<AWTEvent>();

	/** The real pointer and keys, so the program gets the events it gets from the user */
	private static Robot robot() throws Exception
	{
		if (robot == null)
		{
			robot = new Robot();
			Toolkit.getDefaultToolkit().addAWTEventListener(new AWTEventListener() {
				public void eventDispatched(AWTEvent e) { synchronized (seen) { seen.add(e); } }
			}, AWTEvent.MOUSE_EVENT_MASK | AWTEvent.MOUSE_MOTION_EVENT_MASK | AWTEvent.MOUSE_WHEEL_EVENT_MASK | AWTEvent.KEY_EVENT_MASK);
		}
		synchronized (seen) { seen.clear(); }
		return robot;
	}

	/**
	 * Waits (up to 3 s) until the program has handled an input event of that id (and key code or
	 * screen point, when given), then until the event queue is empty. Robot.waitForIdle is not
	 * used: with Java 3D on the same display it waits long for the toolkit's round trips. Each
	 * wait on the event queue also wakes the toolkit thread, which then passes on the new input.
	 */
	private static void handled(int id, int key, Point screen) throws Exception
	{
		for (int i = 0; i < 1000; i++)
		{
			TestProgram.idle();
			synchronized (seen)
			{
				for (AWTEvent e : seen)
					if (e.getID() == id && (key == 0 || ((KeyEvent)e).getKeyCode() == key)
						&& (screen == null || ((MouseEvent)e).getLocationOnScreen().equals(screen)))
						i = 1000;
			}
			Thread.sleep(10);
		}
		TestProgram.idle();
	}

	/** Moves the pointer to pixel p of the component */
	public static void move(Component c, Point p) throws Exception
	{
		Point s = new Point(p);
		SwingUtilities.convertPointToScreen(s, c);
		if (s.equals(MouseInfo.getPointerInfo().getLocation()))
		{
			// the move must reach the program (e.g. to show the mouse position)
			if (pressed)
				return;
			robot().mouseMove(s.x + 1, s.y);
		}
		robot().mouseMove(s.x, s.y);
		handled(pressed ? MouseEvent.MOUSE_DRAGGED : MouseEvent.MOUSE_MOVED, 0, s);
	}

	private static boolean pressed = false;

	/** Whether the pointer is at pixel p of the component */
	private static boolean at(Component c, Point p)
	{
		Point s = new Point(p);
		SwingUtilities.convertPointToScreen(s, c);
		return s.equals(MouseInfo.getPointerInfo().getLocation());
	}

	public static void press(Component c, Point p) throws Exception
	{
		if (!at(c, p))
			move(c, p);
		robot().mousePress(InputEvent.BUTTON1_DOWN_MASK);
		pressed = true;
		handled(MouseEvent.MOUSE_PRESSED, 0, null);
	}

	public static void release(Component c, Point p) throws Exception
	{
		if (!at(c, p))
			move(c, p);
		robot().mouseRelease(InputEvent.BUTTON1_DOWN_MASK);
		pressed = false;
		handled(MouseEvent.MOUSE_RELEASED, 0, null);
	}

	/** Press at from, drag in steps to to, release there */
	public static void drag(Component c, Point from, Point to, int steps) throws Exception
	{
		press(c, from);
		for (int i = 1; i <= steps; i++)
			move(c, new Point(from.x + (to.x - from.x) * i / steps, from.y + (to.y - from.y) * i / steps));
		release(c, to);
	}

	/** Click without moving (selects with no tool) */
	public static void clickAt(Component c, Point p) throws Exception
	{
		press(c, p);
		release(c, p);
	}

	/** Turns the wheel over pixel p (negative: away from the user) */
	public static void wheel(Component c, Point p, int notches) throws Exception
	{
		move(c, p);
		robot().mouseWheel(notches);
		handled(MouseEvent.MOUSE_WHEEL, 0, null);
	}

	/** Holds a key (e.g. an axis key for the tools) while r runs */
	public static void withKey(int key, Runnable r) throws Exception
	{
		robot().keyPress(key);
		handled(KeyEvent.KEY_PRESSED, key, null);
		try { r.run(); } finally { robot().keyRelease(key); handled(KeyEvent.KEY_RELEASED, key, null); }
	}

	/** The centre pixel of a canvas */
	public static Point centre(Shape3DJCanvas c)
	{
		return new Point(c.getWidth() / 2, c.getHeight() / 2);
	}

	/**
	 * Waits until the event queue is empty and Java 3D has rendered the views again: each view
	 * shown has a picture of its own size (a resized view gets a new canvas a moment later).
	 */
	public static void settle() throws Exception
	{
		TestProgram.idle();
		long end = System.currentTimeMillis() + 15000;
		final boolean[] rendered = new boolean[1];
		do
		{
			Thread.sleep(250);
			TestProgram.onEdt(new Runnable() { public void run() {
				rendered[0] = true;
				for (Shape3DJCanvas c : find(Shape3DFrame.instance(), Shape3DJCanvas.class))
				{
					BufferedImage img = c.getImage();
					if (c.isShowing() && (img == null || img.getWidth() != c.getWidth() || img.getHeight() != c.getHeight()))
						rendered[0] = false;
				}
			}});
		}
		while (!rendered[0] && System.currentTimeMillis() < end);
		Thread.sleep(500);
		TestProgram.idle();
	}

	/** A check that may fail until Java 3D has taken in a change */
	public interface Check
	{
		void run() throws Exception;
	}

	/**
	 * Runs the check until it passes, for up to 15 s: Java 3D takes in changes of the scene on its
	 * own threads, later under load. The last failure is thrown.
	 */
	public static void eventually(Check check) throws Exception
	{
		long end = System.currentTimeMillis() + 15000;
		while (true)
		{
			try
			{
				check.run();
				return;
			}
			catch (AssertionError e)
			{
				if (System.currentTimeMillis() > end)
					throw e;
			}
			Thread.sleep(250);
		}
	}

	/** The view's picture once Java 3D has rendered what was changed so far */
	public static BufferedImage picture(CameraFrame f) throws Exception
	{
		settle();
		return canvas(f).getImage();
	}

	/** Number of pixels brighter than dark grey in a rectangle (the lines and meshes drawn there) */
	public static int lit(BufferedImage img, int x0, int y0, int x1, int y1)
	{
		int n = 0;
		for (int y = Math.max(0, y0); y < Math.min(img.getHeight(), y1); y++)
			for (int x = Math.max(0, x0); x < Math.min(img.getWidth(), x1); x++)
			{
				int rgb = img.getRGB(x, y);
				if (((rgb >> 16) & 255) + ((rgb >> 8) & 255) + (rgb & 255) > 150)
					n++;
			}
		return n;
	}
}
