/*
 * Moves every selected particle system by a masked world offset while the left mouse button is
 * dragged.
 */
package shape3d.tools.system;

import java.awt.event.MouseEvent;
import java.util.ArrayList;

import javax.vecmath.Vector3d;

import shape3d.commands.system.TranslationCommand;

import telnoro.project.data.ShapeParticleSystem;

public class TranslationTool extends SystemTool
{	
	public TranslationTool() {
		setName("Translate System Tool");
	}
	
	@Override
	protected Vector3d getSystemOffset(MouseEvent e) {
		// Starts from the world-space offset of the mouse rather than the base class's scaled
		// mask, then applies the mask to it.
		Vector3d wOffset = getWorldOffset(e);
		applyMask(wOffset);
		return wOffset;	
	}
	
	@Override
	public void leftMouseDragged(MouseEvent e)
	{
		try{
			Vector3d wOffset = getSystemOffset(e);
			ArrayList<ShapeParticleSystem> sList = getSelectedSystems();
			for(int i = 0; i < sList.size(); i ++) {
				// Each system gets its own command, and all of them share the same offset vector.
				TranslationCommand command = new TranslationCommand();
				command.setSystem(sList.get(i));
				command.addTranslation(wOffset);
				command.execute();
			}
		}catch(Exception ex){
			ex.printStackTrace();
		}
	}
}
