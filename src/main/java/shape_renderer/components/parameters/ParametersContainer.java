/*
 * Stacks six collapsible sections (render, image, rotation, units, measurements and group), each
 * wrapping one parameter panel, in a single GridBagLayout column inside an inner panel that fills
 * this one. The constructor only builds the layout. A caller then runs initialize to run
 * initialize on five of the panels, and calls setGroup to hand the chosen chart group to the group
 * section, which is enabled only while that group is non-null.
 */
package shape_renderer.components.parameters;

import iras.components.ContainerFactory;

import shape_renderer.chart.ChartGroup;

public class ParametersContainer extends javax.swing.JPanel {

	public ParametersContainer() {
		initComponents();
	}

	/**
	 * Runs initialize on the render, image, units, rotation and measurements panels in that order.
	 * The group panel is left out and gets its content only through setGroup. Declared final so a
	 * subclass cannot override this sequence.
	 */
	public final void initialize() {
		renderPanel.initialize();
		imagePanel.initialize();
		unitsPanel.initialize();
		rotationPanel.initialize();
		measurementsPanel.initialize();
	}

	public void setGroup(ChartGroup group) {
		// A null group disables the group section and a non-null one enables it; either way the
		// group, null included, is passed on to the panel on the next line.
		ContainerFactory.enableContainer(groupPanel, (group != null ));
		groupPanel.setGroup(group);
	}

	/**
	 * Creates every child first, then configures and places each section. The gridy values, not
	 * the order of the add calls, set the vertical order: render 0, image 1, rotation 3, units 4,
	 * measurements 5, group 6. Row 2 holds no component, and GridBagLayout gives an empty row no
	 * height, so it leaves no gap.
	 */
	private void initComponents() {

		jPanel1 = new javax.swing.JPanel();
		imageCollapsiblePanel = new iras.components.IrasCollapsiblePanel();
		imagePanel = new ImagePanel();
		rotationCollapsiblePanel = new iras.components.IrasCollapsiblePanel();
		rotationPanel = new RotationPanel();
		measurementsCollapsiblePanel = new iras.components.IrasCollapsiblePanel();
		measurementsPanel = new MeasurementsPanel();
		unitsCollapsiblePanel = new iras.components.IrasCollapsiblePanel();
		unitsPanel = new UnitsPanel();
		groupCollapsiblePanel = new iras.components.IrasCollapsiblePanel();
		groupPanel = new GroupPanel();
		renderCollapsiblePanel = new iras.components.IrasCollapsiblePanel();
		renderPanel = new RenderPanel();

		// Null minimum and preferred sizes, here and on every child, mean no size is fixed; each
		// is computed by the layout managers from the contents.
		setMinimumSize(null);
		setPreferredSize(null);
		setLayout(new java.awt.BorderLayout());

		jPanel1.setMinimumSize(null);
		jPanel1.setPreferredSize(null);
		jPanel1.setLayout(new java.awt.GridBagLayout());

		// Starts collapsed, as do rotation, measurements and units. Group and render never have
		// setCollapsed called in this file.
		imageCollapsiblePanel.setCollapsed(true);
		imageCollapsiblePanel.setMenuBackground(new java.awt.Color(0, 51, 255));
		imageCollapsiblePanel.setMinimumSize(null);
		imageCollapsiblePanel.setPreferredSize(null);
		imageCollapsiblePanel.setTitle("Image");
        imageCollapsiblePanel.getContentPane().setLayout(
                new java.awt.BorderLayout());

        imagePanel.setMinimumSize(null);
        imagePanel.setPreferredSize(null);
        imageCollapsiblePanel.getContentPane().add(imagePanel,
                java.awt.BorderLayout.CENTER);

        // Each section gets fresh constraints in column 0, filling both ways and anchored top
        // left, with a 5-pixel bottom inset as the gap to the next section.
        java.awt.GridBagConstraints gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new java.awt.Insets(0, 0, 5, 0);
        jPanel1.add(imageCollapsiblePanel, gridBagConstraints);

		rotationCollapsiblePanel.setCollapsed(true);
		rotationCollapsiblePanel.setMenuBackground(new java.awt.Color(0, 204, 0));
		rotationCollapsiblePanel.setMinimumSize(null);
		rotationCollapsiblePanel.setPreferredSize(null);
		rotationCollapsiblePanel.setTitle("Rotation");
		rotationCollapsiblePanel.getContentPane().setLayout(
				new java.awt.BorderLayout());

		rotationPanel.setMinimumSize(null);
		rotationPanel.setPreferredSize(null);
		rotationCollapsiblePanel.getContentPane().add(rotationPanel,
				java.awt.BorderLayout.CENTER);

		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 3;
		gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
		gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTHWEST;
		gridBagConstraints.insets = new java.awt.Insets(0, 0, 5, 0);
		jPanel1.add(rotationCollapsiblePanel, gridBagConstraints);

		measurementsCollapsiblePanel.setCollapsed(true);
		measurementsCollapsiblePanel.setMinimumSize(null);
		measurementsCollapsiblePanel.setPreferredSize(null);
		measurementsCollapsiblePanel.setTitle("Measurements");
		measurementsCollapsiblePanel.getContentPane().setLayout(
				new java.awt.BorderLayout());

		measurementsPanel.setMinimumSize(null);
		measurementsPanel.setPreferredSize(null);
		measurementsCollapsiblePanel.getContentPane().add(measurementsPanel,
				java.awt.BorderLayout.CENTER);

		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 5;
		gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
		gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTHWEST;
		gridBagConstraints.insets = new java.awt.Insets(0, 0, 5, 0);
		jPanel1.add(measurementsCollapsiblePanel, gridBagConstraints);

		unitsCollapsiblePanel.setCollapsed(true);
		unitsCollapsiblePanel.setMenuBackground(new java.awt.Color(0, 204, 204));
		unitsCollapsiblePanel.setMinimumSize(null);
		unitsCollapsiblePanel.setPreferredSize(null);
		unitsCollapsiblePanel.setTitle("Units");
		unitsCollapsiblePanel.getContentPane().setLayout(
				new java.awt.BorderLayout());

		unitsPanel.setMinimumSize(null);
		unitsPanel.setPreferredSize(null);
		unitsCollapsiblePanel.getContentPane().add(unitsPanel,
				java.awt.BorderLayout.CENTER);

		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 4;
		gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
		gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTHWEST;
		gridBagConstraints.insets = new java.awt.Insets(0, 0, 5, 0);
		jPanel1.add(unitsCollapsiblePanel, gridBagConstraints);

		groupCollapsiblePanel.setMenuBackground(new java.awt.Color(255, 102, 0));
		groupCollapsiblePanel.setMinimumSize(null);
		groupCollapsiblePanel.setPreferredSize(null);
		groupCollapsiblePanel.setTitle("Group");
		groupCollapsiblePanel.getContentPane().setLayout(
				new java.awt.BorderLayout());

		groupPanel.setMinimumSize(null);
		groupPanel.setPreferredSize(null);
		groupCollapsiblePanel.getContentPane().add(groupPanel,
				java.awt.BorderLayout.CENTER);

		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 6;
		gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
		gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTHWEST;
		// Only the group section has weights. GridBagLayout takes a column's weight from its
		// largest weightx, so column 0 gets all extra width and every section, set to fill BOTH,
		// widens with the panel. All extra height goes to row 6, so the group section grows while
		// the sections above keep their preferred heights.
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.weighty = 1.0;
		gridBagConstraints.insets = new java.awt.Insets(0, 0, 5, 0);
		jPanel1.add(groupCollapsiblePanel, gridBagConstraints);

		renderCollapsiblePanel
				.setMenuBackground(new java.awt.Color(255, 0, 0));
		renderCollapsiblePanel.setMinimumSize(null);
		renderCollapsiblePanel.setPreferredSize(null);
		renderCollapsiblePanel.setTitle("Render");
		renderCollapsiblePanel.getContentPane().setLayout(
				new java.awt.BorderLayout());

		renderPanel.setMinimumSize(null);
		renderPanel.setPreferredSize(null);
		renderCollapsiblePanel.getContentPane().add(renderPanel,
				java.awt.BorderLayout.CENTER);

		// Render is added last but sits at row 0, the top of the stack.
		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
		gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTHWEST;
		gridBagConstraints.insets = new java.awt.Insets(0, 0, 5, 0);
		jPanel1.add(renderCollapsiblePanel, gridBagConstraints);

		// The inner panel fills the centre of this panel's BorderLayout, so it takes all the space
		// this panel is given.
		add(jPanel1, java.awt.BorderLayout.CENTER);
	}

	/**
	 * Every field is assigned only in initComponents, which the constructor calls, so all are set
	 * once construction finishes.
	 */
	private javax.swing.JPanel jPanel1;
	private iras.components.IrasCollapsiblePanel renderCollapsiblePanel;
	private RenderPanel renderPanel;
	private iras.components.IrasCollapsiblePanel imageCollapsiblePanel;
	private ImagePanel imagePanel;
	private iras.components.IrasCollapsiblePanel unitsCollapsiblePanel;
	private UnitsPanel unitsPanel;
	private iras.components.IrasCollapsiblePanel groupCollapsiblePanel;
	private GroupPanel groupPanel;
	private iras.components.IrasCollapsiblePanel rotationCollapsiblePanel;
	private RotationPanel rotationPanel;
	private iras.components.IrasCollapsiblePanel measurementsCollapsiblePanel;
	private MeasurementsPanel measurementsPanel;
}
