package dorroria.fields;

import javax.vecmath.Vector3d;

import telnoro.project.data.ShapeParticle;

/**
 * The velocity field of a system: the mean particle velocity of each grid cell.
 */
public class VField extends Field
{
	private static final long serialVersionUID = 1L;

	public VField()
	{
		super();
	}

	public String getName()
	{
		return "Velocity";
	}

	public Vector3d getVector(ShapeParticle particle)
	{
		return new Vector3d(particle.getVelocity());
	}
}
