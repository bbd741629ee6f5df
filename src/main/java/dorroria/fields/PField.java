package dorroria.fields;

import javax.vecmath.Vector3d;

import telnoro.project.data.ShapeParticle;

/**
 * The momentum density field of a system: the mean of density times velocity of the particles of
 * each grid cell.
 */
public class PField extends Field
{
	private static final long serialVersionUID = 1L;

	public PField()
	{
		super();
	}

	public String getName()
	{
		return "Momentum";
	}

	public Vector3d getVector(ShapeParticle particle)
	{
		Vector3d v = new Vector3d(particle.getVelocity());
		v.scale(particle.getDensity());
		return v;
	}
}
