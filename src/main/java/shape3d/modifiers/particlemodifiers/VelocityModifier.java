/*
 * Changes each enabled particle's velocity from the vector field. apply moves the position into
 * the modifier's local frame with the inverted transform and offsets it by the reference point, in
 * meters when requested. It scales the field vector by magnitude and texture factor, combines it
 * with the current velocity by operation code, and maps the result back with the forward
 * transform. getVelocity gives the field value at a point without transform, texture or unit
 * conversion. readResolve turns the legacy add flag into operation 1.
 */
package shape3d.modifiers.particlemodifiers;

import iras.particlesystem.Particle;
import iras.units.coordinatesystem.CartesianUnits;
import iras.units.coordinatesystem.CoordinateSystemUnits;

import java.io.ObjectStreamException;

import javax.media.j3d.Transform3D;
import javax.swing.JPanel;
import javax.vecmath.Point3d;
import javax.vecmath.Vector3d;

import shape3d.components.modiferpanels.VelocityPanel;

import telnoro.ShapeUnits;

public class VelocityModifier extends VectorFieldModifier implements ParticlePositionModifier {

	private static final long serialVersionUID = 1L;

	//Deprecated, only read in readResolve
	private boolean add = false;
	
	public VelocityModifier() {
		setTypeName("Velocity (km/s)");
		
		//Set defaults
		parameters.coefficients.x = 0;
		parameters.coefficients.y = 10;
		parameters.coefficients.z = 0;
		parameters.coefficients.w = 0;
		
		parameters.r0 = 100;
		parameters.update();
		}

	@Override
	public JPanel createPanel(){
		return new VelocityPanel(this);
		}

	@Override
	public void apply(Particle p) {
		if (!isEnabled())
			return;
		
		Point3d position = getPosition(p);
		
		//Get the new velocity to be added to the particles current velocity
		Transform3D transform = new Transform3D(getTransform());
		// The transform is copied first, so inverting it leaves the modifier's own transform
		// untouched.
		transform.invert();
		transform.transform(position);
		
		Point3d ref = parameters.referencePoint.get(CoordinateSystemUnits.CartesianUnits);
		
		//Apply parameters
		if (parameters.isUseMeters())
			ref = ShapeUnits.worldToMeters(ref.x, ref.y, ref.z);
		
		position.x += ref.x;
		position.y += ref.y;
		position.z += ref.z;
		
		Vector3d velField = getFieldVector(position);
		// a path field without its path gives no direction: the particle is left as it is
		if (velField == null)
			return;
		double textureFactor = getTextures().apply(position.x, position.y, position.z, 0);
		velField.scale(getMagnitude(position) * textureFactor);
		
		Vector3d vel = new Vector3d(p.getVelocity());
		
		//Operation: 1 = add, 0 = replace, 2 = multiply
		if (parameters.operation == 1)
			vel.add(velField);
		else if (parameters.operation == 0)
			vel.set(velField);
		else if (parameters.operation == 2) {
			// Multiply works per component, so (1,2,3) with field (2,0,1) gives (2,0,3).
			vel.x *= velField.x;
			vel.y *= velField.y;
			vel.z *= velField.z;
			}
		
		// The second invert restores the forward transform; applied to a Vector3d it uses only the
		// rotation and scale part, not the translation.
		transform.invert();
		transform.transform(vel);
		
		p.setVelocity(vel.x, vel.y, vel.z);
	}
	
	public Vector3d getVelocity(Point3d p){
		Point3d position = new Point3d(p);
		Point3d ref = parameters.referencePoint.get(new CartesianUnits());
		
		position.x += ref.x;
		position.y += ref.y;
		position.z += ref.z;
		
		Vector3d velField = getFieldVector(position);
		// Unlike apply, a missing field vector here yields a zero vector instead of skipping.
		if (velField == null)
			return new Vector3d();
		velField.scale(getMagnitude(position));
		
		return velField;
		}
	
	@Override
	protected Object readResolve() throws ObjectStreamException{
		super.readResolve();
		
		if (add)
			parameters.operation = 1;
		
		return this;
		}

	}
