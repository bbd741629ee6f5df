/*
 * Edits the batch size and filter list of any render input, plus the enabled flag and box of the
 * selected filter. updatePanel rebuilds the list from the input's FilterList and shows the
 * selected filter; updateInput writes the controls back into the input and that filter. The update
 * flag keeps the two from feeding each other, since clearing the model, reselecting and setting
 * controls can raise events. Add creates a position filter with its default box, and Remove drops
 * the selected one.
 */
package shape_renderer.inputs.panels;

import iras.components.IrasJSpinner;
import iras.misc.Range;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import shape_renderer.inputs.RenderInput;
import shape_renderer.inputs.filters.FilterList;
import shape_renderer.inputs.filters.InputFilter;
import shape_renderer.inputs.filters.PositionFilter;

/**
 * The settings every render input has: the batch size and the input filters (position boxes in
 * world units, tested in the system or the world frame).
 */
public class DefaultInputPanel extends JPanel implements ActionListener, ListSelectionListener {

	private static final long serialVersionUID = 1L;

	private final RenderInput input;
	private boolean update = false;

	public DefaultInputPanel(RenderInput input) {
		this.input = input;
		initComponents();
		updatePanel();
	}

	public void updatePanel() {
		update = true;
		try {
			FilterList filters = input.getFilters();
			dNumSpinner.setValue(input.getdNum());
			systemFrameCheckBox.setSelected(filters.isSystemFrame());
			// The selection is saved before the model is cleared, so the same filter is selected
			// again after the list is refilled.
			Object sel = filterList.getSelectedValue();
			model.clear();
			for (int i = 0; i < filters.size(); i++) model.addElement(filters.get(i));
			if (sel != null) filterList.setSelectedValue(sel, true);
			InputFilter f = (InputFilter) filterList.getSelectedValue();
			boolean position = f instanceof PositionFilter;
			// With nothing selected, the Enabled box is disabled and unchecked. The six box
			// spinners are enabled only for a position filter and otherwise keep their old values.
			enabledCheckBox.setEnabled(f != null);
			enabledCheckBox.setSelected(f != null && f.isEnabled());
			for (int i = 0; i < rangeSpinners.length; i++) rangeSpinners[i].setEnabled(position);
			if (position) {
				Range r = ((PositionFilter) f).getRange();
				double[] v = { r.xMin(), r.xMax(), r.yMin(), r.yMax(), r.zMin(), r.zMax() };
				for (int i = 0; i < v.length; i++) rangeSpinners[i].setValue(v[i]);
			}
		} finally {
			update = false;
		}
	}

	public void updateInput() {
		if (update) return;
		input.setdNum((int) dNumSpinner.getValue());
		input.getFilters().setSystemFrame(systemFrameCheckBox.isSelected());
		// Only the selected filter is changed. A filter that is not a position filter gets its
		// enabled flag but no box.
		InputFilter f = (InputFilter) filterList.getSelectedValue();
		if (f != null) f.setEnabled(enabledCheckBox.isSelected());
		if (f instanceof PositionFilter) {
			// The spinners are in xMin, xMax, yMin, yMax, zMin, zMax order, matching the Range
			// constructor. setRange copies the box and clears the filter's meter cache.
			double[] v = new double[6];
			for (int i = 0; i < v.length; i++) v[i] = rangeSpinners[i].getValue();
			((PositionFilter) f).setRange(new Range(v[0], v[1], v[2], v[3], v[4], v[5]));
		}
		filterList.repaint();
	}

	public void actionPerformed(ActionEvent evt) {
		if (evt.getSource() == addButton) {
			// Adds the filter to both the input's FilterList and the list model so they stay in
			// step. Selecting it fires valueChanged, which refreshes the panel with its default
			// box of -1 to 1 on each axis.
			PositionFilter f = new PositionFilter();
			input.getFilters().add(f);
			model.addElement(f);
			filterList.setSelectedValue(f, true);
			return;
		}
		if (evt.getSource() == removeButton) {
			// Removes the filter from the input and the model. updatePanel then finds the
			// selection gone and disables the filter controls.
			InputFilter f = (InputFilter) filterList.getSelectedValue();
			if (f != null) {
				input.getFilters().remove(f);
				model.removeElement(f);
			}
			updatePanel();
			return;
		}
		// Any other source, such as a spinner or check box, copies the controls into the input.
		updateInput();
	}

	public void valueChanged(ListSelectionEvent e) {
		// Ignores events raised by updatePanel's own model changes and the intermediate events of
		// a drag selection.
		if (!update && !e.getValueIsAdjusting()) updatePanel();
	}

	private void add(JPanel panel, Component c, int x, int y, int width, double weightx) {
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

	private IrasJSpinner spinner(String tip) {
		IrasJSpinner s = new IrasJSpinner();
		s.setToolTipText(tip);
		s.setPrecision(5);
		s.setPreferredSize(new Dimension(90, 20));
		s.addActionListener(this);
		return s;
	}

	private void initComponents() {
		dNumSpinner = spinner("Points read per batch");
		dNumSpinner.setMin(1);
		dNumSpinner.setPrecision(0);
		systemFrameCheckBox = new JCheckBox("Filter in system frame");
		systemFrameCheckBox.setToolTipText("Test the filters before the system transform");
		systemFrameCheckBox.addActionListener(this);
		model = new DefaultListModel<Object>();
		filterList = new JList<Object>(model);
		filterList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		filterList.addListSelectionListener(this);
		addButton = new JButton("Add position filter");
		addButton.addActionListener(this);
		removeButton = new JButton("Remove");
		removeButton.addActionListener(this);
		enabledCheckBox = new JCheckBox("Enabled");
		enabledCheckBox.addActionListener(this);
		String[] names = { "X min:", "X max:", "Y min:", "Y max:", "Z min:", "Z max:" };
		// Spinner order follows names and the Range edge order that updatePanel and updateInput
		// rely on.
		rangeSpinners = new IrasJSpinner[names.length];
		for (int i = 0; i < names.length; i++) rangeSpinners[i] = spinner("Box edge (world units)");

		setLayout(new GridBagLayout());
		add(this, new JLabel("Batch size:"), 0, 0, 1, 0);
		add(this, dNumSpinner, 1, 0, 1, 1);
		JPanel filterPanel = new JPanel(new GridBagLayout());
		filterPanel.setBorder(BorderFactory.createTitledBorder("Input filters"));
		add(filterPanel, systemFrameCheckBox, 0, 0, 4, 1);
		JScrollPane scroll = new JScrollPane(filterList);
		scroll.setPreferredSize(new Dimension(200, 60));
		add(filterPanel, scroll, 0, 1, 4, 1);
		add(filterPanel, addButton, 0, 2, 2, 0);
		add(filterPanel, removeButton, 2, 2, 2, 0);
		add(filterPanel, enabledCheckBox, 0, 3, 4, 1);
		for (int i = 0; i < names.length; i++) {
			// Lays the six edges out in pairs, min in columns 0 and 1 and max in columns 2 and 3,
			// one row per axis from row 4. For example, i = 3 (Y max) gets its label in column 2
			// and its spinner in column 3, on row 5.
			add(filterPanel, new JLabel(names[i]), (i % 2) * 2, 4 + i / 2, 1, 0);
			add(filterPanel, rangeSpinners[i], (i % 2) * 2 + 1, 4 + i / 2, 1, 1);
		}
		add(this, filterPanel, 0, 1, 2, 1);
	}

	private IrasJSpinner dNumSpinner;
	private JCheckBox systemFrameCheckBox;
	private DefaultListModel<Object> model;
	private JList<Object> filterList;
	private JButton addButton;
	private JButton removeButton;
	private JCheckBox enabledCheckBox;
	private IrasJSpinner[] rangeSpinners;
}
