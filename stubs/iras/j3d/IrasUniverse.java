// Working replacement of the framework class iras.j3d.IrasUniverse (the framework is not available here):
// only the members the program calls, written from its callers.
package iras.j3d;

import java.awt.Point;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.IdentityHashMap;

import javax.media.j3d.BranchGroup;
import javax.media.j3d.Canvas3D;
import javax.media.j3d.Group;
import javax.media.j3d.Locale;
import javax.media.j3d.Node;
import javax.media.j3d.Transform3D;
import javax.media.j3d.TransformGroup;
import javax.media.j3d.View;
import javax.media.j3d.VirtualUniverse;
import javax.vecmath.Point3d;
import javax.vecmath.Vector3d;

import com.sun.j3d.utils.picking.PickCanvas;
import com.sun.j3d.utils.picking.PickResult;
import com.sun.j3d.utils.picking.PickTool;

/**
 * The scene: a universe with one locale holding the lights, the view branch (cameras) and the
 * world branch. The world branch (under the handedness transform) holds the world axis and the
 * node branch, which receives the content (systems, emitters, paths, widgets).
 */
public class IrasUniverse extends VirtualUniverse
{
	private final Locale locale;
	private final BranchGroup worldRoot = new BranchGroup();
	private final TransformGroup handedness = new TransformGroup();
	private final BranchGroup nodeBranch = new BranchGroup();
	private final BranchGroup viewBranch = new BranchGroup();
	private final BranchGroup lightBranch = new BranchGroup();
	private final IdentityHashMap<Node, BranchGroup> attached = new IdentityHashMap<Node, BranchGroup>();

	/** The world axis */
	protected J3DAxis axis = new J3DAxis();

	public IrasUniverse()
	{
		locale = new Locale(this);
		for (Group g : new Group[] { worldRoot, handedness, nodeBranch, viewBranch, lightBranch })
		{
			g.setCapability(Group.ALLOW_CHILDREN_READ);
			g.setCapability(Group.ALLOW_CHILDREN_WRITE);
			g.setCapability(Group.ALLOW_CHILDREN_EXTEND);
			g.setCapability(Node.ALLOW_PARENT_READ);
		}
		handedness.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);
		handedness.setCapability(TransformGroup.ALLOW_TRANSFORM_READ);
		handedness.addChild(axis);
		handedness.addChild(nodeBranch);
		worldRoot.addChild(handedness);
		locale.addBranchGraph(worldRoot);
		locale.addBranchGraph(viewBranch);
		locale.addBranchGraph(lightBranch);
	}

	/** 1: right-handed world; -1: left-handed (the world's z axis is turned round) */
	public void setHandedness(int h)
	{
		Transform3D t = new Transform3D();
		t.setScale(new Vector3d(1, 1, h < 0 ? -1 : 1));
		handedness.setTransform(t);
	}

	public void addLight(IrasLight light)
	{
		BranchGroup n = light.getNode();
		if (n != null && !n.isLive())
			lightBranch.addChild(n);
	}

	/** Adds content to the world; a node already shown is left as it is */
	public void addToNodeBranch(Node n)
	{
		if (n == null || attached.containsKey(n))
			return;
		BranchGroup b = branch(n);
		b.detach();
		nodeBranch.addChild(b);
		attached.put(n, b);
	}

	public void removeFromNodeBranch(Node n)
	{
		BranchGroup b = attached.remove(n);
		if (b != null)
			b.detach();
	}

	/** Removes all content; lights, the world axis and the cameras stay */
	public void clear()
	{
		for (BranchGroup b : new ArrayList<BranchGroup>(attached.values()))
			b.detach();
		attached.clear();
		nodeBranch.removeAllChildren();
	}

	public void addToViewBranch(BranchGroup camera)
	{
		if (camera.isLive())
			return;
		camera.setCapability(BranchGroup.ALLOW_DETACH);
		viewBranch.addChild(camera);
	}

	public void removeFromViewBranch(BranchGroup camera)
	{
		if (camera.isLive())
			camera.detach();
	}

	public Group getViewBranch()
	{
		return viewBranch;
	}

	/** The children of the group that are instances of c */
	@SuppressWarnings("unchecked")
	public <T> ArrayList<T> getAllChildren(Group group, Class<T> c)
	{
		ArrayList<T> list = new ArrayList<T>();
		Enumeration<?> e = group.getAllChildren();
		while (e.hasMoreElements())
		{
			Object o = e.nextElement();
			if (c.isInstance(o))
				list.add((T)o);
		}
		return list;
	}

	/** Limits the view to the given frames per second */
	public static void setFrameRate(View view, int rate)
	{
		view.setMinimumFrameCycleTime(rate > 0 ? 1000 / rate : 0);
	}

	/** The content under the canvas pixel, nearest first */
	public ArrayList<PickResult> pickNodes(Point p, Canvas3D canvas)
	{
		ArrayList<PickResult> list = new ArrayList<PickResult>();
		PickCanvas pick = new PickCanvas(canvas, nodeBranch);
		pick.setMode(PickTool.GEOMETRY_INTERSECT_INFO);
		pick.setTolerance(4.0f);
		pick.setShapeLocation(p.x, p.y);
		PickResult[] results = pick.pickAllSorted();
		if (results != null)
			for (PickResult r : results)
				list.add(r);
		return list;
	}

	/** The position of the eye of the canvas in the virtual world */
	public static Point3d getEyePos(Canvas3D canvas)
	{
		return J3DCalculator.worldEye(canvas);
	}

	/** n itself when it is a BranchGroup (made detachable), else a BranchGroup holding it */
	private static BranchGroup branch(Node n)
	{
		if (n instanceof BranchGroup)
		{
			if (!n.isLive())
				n.setCapability(BranchGroup.ALLOW_DETACH);
			return (BranchGroup)n;
		}
		BranchGroup b = new BranchGroup();
		b.setCapability(BranchGroup.ALLOW_DETACH);
		b.addChild(n);
		return b;
	}
}
