/*
 * Mirrors a VertexSelectTool's mode and selection box in seven rows and writes edits back. The
 * constructor loads the values and then registers for the tool's change events, so stateChanged
 * reloads them while the tool drags the box. An edit in any row runs updateTool, which sets one
 * property of the tool. The update flag shared by both directions keeps a load from writing back
 * and a write from reloading the rows.
 */
package shape3d.components.toolPanels;

import iras.components.IrasJSpinner;
import iras.error.ErrorHandler;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JComboBox;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.vecmath.Vector3d;

import shape3d.components.panels.FormPanel;
import shape3d.tools.vertex.VertexSelectTool;

/**
 * Tool tab panel of the vertex selection tool: how a box selection combines with the current one
 * (append, replace, remove) and the centre and size of the selection box. It follows the box while
 * the tool drags it.
 */
public class VertexSelectionToolPanel extends FormPanel implements ChangeListener {

	private static final long serialVersionUID = 1L;
	/** Indexes match VertexSelectTool.APPEND, REPLACE and REMOVE */
	private static final String[] MODES = { "Append", "Replace", "Remove" };

	private VertexSelectTool tool;
	private boolean update = false;

	private JComboBox<String> modeComboBox = new JComboBox<String>(MODES);
	private IrasJSpinner xSpinner = new IrasJSpinner();
	private IrasJSpinner ySpinner = new IrasJSpinner();
	private IrasJSpinner zSpinner = new IrasJSpinner();
	private IrasJSpinner widthSpinner = new IrasJSpinner();
	private IrasJSpinner heightSpinner = new IrasJSpinner();
	private IrasJSpinner depthSpinner = new IrasJSpinner();

	/**
	 * Uses the non-scrolling FormPanel layout; the tool must be non-null, since it is used at
	 * once.
	 */
	public VertexSelectionToolPanel(VertexSelectTool tool) {
		this.tool = tool;
		initComponents();
		updatePanel();
		// Registered after the first load, so the panel already holds the tool's values when
		// events start.
		tool.addChangeListener(this);
	}

	/** The tool changed the box (drag) */
	public void stateChanged(ChangeEvent evt) {
		updatePanel();
	}

	public void updatePanel() {
		if (update)
			return;
		update = true;
		try {
			// JComboBox throws IllegalArgumentException for a mode outside 0 to 2; the catch below
			// logs it.
			modeComboBox.setSelectedIndex(tool.getMode());
			Vector3d t = tool.getTranslation();
			xSpinner.setValue(t.x);
			ySpinner.setValue(t.y);
			zSpinner.setValue(t.z);
			widthSpinner.setValue(tool.getWidth());
			heightSpinner.setValue(tool.getHeight());
			depthSpinner.setValue(tool.getDepth());
		} catch (Exception e) {
			ErrorHandler.writeError(e);
		}
		update = false;
	}

	private void updateTool(Object c) {
		if (update)
			return;
		update = true;
		try {
			// The event source decides which property of the tool is set.
			if (c == modeComboBox)
				tool.setMode(modeComboBox.getSelectedIndex());
			else if (c == widthSpinner)
				tool.setWidth(widthSpinner.getValue());
			else if (c == heightSpinner)
				tool.setHeight(heightSpinner.getValue());
			else if (c == depthSpinner)
				tool.setDepth(depthSpinner.getValue());
			else
				tool.setTranslation(new Vector3d(xSpinner.getValue(), ySpinner.getValue(), zSpinner.getValue()));
		} catch (Exception e) {
			ErrorHandler.display(e);
		}
		update = false;
	}

	private void initComponents() {
		modeComboBox.setToolTipText("How a box selection combines with the selected vertices");
		addRow(0, "Mode:", modeComboBox);
		addRow(1, "Center X:", xSpinner);
		addRow(2, "Center Y:", ySpinner);
		addRow(3, "Center Z:", zSpinner);
		addRow(4, "Width:", widthSpinner);
		addRow(5, "Height:", heightSpinner);
		addRow(6, "Depth:", depthSpinner);
		ActionListener l = new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				updateTool(evt.getSource());
			}
		};
		modeComboBox.addActionListener(l);
		IrasJSpinner[] spinners = { xSpinner, ySpinner, zSpinner, widthSpinner, heightSpinner, depthSpinner };
		for (IrasJSpinner s : spinners)
			s.addActionListener(l);
		// Sizes cannot go below zero; the centre has no limit.
		widthSpinner.setMin(0);
		heightSpinner.setMin(0);
		depthSpinner.setMin(0);
	}
}
