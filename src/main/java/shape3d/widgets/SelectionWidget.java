/*
 * Draws a box with 2-pixel lines matching a Range, moved to the range's centre point. The box and
 * its transform group are built lazily through Widget.getNode, and update re-reads the range each
 * time, so changes made to the shared Range object appear only after update is called.
 */
package shape3d.widgets;

import iras.j3d.shapes.J3DBox;
import iras.misc.Range;

import javax.media.j3d.Transform3D;
import javax.media.j3d.TransformGroup;
import javax.vecmath.Color3f;
import javax.vecmath.Point3d;
import javax.vecmath.Vector3d;

public class SelectionWidget extends Widget
{
	private static final long serialVersionUID = 1L;
	
	private transient J3DBox box;
	private transient TransformGroup tGroup;
	private Range range;
	
	/**
	 * Constructor
	 * @param range		The range boundaries
	 */
	public SelectionWidget(Range range)
	{
		super();
		this.box = null;
		this.tGroup = null;
		this.range = range;
	}
	
	/**
	 * Returns the range object
	 */
	public Range getRange()
	{
		return range;
	}
	
	/**
	 * Updates the graphics widget
	 */
	@Override
	public void update()
	{
		super.update();
		updateNode();
	}
	
	/**
	 * Creates a box
	 */
	@Override
	protected TransformGroup createNode()
	{
		// The box is kept across repeated createNode calls on the same instance but is null again
		// after deserialization because it is transient.
		if(box == null)
		{
			box = new J3DBox();
			box.setDivisions(0);
		}
		
		Color3f color = new Color3f();
		
		// Sets the line width
		box.setLineWidth(2.0f);
		
		// Sets the color
		color.set((float)255/255, (float)155/255, (float)0/255);
		box.setColor(color);
		
		box.reset();
		
		tGroup = new TransformGroup();
		tGroup.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);
		tGroup.addChild(box.getNode());
		
		// Places and sizes the box right away so the new node already matches the range.
		updateNode();
		return tGroup;
	}
	
	/**
	 * Updates the graphics node
	 */
	protected void updateNode()
	{
		// Before createNode there is nothing to move or resize, so this returns.
		if(box == null) return;
		
		Point3d center = range.getCenterPoint();
		Transform3D transform = new Transform3D();
		transform.setTranslation(new Vector3d(center.x, center.y, center.z));
		tGroup.setTransform(transform);
		box.setHeight(range.getHeight());
		box.setWidth(range.getWidth());
		box.setDepth(range.getDepth());
		box.reset();
	}
}
