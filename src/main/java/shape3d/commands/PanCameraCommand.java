/*
 * Pans a camera by the stored offset when executed, and defines no undo of its own. The camera
 * field is transient, so after deserialization execute does nothing until setCamera is called
 * again.
 */
package shape3d.commands;

import iras.commands.Command;

import javax.vecmath.Point3d;

import shape3d.cameras.Shape3DCamera;

/**
 * Pans a camera by an offset in world units.
 */
public class PanCameraCommand extends Command
{
	private static final long serialVersionUID = 1L;

	private transient Shape3DCamera camera = null;
	private Point3d offset = new Point3d();

	public PanCameraCommand()
	{
		super();
	}

	public void setCamera(final Shape3DCamera pCamera)
	{
		camera = pCamera;
	}

	public void setOffset(final Point3d p)
	{
		// The given Point3d is kept as is, not copied, so later changes to it change the pan.
		offset = p;
	}

	/* (non-Javadoc)
	 * @see iras.commands.Command#execute()
	 */
	@Override
	public void execute()
	{
		if (camera != null)
			camera.pan(offset);
	}
}
