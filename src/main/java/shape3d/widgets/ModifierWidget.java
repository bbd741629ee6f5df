/*
 * Draws a modifier as three arrows and a white bounds box inside one transform group that follows
 * the modifier's transform, and offers a panel to edit that transform. The widget registers as the
 * modifier's change listener when built and removes itself on dispose; each change event runs
 * updateNode, which copies the transform onto the group and rebuilds the arrow and box geometry.
 * Rotation and translation are edited by splitting the current transform with TransformAnalyzer
 * and writing back a new Transform3DS with one part replaced.
 */
package shape3d.widgets;

import iras.events.ModifierChangedEvent;
import iras.events.ModifierChangedListener;
import iras.j3d.Transform3DS;
import iras.j3d.shapes.J3DArrow;
import iras.j3d.shapes.J3DBox;
import iras.misc.Range;
import iras.misc.TransformAnalyzer;
import iras.modifiers.Modifier;
import iras.shapes.parameters.ArrowParameters;

import java.awt.Color;

import javax.media.j3d.Transform3D;
import javax.media.j3d.TransformGroup;
import javax.swing.JPanel;
import javax.vecmath.Color3f;
import javax.vecmath.Vector3d;

import shape3d.widgets.components.ShapeModifierWidgetPanel;

import telnoro.project.Project;

public class ModifierWidget extends Widget implements ModifierChangedListener
{
	private static final long serialVersionUID = 1L;
	
	// Modifier
	private Modifier modifier;
	
	// Arrow dimensions
	private ArrowParameters arrowParameters;
	/**
	 * Size multiplier for the arrows, taken from a quarter of the image X range in initialize;
	 * setScale alone does not redraw, and a new value shows on the next updateNode.
	 */
	private double scale;
	
	// Graphics engine
	private transient TransformGroup tGroup;
	/**
	 * These graphics objects are transient and stay null until createNode runs, so updateNode
	 * checks tGroup before touching them.
	 */
	private transient J3DBox boundsShape;
	private transient J3DArrow upArrow;
	private transient J3DArrow downArrow;
	private transient J3DArrow perpArrow;
	
	// Colors
	private static Color3f upColor = new Color3f(0.21176471f, 0.50196078f, 0.82352941f);
	private static Color3f downColor = new Color3f(0.82352941f, 0.35686275f, 0.21176471f);
	private static Color3f perpColor = new Color3f(0.2f, 0.6f, 0);
	
	/**
	 * Constructor
	 * @param modifier		Modifier to link the widget to
	 */
	public ModifierWidget(Modifier modifier)
	{
		super();
		this.arrowParameters = new ArrowParameters();
		this.tGroup = null;
		this.boundsShape = null;
		this.upArrow = null;
		this.downArrow = null;
		this.perpArrow = null;
		this.scale = 1.0;
		this.modifier = modifier;
		this.modifier.addChangedListener(this);
		initialize();
	}
	
	/**
	 * Initializes the modifier widget.
	 */
	private void initialize()
	{
		arrowParameters.baseLength = 1.0;
		arrowParameters.baseRadius = 0.125;
		arrowParameters.headLength = 0.5;
		arrowParameters.headRadius = 0.25;
		// With an X range of 8 the scale is 2, giving arrows with base length 2 and head length 1.
		scale = Project.instance().getParameters().imageParam.getXRange() / 4.0;
	}
	
	@Override
	public void dispose()
	{
		modifier.removeChangedListener(this);
		super.dispose();
	}
	
	@Override
	public void update()
	{
		super.update();
		// Asks the modifier to notify its listeners, this widget among them, so the geometry is
		// refreshed after the visibility switch is set.
		modifier.fireChangedEvent();
	}
	
	/**
	 * Sets the rotation to the modifier.
	 */
	public void setRotation(double x, double y, double z)
	{
		// Keeps the current translation so only the rotation changes; angles arrive in degrees and
		// are handed to setEuler in radians.
		Vector3d translation = getTranslation();
		Transform3DS transform = new Transform3DS();
		transform.setEuler(new Vector3d(Math.toRadians(x), Math.toRadians(y), Math.toRadians(z)));
		transform.setTranslation(translation);
		modifier.setTransform(transform);
	}
	
	/**
	 * Sets the translation to the modifier.
	 */
	public void setTranslation(double x, double y, double z)
	{
		// getRotation's angles are treated as degrees and turned back into radians here, so the
		// current rotation survives while the translation is replaced.
		Vector3d rotation = getRotation();
		rotation.x = Math.toRadians(rotation.x);
		rotation.y = Math.toRadians(rotation.y);
		rotation.z = Math.toRadians(rotation.z);
		Transform3DS transform = new Transform3DS();
		transform.setEuler(rotation);
		transform.setTranslation(new Vector3d(x, y, z));
		modifier.setTransform(transform);
	}
	
	/**
	 * Returns the Euler rotation values
	 */
	public Vector3d getRotation()
	{
		// Each call builds a new analyzer over the modifier's current transform, so the result
		// reflects the latest setTransform.
		TransformAnalyzer analyzer = new TransformAnalyzer();
		Transform3D transform =  modifier.getTransform();
		analyzer.setTransform(transform);
		analyzer.analyze();
		Vector3d rot = analyzer.getEuler();
		return rot;
	}
	
	/**
	 * Returns the translation values
	 */
	public Vector3d getTranslation()
	{
		TransformAnalyzer analyzer = new TransformAnalyzer();
		Transform3D transform =  modifier.getTransform();
		analyzer.setTransform(transform);
		analyzer.analyze();
		return analyzer.getTranslation();
	}
	
	/**
	 * Returns the bounding range
	 */
	public Range getBounds()
	{
		return modifier.getBounds(); 
	}
	
	@Override
	protected JPanel createPanel()
	{
		return new ShapeModifierWidgetPanel(this);
	}
	
	/**
	 * Re-initializes the widget after deserialization
	 */
	public Object readResolve() 
	{
		// Resets the arrow dimensions and recomputes the scale from the current project's image
		// range, overriding the deserialized values.
		initialize();
		return this;
	}
	
	/*--------------------------------------------------------------------------
	 * Graphics Functions
	 *------------------------------------------------------------------------*/
	/**
	 * Creates the 3D graphics for the widget.
	 */
	@Override
	protected TransformGroup createNode()
	{
		// Creates the components
		upArrow = new J3DArrow();
		downArrow = new J3DArrow();
		perpArrow = new J3DArrow();
		
		// Initializes the object matrices
		Transform3D t1 = new Transform3D();
		Transform3D t2 = new Transform3D();
		Transform3D t3 = new Transform3D();
		// Fixed offsets inside the group: the second arrow is turned 180 degrees about Y and the
		// third -90 degrees about X; they stay constant while the group transform follows the
		// modifier.
		t2.rotY(Math.toRadians(180));
		t3.rotX(Math.toRadians(-90));
		TransformGroup arrow1 = new TransformGroup(t1);
		TransformGroup arrow2 = new TransformGroup(t2);
		TransformGroup arrow3 = new TransformGroup(t3);
		
		// Sets the colors
		upArrow.setColor(upColor);
		downArrow.setColor(downColor);
		perpArrow.setColor(perpColor);
		
		// Configures shape data
		upArrow.setFillType(2);
		downArrow.setFillType(2);
		perpArrow.setFillType(2);
		
		// Adds shapes
		arrow1.addChild(upArrow.getNode());
		arrow2.addChild(downArrow.getNode());
		arrow3.addChild(perpArrow.getNode());
		
		// Creates a dummy transformgroup
		TransformGroup group = new TransformGroup();
		// Write capability lets updateNode replace this group's transform after the node is live
		// in the scene.
		group.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);
		group.setCapability(TransformGroup.ALLOW_TRANSFORM_READ);
		group.addChild(arrow1);
		group.addChild(arrow2);
		group.addChild(arrow3);
		
		// Creates bounds box
		boundsShape = new J3DBox();
		boundsShape.setColor(new Color3f(Color.WHITE));
		boundsShape.setDivisions(0);
		
		group.addChild(boundsShape.getNode());
		
		// Returns the transformgroup
		tGroup = group;
		return group;
	}
	
	/**
	 * Updates the 3D transformgroup
	 */
	protected void updateNode()
	{
		// No graphics exist before createNode, so changes arriving earlier are ignored.
		if(tGroup == null) return;
		
		// Transform *************************************************************************
		Transform3D transform = new Transform3D(modifier.getTransform());
		// The group carries the modifier's full transform, so arrows and bounds box move and
		// rotate with it.
		tGroup.setTransform(transform);
		
		double baseLength = arrowParameters.baseLength * scale;
		// The base radius is halved on top of the scale: with scale 2 the 0.125 base radius stays
		// 0.125, while the 0.25 head radius becomes 0.5.
		double baseRadius = arrowParameters.baseRadius / 2.0 * scale;
		double headLength = arrowParameters.headLength * scale;
		double headRadius = arrowParameters.headRadius * scale;
		
		// Up arrow
		upArrow.setBaseLength(baseLength);
		upArrow.setBaseRadius(baseRadius);
		upArrow.setHeadLength(headLength);
		upArrow.setHeadRadius(headRadius);
		
		// Down arrow
		downArrow.setBaseLength(baseLength);
		downArrow.setBaseRadius(baseRadius);
		downArrow.setHeadLength(headLength);
		downArrow.setHeadRadius(headRadius);
		
		// Perp arrow
		perpArrow.setBaseLength(baseLength);
		perpArrow.setBaseRadius(baseRadius);
		perpArrow.setHeadLength(headLength);
		perpArrow.setHeadRadius(headRadius);
		
		// Commits the arrow data
		upArrow.reset();
		downArrow.reset();
		perpArrow.reset();
		
		// Bounds box *************************************************************************
		boundsShape.setWidth(modifier.getBounds().getWidth());
		boundsShape.setHeight(modifier.getBounds().getHeight());
		boundsShape.setDepth(modifier.getBounds().getDepth());
		boundsShape.reset();
	}
	
	/**
	 * Called when the associated modifier has changed.  Updates the
	 * graphics of the transformgroup.
	 */
	public void modifierChanged(ModifierChangedEvent evt)
	{
		updateNode();
	}
	
	/**
	 * Returns the arrow parameters
	 */
	public ArrowParameters getArrowParameters()
	{
		// Returns the live object; edits to it show on the next updateNode.
		return arrowParameters;
	}
	
	/**
	 * Returns the modifier
	 */
	public Modifier getModifier() 
	{
		return modifier;
	}
	
	/**
	 * Returns the scale
	 */
	public double getScale() 
	{
		return scale;
	}
	
	/**
	 * Sets the scale
	 */
	public void setScale(double scale) 
	{
		this.scale = scale;
	}
}
