/*
 * Places an emitter with one press, then grows its radius as the mouse moves. Unlike the shape
 * tools, the press builds an Emitter tied to an EmitterHelper and adds it through a command on the
 * universe undo stack. The finishing release refreshes the emitter's parameters instead of
 * unselecting the system.
 */
package shape3d.tools.helpers;

import iras.error.ErrorHandler;

import java.awt.event.MouseEvent;

import shape3d.commands.AddEmitterCommand;
import shape3d.helpers.EmitterHelper;
import shape3d.helpers.ShapeHelper;

import telnoro.ShapeUnits;
import telnoro.project.Project;
import telnoro.project.data.Emitter;
import telnoro.project.data.EmitterParameters;

public class EmitterTool extends ShapeHelperTool
{
	private Emitter emitter = null;
	
	public EmitterTool() {
		setName("Emitter Tool");
	}
	
	@Override
	protected ShapeHelper newInstance() {
		return new EmitterHelper();
	}
	
	@Override
	protected int requiredClicks() {
		return 1;
	}
	
	@Override
	public void mouseMoved(MouseEvent e) {
		if(helper == null)
			return;
		EmitterParameters param = emitter.getParameters();
		double length = getLength(e);
		super.mouseMoved(e);
		if(numClicks == 1) {
			// The mouse length is in world units, so it is converted to meters before it is added
			// to the radius, and update is called so the new radius takes effect.
			param.setRadius(param.getRadius() + ShapeUnits.worldToMeters(length));
			param.update();
		} else {
			numClicks = 0;
		}
	}
	
	@Override
	public void leftMousePressed(MouseEvent evt) {
		resetMousePosition(evt);
		if(numClicks == 0) {
			emitter = null;
			try {
				helper = newInstance();
				emitter = new Emitter();
				emitter.setHelper((EmitterHelper)helper);
				AddEmitterCommand command = new AddEmitterCommand(Project.instance().get3DUniverse().getUndoStack());
				command.setEmitter(emitter);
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
		// Only the second press gets past this check, because numClicks is then 2 and
		// requiredClicks is 1.
		if(numClicks <= requiredClicks())
			return;
		emitter.getParameters().update();
	}
}
