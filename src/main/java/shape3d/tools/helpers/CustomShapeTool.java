package shape3d.tools.helpers;

import java.awt.event.MouseEvent;

import shape3d.helpers.CustomShapeHelper;
import shape3d.helpers.ShapeHelper;

public class CustomShapeTool extends ShapeHelperTool
{
	public CustomShapeTool() {
		setName("Custom Shape Tool");
	}
	
	@Override
	protected ShapeHelper newInstance() {
		return new CustomShapeHelper();
	}
	
	@Override
	protected int requiredClicks() {
		// One press places the shape. Releasing after the second press unselects it.
		return 1;
	}
	
	@Override
	public void leftMousePressed(MouseEvent evt) {
		// No sizing move resets the count here, so a press after the finishing one starts a new shape.
		if(numClicks > requiredClicks())
			numClicks = 0;
		super.leftMousePressed(evt);
	}
}
