package shape3d;

import iras.components.IrasJSpinner;
import iras.j3d.shapes.J3DSphere;
import iras.modifiers.Modifier;
import iras.threads.TaskManager;

import java.awt.Window;
import java.lang.reflect.Field;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Consumer;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JList;
import javax.swing.JTextField;
import javax.swing.ListModel;
import javax.swing.SwingUtilities;

import shape3d.commands.AddNewSystemCommand;
import shape3d.components.Shape3DFrame;
import shape3d.components.panels.ObjectTree;
import shape3d.components.panels.ObjectsPanel;
import shape3d.components.panels.SystemModifierPanel;
import shape3d.dialogs.ModifierDialog;
import shape3d.helpers.ShapeHelper;
import shape3d.helpers.SphereHelper;

import talriro.TestProgram;
import talriro.UserActions;

import telnoro.project.Project;
import telnoro.project.data.ShapeParticleSystem;

/**
 * The model side of the 3D window as the user works it: systems made as the primitive tools make
 * them, selected in the Objects tree, and the widgets of a selected system's tabs.
 */
public final class Model3D
{
	private Model3D() {}

	/** A private field of a panel or frame (its widgets) */
	@SuppressWarnings("unchecked")
	public static <T> T field(Object o, String name) throws Exception
	{
		for (Class<?> c = o.getClass(); c != null; c = c.getSuperclass())
			try
			{
				Field f = c.getDeclaredField(name);
				f.setAccessible(true);
				return (T)f.get(o);
			}
			catch (NoSuchFieldException e) {}
		throw new NoSuchFieldException(name);
	}

	public static <T> T onEdt(final Callable<T> c) throws Exception
	{
		final AtomicReference<T> r = new AtomicReference<T>();
		TestProgram.onEdt(new Runnable() { public void run() {
			try { r.set(c.call()); } catch (Exception e) { throw new RuntimeException(e); }
		}});
		return r.get();
	}

	/** A new system with the helper, added as the primitive tools add it (selected alone) */
	public static ShapeParticleSystem system(final ShapeHelper helper) throws Exception
	{
		return onEdt(new Callable<ShapeParticleSystem>() { public ShapeParticleSystem call() {
			helper.getShape().resetGeometry();
			ShapeParticleSystem s = new ShapeParticleSystem();
			s.setHelper(helper);
			AddNewSystemCommand c = new AddNewSystemCommand(Project.instance().get3DUniverse().getUndoStack());
			c.setSystem(s);
			c.execute();
			return s;
		}});
	}

	public static ShapeParticleSystem sphere(double r) throws Exception
	{
		SphereHelper h = new SphereHelper();
		((J3DSphere)h.getShape()).setrMax(r);
		return system(h);
	}

	public static ObjectsPanel objects()
	{
		return View3D.find(Shape3DFrame.instance(), ObjectsPanel.class).get(0);
	}

	/** Selects the object in the Objects tree (its panel shows below) */
	public static void select(final Object o) throws Exception
	{
		final ObjectTree tree = field(objects(), "objectTree");
		TestProgram.onEdt(new Runnable() { public void run() { tree.selectObject(o); } });
		TestProgram.idle();
	}

	/** A tab panel of the selected system ("generalPanel", "modifierPanel", "fieldsPanel", ...) */
	public static <T> T tab(String name) throws Exception
	{
		return field(field(objects(), "systemPanel"), name);
	}

	/** Types the value into the spinner and presses Enter */
	public static void type(IrasJSpinner s, double v) throws Exception
	{
		type((JTextField)field(s, "field"), Double.toString(v));
	}

	public static void type(final JTextField f, final String text) throws Exception
	{
		TestProgram.onEdt(new Runnable() { public void run() { f.setText(text); f.postActionEvent(); } });
	}

	/**
	 * Waits (up to 20 s) for a showing dialog that has a component of the type (dialogs left open
	 * by others are passed over), then hands it to the action on the event thread. Join after.
	 */
	public static Thread onDialog(final Class<?> has, final Consumer<JDialog> action)
	{
		Thread t = new Thread(new Runnable() { public void run() {
			for (int i = 0; i < 200; i++)
			{
				for (final Window w : Window.getWindows())
					if (w instanceof JDialog && w.isShowing() && (has.isInstance(w) || !View3D.find((JDialog)w, has).isEmpty()))
					{
						try { UserActions.modalLoopsEntered(); } catch (InterruptedException e) { return; }
						SwingUtilities.invokeLater(new Runnable() { public void run() { action.accept((JDialog)w); } });
						return;
					}
				try { Thread.sleep(100); } catch (InterruptedException e) { return; }
			}
		}});
		t.start();
		return t;
	}

	/** Answers the next dialog that has a component of the type with its button of that text */
	public static Thread answer(Class<?> has, final String text)
	{
		return onDialog(has, new Consumer<JDialog>() { public void accept(JDialog d) {
			View3D.button(d, text).doClick();
		}});
	}

	/** Presses the button later (it opens a modal dialog), runs the dialog's answer, waits for both */
	public static void press(final AbstractButton b, Thread answer) throws Exception
	{
		SwingUtilities.invokeLater(new Runnable() { public void run() { b.doClick(); } });
		answer.join();
		TestProgram.idle();
		TestProgram.idle();
	}

	/** Modifiers tab: "+" then the modifier of that name in the dialog, OK; the new modifier */
	public static Modifier addModifier(final String name) throws Exception
	{
		final SystemModifierPanel panel = tab("modifierPanel");
		press(View3D.tip(panel, "Add modifier"), onDialog(ModifierDialog.class, new Consumer<JDialog>() {
			public void accept(JDialog d) {
				JList<?> list = View3D.find(d, JList.class).get(0);
				ListModel<?> m = list.getModel();
				for (int i = 0; i < m.getSize(); i++)
					if (m.getElementAt(i).toString().equals(name))
						list.setSelectedIndex(i);
				View3D.button(d, "OK").doClick();
			}
		}));
		ModifierDialog d = field(panel, "dialog");
		return d.getModifier();
	}

	/** Waits for the tasks started so far and the events they posted */
	public static void settle() throws Exception
	{
		TestProgram.idle();
		TaskManager.instance().waitForTask();
		TestProgram.idle();
	}
}
