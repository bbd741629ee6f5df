package telnoro.paths.panels;

import iras.components.IrasJSpinner;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JLabel;
import javax.swing.JPanel;

import telnoro.paths.EllipsePath;

/**
 * Editor for an ellipse path: the common path settings plus its semi-axes a (x) and b (y).
 */
public class EllipsePanel extends DefaultPathPanel {

	private static final long serialVersionUID = 1L;

	private EllipsePath ellipsePath = null;
	private IrasJSpinner[] axisSpinners;

	/** Set while the point fields are filled from the path */
	private boolean filling = false;

	public EllipsePanel(EllipsePath path) {
		super();
		initComponents();
		ellipsePath = path;
		setPath(path);
	}

	@Override
	protected void updatePath() {
		if (filling)
			return;
		if (ellipsePath != null) {
			ellipsePath.setA(axisSpinners[0].getValue());
			ellipsePath.setB(axisSpinners[1].getValue());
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
			if (ellipsePath == null)
				return;
			PathPanels.setValues(axisSpinners, ellipsePath.getA(), ellipsePath.getB());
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
		JPanel axisPanel = new JPanel();
		axisSpinners = PathPanels.createSpinners(axisPanel, 2, "Semi-axis", l);
		axisSpinners[0].setToolTipText("Semi-axis a (x)");
		axisSpinners[1].setToolTipText("Semi-axis b (y)");
		PathPanels.addRow(this, 6, new JLabel("Axes a, b:"), axisPanel);
	}
}
