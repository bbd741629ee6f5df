package midalix.mouse;

import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;

import midalix.components.GraphPanel;

/**
 * Mouse of a graph panel: a press on the chart selects the panel, which tells its selection
 * listeners.
 */
public class GraphPanelMouse implements MouseListener, MouseMotionListener
{
	private GraphPanel panel = null;

	public GraphPanelMouse(GraphPanel panel)
	{
		this.panel = panel;
	}

	public void mousePressed(MouseEvent e)
	{
		panel.setSelected(true);
	}

	public void mouseClicked(MouseEvent e) {}
	public void mouseReleased(MouseEvent e) {}
	public void mouseEntered(MouseEvent e) {}
	public void mouseExited(MouseEvent e) {}
	public void mouseDragged(MouseEvent e) {}
	public void mouseMoved(MouseEvent e) {}
}
