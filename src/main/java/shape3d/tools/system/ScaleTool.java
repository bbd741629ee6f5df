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
	 * As the vertex scale tool: the signed drag length (world units) damped by 0.01 is added to
	 * the size factors (1 = original size) of the axes the mask lets through.
	 */
	@Override
	protected Vector3d getSystemOffset(MouseEvent e) {
		Vector3d scale = super.getSystemOffset(e);
		scale.scale(0.01);
		return scale;
	}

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
		}catch(Exception ex){
			ex.printStackTrace();
		}
	}
}
