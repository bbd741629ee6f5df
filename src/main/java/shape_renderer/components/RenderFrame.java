/*
 * Builds the render window: a toolbar with render, save-image and tools buttons, the image and PV
 * chart containers side by side, and a tabbed tools column on the left. It is a lazily created
 * singleton whose constructor only builds components; instance() then calls initialize(), which
 * registers with the renderer and the render parameters and binds the containers to the primary
 * display. Render events start the primary display's pre- and post-render steps, and render
 * parameter changes swap the kernel settings panel on the Swing event thread.
 */
package shape_renderer.components;

import iras.events.ParametersChangedEvent;
import iras.events.ParametersChangedListener;
import iras.imaging.buffered.ImageFileChooser;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.SwingUtilities;
import javax.swing.border.EtchedBorder;

import shape_renderer.Renderer;
import shape_renderer.chart.ChartGroup;
import shape_renderer.chart.PrimaryDisplay;
import shape_renderer.chart.painters.BarPainter;
import shape_renderer.components.containers.ImageChartContainer;
import shape_renderer.components.containers.ShapeChartContainer;
import shape_renderer.components.parameters.ParametersContainer;
import shape_renderer.components.parameters.RadioPanel;
import shape_renderer.components.toolbars.PVChartToolBar;
import shape_renderer.events.RenderEvent;
import shape_renderer.events.RenderListener;
import shape_renderer.kernels.RenderKernel;
import shape_renderer.modifiers.panels.ScreenPointModifierPanel;

import talriro.commands.RenderCommand;
import talriro.commands.SaveImageCommand;

import telnoro.components.ShapeInternalFrame;
import telnoro.events.NewProjectEvent;
import telnoro.events.ProjectClosedEvent;
import telnoro.project.Project;

/**
 * The Render module: the image and PV charts of the primary display with their toolbars, and the
 * tools beside them (render parameters, kernel settings, radio set-up, screen modifiers). It
 * registers the primary display's charts for every render.
 */
public class RenderFrame extends ShapeInternalFrame implements RenderListener, ParametersChangedListener {

	private static final long serialVersionUID = 1L;

	/**
	 * The single frame, created on the first call of instance().
	 */
	private static RenderFrame ref = null;

	private JPanel container;
	private JPanel toolsPanel;
	private JTabbedPane toolsTabs;
	private JPanel kernelPanel;
	private ParametersContainer parametersContainer;
	private RadioPanel radioPanel;
	private ScreenPointModifierPanel screenPanel;
	private ImageChartContainer imageContainer;
	private ShapeChartContainer pvContainer;
	/**
	 * Kernel whose panel is currently shown, so updateKernelPanel can skip rebuilding when the
	 * kernel is unchanged.
	 */
	private RenderKernel shownKernel = null;

	/**
	 * Private so frames come only from instance(), which runs initialize() after the components
	 * exist.
	 */
	private RenderFrame() {
		initComponents();
	}

	public static RenderFrame instance() {
		if (ref == null) {
			ref = new RenderFrame();
			// initialize() uses the panels made in initComponents(), so it can only run after
			// construction.
			ref.initialize();
		}
		return ref;
	}

	@Override
	protected void initialize() {
		super.initialize();
		Renderer.instance().addRenderListener(this);
		Project.instance().getParameters().renderParam.addChangedListener(this);
		parametersContainer.initialize();
		radioPanel.initialize();
		screenPanel.setModifierList(Project.instance().getScreenModifierList());
		// The primary display supplies both charts and the group edited in the parameters tab.
		setGroup(PrimaryDisplay.instance());
		updateKernelPanel();
	}

	/**
	 * Points both chart containers and the parameters tab at one group; called at start-up and on
	 * each new project.
	 */
	private void setGroup(ChartGroup group) {
		imageContainer.setChart(group.getImageChart());
		pvContainer.setChart(group.getPVChart());
		parametersContainer.setGroup(group);
	}

	/**
	 * Shows or hides the tools beside the charts.
	 */
	public void toggleTools() {
		// Revalidating lets the BorderLayout give the tools column's width to the charts or take
		// it back.
		toolsPanel.setVisible(!toolsPanel.isVisible());
		container.revalidate();
		container.repaint();
	}

	/**
	 * Shows the settings panel of the project's current kernel.
	 */
	private void updateKernelPanel() {
		RenderKernel kernel = Project.instance().getParameters().renderParam.getKernel();
		// Identity check: the same kernel keeps its panel, and a null kernel leaves the tab empty.
		if (kernel == shownKernel) return;
		shownKernel = kernel;
		kernelPanel.removeAll();
		if (kernel != null) kernelPanel.add(kernel.getPanel(), BorderLayout.NORTH);
		kernelPanel.revalidate();
		kernelPanel.repaint();
	}

	/**
	 * Before a render the primary display registers its package, after it the charts refresh.
	 */
	@Override
	public void renderEvent(RenderEvent evt) {
		// Type 0 is taken as the start of a render; any other type is treated as its end.
		if (evt.getType() == 0) PrimaryDisplay.instance().preRender();
		else PrimaryDisplay.instance().postRender();
	}

	@Override
	public void parametersChanged(ParametersChangedEvent evt) {
		// Deferred to the Swing event thread because updateKernelPanel removes and adds Swing
		// components.
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				updateKernelPanel();
			}
		});
	}

	@Override
	public void newProject(NewProjectEvent evt) {
		// Binds the charts and the kernel tab again for the project now open.
		setGroup(PrimaryDisplay.instance());
		updateKernelPanel();
	}

	@Override
	public void projectClosed(ProjectClosedEvent evt) {
	}

	@Override
	protected JPanel getContainer() {
		return container;
	}

	@Override
	protected String getIconName_16() {
		return null;
	}

	@Override
	protected String getIconName_32() {
		return "/telnoro/images/render_32.png";
	}

	private JButton button(String icon, String tip, ActionListener l) {
		// Icon paths start with a slash, so they are looked up from the classpath root.
		JButton b = new JButton(new ImageIcon(getClass().getResource(icon)));
		b.setToolTipText(tip);
		// Hides the focus outline on the icon button.
		b.setFocusPainted(false);
		b.addActionListener(l);
		return b;
	}

	private void initComponents() {
		setClosable(true);
		setIconifiable(true);
		setMaximizable(true);
		setResizable(true);
		setTitle("Shape Render");

		container = new JPanel(new BorderLayout());

		JPanel toolBar = new JPanel(new FlowLayout(FlowLayout.LEFT));
		toolBar.setBorder(new EtchedBorder());
		toolBar.add(button("/telnoro/images/render_32.png", "Render the project", new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				new RenderCommand().execute();
			}
		}));
		toolBar.add(button("/telnoro/images/saveimage_32.png", "Save the image", new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				String filename = new ImageFileChooser().getSaveFilename();
				// A cancelled or empty file choice saves nothing.
				if (filename == null || filename.isEmpty()) return;
				// Saves the primary display's image chart.
				new SaveImageCommand().execute(PrimaryDisplay.instance().getImageChart(), filename);
			}
		}));
		toolBar.add(button("/telnoro/images/properties_32.png", "Show or hide the tools (T)", new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				toggleTools();
			}
		}));
		container.add(toolBar, BorderLayout.NORTH);

		imageContainer = new ImageChartContainer();
		pvContainer = new ShapeChartContainer();
		// Only the PV container gets a toolbar and the bar painter here.
		pvContainer.setToolBar(new PVChartToolBar());
		pvContainer.addPainter(new BarPainter());
		// A one-row, two-column grid gives each chart half of the centre.
		JPanel charts = new JPanel(new GridLayout(1, 2));
		charts.add(imageContainer);
		charts.add(pvContainer);
		container.add(charts, BorderLayout.CENTER);

		parametersContainer = new ParametersContainer();
		radioPanel = new RadioPanel();
		screenPanel = new ScreenPointModifierPanel();
		kernelPanel = new JPanel(new BorderLayout());
		toolsTabs = new JTabbedPane();
		toolsTabs.addTab("Parameters", new JScrollPane(parametersContainer));
		toolsTabs.addTab("Kernel", new JScrollPane(kernelPanel));
		toolsTabs.addTab("Radio", new JScrollPane(radioPanel));
		// Unlike the other three tabs, the screen tab is not wrapped in a scroll pane.
		toolsTabs.addTab("Screen", screenPanel);
		toolsPanel = new JPanel(new BorderLayout());
		// The preferred width sets the tools column in the WEST slot; BorderLayout stretches only
		// its height.
		toolsPanel.setPreferredSize(new Dimension(300, 500));
		toolsPanel.add(toolsTabs, BorderLayout.CENTER);
		container.add(toolsPanel, BorderLayout.WEST);

		getContentPane().setLayout(new BorderLayout());
		getContentPane().add(container, BorderLayout.CENTER);
		setSize(1100, 650);
	}
}
