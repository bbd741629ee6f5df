/*
 * Sizes a cylinder in two click-and-move stages, adding the mouse length first to the outer radius
 * and then to the length, and rebuilding the geometry after each change.
 */
package shape3d.tools.helpers;

import iras.j3d.shapes.J3DCylinder;

import java.awt.event.MouseEvent;

import shape3d.helpers.CylinderHelper;
import shape3d.helpers.ShapeHelper;

public class CylinderTool extends ShapeHelperTool
{
	public CylinderTool()
	{
		setName("Cylinder Tool");
	}
	
	@Override
	protected ShapeHelper newInstance() {
		return new CylinderHelper();
	}
	
	@Override
	protected int requiredClicks() {
		return 2;
	}
	
	@Override
	public void mouseMoved(MouseEvent e) {
		if(helper == null)
			return;
		J3DCylinder shape = (J3DCylinder)getHelper().getShape();
		double length = getLength(e);
		super.mouseMoved(e);
		if(numClicks == 1) {
			shape.setOuterRadius(shape.getOuterRadius() + length);
		}
		else if(numClicks == 2) {
			shape.setLength(shape.getLength() + length);
		}
		else {
			// Any later move resets the count so a new press creates a new cylinder, and the
			// geometry is left untouched.
			numClicks = 0;
			return;
		}
		shape.resetGeometry();
	}
}
