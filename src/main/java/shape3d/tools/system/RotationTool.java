package shape3d.tools.system;

import java.awt.event.MouseEvent;
import java.util.ArrayList;

import javax.vecmath.Vector3d;

import shape3d.commands.system.RotationCommand;

import telnoro.project.data.ShapeParticleSystem;

public class RotationTool extends SystemTool
{
	public RotationTool() {
		setName("Rotate System Tool");
	}

	/**
	 * One degree per pixel of horizontal drag about each axis the mask lets through.
	 */
	@Override
	protected Vector3d getSystemOffset(MouseEvent e) {
		Vector3d angles = getMask();
		angles.scale(getOffset(e).x);
		return angles;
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
		}catch(Exception ex){}
	}
}
