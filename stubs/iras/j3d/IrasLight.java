// Working replacement of the framework class iras.j3d.IrasLight (the framework is not available here):
// only the members the program calls, written from its callers.
package iras.j3d;

import java.io.Serializable;

import javax.media.j3d.BoundingSphere;
import javax.media.j3d.BranchGroup;
import javax.media.j3d.Light;
import javax.media.j3d.Node;
import javax.vecmath.Point3d;

/**
 * Holds one Java 3D light (not serialized) and the branch the universe attaches it with. The
 * light lights everything (infinite bounds) and its settings can be changed while it is shown.
 */
public class IrasLight implements Serializable
{
	private static final long serialVersionUID = 1L;

	private transient Light light;
	private transient BranchGroup node;

	public IrasLight()
	{
	}

	public Light getLight()
	{
		return light;
	}

	public void setLight(Light light)
	{
		this.light = light;
		node = null;
		if (light == null)
			return;
		light.setInfluencingBounds(new BoundingSphere(new Point3d(), Double.POSITIVE_INFINITY));
		for (int c : new int[] { Light.ALLOW_COLOR_READ, Light.ALLOW_COLOR_WRITE, Light.ALLOW_STATE_READ,
			Light.ALLOW_STATE_WRITE, Light.ALLOW_INFLUENCING_BOUNDS_WRITE, Node.ALLOW_PARENT_READ })
			light.setCapability(c);
	}

	/** The branch holding the light (made when first asked for) */
	public BranchGroup getNode()
	{
		if (node == null && light != null)
		{
			node = new BranchGroup();
			node.setCapability(BranchGroup.ALLOW_DETACH);
			node.addChild(light);
		}
		return node;
	}
}
