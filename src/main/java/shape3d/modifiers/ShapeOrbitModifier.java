package shape3d.modifiers;

import shape3d.modifiers.pathmodifiers.ShapeEllipseModifier;

/**
 * Moves the system along an elliptical orbit (semi-axes a and b in the system's x-y plane); the
 * phase (0..1) gives the place on the orbit. Edited by the ellipse panel, varied through "a", "b"
 * and "phase".
 */
public class ShapeOrbitModifier extends ShapeEllipseModifier
{
	private static final long serialVersionUID = 1L;

	public ShapeOrbitModifier()
	{
		super();
		setTypeName("Orbit");
	}
}
