/*
 * Sizes a sphere in one stage: after the first press, each mouse move adds its length to the
 * maximum radius and rebuilds the geometry.
 */
package shape3d.tools.helpers;

import iras.j3d.shapes.J3DSphere;

import java.awt.event.MouseEvent;

import shape3d.helpers.ShapeHelper;
import shape3d.helpers.SphereHelper;

public class SphereTool extends ShapeHelperTool
{
	public SphereTool() {
		setName("Sphere Tool");
	}
	
	@Override
	protected ShapeHelper newInstance() {
		return new SphereHelper();
	}
	
	@Override
	protected int requiredClicks() {
		return 1;
	}
	
	@Override
	public void mouseMoved(MouseEvent e) {
		if(helper == null)
			return;
		J3DSphere shape = (J3DSphere)getHelper().getShape();
		double length = getLength(e);
		super.mouseMoved(e);
		if(numClicks == 1) {
			shape.setrMax(shape.getrMax() + length);
			shape.resetGeometry();
		} else {
			// Moves after the finishing press reset the count, so the next press starts a new
			// sphere.
			numClicks = 0;
		}
	}
}
