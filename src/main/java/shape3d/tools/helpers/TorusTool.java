/*
 * Sizes a torus in two click-and-move stages, adding the mouse length first to the outer radius
 * and then to the inner radius, and rebuilding the geometry each time.
 */
package shape3d.tools.helpers;

import iras.j3d.shapes.J3DTorus;

import java.awt.event.MouseEvent;

import shape3d.helpers.ShapeHelper;
import shape3d.helpers.TorusHelper;

public class TorusTool extends ShapeHelperTool
{
	public TorusTool()
	{
		setName("Torus Tool");
	}
	
	@Override
	protected ShapeHelper newInstance() {
		return new TorusHelper();
	}
	
	@Override
	protected int requiredClicks() {
		return 2;
	}
	
	@Override
	public void mouseMoved(MouseEvent e) {
		if(helper == null)
			return;
		J3DTorus shape = (J3DTorus)getHelper().getShape();
		double length = getLength(e);
		super.mouseMoved(e);
		if(numClicks == 1) {
			shape.setrOuter(shape.getrOuter() + length);
		}
		else if(numClicks == 2) {
			shape.setrInner(shape.getrInner() + length);
		}
		else {
			// Later moves reset the count, so another press begins a new torus.
			numClicks = 0;
			return;
		}
		shape.resetGeometry();
	}
}
