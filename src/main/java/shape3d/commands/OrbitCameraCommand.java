package shape3d.commands;

import iras.commands.Command;

import javax.vecmath.Point3d;

import shape3d.cameras.Shape3DCamera;

/**
 * Orbits a camera by angles (degrees) about its x, y and z axes.
 */
public class OrbitCameraCommand extends Command
{
	private static final long serialVersionUID = 1L;

	private transient Shape3DCamera camera = null;
	private Point3d angle = new Point3d();

	public OrbitCameraCommand()
	{
		super();
	}

	public void setCamera(final Shape3DCamera pCamera)
	{
		camera = pCamera;
	}

	public void setAngle(final Point3d p)
	{
		angle = p;
	}

	/* (non-Javadoc)
	 * @see iras.commands.Command#execute()
	 */
	@Override
	public void execute()
	{
		if (camera != null)
			camera.orbit(angle);
	}
}
