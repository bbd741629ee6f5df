package shape3d.tools.helpers;

import iras.error.ErrorHandler;

import java.awt.Component;
import java.awt.Point;
import java.awt.Robot;
import java.awt.event.MouseEvent;

import shape3d.commands.AddNewSystemCommand;
import shape3d.components.Shape3DFrame;
import shape3d.helpers.ShapeHelper;
import shape3d.tools.Shape3DTool;

import telnoro.project.Project;
import telnoro.project.data.ShapeParticleSystem;

/**
 * A tool that builds a shape over several presses. The first press adds a system, later presses
 * size it, and the release after requiredClicks() presses ends the sequence.
 */
public abstract class ShapeHelperTool extends Shape3DTool
{
	protected ShapeHelper helper = null;
	protected int numClicks = 0;
	
	protected int numParticles = 200;
	protected Point oPoint = new Point();
	
	protected ShapeHelper getHelper() {
		return helper;
	}

	protected abstract ShapeHelper newInstance();
	
	public void leftMousePressed(MouseEvent evt) {
		resetMousePosition(evt);
		// Only the first press of a sequence creates the helper and its undoable add command.
		if(numClicks == 0) {
			try {
				helper = newInstance();
				ShapeParticleSystem system = new ShapeParticleSystem();
				system.setHelper(helper);
				AddNewSystemCommand command = new AddNewSystemCommand(Project.instance().get3DUniverse().getUndoStack());
				command.setSystem(system);
				command.execute();
			}catch(Exception e) {
				ErrorHandler.writeError(e);
				numClicks = 0;
			}
		}
		oPoint = evt.getPoint();
		numClicks ++;
	}
	
	@Override
	public void leftMouseReleased(MouseEvent evt) {	
		// Only finish once all required clicks are done.
		if(numClicks <= requiredClicks())
			return;
		// Grab the selected system.
		ShapeParticleSystem pSys = getSelectedSystem();
		if(pSys == null)
			return;

		// Un-select the system.
		Shape3DFrame.instance().unselect();
	}
	
	protected abstract int requiredClicks();
	
	/**
	 * Moves the mouse pointer to the center of the component that fired the event.
	 * @param evt, the mouse event that should return the source event as a component
	 */
	public void resetMousePosition(MouseEvent evt) {
		// Robot failures, such as the platform refusing input control, are ignored so the press
		// still proceeds.
		try {
			Component c = (Component)evt.getSource();
			Point cPoint = c.getLocationOnScreen();
			// A 400x300 component at screen position (100,50) puts the pointer at (300,200).
			cPoint.x += c.getWidth() / 2;
			cPoint.y += c.getHeight() / 2;
			Robot robot = new Robot();
			robot.mouseMove(cPoint.x, cPoint.y);
		}catch(Exception e) {}
	}
}
