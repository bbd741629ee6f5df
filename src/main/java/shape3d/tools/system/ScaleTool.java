package shape3d.tools.system;

import java.awt.event.MouseEvent;
import java.util.ArrayList;

import javax.vecmath.Vector3d;

import shape3d.commands.system.ScaleCommand;

import telnoro.project.data.ShapeParticleSystem;

public class ScaleTool extends SystemTool
{
	public ScaleTool() {
		setName("Scale System Tool");
	}

	/**
	 * Each drag step adds the masked, signed drag length (world units) to the scale of every
	 * selected system, so dragging by a shape's own size about doubles it.
	 */
	@Override
	public void leftMouseDragged(MouseEvent e)
	{
		try{
			Vector3d offset = getSystemOffset(e);
			ArrayList<ShapeParticleSystem> sList = getSelectedSystems();
			for(int i = 0; i < sList.size(); i ++) {
				ScaleCommand command = new ScaleCommand();
				command.setSystem(sList.get(i));
				command.addScale(offset);
				command.execute();
			}
		}catch(Exception ex){}
	}
}
