/*
 * Sizes a cone in two click-and-move stages: the mouse length first widens the maximum outer
 * radius, then lengthens the cone, and the geometry is rebuilt after each change.
 */
package shape3d.tools.helpers;

import iras.j3d.shapes.J3DCone;

import java.awt.event.MouseEvent;

import shape3d.helpers.ConeHelper;
import shape3d.helpers.ShapeHelper;

public class ConeTool extends ShapeHelperTool
{
	public ConeTool()
	{
		setName("Cone Tool");
	}
	
	@Override
	protected ShapeHelper newInstance() {
		return new ConeHelper();
	}
	
	@Override
	protected int requiredClicks() {
		return 2;
	}
	
	@Override
	public void mouseMoved(MouseEvent e) {
		if(helper == null)
			return;
		J3DCone shape = (J3DCone)getHelper().getShape();
		double length = getLength(e);
		super.mouseMoved(e);
		if(numClicks == 1) {
			shape.setMaxOutterRadius(shape.getMaxOutterRadius() + length);
		}
		else if(numClicks == 2) {
			shape.setLength(shape.getLength() + length);
		}
		else {
			// After the finishing press the count is 3, so the next move lands here and resets it,
			// letting a new press start a new cone.
			numClicks = 0;
			return;
		}
		shape.resetGeometry();
	}
}
