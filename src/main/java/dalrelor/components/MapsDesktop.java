package dalrelor.components;

import java.beans.PropertyVetoException;

import javax.swing.JInternalFrame;

import telnoro.components.ShapeDesktop;

/**
 * Desktop of the channel map frames. build() tiles them in the map grid; a frame not (yet) tiled,
 * like the lone map of the single view, fills the desktop.
 */
public class MapsDesktop extends ShapeDesktop
{
	private static final long serialVersionUID = 1L;

	public MapsDesktop()
	{
		super();
	}

	@Override
	public void addFrame(JInternalFrame frame)
	{
		super.addFrame(frame);
		// A maximized frame follows the desktop's size; tile() restores it to a grid cell.
		try
		{
			frame.setMaximum(true);
		}
		catch (PropertyVetoException e)
		{
			frame.setBounds(0, 0, getWidth(), getHeight());
		}
	}
}
