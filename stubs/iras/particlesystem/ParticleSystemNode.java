// Working replacement of the framework class iras.particlesystem.ParticleSystemNode (the framework is not available here):
// only the members the program calls, written from its callers.
package iras.particlesystem;

import iras.events.ModifierListUpdatedEvent;
import iras.events.ModifierListUpdatedListener;
import iras.events.ParametersChangedEvent;
import iras.events.ParametersChangedListener;
import iras.j3d.J3DAxis;
import iras.j3d.shapes.J3DShape;

import java.util.IdentityHashMap;

import javax.media.j3d.Appearance;
import javax.media.j3d.BranchGroup;
import javax.media.j3d.GeometryArray;
import javax.media.j3d.Group;
import javax.media.j3d.Node;
import javax.media.j3d.PointArray;
import javax.media.j3d.PointAttributes;
import javax.media.j3d.Shape3D;
import javax.media.j3d.Switch;
import javax.media.j3d.TransformGroup;
import javax.vecmath.Color3f;
import javax.vecmath.Point3d;

import com.sun.j3d.utils.picking.PickTool;

/**
 * The scene node of a particle system: under the system's transform it shows the particles as
 * points in the system colour (only the shown fraction of them, none while the system is not
 * visible), the helper mesh, the system's axis and the added shapes (widgets). Children added
 * with add() are not transformed.
 */
public class ParticleSystemNode extends BranchGroup implements ParametersChangedListener, ModifierListUpdatedListener
{
	@SuppressWarnings("rawtypes")
	private ParticleSystem system = null;
	protected J3DShape mesh = null;

	private final TransformGroup tGroup = new TransformGroup();
	private final Switch content = new Switch(Switch.CHILD_ALL);
	private final Shape3D points = new Shape3D();
	private final BranchGroup meshGroup = new BranchGroup();
	private final J3DAxis axis = new J3DAxis();
	private final BranchGroup shapes = new BranchGroup();
	private final IdentityHashMap<Node, BranchGroup> wrappers = new IdentityHashMap<Node, BranchGroup>();
	private Color3f color = new Color3f(1f, 1f, 1f);

	@SuppressWarnings("rawtypes")
	public ParticleSystemNode(ParticleSystem system)
	{
		setCapability(ALLOW_DETACH);
		setCapability(ALLOW_CHILDREN_READ);
		setCapability(ALLOW_CHILDREN_WRITE);
		setCapability(ALLOW_CHILDREN_EXTEND);
		setCapability(Node.ALLOW_PARENT_READ);
		tGroup.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);
		tGroup.setCapability(TransformGroup.ALLOW_TRANSFORM_READ);
		tGroup.setCapability(Node.ALLOW_PARENT_READ);
		content.setCapability(Switch.ALLOW_SWITCH_WRITE);
		content.setCapability(Node.ALLOW_PARENT_READ);
		points.setCapability(Shape3D.ALLOW_GEOMETRY_WRITE);
		points.setCapability(Shape3D.ALLOW_APPEARANCE_WRITE);
		points.setCapability(Node.ALLOW_PARENT_READ);
		PickTool.setCapabilities(points, PickTool.INTERSECT_FULL);
		for (Group g : new Group[] { meshGroup, shapes })
		{
			g.setCapability(ALLOW_CHILDREN_READ);
			g.setCapability(ALLOW_CHILDREN_WRITE);
			g.setCapability(ALLOW_CHILDREN_EXTEND);
			g.setCapability(Node.ALLOW_PARENT_READ);
		}
		content.addChild(points);
		content.addChild(meshGroup);
		tGroup.addChild(content);
		tGroup.addChild(axis);
		tGroup.addChild(shapes);
		addChild(tGroup);
		setSystem(system);
	}

	@SuppressWarnings("rawtypes")
	public ParticleSystem getSystem()
	{
		return system;
	}

	@SuppressWarnings("rawtypes")
	protected void setSystem(ParticleSystem s)
	{
		if (system != null)
			system.getParameters().removeChangedListener(this);
		system = s;
		if (system == null)
			return;
		system.getParameters().addChangedListener(this);
		update();
		rebuild();
	}

	public J3DShape getMesh()
	{
		return mesh;
	}

	/** Shows the mesh (the helper shape) of the system */
	public void setMesh(J3DShape mesh)
	{
		if (this.mesh != null)
		{
			this.mesh.getModifiers().removeUpdateListener(this);
			meshGroup.removeAllChildren();
		}
		this.mesh = mesh;
		if (mesh == null)
			return;
		mesh.getModifiers().addUpdateListener(this);
		BranchGroup n = mesh.getNode();
		n.detach();
		meshGroup.addChild(n);
	}

	/** The axis of the system */
	public J3DAxis getAxis()
	{
		return axis;
	}

	/** Adds a child that the system transform does not move */
	public void add(Node n)
	{
		addChild(branch(n));
	}

	/** Adds a shape (e.g. a widget) in the system's frame */
	public void addShape(Node n)
	{
		BranchGroup b = branch(n);
		b.detach();
		shapes.addChild(b);
	}

	public void removeShape(Node n)
	{
		BranchGroup b = wrappers.get(n);
		if (b == null && n instanceof BranchGroup)
			b = (BranchGroup)n;
		if (b != null && b.getCapability(ALLOW_DETACH))
			b.detach();
	}

	/** n itself when it is a BranchGroup, else a BranchGroup holding it (made once per node) */
	private BranchGroup branch(Node n)
	{
		if (n instanceof BranchGroup)
		{
			if (!n.isLive())
				n.setCapability(ALLOW_DETACH);
			return (BranchGroup)n;
		}
		BranchGroup b = wrappers.get(n);
		if (b == null)
		{
			b = new BranchGroup();
			b.setCapability(ALLOW_DETACH);
			b.setCapability(Node.ALLOW_PARENT_READ);
			b.addChild(n);
			wrappers.put(n, b);
		}
		return b;
	}

	/** Colours the particles and the mesh */
	protected void setColor(Color3f c)
	{
		color = new Color3f(c);
		updateAppearance();
		if (mesh != null)
		{
			mesh.setColor(c);
			mesh.resetAppearance();
		}
	}

	/** Applies the system colour again */
	public void resetColor()
	{
		if (system != null)
			setColor(new Color3f(system.getParameters().getColor()));
	}

	/** Applies the system transform, colour and visibility */
	public void update()
	{
		if (system == null)
			return;
		tGroup.setTransform(system.getTransform());
		content.setWhichChild(system.getParameters().isVisible() ? Switch.CHILD_ALL : Switch.CHILD_NONE);
		resetColor();
	}

	/** Builds the points of the particles again (the shown fraction of them) */
	@SuppressWarnings("rawtypes")
	public void rebuild()
	{
		ParticleSystem s = system;
		if (s == null)
			return;
		double fraction = Math.max(0, Math.min(1, s.getParameters().getPercentParticles()));
		int n = s.size();
		double[] coords = new double[3 * n];
		int count = 0;
		for (int i = 0; i < n; i++)
		{
			if (Math.floor((i + 1) * fraction) <= Math.floor(i * fraction))
				continue;
			Particle p = s.getOriginalParticle(i);
			if (p == null)
				continue;
			Point3d pos = p.getPosition();
			coords[3 * count] = pos.x;
			coords[3 * count + 1] = pos.y;
			coords[3 * count + 2] = pos.z;
			count++;
		}
		if (count == 0)
		{
			points.setGeometry(null);
			return;
		}
		PointArray array = new PointArray(count, GeometryArray.COORDINATES);
		array.setCoordinates(0, coords, 0, count);
		array.setCapability(GeometryArray.ALLOW_COUNT_READ);
		array.setCapability(GeometryArray.ALLOW_FORMAT_READ);
		array.setCapability(GeometryArray.ALLOW_COORDINATE_READ);
		points.setGeometry(array);
		updateAppearance();
	}

	private void updateAppearance()
	{
		Appearance app = new Appearance();
		int size = system != null ? system.getParameters().getpSize() : 1;
		app.setPointAttributes(new PointAttributes(Math.max(1, size), false));
		app.setColoringAttributes(new javax.media.j3d.ColoringAttributes(color, javax.media.j3d.ColoringAttributes.FASTEST));
		points.setAppearance(app);
	}

	/** The display settings of the system changed */
	public void parametersChanged(ParametersChangedEvent evt)
	{
		update();
		rebuild();
	}

	/** The shape modifiers of the mesh changed: the mesh is built again */
	public void modifierListUpdated(ModifierListUpdatedEvent evt)
	{
		if (mesh != null)
			mesh.resetGeometry();
	}

	/** Stops listening and detaches the mesh */
	public void dispose()
	{
		if (system != null)
			system.getParameters().removeChangedListener(this);
		axis.dispose();
		if (mesh != null)
			mesh.getModifiers().removeUpdateListener(this);
	}
}
