/*
 * Edits a grid kernel's ray step, real-time flag, camera mode, camera distance and interpolator.
 * When built as a writer, it also edits the grid writer held in the project's render parameters.
 * updatePanel fills the controls under the update flag; each control event calls updateKernel,
 * which copies every control back and then calls kernel.update. The writer flag decides once, at
 * construction, whether the output controls exist, and every access to them checks that flag.
 */
package shape_renderer.kernels.panels;

import iras.components.BrowseJButton;
import iras.components.IrasJSpinner;
import iras.grid.interpolation.Interpolator;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.util.ArrayList;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import shape_renderer.grid.io.GridWriter;
import shape_renderer.grid.io.entries.PointEntry;
import shape_renderer.kernels.GridKernel;
import shape_renderer.kernels.PhysicalKernel;

import telnoro.project.Project;

/**
 * Settings of a grid kernel: step scale, real-time redraw, orthographic or perspective camera
 * (distance in front of the box, world units), interpolator, and for the kernels that write
 * the grid, the grid output (text table of chosen quantities, image stack per z slice).
 */
public class PhysicalKernelPanel extends JPanel implements ActionListener {

	private static final long serialVersionUID = 1L;

	/**
	 * Typed as GridKernel so subclasses can pass any GridKernel through the protected constructor.
	 */
	protected final GridKernel kernel;
	/**
	 * Set once. When false, the grid output controls are never created.
	 */
	private final boolean writer;
	private boolean update = false;

	/**
	 * The public constructor always includes the grid output section.
	 */
	public PhysicalKernelPanel(PhysicalKernel kernel) {
		this(kernel, true);
	}

	protected PhysicalKernelPanel(GridKernel kernel, boolean writer) {
		this.kernel = kernel;
		this.writer = writer;
		initComponents();
		updatePanel();
	}

	public void updatePanel() {
		update = true;
		try {
			stepSpinner.setValue(kernel.getStepScale());
			realTimeCheckBox.setSelected(kernel.isRealTime());
			orthoCheckBox.setSelected(kernel.isOrtho());
			zSpinner.setValue(kernel.getzLocation());
			// The camera distance applies only to perspective rays, so it is greyed out in
			// orthographic mode.
			zSpinner.setEnabled(!kernel.isOrtho());
			interpolatorComboBox.setSelectedItem(kernel.getInterpolator());
			if (writer) {
				// The writer is looked up from the project each time rather than kept, so the
				// panel shows whichever writer the render parameters currently hold.
				GridWriter w = Project.instance().getParameters().renderParam.getGridWriter();
				textCheckBox.setSelected(w.isUseText());
				textField.setText(w.getFilename());
				mergeCheckBox.setSelected(w.isMerge());
				stackCheckBox.setSelected(w.isUseStack());
				stackField.setText(w.getImageFilename());
				alphaCheckBox.setSelected(w.isUseAlpha());
				// entryBoxes and entries share indices: box i stands for entry i and is checked
				// when the writer's list contains that entry.
				for (int i = 0; i < entryBoxes.size(); i++) {
					entryBoxes.get(i).setSelected(w.getEntries().contains(entries.get(i)));
				}
			}
		} finally {
			update = false;
		}
	}

	public void updateKernel() {
		if (update) return;
		kernel.setStepScale(stepSpinner.getValue());
		kernel.setRealTime(realTimeCheckBox.isSelected());
		kernel.setOrtho(orthoCheckBox.isSelected());
		kernel.setzLocation(zSpinner.getValue());
		// A null selection leaves the current interpolator unchanged.
		if (interpolatorComboBox.getSelectedItem() != null) {
			kernel.setInterpolator((Interpolator) interpolatorComboBox.getSelectedItem());
		}
		// Repeated here so toggling Orthographic greys or enables the distance spinner at once.
		zSpinner.setEnabled(!kernel.isOrtho());
		if (writer) {
			GridWriter w = Project.instance().getParameters().renderParam.getGridWriter();
			w.setUseText(textCheckBox.isSelected());
			w.setFilename(textField.getText().trim());
			w.setMerge(mergeCheckBox.isSelected());
			w.setUseStack(stackCheckBox.isSelected());
			w.setImageFilename(stackField.getText().trim());
			w.setUseAlpha(alphaCheckBox.isSelected());
			// Rebuilds the entry list in the order of the stored entry types, whatever order the
			// boxes were clicked in. With none checked, the writer gets an empty list.
			ArrayList<PointEntry> list = new ArrayList<PointEntry>();
			for (int i = 0; i < entryBoxes.size(); i++) {
				if (entryBoxes.get(i).isSelected()) list.add(entries.get(i));
			}
			w.setEntries(list);
		}
		// Called last, after every setting and the writer are updated, so the kernel sees the
		// complete new state.
		kernel.update();
	}

	public void actionPerformed(ActionEvent evt) {
		updateKernel();
	}

	protected void add(JPanel panel, Component c, int x, int y, int width, double weightx) {
		GridBagConstraints gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = x;
		gridBagConstraints.gridy = y;
		gridBagConstraints.gridwidth = width;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
		gridBagConstraints.weightx = weightx;
		gridBagConstraints.insets = new Insets(0, 0, 5, 5);
		panel.add(c, gridBagConstraints);
	}

	/**
	 * Transparent so the panel's background shows through; each box reports its clicks to this
	 * panel.
	 */
	private JCheckBox checkBox(String text, String tip) {
		JCheckBox c = new JCheckBox(text);
		c.setToolTipText(tip);
		c.setOpaque(false);
		c.addActionListener(this);
		return c;
	}

	private JTextField field(String tip) {
		JTextField f = new JTextField();
		f.setToolTipText(tip);
		f.setPreferredSize(new Dimension(120, 20));
		f.addActionListener(this);
		// Leaving the field commits the file name as well as pressing Enter.
		f.addFocusListener(new FocusAdapter() {
			public void focusLost(FocusEvent e) {
				updateKernel();
			}
		});
		return f;
	}

	private void initComponents() {
		stepSpinner = new IrasJSpinner();
		stepSpinner.setToolTipText("Ray step as a fraction of a grid cell");
		// The step scale must stay positive. It changes by 0.1 per click and shows three decimals.
		stepSpinner.setMin(1e-3);
		stepSpinner.setIncrement(0.1);
		stepSpinner.setPrecision(3);
		stepSpinner.addActionListener(this);
		realTimeCheckBox = checkBox("Real time", "Render again whenever the view or the slit changes");
		orthoCheckBox = checkBox("Orthographic", "Parallel rays; otherwise rays from a camera in front of the box");
		zSpinner = new IrasJSpinner();
		zSpinner.setToolTipText("Camera distance in front of the box (world units)");
		zSpinner.setMin(0);
		zSpinner.setPrecision(4);
		zSpinner.addActionListener(this);
		interpolatorComboBox = new JComboBox<Interpolator>(Interpolator.getTypes().toArray(new Interpolator[0]));
		interpolatorComboBox.addActionListener(this);

		setOpaque(false);
		setLayout(new GridBagLayout());
		int row = 0;
		add(this, new JLabel("Step scale:"), 0, row, 1, 0);
		add(this, stepSpinner, 1, row++, 1, 1);
		add(this, realTimeCheckBox, 0, row++, 2, 1);
		add(this, orthoCheckBox, 0, row++, 2, 1);
		add(this, new JLabel("Camera Z:"), 0, row, 1, 0);
		add(this, zSpinner, 1, row++, 1, 1);
		add(this, new JLabel("Interpolator:"), 0, row, 1, 0);
		add(this, interpolatorComboBox, 1, row++, 1, 1);
		// Without the writer flag the output fields stay null, which is why updatePanel and
		// updateKernel test writer before touching them.
		if (!writer) return;

		textCheckBox = checkBox("Write grid table", "Write the grid points as a text table");
		textField = field("Text file of the grid table");
		BrowseJButton textBrowse = new BrowseJButton();
		textBrowse.setTextField(textField);
		textBrowse.setPreferredSize(new Dimension(20, 20));
		mergeCheckBox = checkBox("One line per species and cell", "Merge the points of a cell by species");
		// The entry list is fetched once and kept, so its indices line up with entryBoxes.
		entries = PointEntry.getTypes();
		entryBoxes = new ArrayList<JCheckBox>();
		// Entry boxes go in two columns, with rows added as needed.
		JPanel entryPanel = new JPanel(new GridLayout(0, 2));
		entryPanel.setOpaque(false);
		for (int i = 0; i < entries.size(); i++) {
			JCheckBox c = checkBox(entries.get(i).getName(), "Column of the table");
			entryBoxes.add(c);
			entryPanel.add(c);
		}
		stackCheckBox = checkBox("Write image stack", "One spectrum image per z slice of the grid");
		stackField = field("Stack file name, e.g. slice.png (slice_0000.png ...; .araw keeps the opacity)");
		alphaCheckBox = checkBox("Opacity as alpha", "Sum the absorption of each voxel into the alpha layer");

		JPanel out = new JPanel(new GridBagLayout());
		out.setOpaque(false);
		out.setBorder(BorderFactory.createTitledBorder("Grid output"));
		int r = 0;
		add(out, textCheckBox, 0, r++, 3, 1);
		add(out, new JLabel("File:"), 0, r, 1, 0);
		add(out, textField, 1, r, 1, 1);
		add(out, textBrowse, 2, r++, 1, 0);
		add(out, entryPanel, 0, r++, 3, 1);
		add(out, mergeCheckBox, 0, r++, 3, 1);
		add(out, stackCheckBox, 0, r++, 3, 1);
		add(out, new JLabel("Images:"), 0, r, 1, 0);
		add(out, stackField, 1, r++, 2, 1);
		add(out, alphaCheckBox, 0, r++, 3, 1);
		// The output box goes below the kernel rows, spanning both columns.
		add(this, out, 0, row++, 2, 1);
	}

	private IrasJSpinner stepSpinner;
	private JCheckBox realTimeCheckBox;
	private JCheckBox orthoCheckBox;
	private IrasJSpinner zSpinner;
	private JComboBox<Interpolator> interpolatorComboBox;
	private JCheckBox textCheckBox;
	private JTextField textField;
	private JCheckBox mergeCheckBox;
	private ArrayList<PointEntry> entries;
	private ArrayList<JCheckBox> entryBoxes;
	private JCheckBox stackCheckBox;
	private JTextField stackField;
	private JCheckBox alphaCheckBox;
}
