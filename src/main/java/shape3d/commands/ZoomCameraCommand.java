package shape3d.commands;

import iras.commands.Command;

import shape3d.cameras.Shape3DCamera;

/**
 * Zooms a camera by a factor of its view width (1.0 leaves it unchanged).
 */
public class ZoomCameraCommand extends Command
{
	private static final long serialVersionUID = 1L;

	private transient Shape3DCamera camera = null;
	private double factor = 1.0;

	public ZoomCameraCommand()
	{
		super();
	}

	public void setCamera(final Shape3DCamera pCamera)
	{
		camera = pCamera;
	}

	public void setFactor(final double p)
	{
		factor = p;
	}

	/* (non-Javadoc)
	 * @see iras.commands.Command#execute()
	 */
	@Override
	public void execute()
	{
		if (camera != null)
			camera.zoom(factor);
	}
}
