/*
 * Builds one Swing internal frame with a file panel, a view panel and an image panel, and keeps
 * the controls in step with the project's HydroParameters and the shared HydroOutput grid. Control
 * events copy the control values into the parameters; the Show button or a grid change renders the
 * grid in a background Task whose image is handed to the image panel on the event thread. The
 * update flag stops values written into the controls by updatePanel from being read back as edits.
 */
package zenlato.components;

import iras.components.ImageJPanel;
import iras.components.IrasJSpinner;
import iras.image.precisionimage.PrecisionImage;
import iras.threads.Task;
import iras.threads.TaskManager;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.image.BufferedImage;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.vecmath.Point3i;

import zenlato.HydroOutput;
import zenlato.components.panels.OutputPanel;
import zenlato.grid.HydroGrid;
import zenlato.render.HydroRenderParameters;
import zenlato.render.HydroRenderer;

import telnoro.components.ShapeInternalFrame;
import telnoro.events.NewProjectEvent;
import telnoro.events.ProjectClosedEvent;
import telnoro.project.Project;
import telnoro.project.parameters.HydroParameters;

/**
 * The Hydro module: loads and saves the hydro grid and shows it, the chosen quantity of the
 * cells passing the hydro filters summed along the line of sight. The grid is also what the Hydro
 * render input and the hydro graphs read.
 */
public class HydroFrame extends ShapeInternalFrame implements ChangeListener, ActionListener {

	private static final long serialVersionUID = 1L;

	private static HydroFrame ref = null;

	/**
	 * True only while updatePanel is filling the controls; actionPerformed and updateParameters
	 * return at once while it is set.
	 */
	private boolean update = false;

	private JPanel container;
	private OutputPanel outputPanel;
	private ImageJPanel imagePanel;
	private JLabel infoLabel;
	private IrasJSpinner sizeSpinner;
	private IrasJSpinner normalizeSpinner;
	private JCheckBox autoCheckBox;
	private JButton showButton;

	private HydroFrame() {
		initComponents();
	}

	/**
	 * The frame is built first and initialized afterwards, because initialize registers this as a
	 * HydroOutput listener and calls updatePanel, which needs the components made by the
	 * constructor.
	 */
	public static HydroFrame instance() {
		if (ref == null) {
			ref = new HydroFrame();
			ref.initialize();
		}
		return ref;
	}

	@Override
	protected void initialize() {
		super.initialize();
		outputPanel.initialize();
		HydroOutput.instance().addChangeListener(this);
		updatePanel();
	}

	private HydroRenderParameters getRenderParameters() {
		HydroParameters param = Project.instance().getParameters().hydroParameters;
		// Guarantees a first entry exists, so the frame always reads and writes render settings at
		// index 0 and never meets an empty list.
		if (param.getRenderParams().isEmpty()) param.getRenderParams().add(new HydroRenderParameters());
		return param.getRenderParams().get(0);
	}

	public void updatePanel() {
		update = true;
		try {
			HydroParameters param = Project.instance().getParameters().hydroParameters;
			sizeSpinner.setValue(getRenderParameters().getImageSize());
			normalizeSpinner.setValue(param.getNormalize());
			autoCheckBox.setSelected(param.isAutoNormalize());
			HydroGrid grid = HydroOutput.instance().getGrid();
			infoLabel.setText(grid == null ? "No hydro grid loaded."
					: "Grid: " + grid.getSize() + "^3 cells, " + grid.getActiveCells().size() + " with gas, "
							+ param.getRenderOutput());
			// Show is enabled only when a grid is loaded; showGrid also returns early without one.
			showButton.setEnabled(grid != null);
		} finally {
			// Reset in finally so a failure while filling the controls cannot leave the frame
			// ignoring all later edits.
			update = false;
		}
	}

	public void updateParameters() {
		if (update) return;
		HydroParameters param = Project.instance().getParameters().hydroParameters;
		getRenderParameters().setImageSize((int) sizeSpinner.getValue());
		param.setNormalize((float) normalizeSpinner.getValue());
		param.setAutoNormalize(autoCheckBox.isSelected());
		param.update();
	}

	/**
	 * Renders the grid in a task and shows the image: scaled so that its brightest pixel is the
	 * normalization value when auto-normalizing, otherwise so that a column of cells all at the
	 * grid's largest value would be.
	 */
	public void showGrid() {
		// The grid and image size are fixed here on the calling thread; the parameter group itself
		// is read again inside the task.
		final HydroGrid grid = HydroOutput.instance().getGrid();
		if (grid == null) return;
		final HydroParameters param = Project.instance().getParameters().hydroParameters;
		final int size = getRenderParameters().getImageSize();

		class ShowTask extends Task {
			public void task() {
				setName("Rendering hydro grid");
				HydroRenderer renderer = new HydroRenderer();
				renderer.setVariable(param.getRenderOutput());
				PrecisionImage image = new PrecisionImage(new Dimension(size, size));
				renderer.render(image, grid);
				double max;
				if (param.isAutoNormalize()) {
					max = image.getMax();
				} else {
					max = 0;
					List<Point3i> cells = grid.getActiveCells();
					for (int i = 0; i < cells.size(); i++) {
						max = Math.max(max, param.getRenderOutput().get(grid, grid.get(cells.get(i))));
					}
					// A column of getSize() cells each at the largest value sums to max times
					// size; e.g. a largest value of 4 on a grid of size 64 gives max 256.
					max *= grid.getSize();
				}
				// With normalize 255 and max 510, k is 0.5 and a pixel of 300 becomes 150; an
				// empty or all-zero grid gives k = 0 and a black image.
				double k = (max > 0) ? param.getNormalize() / max : 0;
				double[][][] a = image.getImage();
				for (int c = 0; c < 3; c++)
					for (int x = 0; x < size; x++)
						for (int y = 0; y < size; y++)
							a[c][x][y] *= k;
				final BufferedImage b = image.getBufferedImage();
				// The renderer is disposed once the pixels are converted to a BufferedImage,
				// before the image is handed on.
				renderer.dispose();
				// Swing components are touched only on the event thread, so the finished image is
				// passed there.
				SwingUtilities.invokeLater(new Runnable() {
					public void run() {
						imagePanel.setImage(b);
						imagePanel.repaint();
					}
				});
			}
		}
		TaskManager.run(new ShowTask());
	}

	public void actionPerformed(ActionEvent evt) {
		if (update) return;
		updateParameters();
		// Every control event stores all values, but only the Show button renders; size, normalize
		// and auto changes take effect on the next render.
		if (evt.getSource() == showButton) showGrid();
	}

	public void stateChanged(ChangeEvent e) {
		// Grid changes may arrive on any thread, so the panel refresh and the new render are
		// queued on the event thread; each grid change re-renders without pressing Show.
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				updatePanel();
				showGrid();
			}
		});
	}

	@Override
	public void newProject(NewProjectEvent evt) {
		// Refreshes the controls from the new project's parameters without rendering.
		updatePanel();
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
		return "/telnoro/images/hydro_32.png";
	}

	/**
	 * Places c at column x and row y spanning width columns; the arguments come row before column.
	 * Each cell stretches horizontally with a 5-pixel gap to the right and below.
	 */
	private void add(JPanel p, JComponent c, int y, int x, int width) {
		GridBagConstraints gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = x;
		gridBagConstraints.gridy = y;
		gridBagConstraints.gridwidth = width;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.insets = new Insets(0, 0, 5, 5);
		p.add(c, gridBagConstraints);
	}

	private void initComponents() {
		setClosable(true);
		setIconifiable(true);
		setMaximizable(true);
		setResizable(true);
		setTitle("Shape Hydro");

		outputPanel = new OutputPanel();
		infoLabel = new JLabel();
		sizeSpinner = new IrasJSpinner();
		sizeSpinner.setToolTipText("Width and height of the view in pixels");
		sizeSpinner.setMin(16);
		sizeSpinner.setMax(4096);
		sizeSpinner.setPrecision(0);
		sizeSpinner.addActionListener(this);
		normalizeSpinner = new IrasJSpinner();
		normalizeSpinner.setToolTipText("Brightness (0..255) of the largest value shown");
		normalizeSpinner.setMin(0);
		// Normalize gets only a minimum of 0 and one decimal place here, no upper limit.
		normalizeSpinner.setPrecision(1);
		normalizeSpinner.addActionListener(this);
		autoCheckBox = new JCheckBox("Normalize to the image");
		autoCheckBox.setToolTipText("Scale by the brightest pixel rather than by the grid's largest value");
		autoCheckBox.addActionListener(this);
		showButton = new JButton("Show");
		showButton.setToolTipText("Render the hydro grid");
		showButton.addActionListener(this);

		JPanel view = new JPanel(new GridBagLayout());
		view.setBorder(BorderFactory.createTitledBorder("View"));
		add(view, new JLabel("Image size:"), 0, 0, 1);
		add(view, sizeSpinner, 0, 1, 1);
		add(view, new JLabel("Normalize:"), 1, 0, 1);
		add(view, normalizeSpinner, 1, 1, 1);
		add(view, autoCheckBox, 2, 0, 2);
		add(view, showButton, 3, 0, 2);
		add(view, infoLabel, 4, 0, 2);

		JPanel tools = new JPanel(new BorderLayout());
		JPanel grid = new JPanel(new BorderLayout());
		grid.setBorder(BorderFactory.createTitledBorder("Hydro grid file"));
		grid.add(outputPanel, BorderLayout.CENTER);
		JPanel north = new JPanel(new BorderLayout());
		north.add(grid, BorderLayout.NORTH);
		north.add(view, BorderLayout.CENTER);
		tools.add(north, BorderLayout.NORTH);
		// The tool column asks for a width of 280 pixels; the image panel in the centre takes the
		// rest of the 800-pixel frame.
		tools.setPreferredSize(new Dimension(280, 400));

		imagePanel = new ImageJPanel();
		imagePanel.setMode(ImageJPanel.FIT);
		imagePanel.setBackground(Color.black);

		container = new JPanel(new BorderLayout());
		container.add(tools, BorderLayout.WEST);
		container.add(imagePanel, BorderLayout.CENTER);
		getContentPane().setLayout(new BorderLayout());
		getContentPane().add(container, BorderLayout.CENTER);
		setSize(new Dimension(800, 500));
	}
}
