package shape3d.views;

import javax.media.j3d.PhysicalBody;
import javax.media.j3d.PhysicalEnvironment;
import javax.media.j3d.View;

import talriro.ShapeParameters;

public class Shape3DView extends View
{
	// Frame rate
	private static final int frameRate = 24;
	
	/**
	 * Constructor
	 */
	public Shape3DView()
	{
		initialize();
	}
	
	/**
	 * Initializes the View by
	 *	- Setting the window resize policy.
	 *	- Setting the physical body.
	 *	- Setting the physical environment.
	 *	- Setting the back clip distance.
	 *	- Calculating the minimum frame cycle time.
	 *	- Enabling scene antialiasing.
	 */
	private void initialize()
	{
		// Resizing the window keeps objects at their physical size instead of stretching the
		// image.
		setWindowResizePolicy(View.PHYSICAL_WORLD);
		setPhysicalBody(new PhysicalBody());
		setPhysicalEnvironment(new PhysicalEnvironment());
		setBackClipDistance(5000.0);
		// Milliseconds by integer division: 24 frames per second gives 41 ms, and a rate of zero
		// throws ArithmeticException.
		setMinimumFrameCycleTime(1000 / ShapeParameters.instance().getJ3dFrameRate());
		setSceneAntialiasingEnable(true);
	}
}
