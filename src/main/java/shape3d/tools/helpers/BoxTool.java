/*
 * Lets the user size a box in three click-and-move stages. Each mouse move adds the mouse length
 * to the width, then the height, then the depth, and rebuilds the geometry after every change.
 */
package shape3d.tools.helpers;

import iras.j3d.shapes.J3DBox;

import java.awt.event.MouseEvent;

import shape3d.helpers.BoxHelper;
import shape3d.helpers.ShapeHelper;

public class BoxTool extends ShapeHelperTool
{
	public BoxTool() {
		setName("Box Tool");
	}
	
	@Override
	protected ShapeHelper newInstance() {
		return new BoxHelper();
	}
	
	@Override
	protected int requiredClicks() {
		return 3;
	}
	
	@Override
	public void mouseMoved(MouseEvent e) {
		if(helper == null)
			return;
		J3DBox shape = (J3DBox)getHelper().getShape();
		double length = getLength(e);
		super.mouseMoved(e);
		if(numClicks == 1) {
			shape.setWidth(shape.getWidth() + length);
		}
		else if(numClicks == 2) {
			shape.setHeight(shape.getHeight() + length);
		}
		else if(numClicks == 3) {
			shape.setDepth(shape.getDepth() + length);
		}
		else {
			// Once the third stage is done the count returns to zero here, so the next press
			// starts a new box.
			numClicks = 0;
			return;
		}
		shape.resetGeometry();
	}
}
