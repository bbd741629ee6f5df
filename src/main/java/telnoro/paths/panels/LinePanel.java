package telnoro.paths.panels;

import iras.components.IrasJSpinner;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.vecmath.Point3d;

import telnoro.paths.LinePath;

/**
 * Editor for a line path: the common path settings plus its two end points.
 */
public class LinePanel extends DefaultPathPanel {

	private static final long serialVersionUID = 1L;

	private LinePath linePath = null;
	private IrasJSpinner[] p0Spinners;
	private IrasJSpinner[] p1Spinners;

	/** Set while the point fields are filled from the path */
	private boolean filling = false;

	public LinePanel(LinePath path) {
		super();
		initComponents();
		linePath = path;
		setPath(path);
	}

	@Override
	protected void updatePath() {
		if (filling)
			return;
		if (linePath != null) {
			linePath.setP0(new Point3d(p0Spinners[0].getValue(), p0Spinners[1].getValue(), p0Spinners[2].getValue()));
			linePath.setP1(new Point3d(p1Spinners[0].getValue(), p1Spinners[1].getValue(), p1Spinners[2].getValue()));
		}
		super.updatePath();
	}

	@Override
	protected void updatePanel() {
		// The flag also covers the common fields: their listeners must not write the
		// not yet filled point fields into the path.
		filling = true;
		try {
			super.updatePanel();
			if (linePath == null)
				return;
			PathPanels.setValues(p0Spinners, linePath.getP0().x, linePath.getP0().y, linePath.getP0().z);
			PathPanels.setValues(p1Spinners, linePath.getP1().x, linePath.getP1().y, linePath.getP1().z);
		} finally {
			filling = false;
		}
	}

	private void initComponents() {
		ActionListener l = new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				updatePath();
			}
		};
		JPanel p0Panel = new JPanel();
		p0Spinners = PathPanels.createSpinners(p0Panel, 3, "Start point", l);
		JPanel p1Panel = new JPanel();
		p1Spinners = PathPanels.createSpinners(p1Panel, 3, "End point", l);
		PathPanels.addRow(this, 6, new JLabel("Start:"), p0Panel);
		PathPanels.addRow(this, 7, new JLabel("End:"), p1Panel);
	}
}
