/*
 * Desktop whose content is a single ComboPanel. initialize() builds and initializes that panel at
 * most once, guarded by the init flag, so repeated calls add no second panel.
 */
package jalmetra.components;

import java.awt.BorderLayout;

import shape3d.components.CameraFrame;

import telnoro.components.ShapeDesktop;

public class MotionDesktop extends ShapeDesktop
{
	private static final long serialVersionUID = 1L;

	private ComboPanel comboPanel = null;
	private boolean init = false;
	private CameraFrame cameraFrame;

	public MotionDesktop()
	{
		super();
	}

	public void initialize()
	{
		if (init)
		{
			return;
		}

		comboPanel = new ComboPanel();
		setLayout(new BorderLayout());
		add(comboPanel, BorderLayout.CENTER);

		comboPanel.initialize();

		init = true;
	}

	@Override
	public void dispose()
	{
		super.dispose();
	}
}
