/*
 * Keeps eight controls and the project's channel map and render settings in step in both
 * directions. updatePanel copies the stored settings into the controls with the update flag
 * raised, so if a setValue call fires the shared listener, updateParameters returns at once.
 * updateParameters writes every control back in one pass and then redisplays the stored result.
 * The centre and range spinners follow the chart given to setChart and are disabled while it is
 * null. Settings are read from Project.instance() on each pass, so the panel keeps no copy that
 * could go stale.
 */
package dalrelor.components.panels;

import iras.components.IrasJSpinner;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.AbstractButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

import telnoro.project.Project;
import telnoro.project.parameters.ChannelMapParameters;
import telnoro.project.parameters.ChannelParameters;
import telnoro.project.parameters.RenderParameters;

import dalrelor.chart.ChannelChart;

/**
 * Edits the project's channel maps: the grid (columns x rows) and velocity span V0..V1 used by the
 * next Re-grid, light echo, whether renders fill the maps, and the velocity window (centre,
 * range) of the selected map.
 */
public class MapParametersPanel extends JPanel
{
	/**
	 * The map whose centre and range are edited; while null those two spinners are disabled and no
	 * ChannelParameters are written.
	 */
	private ChannelChart chart = null;
	/**
	 * Raised by updatePanel while it fills the controls; updateParameters returns at once while it
	 * is set.
	 */
	private boolean update = false;

	public MapParametersPanel()
	{
		initComponents();
	}

	/**
	 * Shows the project's values; no map is selected.
	 */
	public void initialize()
	{
		setChart(null);
	}

	/**
	 * The map whose window is edited, or null when none is selected.
	 */
	public void setChart(ChannelChart chart)
	{
		// Also reloads every other control from the project, so values typed but not yet applied
		// are overwritten.
		this.chart = chart;
		updatePanel();
	}

	private ChannelMapParameters getParameters()
	{
		return Project.instance().getParameters().chnMapParam;
	}

	private void updatePanel()
	{
		update = true;
		try
		{
			ChannelMapParameters param = getParameters();
			RenderParameters rParam = Project.instance().getParameters().renderParam;
			columnsSpinner.setValue(param.getDimensions().width);
			rowsSpinner.setValue(param.getDimensions().height);
			v0Spinner.setValue(param.getV0());
			v1Spinner.setValue(param.getV1());
			lightEchoCheckBox.setSelected(param.lightecho);
			renderMapsCheckBox.setSelected(rParam.isRenderMaps());

			// Without a chart the two spinners keep their last values but cannot be edited.
			boolean selected = chart != null;
			centerSpinner.setEnabled(selected);
			rangeSpinner.setEnabled(selected);
			if (selected)
			{
				centerSpinner.setValue(chart.getChannelParameters().vCenter);
				rangeSpinner.setValue(chart.getChannelParameters().range);
			}
		}
		finally
		{
			// Reset in finally so an exception while filling cannot leave later edits ignored.
			update = false;
		}
	}

	private void updateParameters()
	{
		if (update)
			return;
		ChannelMapParameters param = getParameters();
		// Columns and rows are raised to at least 1, so an entry of 0 or -2 is stored as 1.
		param.setDimensions(new Dimension(Math.max(1, (int) columnsSpinner.getValue()),
				Math.max(1, (int) rowsSpinner.getValue())));
		param.setV0(v0Spinner.getValue());
		param.setV1(v1Spinner.getValue());
		// Every map setting is written and update() called on each pass, even when only the render
		// box or the window changed.
		param.lightecho = lightEchoCheckBox.isSelected();
		param.update();

		RenderParameters rParam = Project.instance().getParameters().renderParam;
		// The render parameters get update() only when the check box differs from them, so edits
		// to other controls send no render update.
		if (rParam.isRenderMaps() != renderMapsCheckBox.isSelected())
		{
			rParam.setRenderMaps(renderMapsCheckBox.isSelected());
			rParam.update();
		}

		// The window goes straight into the chart's own ChannelParameters; updateName then
		// relabels the chart with the new centre.
		if (chart != null)
		{
			ChannelParameters cParam = chart.getChannelParameters();
			cParam.vCenter = centerSpinner.getValue();
			cParam.range = rangeSpinner.getValue();
			chart.updateName();
		}
		// Redisplays what was stored, so a clamped column or row count shows as 1 rather than what
		// was typed.
		updatePanel();
	}

	private void initComponents()
	{
		// One listener serves all eight controls, so any edit rewrites every setting.
		ActionListener listener = new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				updateParameters();
			}
		};

		columnsSpinner = new IrasJSpinner();
		rowsSpinner = new IrasJSpinner();
		v0Spinner = new IrasJSpinner();
		v1Spinner = new IrasJSpinner();
		lightEchoCheckBox = new JCheckBox();
		renderMapsCheckBox = new JCheckBox();
		centerSpinner = new IrasJSpinner();
		rangeSpinner = new IrasJSpinner();

		setLayout(new GridBagLayout());

		columnsSpinner.setIncrement(1);
		columnsSpinner.setPrecision(0);
		columnsSpinner.setToolTipText("Number of map columns (applied by Re-grid)");
		rowsSpinner.setIncrement(1);
		rowsSpinner.setPrecision(0);
		rowsSpinner.setToolTipText("Number of map rows (applied by Re-grid)");
		v0Spinner.setToolTipText("Velocity of the first map (km/s, applied by Re-grid)");
		v1Spinner.setToolTipText("Velocity of the last map (km/s, applied by Re-grid)");
		lightEchoCheckBox.setOpaque(false);
		lightEchoCheckBox.setToolTipText("Select by light travel time instead of velocity");
		renderMapsCheckBox.setOpaque(false);
		renderMapsCheckBox.setToolTipText("Fill the maps when rendering");
		centerSpinner.setToolTipText("Centre of the selected map's window (km/s)");
		rangeSpinner.setToolTipText("Width of the selected map's window (km/s)");

		addRow("Columns:", columnsSpinner, 0, listener);
		addRow("Rows:", rowsSpinner, 1, listener);
		addRow("V0:", v0Spinner, 2, listener);
		addRow("V1:", v1Spinner, 3, listener);
		addRow("Light Echo:", lightEchoCheckBox, 4, listener);
		addRow("Render Maps:", renderMapsCheckBox, 5, listener);
		addRow("Map Center:", centerSpinner, 6, listener);
		addRow("Map Range:", rangeSpinner, 7, listener);
	}

	/**
	 * The label sits in column 0 at a fixed 100x20 size; the control fills column 1 and takes all
	 * extra width. Components other than IrasJSpinner or AbstractButton fail the cast below with a
	 * ClassCastException.
	 */
	private void addRow(String text, Component component, int row, ActionListener listener)
	{
		JLabel label = new JLabel(text);
		label.setMinimumSize(new Dimension(100, 20));
		label.setPreferredSize(new Dimension(100, 20));
		GridBagConstraints gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = row;
		gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
		gridBagConstraints.insets = new Insets(0, 0, 5, 0);
		add(label, gridBagConstraints);

		if (component instanceof IrasJSpinner)
			((IrasJSpinner) component).addActionListener(listener);
		else
			((AbstractButton) component).addActionListener(listener);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = row;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.insets = new Insets(0, 0, 5, 0);
		add(component, gridBagConstraints);
	}

	private IrasJSpinner columnsSpinner;
	private IrasJSpinner rowsSpinner;
	private IrasJSpinner v0Spinner;
	private IrasJSpinner v1Spinner;
	private JCheckBox lightEchoCheckBox;
	private JCheckBox renderMapsCheckBox;
	private IrasJSpinner centerSpinner;
	private IrasJSpinner rangeSpinner;
}
