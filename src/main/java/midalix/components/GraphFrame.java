/*
 * Keeps one GraphPanel per graph in the project's graph list and shows the selected graph's own
 * panel in a side column. The frame is created once through instance, which builds the widgets and
 * then fills them from the project in build. The toolbar buttons change the project's list
 * directly and then add or remove the matching panel, so the panels and the list stay in the same
 * order. Selection flows from the panels to the frame through their selected events: select
 * records the choice, deselects the other panels and swaps the side panel. A new or closed project
 * rebuilds everything.
 */
package midalix.components;

import iras.chart.dialogs.ChartParametersDialog;
import iras.error.ErrorHandler;
import iras.events.SelectedEvent;
import iras.events.SelectedListener;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingConstants;

import telnoro.components.ShapeInternalFrame;
import telnoro.events.NewProjectEvent;
import telnoro.events.ProjectClosedEvent;
import telnoro.project.Project;

import midalix.graphs.MidaLix;
import midalix.graphs.ScatterGraph;

import evnetia.MathManager;

/**
 * Singleton internal frame of the Graphs module. It shows one GraphPanel per graph of the project
 * (MidaLixParameters) and, beside them, the panel of the selected graph. Graphs are added,
 * removed, turned into a math variable and their chart properties edited from the toolbar.
 */
public class GraphFrame extends ShapeInternalFrame implements SelectedListener {

	/**
	 * The single instance, created by the first call to instance.
	 */
	private static GraphFrame ref = null;

	/** The panels shown, one per graph, in the order of the project's list */
	private ArrayList<GraphPanel> panels = new ArrayList<GraphPanel>();

	private GraphPanel selected = null;

	private GraphFrame() {
		initComponents();
	}

	public static GraphFrame instance() {
		if (ref == null) {
			ref = new GraphFrame();
			// initialize runs after the constructor, once initComponents has made the panels that
			// build fills.
			ref.initialize();
		}
		return ref;
	}

	@Override
	protected void initialize() {
		super.initialize();
		iconImage = new ImageIcon(getClass().getResource("/telnoro/images/chart_32.png")).getImage();
		build();
	}

	@Override
	protected JPanel getContainer() {
		// Gives the base class the panel that holds the toolbar, the graphs and the parameters
		// column.
		return container;
	}

	private ArrayList<MidaLix> getGraphs() {
		// Returns the project's live list, so adds and removes here change the project itself; the
		// list is fetched again on each call, which picks up a new project's list.
		return Project.instance().getParameters().graphParam.getGraphs();
	}

	/**
	 * Rebuilds the panels from the project's graphs. Nothing is selected afterwards.
	 */
	private void build() {
		// Old panels stop reporting to this frame before they are dropped, so a stale panel cannot
		// change the selection.
		for (int i = 0; i < panels.size(); i++) {
			panels.get(i).removeSelectedListener(this);
		}
		panels.clear();
		graphsPanel.removeAll();

		ArrayList<MidaLix> graphs = getGraphs();
		for (int i = 0; i < graphs.size(); i++) {
			addPanel(graphs.get(i));
		}
		// Clears both the selection field and the parameters column, since the previously selected
		// panel is gone.
		select(null);

		graphsPanel.revalidate();
		graphsPanel.repaint();
	}

	private GraphPanel addPanel(MidaLix graph) {
		GraphPanel panel = new GraphPanel(graph);
		// Sets the size each cell of the two-column grid asks for.
		panel.setPreferredSize(new Dimension(400, 300));
		// The frame listens to each panel so that its selection changes reach selected.
		panel.addSelectedListener(this);
		panels.add(panel);
		graphsPanel.add(panel);
		return panel;
	}

	/**
	 * Adds a new scatter graph to the project and selects it.
	 */
	private void add() {
		ScatterGraph graph = new ScatterGraph();
		// The number comes from the list size before the graph is added: with three graphs, the
		// new one is named Graph 4.
		graph.getChart().getParameters().setName("Graph " + (getGraphs().size() + 1));
		graph.getChart().getParameters().update();
		// The graph is added to the project list first and then given a panel at the end of the
		// grid, so both keep the same order.
		getGraphs().add(graph);

		GraphPanel panel = addPanel(graph);
		graphsPanel.revalidate();
		graphsPanel.repaint();
		// Selection is left to the panel, and the frame takes it up in selected like any other
		// selection.
		panel.setSelected(true);
	}

	/**
	 * Removes the selected graph from the project. It is disposed, so renders no longer reach it.
	 */
	private void remove() {
		if (selected == null)
			return;

		// The graph is taken out of the project and disposed while selected still points to its
		// panel.
		MidaLix graph = selected.getGraph();
		getGraphs().remove(graph);
		graph.dispose();

		selected.removeSelectedListener(this);
		panels.remove(selected);
		graphsPanel.remove(selected);
		// select(null) comes last because it clears selected, which the lines above still use.
		select(null);

		graphsPanel.revalidate();
		graphsPanel.repaint();
	}

	/**
	 * Makes the selected graph a variable of the math worksheet.
	 */
	private void variable() {
		// Both toolbar actions that need a graph show a message and return when no graph is
		// selected.
		if (selected == null) {
			ErrorHandler.display("No graph selected");
			return;
		}
		MathManager.instance().addGraphVariable(selected.getGraph());
	}

	private void properties() {
		if (selected == null) {
			ErrorHandler.display("No graph selected");
			return;
		}
		// The shared chart dialog is pointed at the selected graph's chart each time before it is
		// shown.
		ChartParametersDialog dialog = ChartParametersDialog.instance();
		dialog.setPlot(selected.getGraph().getChart());
		dialog.setLocationRelativeTo(this);
		dialog.setVisible(true);
	}

	/**
	 * Shows the panel of the given graph panel's graph in the parameters column; the other panels
	 * are deselected.
	 */
	private void select(GraphPanel panel) {
		// The field is set before the others are deselected, so any selected event they fire finds
		// a panel that is neither selected nor equal to selected, and changes nothing.
		selected = panel;
		for (int i = 0; i < panels.size(); i++) {
			if (panels.get(i) != panel)
				panels.get(i).setSelected(false);
		}

		parametersPanel.removeAll();
		if (panel != null && panel.getGraph() != null) {
			// PAGE_START keeps the graph's panel at its preferred height at the top of the column.
			parametersPanel.add(panel.getGraph().getPanel(), BorderLayout.PAGE_START);
		}
		parametersPanel.revalidate();
		parametersPanel.repaint();
	}

	public void selected(SelectedEvent evt) {
		// Only GraphPanels are registered as sources, so the cast holds. A panel that turns on
		// becomes the selection, the current one turning off clears the selection, and any other
		// panel turning off is ignored.
		GraphPanel panel = (GraphPanel) evt.getSelectable();
		if (panel.isSelected())
			select(panel);
		else if (panel == selected)
			select(null);
	}

	@Override
	protected String getIconName_16() {
		return "/telnoro/images/chart_32.png";
	}

	@Override
	protected String getIconName_32() {
		return "/telnoro/images/chart_32.png";
	}

	@Override
	public void newProject(NewProjectEvent evt) {
		// A new or closed project means a different graph list, so all the panels are rebuilt from
		// it.
		build();
	}

	@Override
	public void projectClosed(ProjectClosedEvent evt) {
		build();
	}

	private void initComponents() {
		container = new JPanel();
		JPanel toolBarContainer = new JPanel();
		JPanel toolBarPanel = new JPanel();
		JPanel jPanel1 = new JPanel();
		parametersPanel = new JPanel();
		graphsPanel = new JPanel();

		setClosable(true);
		setIconifiable(true);
		setMaximizable(true);
		setResizable(true);
		setTitle("Shape Graphs");
		setFrameIcon(null);

		container.setLayout(new GridBagLayout());

		toolBarContainer.setBorder(BorderFactory.createEtchedBorder());
		toolBarContainer.setLayout(new GridBagLayout());
		toolBarPanel.setOpaque(false);
		toolBarPanel.setLayout(new FlowLayout(FlowLayout.LEFT, 2, 0));
		toolBarPanel.add(createButton("Add", "/telnoro/images/add_32.png", "Add a new scatter graph",
				new ActionListener() {
					public void actionPerformed(ActionEvent evt) {
						add();
					}
				}));
		toolBarPanel.add(createButton("Remove", "/telnoro/images/delete_32.png", "Remove the selected graph",
				new ActionListener() {
					public void actionPerformed(ActionEvent evt) {
						remove();
					}
				}));
		toolBarPanel.add(createButton("Variable", "/telnoro/images/math_32.png",
				"Make the selected graph a math variable", new ActionListener() {
					public void actionPerformed(ActionEvent evt) {
						variable();
					}
				}));
		toolBarPanel.add(createButton("Properties", "/telnoro/images/properties_32.png",
				"Edit the chart of the selected graph", new ActionListener() {
					public void actionPerformed(ActionEvent evt) {
						properties();
					}
				}));
		GridBagConstraints gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.weighty = 1.0;
		gridBagConstraints.insets = new Insets(5, 5, 5, 5);
		toolBarContainer.add(toolBarPanel, gridBagConstraints);

		gridBagConstraints = new GridBagConstraints();
		// The toolbar spans the whole first row, above both columns.
		gridBagConstraints.gridwidth = GridBagConstraints.REMAINDER;
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
		container.add(toolBarContainer, gridBagConstraints);

		// The graphs, two a row, take all spare space.
		graphsPanel.setLayout(new GridLayout(0, 2, 5, 5));
		// The grid sits at PAGE_START of a holder, so its rows keep their preferred height inside
		// the scroll pane instead of being stretched to fill the viewport.
		JPanel graphsHolder = new JPanel(new BorderLayout());
		graphsHolder.add(graphsPanel, BorderLayout.PAGE_START);
		JScrollPane graphsScrollPane = new JScrollPane(graphsHolder);
		graphsScrollPane.setPreferredSize(new Dimension(810, 500));
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
		gridBagConstraints.weightx = 1.0;
		// The weights give the graph area all the spare space; the parameters column beside it has
		// none.
		gridBagConstraints.weighty = 1.0;
		container.add(graphsScrollPane, gridBagConstraints);

		// The parameters column has a fixed width.
		parametersPanel.setLayout(new BorderLayout());
		parametersPanel.setBorder(BorderFactory.createCompoundBorder(
				BorderFactory.createTitledBorder("Parameters"), BorderFactory.createEmptyBorder(5, 5, 5, 5)));
		jPanel1.setLayout(new BorderLayout());
		jPanel1.add(new JScrollPane(parametersPanel), BorderLayout.CENTER);
		jPanel1.setPreferredSize(new Dimension(300, 500));
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 1;
		// The column fills only vertically and has no weight, so it keeps its 300 pixel preferred
		// width.
		gridBagConstraints.fill = GridBagConstraints.VERTICAL;
		gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
		container.add(jPanel1, gridBagConstraints);

		getContentPane().add(container, BorderLayout.CENTER);
		pack();
	}

	/**
	 * Builds a flat 60 by 60 toolbar button with the text under the icon. The icon path must exist
	 * on the class path; otherwise getResource returns null and creating the icon fails.
	 */
	private JButton createButton(String text, String icon, String tip, ActionListener listener) {
		JButton button = new JButton();
		button.setFont(new java.awt.Font("Tahoma", 0, 10));
		button.setIcon(new ImageIcon(getClass().getResource(icon)));
		button.setText(text);
		button.setToolTipText(tip);
		button.setBorder(BorderFactory.createEtchedBorder());
		button.setBorderPainted(false);
		button.setContentAreaFilled(false);
		button.setFocusPainted(false);
		button.setHorizontalTextPosition(SwingConstants.CENTER);
		button.setVerticalAlignment(SwingConstants.BOTTOM);
		button.setVerticalTextPosition(SwingConstants.BOTTOM);
		button.setMaximumSize(new Dimension(60, 60));
		button.setMinimumSize(new Dimension(60, 60));
		button.setPreferredSize(new Dimension(60, 60));
		button.addActionListener(listener);
		return button;
	}

	private JPanel container;
	/**
	 * Holds the graph panels in a two-column grid, in the same order as panels.
	 */
	private JPanel graphsPanel;
	/**
	 * Holds the selected graph's panel, or nothing.
	 */
	private JPanel parametersPanel;
}
