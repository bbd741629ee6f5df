package talriro.keyboards;

import iras.commands.Command;
import iras.keyboards.Keyboard;
import iras.threads.Task;
import iras.threads.TaskManager;

import java.awt.event.KeyEvent;
import java.util.ArrayList;

import javax.swing.JInternalFrame;

import shape3d.commands.system.DistributeParticlesCommand;

import talriro.MainFrame;
import talriro.commands.OpenShape3DCommand;
import talriro.commands.OpenShapeRenderCommand;
import talriro.commands.RenderCommand;

import shape_renderer.components.RenderFrame;

import shapeanimation.commands.AnimationCommand;

import telnoro.project.Project;
import telnoro.project.data.ShapeParticleSystem;

/**
 * Maps menu-shortcut key releases to the render, distribute, animate, frame-switch and tool-toggle
 * actions.
 */
public class ShapeKeyboard extends Keyboard {
	/**
	 * ShapeKeyboard Constructor
	 */
	public ShapeKeyboard() {}
	
	/**
	 * ShapeKeyboard Constructor
	 * @param value  value passed to the Keyboard constructor
	 */
	public ShapeKeyboard(boolean value) {
		super(value);
	}
	
	/**
	 * Method executed when any key is released on the main application
	 * @param c
	 * @param evt
	 */
	public void keyReleased(char c, KeyEvent evt) {
		// Each shortcut acts only on key release with the menu shortcut modifier held; a key code
		// matches at most one of these checks.
		if (evt.getKeyCode() == KeyEvent.VK_S && Keyboard.isMenuShortcutKeyDown(evt)) {
			render();
		}
		
		if (evt.getKeyCode() == KeyEvent.VK_D && Keyboard.isMenuShortcutKeyDown(evt)) {
			distribute();
		}
		
		if (evt.getKeyCode() == KeyEvent.VK_A && Keyboard.isMenuShortcutKeyDown(evt)) {
			animate();
		}
		
		if (evt.getKeyCode() == KeyEvent.VK_R && Keyboard.isMenuShortcutKeyDown(evt)) {
			switchRender3D();
		}
		
		if (evt.getKeyCode() == KeyEvent.VK_T && Keyboard.isMenuShortcutKeyDown(evt)) {
			toggleRenderTools();
		}
	}

	/**
	 * Displays or hides the render tools frame
	 */
	private void toggleRenderTools() {
		RenderFrame.instance().toggleTools();
	}

	/**
	 * Changes between the Shape3D and the RenderFrame
	 */
	private void switchRender3D() {
		Command c = null;
		JInternalFrame frame = MainFrame.instance().getCurrentFrame();
		// This compares identity with the RenderFrame singleton, so any other current frame,
		// including null, opens the render frame.
		if (frame == RenderFrame.instance()) {
			//change to 3D frame
			c = new OpenShape3DCommand();
		}
		else {
			//change to render frame
			c = new OpenShapeRenderCommand();
		}
		c.execute();
	}

	/**
	 * Performs the particle distribution process for all particles in selected particle systems
	 */
	private void distribute() {
		//run through all systems selected
		class DistributeTask extends Task {
			public void task() {
				// The selection is read when the task runs, not when the key was released.
				ArrayList<ShapeParticleSystem> systems = Project.instance().getData().getSelectedSystems();
				
				setName("Distributing particles");
				setSteps(systems.size());
				
				for (int i=0; i < systems.size(); i++) {
					// When check() returns false, the remaining systems are skipped; systems
					// already distributed stay distributed.
					if (!check())
						return;
					
					DistributeParticlesCommand command = new DistributeParticlesCommand(Project.instance().get3DUniverse().getUndoStack());
					
					command.setSystem(systems.get(i));
					command.execute();
					
					advance(1);
				}
			}
		}
		
		// Running this as a Task gives one progress step per selected system.
		TaskManager.run(new DistributeTask());
	}

	/**
	 * Executes the rendering process
	 */
	private void render() {
		new RenderCommand().execute();
	}

	/**
	 * Executes the animation process
	 */
	private void animate() {
		//create and execute the animation command
		new AnimationCommand().execute();
	}
	
}
