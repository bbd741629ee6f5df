package dorroria.fields;

import java.util.ArrayList;

import javax.media.j3d.Transform3D;
import javax.vecmath.Point3d;
import javax.vecmath.Vector3d;

import telnoro.ShapeUnits;
import telnoro.project.Project;
import telnoro.project.data.ShapeParticleSystem;

import dorroria.modifiers.BFieldModifier;

/**
 * The magnetic field (tesla) of the systems that carry an enabled {@link BFieldModifier}: each is
 * a magnetic dipole at the centre of its system, along the system's y axis.
 */
public class BField extends Field
{
	private static final long serialVersionUID = 1L;

	/** mu0 / 4 pi (T m / A) */
	private static final double MU0_4PI = 1.0e-7;

	public BField()
	{
		super();
	}

	public String getName()
	{
		return "Magnetic";
	}

	public boolean isSourceField()
	{
		return true;
	}

	public Vector3d getVector(Point3d position)
	{
		Vector3d b = new Vector3d();

		ArrayList<ShapeParticleSystem> systems = Project.instance().getData().getParticleSystems();
		for (int i = 0; i < systems.size(); i++)
		{
			ShapeParticleSystem system = systems.get(i);
			BFieldModifier m = (BFieldModifier) system.getFieldModifierList().getModifier(BFieldModifier.class);
			if (m == null || !m.isEnabled())
				continue;

			Transform3D t = system.getTransform();

			// dipole centre in meters
			Point3d s = new Point3d(0.0, 0.0, 0.0);
			t.transform(s);
			s = ShapeUnits.worldToMeters(s.x, s.y, s.z);

			// dipole moment along the system's y axis
			Vector3d moment = new Vector3d(0.0, 1.0, 0.0);
			t.transform(moment);
			if (moment.lengthSquared() == 0)
				continue;
			moment.normalize();
			moment.scale(m.getMoment());

			Vector3d r = new Vector3d();
			r.sub(position, s);
			double dist = r.length();
			if (dist == 0)
				continue;
			r.scale(1.0 / dist);

			// B = mu0/4pi (3 r (m.r) - m) / d^3
			Vector3d v = new Vector3d(r);
			v.scale(3.0 * moment.dot(r));
			v.sub(moment);
			v.scale(MU0_4PI / (dist * dist * dist));
			b.add(v);
		}
		return b;
	}
}
