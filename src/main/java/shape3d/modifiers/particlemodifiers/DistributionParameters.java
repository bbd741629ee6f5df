/*
 * Plain settings object shared by the distribution modifiers: mode, scale v0, quick-mode
 * coefficients and r0, reference point, combine operation, axis mask and a meters flag. Modifiers
 * listen to it and read its public fields directly. copy duplicates another instance and calls
 * update so listeners are told.
 */
package shape3d.modifiers.particlemodifiers;

import iras.mathparser.functions.AnalyticFunction;
import iras.parameters.Parameters;
import iras.units.coordinatesystem.Coordinate;

import java.io.ObjectStreamException;
import java.util.ArrayList;

import javax.vecmath.Point3d;
import javax.vecmath.Point3i;
import javax.vecmath.Point4d;

public class DistributionParameters extends Parameters {

	private static final long serialVersionUID = 1L;

	/**
	 * Values 0, 1 and 2 match the positions of "Replace", "Add" and "Scale" in getOperations.
	 */
	public static final int REPLACE_OP = 0;
	public static final int ADD_OP = 1;
	public static final int SCALE_OP = 2;

	// mode
	public int mode = DistributionModifier.QUICKMODE;
	public Coordinate referencePoint = new Coordinate(new Point3d(0, 0, 0));
	public double v0 = 1;
	// quick mode variables
	public Point4d coefficients = new Point4d(1, 0, 0, 0);
	public double r0 = 1;
	// how the value is combined with the particle's value
	public int operation = REPLACE_OP;
	/**
	 * Maps output axes to input coordinates; the default (0,1,2) is the identity.
	 */
	private Point3i mask = new Point3i(0, 1, 2);
	private boolean useMeters = false;

	public DistributionParameters() {
		setDefault();
	}

	public void setDefault() {
		mode = DistributionModifier.QUICKMODE;
		coefficients = new Point4d(1, 0, 0, 0);
		r0 = 1;
		referencePoint = new Coordinate(new Point3d(0, 0, 0));
		v0 = 1;
		operation = REPLACE_OP;
		setMask(new Point3i(0, 1, 2));
		useMeters = false;
	}

	public void copy(Parameters p) {
		if (!(p instanceof DistributionParameters))
			return;

		DistributionParameters c = (DistributionParameters) p;

		mode = c.mode;
		coefficients = new Point4d(c.coefficients);
		r0 = c.r0;
		// Builds new point and coordinate objects so the two parameter sets do not share them.
		referencePoint = new Coordinate(c.referencePoint);
		v0 = c.v0;
		operation = c.operation;
		// The mask is overwritten in place, so anyone already holding getMask() sees the new
		// values.
		getMask().set(c.getMask());
		useMeters = c.useMeters;

		update();
	}

	public static ArrayList<String> getOperations() {
		ArrayList<String> array = new ArrayList<String>();

		array.add("Replace");
		array.add("Add");
		array.add("Scale");

		return array;
	}

	/**
	 * Same text formula as DistributionModifier.getQuickFunction, built from this object's
	 * coefficients and r0.
	 */
	public AnalyticFunction getQuickFunction() {
		Point4d coeff = coefficients;

		double a = coeff.x;
		double b = coeff.y;
		double c = coeff.z;
		double d = coeff.w;

		String equation = "(" + a + ")" + "+" + "(" + b + ")" + "*(x/" + r0
				+ ")+" + "(" + c + ")" + "*(x/" + r0 + ")^(" + "(" + d + ")"
				+ ")";
		AnalyticFunction aFunction = new AnalyticFunction(equation);
		return aFunction;
	}

	protected Object readResolve() throws ObjectStreamException {
		// Restores the identity mask when the stream has none, before the superclass's resolution.
		if (getMask() == null)
			setMask(new Point3i(0, 1, 2));

		return super.readResolve();
	}

	public Point3i getMask() {
		return mask;
	}

	public void setMask(Point3i mask) {
		this.mask = mask;
	}

	public boolean isUseMeters() {
		return useMeters;
	}

	public void setUseMeters(boolean useMeters) {
		this.useMeters = useMeters;
	}
}
