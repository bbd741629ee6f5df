/*
 * Base for tools that act on particle systems already in the project. It reads the project's
 * selection and turns mouse movement into offset vectors.
 */
package shape3d.tools.system;

import java.awt.event.MouseEvent;
import java.util.ArrayList;

import javax.vecmath.Vector3d;

import shape3d.tools.Shape3DTool;

import telnoro.project.Project;
import telnoro.project.data.ShapeParticleSystem;

public abstract class SystemTool extends Shape3DTool
{
	protected ShapeParticleSystem system = null;

	public SystemTool() {
	}
	
	protected Vector3d getSystemOffset(MouseEvent e)
	{
		double length = getLength(e);
		Vector3d wOffset = getMask();
		// The offset is the mask vector scaled by the mouse length; a mask of (0,1,0) and a length
		// of 2 give (0,2,0).
		wOffset.scale(length);
		return wOffset;	
	}
	
	public ArrayList<ShapeParticleSystem> getSelectedSystems()
	{
		ArrayList<ShapeParticleSystem> list = Project.instance().getData().getSelectedSystems();
		return list;
	}
	
	public void leftMousePressed(MouseEvent e) {
		system = getSelectedSystem();
	}
}
