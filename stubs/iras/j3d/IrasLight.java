// Working replacement of the framework class iras.j3d.IrasLight (the framework is not available here):
// only the members the program calls, written from its callers.
package iras.j3d;

import java.io.Serializable;

import javax.media.j3d.BranchGroup;
import javax.media.j3d.Light;

/**
 * Holds one Java 3D light (not serialized) and the branch the universe attaches it with.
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
