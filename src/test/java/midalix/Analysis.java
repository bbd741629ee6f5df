package midalix;

import java.awt.Container;
import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicReference;

import javax.swing.AbstractButton;
import javax.swing.JTextField;

import iras.components.IrasJSpinner;
import iras.modifiers.Modifier;
import shape3d.commands.AddModifierCommand;
import shape3d.commands.AddNewSystemCommand;
import shape3d.commands.system.AddParticlesCommand;
import shape3d.helpers.SphereHelper;
import talriro.TestProgram;
import talriro.UserActions;
import talriro.commands.RenderCommand;
import telnoro.project.Project;
import telnoro.project.data.ShapeParticle;
import telnoro.project.data.ShapeParticleSystem;

/**
 * Steps the analysis module tests share: a new project with a sphere, a render, a click on a
 * module window's button, typing into a spinner.
 */
public final class Analysis
{
	private Analysis() {}

	/** A new project holding one sphere with n particles (none: the mesh is rendered) */
	public static ShapeParticleSystem newProjectWithSphere(final int n) throws Exception
	{
		TestProgram.start();
		final AtomicReference<ShapeParticleSystem> ref = new AtomicReference<ShapeParticleSystem>();
		TestProgram.onEdt(new Runnable() {
			public void run()
			{
				Project.instance().newProject(null);
				ShapeParticleSystem s = sphere();
				if (n > 0)
				{
					ArrayList<ShapeParticle> list = new ArrayList<ShapeParticle>();
					for (int i = 0; i < n; i++)
						list.add(new ShapeParticle());
					AddParticlesCommand particles = new AddParticlesCommand();
					particles.setSystem(s);
					particles.setParticles(list);
					particles.execute();
				}
				ref.set(s);
			}
		});
		UserActions.settle();
		return ref.get();
	}

	/** Adds a sphere to the project */
	public static ShapeParticleSystem newSystem() throws Exception
	{
		final AtomicReference<ShapeParticleSystem> ref = new AtomicReference<ShapeParticleSystem>();
		TestProgram.onEdt(new Runnable() { public void run() { ref.set(sphere()); } });
		return ref.get();
	}

	private static ShapeParticleSystem sphere()
	{
		ShapeParticleSystem s = new ShapeParticleSystem();
		s.setHelper(new SphereHelper());
		AddNewSystemCommand add = new AddNewSystemCommand();
		add.setSystem(s);
		add.execute();
		return s;
	}

	/** Adds the modifier to the system as the 3D module's modifier list does */
	public static void addModifier(final ShapeParticleSystem s, final Modifier m) throws Exception
	{
		TestProgram.onEdt(new Runnable() {
			public void run()
			{
				AddModifierCommand c = new AddModifierCommand();
				c.setSystem(s);
				c.setModifierList(s.getModifiers());
				c.setModifier(m);
				c.execute();
			}
		});
	}

	public static void render() throws Exception
	{
		new RenderCommand().execute();
		UserActions.settle();
	}

	/** Clicks the button with this text or tool tip inside c */
	public static void press(Container c, String text) throws Exception
	{
		for (final AbstractButton b : UserActions.all(c, AbstractButton.class))
			if (text.equals(b.getText()) || text.equals(b.getToolTipText()))
			{
				TestProgram.onEdt(new Runnable() { public void run() { b.doClick(); } });
				UserActions.settle();
				return;
			}
		throw new AssertionError("no button " + text);
	}

	/** Types the value into the spinner with this tool tip inside c and presses Enter */
	public static void type(Container c, String tip, final double value) throws Exception
	{
		for (IrasJSpinner s : UserActions.all(c, IrasJSpinner.class))
			if (tip.equals(s.getToolTipText()))
			{
				final JTextField field = UserActions.all(s, JTextField.class).get(0);
				TestProgram.onEdt(new Runnable() {
					public void run()
					{
						field.setText("" + value);
						field.postActionEvent();
					}
				});
				return;
			}
		throw new AssertionError("no spinner " + tip);
	}
}
