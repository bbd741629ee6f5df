/*
 * Java 3D scene branch that draws a ShapePath as line geometry. refresh() clears the shape,
 * samples the path at evenly spaced phases, pads the samples to an even count and writes their
 * coordinates into the shape's vertex array, then applies the path's color and line width. The
 * branch holds a transform group that contains the shape. Its capabilities let children change and
 * the branch detach while it is live.
 */
package telnoro.paths;

import iras.shapes.GeometryReference;
import iras.shapes.IrasGenericShape;

import java.awt.Color;
import java.util.ArrayList;

import javax.media.j3d.BranchGroup;
import javax.media.j3d.TransformGroup;
import javax.vecmath.Color3f;
import javax.vecmath.Point3d;

public class ShapePathNode extends BranchGroup {
	private static final long serialVersionUID = 1L;

	// fields
	private ShapePath path;
	private IrasGenericShape shape;
	private TransformGroup tGroup;
	
	public ShapePathNode(ShapePath path) { 
		this.path = path;
		
		initialize();
	}
	
	// life cycle management
	private void initialize() {
		// Capabilities must be set before the node goes live; these allow children to be read,
		// added and replaced and the branch to be detached.
		this.setCapability(BranchGroup.ALLOW_CHILDREN_EXTEND);
		this.setCapability(BranchGroup.ALLOW_CHILDREN_WRITE);
		this.setCapability(BranchGroup.ALLOW_CHILDREN_READ);
		this.setCapability(BranchGroup.ALLOW_DETACH);
		
		tGroup = new TransformGroup();
		tGroup.setCapability(TransformGroup.ALLOW_TRANSFORM_READ);
		tGroup.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);
		
		shape = new IrasGenericShape();
		shape.setColor(new Color3f(Color.WHITE));
		// With no material, lighting does not apply and the shape shows its plain color.
		shape.getAppearance().setMaterial(null);
		
		tGroup.addChild(shape);
		
		this.addChild(tGroup);
	}
	
	/**
	 * refresh must not run after this, because it reads the path.
	 */
	public void dispose() {
		path = null;
	}
	
	public void refresh() {
		// clears geometry
		GeometryReference geoRef = shape.getGeometryReference();
		// Emptying the geometry first means a hidden path, or one with zero or negative divisions,
		// draws nothing.
		geoRef.setNumVertices(0);
		shape.refresh();
		
		if(!path.isVisible())
			return;
		
		// computes points
		ArrayList<Point3d> points = new ArrayList<Point3d>();
		
		double num = path.getDivisions();
		
		if(num <= 0)
			return;
		
		Point3d p = null;
		
		// Samples phase from 0 to getPhase in steps of 1/divisions. With 100 divisions and phase 1
		// this gives 101 points; the bound allows for the rounding of phase * divisions.
		for(int i = 0; i <= (int)(path.getPhase() * num + 1e-9); i++) {
			// With 100 divisions, i = 50 samples phase 0.5.
			double t = i / num;
			p = path.getPoint(t);
			points.add(p);
		}
		
		// Empty only when the loop bound is negative; for example phase -0.5 with 100 divisions
		// gives a bound of -50.
		if(points.isEmpty())
			return;
		
		// makes sure that the point array is even
		if(points.size() % 2 != 0)
			points.add(points.get(points.size() - 1));
		
		// sets geometry
		int arraySize = points.size();
		
		geoRef.setType(2);
		// The vertex count is set before getCoords is read; the loop below writes x, y and z per
		// point, filling 3 × arraySize floats.
		geoRef.setNumVertices(arraySize);
		
		float[] array = geoRef.getCoords();
		
		if(array == null)
			return;
		
		int index = 0;
		for(int i = 0; i < points.size(); i++) {
			array[index++] = (float)points.get(i).x;
			array[index++] = (float)points.get(i).y;
			array[index++] = (float)points.get(i).z;
		}
		
		// Color and width are applied only after a complete fill; the early returns above leave
		// the previous ones in place.
		shape.setColor(new Color3f(path.getColor()));
		shape.getParameters().lineWidth = path.getLineWidth();
		shape.refresh();
	}
	
}
