/*
 * Shared base for the 3D canvas tools. It resolves the canvas and enclosing camera frame from a
 * mouse event, builds an axis mask from held X/Y/Z keys, and converts drag motion into world-space
 * offsets and lengths. It also turns screen rectangles or spheres into world bounding boxes by
 * casting pick rays through rectangle corners. The offset methods rely on oldEvent holding the
 * previous mouse event. getProjection feeds getProjectionBounds, which calls getExtremePoints once
 * per corner.
 */
package shape3d.tools;

import iras.j3d.IntersectionUtils;
import iras.keyboards.Keyboard;
import iras.tools.Tool;

import java.awt.Component;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.util.ArrayList;

import javax.media.j3d.BoundingBox;
import javax.media.j3d.BoundingSphere;
import javax.media.j3d.Canvas3D;
import javax.media.j3d.PickCylinder;
import javax.media.j3d.Transform3D;
import javax.swing.JPanel;
import javax.vecmath.Point3d;
import javax.vecmath.Tuple3d;
import javax.vecmath.Vector3d;

import shape3d.Shape3DUniverse;
import shape3d.components.CameraFrame;
import shape3d.components.Shape3DJCanvas;

import telnoro.project.Project;
import telnoro.project.data.Data;
import telnoro.project.data.ShapeParticleSystem;

public abstract class Shape3DTool extends Tool {
	public CameraFrame getSubFrame(MouseEvent evt) {
		Shape3DJCanvas canvas = this.getJCanvas(evt);
		if ( canvas == null ) { return null; }

		Component parent = canvas.getParent();
		// Returns the nearest CameraFrame ancestor of the canvas, or null when there is no canvas
		// or no such ancestor.
		while ( parent != null ) {
			if ( parent instanceof CameraFrame ) {
				return (CameraFrame)parent;
			}
			parent = parent.getParent();
		}

		return null;
	}


	public Shape3DJCanvas getJCanvas(MouseEvent evt) {
		if ( evt.getSource() instanceof Shape3DJCanvas ) {
			return (Shape3DJCanvas)evt.getSource();
		}
		return null;
	}

	/**
	 * Each held key sets its axis to 1, and with none held all three become 1. For example, X
	 * alone gives (1,0,0), X and Z give (1,0,1), and no keys give (1,1,1).
	 */
	protected Vector3d getMask() {
		Vector3d v = new Vector3d();
		if ( Keyboard.isKeyDown( KeyEvent.VK_X ) ) { v.x = 1; }
		if ( Keyboard.isKeyDown( KeyEvent.VK_Y ) ) { v.y = 1; }
		if ( Keyboard.isKeyDown( KeyEvent.VK_Z ) ) { v.z = 1; }
		if ( v.x == v.y && v.y == v.z && v.z == 0 ) {
			v.set(1, 1, 1);
		}
		return v;
	}

	/**
	 * Zeroes, in place, the components of axes outside the mask. With no keys held, p is left
	 * unchanged.
	 */
	protected void applyMask( Tuple3d p ) {
		Vector3d mask = getMask();
		p.x *= mask.x;
		p.y *= mask.y;
		p.z *= mask.z;
	}


	/**
	 * Same as the one-argument overload, except that both world points pass through transform
	 * before they are subtracted.
	 */
	protected Vector3d getWorldOffset(MouseEvent evt, Transform3D transform) {
		Shape3DJCanvas c = this.getJCanvas(evt);
		if ( c == null ) { return new Vector3d( 0 , 0 , 0 ); }

		// Both conversions are given screen locations from getLocationOnScreen, while PanTool
		// passes component-relative points.
		Point3d oWPoint = c.canvasToWorld( oldEvent.getLocationOnScreen() );
		Point3d nWPoint = c.canvasToWorld( evt.getLocationOnScreen() );

		transform.transform(oWPoint);
		transform.transform(nWPoint);

		Vector3d v = new Vector3d();
		v.sub( nWPoint , oWPoint );
		// z is negated after the subtraction, so the result is new minus old in x and y but old
		// minus new in z.
		v.z *= -1;
		return v;
	}

	protected Vector3d getWorldOffset(MouseEvent evt) {
		Shape3DJCanvas c = this.getJCanvas(evt);
		if ( c == null ) { return new Vector3d( 0 , 0 , 0 ); }

		Point3d oWPoint = c.canvasToWorld( oldEvent.getLocationOnScreen() );
		Point3d nWPoint = c.canvasToWorld( evt.getLocationOnScreen() );

		Vector3d v = new Vector3d();
		v.sub( nWPoint , oWPoint );
		v.z *= -1;
		return v;
	}

	/**
	 * Returns a signed world drag distance. The magnitude comes from the world offset and the sign
	 * from the horizontal absolute offset. For example, a world offset of (3,4,0) with an absolute
	 * x of -2 gives -5, and an x of zero counts as positive.
	 */
	public double getLength(MouseEvent evt) {
		Vector3d wOffset = this.getWorldOffset(evt);
		Point offset = getAbsoluteOffset(evt);
		int sign = 1;
		if ( offset.x >= 0 ) { sign = 1; }
		else { sign = -1; }

		return sign * wOffset.length();
	}

	public ShapeParticleSystem getSelectedSystem() {
		Data data = Project.instance().getData();
		// Returns only the first selected system, cast to ShapeParticleSystem, or null when
		// nothing is selected.
		if ( data.getSelectedSystems().size() <= 0 ) { return null; }
		return (ShapeParticleSystem)data.getSelectedSystems().get(0);
	}

	@Override
	public JPanel createPanel() {
		return new JPanel();
	}

	/*
	 * Get the ray
	 * calculate the origin and direction.
	 * scale the direction vector by 2*the length from
	 * the origin (in system coordinates) to the center of the universe
	 * add this vector to origin to ger rays.
	 * pass points to get boundingbox
	 */
	protected BoundingBox getProjectionBounds(Rectangle r, Canvas3D canvas) {

		BoundingBox box = new BoundingBox();

		/*
		 * Get the ray.
		 */
		ArrayList<Point3d> pList = new ArrayList<Point3d>();

		pList.addAll( this.getExtremePoints( new Point( r.x , r.y ), canvas ) );
		pList.addAll( this.getExtremePoints( new Point( r.x + r.width , r.y ), canvas ) );
		pList.addAll( this.getExtremePoints( new Point( r.x , r.y + r.height ), canvas ) );
		pList.addAll( this.getExtremePoints( new Point( r.x + r.width , r.y + r.height ), canvas ) );

		// The box starts as the first point. The loop then grows it to enclose all eight ray
		// endpoints, two for each corner, and recombining the first point has no effect.
		box.setLower(pList.get(0));
		box.setUpper(pList.get(0));
		for ( int i = 0 ; i < pList.size() ; ++i ) {
			box.combine( pList.get(i) );
		}

		return box;
	}

	protected ArrayList<Point3d> getExtremePoints( Point p, Canvas3D canvas ) {

		Project.instance().get3DUniverse();
		Point3d eyePos = Shape3DUniverse.getEyePos(canvas);
		// The ray reaches twice the eye's distance from the world origin: an eye at (0,0,10)
		// scales the direction vector by 20 on each side of the ray origin.
		double scaleLength = 2.0 * eyePos.distance( new Point3d() );

		PickCylinder shape = IntersectionUtils.getRay( p, canvas);

		/*
		 * calculate the origin and direction.
		 */
		Point3d nP = new Point3d();
		shape.getOrigin(nP);

		Vector3d v = new Vector3d();
		shape.getDirection(v);

		// rPI are the extreme points on the ray
		// and should be used to get the intersection
		// between the ray and any triangle that is
		// returned.
		v.scale( scaleLength ); // scale vector
		Point3d rP1 = new Point3d();
		rP1.add( nP , v );

		// Negating the already scaled vector places the second endpoint the same distance on the
		// other side of the origin.
		v.scale(-1.0);
		Point3d rP2 = new Point3d();
		rP2.add( nP , v );

		ArrayList<Point3d> list = new ArrayList<Point3d>();
		list.add( rP1 );
		list.add( rP2 );

		return list;
	}

	/**
	 * Builds the sphere's world bounding box and projects its lower and upper corners onto the
	 * canvas. The screen rectangle spanning them is then turned back into a world box with
	 * getProjectionBounds.
	 */
	protected BoundingBox getProjection(Point3d origin, double radius,
			Shape3DJCanvas canvas) {
		BoundingBox b = new BoundingBox();
		b.setUpper(new Point3d(origin));
		b.setLower(new Point3d(origin));

		BoundingSphere sphere = new BoundingSphere(origin , radius);
		b.combine(sphere);

		Point3d pwL = new Point3d();
		Point3d pwU = new Point3d();
		b.getLower(pwL);
		b.getUpper(pwU);

		java.awt.Point p1 = canvas.worldToCanvas(pwL);
		java.awt.Point p2 = canvas.worldToCanvas(pwU);

		// Starting at p1 with zero size and adding both points yields a rectangle that spans them
		// whichever corner lies where on screen.
		Rectangle rect = new Rectangle( p1.x , p1.y , 0 , 0 );
		rect.add(p1);
		rect.add(p2);

		// The sphere box is replaced here, so only the ray-based bounds are returned.
		b = getProjectionBounds( rect , canvas.getCanvas3D() );
		
		return b;
	}
}
