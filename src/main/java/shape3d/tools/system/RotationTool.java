package shape3d.tools.system;

import java.awt.event.MouseEvent;
import java.util.ArrayList;

import javax.vecmath.Vector3d;

import shape3d.commands.system.RotationCommand;

import telnoro.project.data.ShapeParticleSystem;

/**
 * Turns the selected systems as the vertex rotation tool turns vertices: the signed drag length
 * (world units) in degrees about each axis the mask lets through.
 */
public class RotationTool extends SystemTool
{
	public RotationTool() {
		setName("Rotate System Tool");
	}

	@Override
	public void leftMouseDragged(MouseEvent e)
	{
		try{
			Vector3d angles = getSystemOffset(e);
			ArrayList<ShapeParticleSystem> sList = getSelectedSystems();
			for(int i = 0; i < sList.size(); i ++) {
				RotationCommand command = new RotationCommand();
				command.setSystem(sList.get(i));
				command.addAngles(angles);
				command.execute();
			}
		}catch(Exception ex){
			ex.printStackTrace();
		}
	}
}
