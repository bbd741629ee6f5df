package dorroria.fields;

import iras.units.SI;

import java.util.ArrayList;

import javax.vecmath.Point3d;
import javax.vecmath.Vector3d;

import telnoro.ShapeUnits;
import telnoro.project.Project;
import telnoro.project.data.ShapeParticleSystem;

import dorroria.modifiers.GFieldModifier;

/**
 * The gravitational field (m/s^2) of the systems that carry an enabled {@link GFieldModifier}:
 * each is a point mass at the centre of its system, softened as in the motion calculator.
 */
public class GField extends Field
{
	private static final long serialVersionUID = 1L;

	public GField()
	{
		super();
	}

	public String getName()
	{
		return "Gravitational";
	}

	public boolean isSourceField()
	{
		return true;
	}

	public Vector3d getVector(Point3d position)
	{
		Vector3d g = new Vector3d();
		double epsilon = Project.instance().getParameters().imageParam.getMetersRange().getWidth() * 0.0001;

		ArrayList<ShapeParticleSystem> systems = Project.instance().getData().getParticleSystems();
		for (int i = 0; i < systems.size(); i++)
		{
			ShapeParticleSystem system = systems.get(i);
			GFieldModifier m = (GFieldModifier) system.getFieldModifierList().getModifier(GFieldModifier.class);
			if (m == null || !m.isEnabled())
				continue;

			// centre of the mass in meters
			Point3d s = new Point3d(0.0, 0.0, 0.0);
			system.getTransform().transform(s);
			s = ShapeUnits.worldToMeters(s.x, s.y, s.z);

			Vector3d d = new Vector3d();
			d.sub(s, position);
			double dist2 = d.lengthSquared();
			if (dist2 == 0)
				continue;

			// a = G M / (r^2 + eps) towards the mass
			double a = SI.G * m.getMass() / (dist2 + epsilon);
			d.scale(a / Math.sqrt(dist2));
			g.add(d);
		}
		return g;
	}
}
