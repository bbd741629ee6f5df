package telnoro.paths.panels;

import javax.swing.JLabel;

import telnoro.paths.PointPath;

/**
 * Editor for a point path: the common path settings plus the table of its points.
 */
public class PointPanel extends DefaultPathPanel {

	private static final long serialVersionUID = 1L;

	private PointTable pointTable;

	public PointPanel(PointPath path) {
		super();
		pointTable = new PointTable();
		PathPanels.addRow(this, 6, new JLabel("Points:"), pointTable);
		pointTable.setPath(path);
		setPath(path);
	}
}
