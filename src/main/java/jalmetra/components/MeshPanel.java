/*
 * Hosts a 3D canvas and keeps that canvas, and the camera rendering into it, sized to this panel.
 * initialize() creates the canvas and registers for resize events and 3D-parameter changes.
 * setCamera() then swaps cameras in the project's 3D universe. Resizes, 3D-parameter changes and,
 * for a ShapeCamera, image-parameter changes all lead to resize(), which copies the panel size to
 * both canvases and re-zooms the camera.
 */
package jalmetra.components;

import iras.events.ParametersChangedEvent;
import iras.events.ParametersChangedListener;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;

import javax.media.j3d.Canvas3D;
import javax.swing.JPanel;
import javax.swing.border.EtchedBorder;

import shape3d.cameras.Shape3DCamera;
import shape3d.cameras.ShapeCamera;
import shape3d.components.Shape3DJCanvas;

import telnoro.project.Project;
import telnoro.project.parameters.Shape3DParameters;

/**
 * The panel displaying the 3D canvas.
 *
 */
public class MeshPanel extends JPanel implements ParametersChangedListener, ComponentListener
{
	private Shape3DCamera camera;
	private Shape3DJCanvas canvas;

	public MeshPanel()
	{
	}

	public void initialize()
	{
		addComponentListener(this);
		Project.instance().getParameters().shape3dParam.addChangedListener(this);

		canvas = new Shape3DJCanvas();
		canvas.setSize(new Dimension(100, 100));
		canvas.setPreferredSize(new Dimension(100, 100));

		setLayout(new BorderLayout());
		add(canvas, BorderLayout.CENTER);
		setBackground(new Color(20, 20, 20));

		canvas.setBorder(new EtchedBorder());
		resize();
	}

	/**
	 * Detaches and disposes the previous camera before attaching the new one to the canvas's
	 * offscreen Canvas3D, so the canvas must already exist and camera must be non-null.
	 */
	public final void setCamera(Shape3DCamera camera)
	{
		if (this.camera != null)
		{
			this.camera.removeCanvas3D();
			this.camera.dispose();
			Project.instance().get3DUniverse().removeCamera(this.camera);
		}
		this.camera = camera;
		this.camera.setCanvas3D(canvas.getOffscreenCanvas3D());

		Project.instance().get3DUniverse().addCamera(this.camera);
		resize();
		this.camera.zoom(1.0);
		// Removing first and adding only for a ShapeCamera keeps at most one image-parameter
		// registration across repeated calls.
		Project.instance().getParameters().imageParam.removeChangedListener(this);
		if (camera instanceof ShapeCamera)
		{
			Project.instance().getParameters().imageParam.addChangedListener(this);
		}
	}

	public Shape3DCamera getCamera()
	{
		return camera;
	}

	private void resize()
	{
		Dimension size = getSize();
		// Skips the work when the canvas already matches the panel size; once past both checks
		// below, camera must already be set.
		if (canvas.getSize().equals(size))
		{
			return; // nothing has changed
		}
		size.setSize(size.width, size.height);
		Shape3DParameters s3dParam = Project.instance().getParameters().shape3dParam;

		// A 0x0 size, as before the first layout, leaves the canvas at its initial 100x100.
		if (size.width <= 0 || size.height <= 0)
		{
			// widget is not yet initialized, exiting
			return;
		}

		canvas.setSize(size);
		canvas.setPreferredSize(size);
		canvas.setMinimumSize(size);
		canvas.revalidate();
		Canvas3D c = camera.getCanvas3D();
		c.setSize(size);
		c.setPreferredSize(size);
		c.repaint();
		getCamera().zoom(1.0);
		camera.synchronize();
	}

	public void parametersChanged(ParametersChangedEvent evt)
	{
		resize();
	}

	@Override
	public void componentHidden(ComponentEvent e)
	{
	}

	@Override
	public void componentMoved(ComponentEvent e)
	{
	}

	@Override
	public void componentShown(ComponentEvent e)
	{
	}

	@Override
	public void componentResized(ComponentEvent e)
	{
		resize();
	}
}
