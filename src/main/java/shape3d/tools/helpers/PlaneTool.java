/*
 * Sizes a plane in two click-and-move stages, adding the mouse length first to its width and then
 * to its height, and rebuilding the geometry after each change.
 */
package shape3d.tools.helpers;

import iras.j3d.shapes.J3DPlane;

import java.awt.event.MouseEvent;

import shape3d.helpers.PlaneHelper;
import shape3d.helpers.ShapeHelper;

public class PlaneTool extends ShapeHelperTool
{
	public PlaneTool()
	{
		setName("Plane Tool");
	}
	
	@Override
	protected ShapeHelper newInstance() {
		return new PlaneHelper();
	}
	
	@Override
	protected int requiredClicks() {
		return 2;
	}
	
	@Override
	public void mouseMoved(MouseEvent e) {
		if(helper == null)
			return;
		J3DPlane shape = (J3DPlane)getHelper().getShape();
		double length = getLength(e);
		super.mouseMoved(e);
		if(numClicks == 1) {
			shape.setWidth(shape.getWidth() + length);
		}
		else if(numClicks == 2) {
			shape.setHeight(shape.getHeight() + length);
		}
		else {
			// Once both stages are done, the next move resets the count and skips the geometry
			// rebuild.
			numClicks = 0;
			return;
		}
		shape.resetGeometry();
	}
}
