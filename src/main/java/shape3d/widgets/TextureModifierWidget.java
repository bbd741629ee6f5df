/*
 * Shows a texture modifier as the ModifierWidget arrows and bounds box plus a textured plane
 * placed by the modifier transform and sized by its width and height. The plane's group and shape
 * are transient; the constructor and readObject both create them, createNode attaches them beside
 * the base group, and each later updateNode re-poses the plane.
 */
package shape3d.widgets;

import iras.shapes.ImageShape;

import java.io.IOException;
import java.io.ObjectInputStream;

import javax.media.j3d.Transform3D;
import javax.media.j3d.TransformGroup;
import javax.vecmath.Vector3d;

import shape3d.modifiers.particlemodifiers.TextureModifier;

public class TextureModifierWidget extends ModifierWidget
{
	private static final long serialVersionUID = 1L;
	
	private transient ImageShape imageShape;
	private transient TransformGroup imageGroup;
	
	public TextureModifierWidget(TextureModifier modifier)
	{
		super(modifier);
		initialize();
	}
	
	private void initialize()
	{
		imageGroup = new TransformGroup();
		imageGroup.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);
		imageShape = new ImageShape();
	}
	
	private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException
	{
		// Restores the serialized fields first, then rebuilds the transient plane objects, which
		// would otherwise be null when createNode or updateNode runs.
		in.defaultReadObject();
		initialize();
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
		// Continues even when the base method stopped for lack of a node, since imageGroup exists
		// from construction.
		super.updateNode();
		
		Transform3D rotTransform = new Transform3D(getModifier().getTransform());
		TextureModifier m = (TextureModifier)getModifier();
		Transform3D transform = new Transform3D();
		
		transform.rotX(Math.toRadians(270));
		// Computes rotTransform times the 270 degree X turn, so the plane is turned first, taking
		// (x, y, 0) to (x, 0, -y), then moved by the modifier transform.
		transform.mul(rotTransform, transform);
		
		double xScale = m.getWidth() / 2.0;
		double yScale = m.getHeight() / 2.0;
		double zScale = 1.0;
		
		// Replaces any scale with half the width and height; width 6 and height 4 give factors 3
		// and 2.
		transform.setScale(new Vector3d(xScale, yScale, zScale));
		imageGroup.setTransform(transform);
		imageShape.setImage(m.getImage());
	}
}
