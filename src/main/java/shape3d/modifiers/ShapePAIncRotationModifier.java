package shape3d.modifiers;

import java.util.ArrayList;

import brirato.VariableParameter;

/**
 * Rotates the system by a position angle about the z axis and then by an inclination about the x
 * axis, as the project orients its systems (degrees). The angles are kept as x = -inclination and
 * z = position angle, applied z first, so the rotation panel edits them too.
 */
public class ShapePAIncRotationModifier extends ShapeRotationModifier
{
	private static final long serialVersionUID = 1L;

	public ShapePAIncRotationModifier()
	{
		super();
		setTypeName("PA/Inc Rotation");
		// z (position angle) acts first, then x (inclination)
		setCoordinateSystem(1);
	}

	public double getPositionAngle()
	{
		return angles.z;
	}

	public void setPositionAngle(double pa)
	{
		angles.z = pa;
		fireChangedEvent();
	}

	public double getInclination()
	{
		return -angles.x;
	}

	public void setInclination(double inc)
	{
		angles.x = -inc;
		fireChangedEvent();
	}

	/**
	 * Ids "pa" and "inc"; any other id changes nothing.
	 */
	public boolean setVariableParameter(VariableParameter param)
	{
		String id = param.getId();
		if (id.equals("pa")) {
			angles.z = param.getValue();
		} else if (id.equals("inc")) {
			angles.x = -param.getValue();
		}

		fireChangedEvent();
		return true;
	}

	public ArrayList<VariableParameter> getVariableParameters()
	{
		ArrayList<VariableParameter> vList = new ArrayList<VariableParameter>();
		vList.add(new VariableParameter(this, "pa", getPositionAngle()));
		vList.add(new VariableParameter(this, "inc", getInclination()));
		return vList;
	}
}
