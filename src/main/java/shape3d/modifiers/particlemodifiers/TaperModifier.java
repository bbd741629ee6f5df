/*
 * Sets a particle's density from its distance to the nearest face of the shape geometry in its
 * particle system. That distance passes through a function and is combined with the current
 * density. setSystem must be called first; until then, or while the geometry is missing, apply
 * leaves particles unchanged.
 */
package shape3d.modifiers.particlemodifiers;

import iras.j3d.shapes.geometry.J3DFace;
import iras.j3d.shapes.geometry.J3DGeometry;
import iras.j3d.shapes.geometry.J3DPlane;
import iras.mathparser.functions.HybridFunction;
import iras.modifiers.Modifier;
import iras.modifiers.particlemodifiers.ParticleModifier;
import iras.particlesystem.Particle;

import java.util.ArrayList;

import javax.swing.JPanel;
import javax.vecmath.Point3d;

import shape3d.components.modiferpanels.TaperPanel;

import telnoro.project.data.ShapeParticleSystem;

public class TaperModifier extends ParticleModifier implements SystemUser {

	private static final long serialVersionUID = 1L;

	private HybridFunction function = new HybridFunction();
	/**
	 * Compared as text with "Scale", "Add" and "Replace"; any other value leaves the density
	 * unchanged.
	 */
	private String operation = "Scale";
	private ShapeParticleSystem system = null;

	public TaperModifier() {
		setTypeName("Taper");
	}

	@Override
	public void copy(Modifier m) {
		super.copy(m);
		if (!(m instanceof TaperModifier))
			return;

		TaperModifier cm = (TaperModifier) m;

		// Shares the same system object with the source modifier instead of copying it.
		setSystem(cm.getSystem());
		setOperation(cm.getOperation());
		function.copy(cm.function);
	}

	public JPanel createPanel() {
		return new TaperPanel(this);
	}

	public void apply(Particle p) {
		if (!isEnabled())
			return;

		Point3d pos = new Point3d(p.getPosition());

		if (!getBounds().inRange(pos)) {
			return;
		}

		J3DGeometry geo = getGeometry();

		if (geo == null)
			return;

		double n = p.getDensity();

		double closestD = Double.POSITIVE_INFINITY;
		//search for the nearest face
		ArrayList<J3DFace> faces = geo.getFaces();
		// Only faces that contain the particle's projection onto their plane count, and the
		// nearest such face wins.
		for (int i = 0; i < faces.size(); i++) {
			J3DFace face = faces.get(i);
			J3DPlane plane = face.getPlane();
			Point3d projPoint = plane.projection(pos);

			if (face.intersects(projPoint)) {
				double d = projPoint.distance(pos);
				if (d < closestD) {
					closestD = d;
				}
			}
		}

		// When no face qualifies, y stays 0, so Scale and Replace set the density to 0 and Add
		// leaves it as is.
		double y = 0;
		if (!Double.isInfinite(closestD))
			y = function.getY(closestD);

		double v = n;
		if (operation.equals("Scale")) {
			// Example: density 2, closest distance 0.5 and function value 3 at 0.5 give 6.
			v = y * n;
		} else if (operation.equals("Add")) {
			v = y + n;
		} else if (operation.equals("Replace")) {
			v = y;
		}

		p.setDensity(v);
	}

	/**
	 * Returns null at the first missing link in system, helper and shape.
	 */
	private J3DGeometry getGeometry() {
		if (system == null)
			return null;
		if (system.getHelper() == null)
			return null;
		if (system.getHelper().getShape() == null)
			return null;

		return system.getHelper().getShape().getGeometry();
	}

	public HybridFunction getFunction() {
		return function;
	}

	public void setFunction(HybridFunction function) {
		this.function = function;
	}

	public String getOperation() {
		return operation;
	}

	public void setOperation(String operation) {
		this.operation = operation;
	}

	@Override
	public ShapeParticleSystem getSystem() {
		return system;
	}

	@Override
	public void setSystem(ShapeParticleSystem system) {
		this.system = system;
	}

}
