// Working replacement of the framework class iras.modifiers.shapemodifiers.UniversalModifier (the framework is not available here):
// only the members the program calls, written from its callers.
package iras.modifiers.shapemodifiers;

import iras.j3d.shapes.geometry.J3DGeometry;
import iras.mathparser.Variable;
import iras.mathparser.functions.HybridFunction;
import iras.mathparser.functions.VectorFunction;
import iras.modifiers.Modifier;
import iras.units.coordinatesystem.Coordinate;
import iras.units.coordinatesystem.CoordinateSystemUnits;

import javax.vecmath.Point3d;
import javax.vecmath.Vector3d;

/**
 * Moves each vertex by the vector function (u, v, w) of its position. The position is given to
 * the function in the function's coordinate system (analytic components also see it as the
 * variables u, v, w) and the displacement is read in that system.
 */
public class UniversalModifier extends ShapeModifier
{
	private static final long serialVersionUID = 1L;

	private VectorFunction function = new VectorFunction();

	public UniversalModifier()
	{
		setTypeName("Universal");
		for (int i = 0; i < 3; i++)
		{
			try
			{
				function.getFunction(i).getAnalytic().setFunctionString("0");
			}
			catch (Exception e)
			{
				throw new IllegalStateException(e);
			}
		}
	}

	public VectorFunction getFunction()
	{
		return function;
	}

	protected synchronized void modifyVertex(int index, Point3d p, Vector3d normal, J3DGeometry geo)
	{
		CoordinateSystemUnits units = function.getUnits();
		Point3d q = new Coordinate(p.x, p.y, p.z).get(units);
		double[] c = { q.x, q.y, q.z };
		double[] d = new double[3];
		for (int i = 0; i < 3; i++)
		{
			HybridFunction h = function.getFunction(i);
			if (HybridFunction.ANALYTIC.equals(h.getType()))
			{
				h.getAnalytic().setVariable(new Variable("u", q.x));
				h.getAnalytic().setVariable(new Variable("v", q.y));
				h.getAnalytic().setVariable(new Variable("w", q.z));
			}
			d[i] = h.getY(c[i]);
			if (Double.isNaN(d[i]))
				d[i] = 0;
		}
		Vector3d move = CoordinateSystemUnits.convert(new Vector3d(d), q, units, CoordinateSystemUnits.CartesianUnits);
		p.add(move);
	}

	public void copy(Modifier m)
	{
		super.copy(m);
		if (m instanceof UniversalModifier)
			function.copy(((UniversalModifier)m).function);
	}
}
