/*
 * Shows an image modifier in the 3D scene: the ModifierWidget arrows and bounds box plus a
 * textured plane placed by the modifier's transform and sized by its width and height. The plane's
 * group and shape are made at construction and hung beside the base group in createNode.
 * updateNode then re-poses the plane each time it runs, and it runs whenever the modifier reports
 * a change.
 */
package shape3d.widgets;

import iras.modifiers.Modifier;
import iras.modifiers.shapemodifiers.ImageDisplacementModifier;
import iras.shapes.ImageShape;

import javax.media.j3d.Transform3D;
import javax.media.j3d.TransformGroup;
import javax.vecmath.Vector3d;

public class ImageDisplacementModifierWidget extends ModifierWidget
{
	private static final long serialVersionUID = 1L;
	
	private ImageShape imageShape;
	private TransformGroup imageGroup;
	
	public ImageDisplacementModifierWidget(ImageDisplacementModifier modifier)
	{
		super((Modifier)modifier);
		initialize();
	}
	
	private void initialize()
	{
		imageGroup = new TransformGroup();
		imageGroup.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);
		imageShape = new ImageShape();
	}
	
	@Override
	public void dispose()
	{
		super.dispose();
	}
	
	@Override
	protected TransformGroup createNode()
	{
		TransformGroup tGroup = super.createNode();
		TransformGroup parent = new TransformGroup();
		
		imageGroup.addChild(imageShape);
		
		parent.addChild(tGroup);
		parent.addChild(imageGroup);
		
		return parent;
	}
	
	@Override
	protected void updateNode()
	{
		super.updateNode();
		
		Transform3D rotTransform = new Transform3D(getModifier().getTransform());
		ImageDisplacementModifier m = (ImageDisplacementModifier)getModifier();
		Transform3D transform = new Transform3D();
		
		transform.rotX(Math.toRadians(270));
		// Computes rotTransform times the 270 degree X turn, so the plane is first turned, taking
		// a point (x, y, 0) to (x, 0, -y), and is then carried by the modifier's rotation and
		// translation.
		transform.mul(rotTransform, transform);
		
		double xScale = m.getWidth() / 2.0;
		double yScale = m.getHeight() / 2.0;
		double zScale = 1.0;
		
		// Replaces any scale in the combined transform with half the width and half the height;
		// width 4 and height 2 give factors 2 and 1.
		transform.setScale(new Vector3d(xScale, yScale, zScale));
		imageGroup.setTransform(transform);
		imageShape.setImage(m.getImage());
	}
}
