/*
 * Internal frame for the project's field settings: a grid size spinner wired to the project's
 * field parameters, a list holding the data's two field systems from getBFieldSystem and
 * getGFieldSystem, and a panel showing the one picked in the list. It is a lazily built single
 * instance; instance() constructs the components and then calls initialize, which fills them from
 * Project.instance(). A new project refills the list and clears the panel. The update flag stops
 * filling and writing from setting each other off.
 */
package dorroria.components;

import iras.components.IrasJSpinner;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import shape3d.components.panels.FieldSystemPanel;

import telnoro.components.ShapeInternalFrame;
import telnoro.events.NewProjectEvent;
import telnoro.events.ProjectClosedEvent;
import telnoro.project.Project;
import telnoro.project.data.Data;
import telnoro.project.data.ShapeFieldSystem;

/**
 * The fields module: the grid size of the field grids (project field settings) and the project's
 * field systems (magnetic and gravitational), the selected one shown in a field system panel.
 */
public class FieldsInternalFrame extends ShapeInternalFrame
{
	private static final long serialVersionUID = 1L;

	/**
	 * Created on the first call of instance(); the constructor is private.
	 */
	private static FieldsInternalFrame ref = null;

	/** Flag used to prevent infinite loops */
	private boolean update = false;

	private JPanel container;
	private IrasJSpinner gridSizeSpinner;
	private JList systemsList;
	private FieldSystemPanel fieldSystemPanel;

	private FieldsInternalFrame()
	{
		initComponents();
	}

	public static FieldsInternalFrame instance()
	{
		if (ref == null)
		{
			// initialize runs after construction so that initComponents has already created the
			// spinner, list and panel that updatePanel fills.
			ref = new FieldsInternalFrame();
			ref.initialize();
		}
		return ref;
	}

	@Override
	protected void initialize()
	{
		super.initialize();
		updatePanel();
	}

	/**
	 * Shows the project's field settings and field systems.
	 */
	private void updatePanel()
	{
		// Returns while updatePanel or updateParameters is running, so if setValue fires the
		// spinner's action, the value is not written straight back.
		if (update)
			return;
		update = true;

		try
		{
			gridSizeSpinner.setValue(Project.instance().getParameters().fieldParameters.getGridSize());
			Data data = Project.instance().getData();
			// The list is rebuilt with both systems on every call; replacing the list data clears
			// the selection, which is why the panel is emptied next.
			systemsList.setListData(new Object[] { data.getBFieldSystem(), data.getGFieldSystem() });
			fieldSystemPanel.setSystem(null);
		}
		finally
		{
			update = false;
		}
	}

	private void updateParameters()
	{
		if (update)
			return;
		update = true;

		try
		{
			// The stored size is read by source fields, which rebuild their grid on the next
			// getGrid call when it differs from the grid's size.
			Project.instance().getParameters().fieldParameters.setGridSize((int) gridSizeSpinner.getValue());
		}
		finally
		{
			update = false;
		}
	}

	private void systemSelected()
	{
		Object o = systemsList.getSelectedValue();
		// Anything that is not a ShapeFieldSystem, including null when the selection is cleared,
		// empties the panel.
		fieldSystemPanel.setSystem(o instanceof ShapeFieldSystem ? (ShapeFieldSystem) o : null);
	}

	@Override
	protected JPanel getContainer()
	{
		return container;
	}

	@Override
	protected String getIconName_16()
	{
		return "/telnoro/images/fields_32.png";
	}

	@Override
	protected String getIconName_32()
	{
		return "/telnoro/images/fields_32.png";
	}

	public void newProject(NewProjectEvent evt)
	{
		updatePanel();
	}

	public void projectClosed(ProjectClosedEvent evt)
	{
	}

	private void initComponents()
	{
		container = new JPanel(new GridBagLayout());
		gridSizeSpinner = new IrasJSpinner();
		// These bounds keep the stored grid size within 2..256; updateParameters does no range
		// check of its own.
		gridSizeSpinner.setMin(2);
		gridSizeSpinner.setMax(256);
		gridSizeSpinner.setIncrement(1);
		gridSizeSpinner.setPrecision(0);
		gridSizeSpinner.setToolTipText("Number of cells per side of the field grids");
		gridSizeSpinner.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				updateParameters();
			}
		});

		systemsList = new JList();
		systemsList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		systemsList.addListSelectionListener(new ListSelectionListener() {
			public void valueChanged(ListSelectionEvent evt) {
				// Acts only once the selection has settled, so dragging across items updates the
				// panel once.
				if (!evt.getValueIsAdjusting())
					systemSelected();
			}
		});
		fieldSystemPanel = new FieldSystemPanel();

		setClosable(true);
		setIconifiable(true);
		setMaximizable(true);
		setResizable(true);
		setTitle("Shape Fields");

		JLabel label = new JLabel("Grid size:");
		label.setPreferredSize(new Dimension(100, 20));
		GridBagConstraints gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
		gridBagConstraints.insets = new Insets(5, 5, 5, 5);
		container.add(label, gridBagConstraints);

		gridSizeSpinner.setPreferredSize(new Dimension(120, 20));
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
		gridBagConstraints.insets = new Insets(5, 0, 5, 5);
		container.add(gridSizeSpinner, gridBagConstraints);

		JScrollPane scrollPane = new JScrollPane(systemsList);
		scrollPane.setBorder(BorderFactory.createTitledBorder("Field systems"));
		scrollPane.setPreferredSize(new Dimension(200, 200));
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.gridwidth = 2;
		gridBagConstraints.fill = GridBagConstraints.VERTICAL;
		gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
		gridBagConstraints.weighty = 1.0;
		gridBagConstraints.insets = new Insets(0, 5, 5, 5);
		container.add(scrollPane, gridBagConstraints);

		// The system panel takes column 2 across both rows and all extra width and height; the
		// list spans columns 0 and 1 below the grid size row.
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 2;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.gridheight = 2;
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.weighty = 1.0;
		gridBagConstraints.insets = new Insets(5, 0, 5, 5);
		container.add(new JScrollPane(fieldSystemPanel), gridBagConstraints);

		getContentPane().setLayout(new BorderLayout());
		getContentPane().add(container, BorderLayout.CENTER);
		// Sizes the frame to the preferred sizes set above.
		pack();
	}
}
