/*
 * Lays out a horizontal split pane with an image panel on the left and a 3D mesh panel on the
 * right, filling this panel. The constructor only builds the widgets. initialize() must then be
 * called once to bind the image panel to the primary display group and to give the mesh panel its
 * canvas and a new camera.
 */
package jalmetra.components;

import javax.swing.GroupLayout;
import javax.swing.JPanel;
import javax.swing.JSplitPane;

import shape3d.cameras.ShapeCamera;

import shape_renderer.chart.PrimaryDisplay;

public class ComboPanel extends JPanel
{
	private ImagePanel imagePanel;
	private JSplitPane jSplitPane1;
	private MeshPanel meshPanel;

	/** Creates new form ComboPanel */
	public ComboPanel()
	{
		initComponents();
	}

	public void initialize()
	{
		imagePanel.setGroup(PrimaryDisplay.instance());
		// Must run before setCamera, because setCamera attaches the camera to the canvas that
		// meshPanel.initialize() creates.
		meshPanel.initialize();
		meshPanel.setCamera(new ShapeCamera());
	}

	/** This method is called from within the constructor to initialize the form. */
	private void initComponents()
	{
		java.awt.GridBagConstraints gridBagConstraints;

		jSplitPane1 = new javax.swing.JSplitPane();
		imagePanel = new ImagePanel();
		meshPanel = new MeshPanel();

		setLayout(new java.awt.GridBagLayout());

		GroupLayout imagePanelLayout = new GroupLayout(imagePanel);
		imagePanel.setLayout(imagePanelLayout);
		// Gaps with minimum 0 and maximum Short.MAX_VALUE let each panel shrink or grow freely.
		// The preferred sizes feed the split pane's first divider placement: 0 wide here, 915 wide
		// for the mesh panel, and 298 high for both.
		imagePanelLayout.setHorizontalGroup(
			imagePanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
			.addGap(0, 0, Short.MAX_VALUE)
		);
		imagePanelLayout.setVerticalGroup(
			imagePanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
			.addGap(0, 298, Short.MAX_VALUE)
		);
		jSplitPane1.setLeftComponent(imagePanel);

		GroupLayout meshPanelLayout = new GroupLayout(meshPanel);
		meshPanel.setLayout(meshPanelLayout);
		meshPanelLayout.setHorizontalGroup(
			meshPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
			.addGap(0, 915, Short.MAX_VALUE)
		);
		meshPanelLayout.setVerticalGroup(
			meshPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
			.addGap(0, 298, Short.MAX_VALUE)
		);
		jSplitPane1.setRightComponent(meshPanel);

		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
		gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTHWEST;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.weighty = 1.0;
		add(jSplitPane1, gridBagConstraints);
	}
}
