/*
 * Shows the dimensions of a system's primitive and writes edits back to it. updatePanel picks
 * labels and values by the shape's class and shows one to three of the fixed spinner rows, hiding
 * the rest; an action on any spinner runs updateShape, which writes the spinners back in the same
 * order. The shared update flag keeps the two directions from triggering each other. Copy hands
 * the helper to PasteHelperCommand, and Paste runs that command on the project's undo stack and
 * then reloads the panel.
 */
package shape3d.components.panels;

import iras.components.ContainerFactory;
import iras.components.IrasJSpinner;
import iras.error.ErrorHandler;
import iras.j3d.shapes.J3DBox;
import iras.j3d.shapes.J3DCone;
import iras.j3d.shapes.J3DCylinder;
import iras.j3d.shapes.J3DPlane;
import iras.j3d.shapes.J3DShape;
import iras.j3d.shapes.J3DSphere;
import iras.j3d.shapes.J3DTorus;

import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;

import shape3d.commands.PasteHelperCommand;
import shape3d.helpers.ShapeHelper;

import telnoro.project.Project;
import telnoro.project.data.ShapeParticleSystem;

/**
 * The primitive (helper shape) of a particle system: its type and the dimensions of that primitive
 * (sphere radius, torus radii, cone and cylinder radius and length, box and plane sizes), plus copy
 * and paste of the whole primitive between systems. A null system disables the panel.
 */
public class HelperPanel extends FormPanel {

	private static final long serialVersionUID = 1L;

	private ShapeParticleSystem system = null;
	/**
	 * Re-entry guard shared by updatePanel and updateShape.
	 */
	private boolean update = false;

	private JLabel typeLabel = new JLabel();
	/**
	 * Three spinners cover the largest case, the box; spinner i always holds the i-th dimension of
	 * the names and values arrays.
	 */
	private IrasJSpinner[] spinners = { new IrasJSpinner(), new IrasJSpinner(), new IrasJSpinner() };
	private JLabel[] labels = new JLabel[3];
	private JButton copyButton = new JButton("Copy");
	private JButton pasteButton = new JButton("Paste");

	public HelperPanel() {
		super(true);
		initComponents();
		ContainerFactory.enableContainer(this, false);
	}

	public void setSystem(ShapeParticleSystem system) {
		this.system = system;
		ContainerFactory.enableContainer(this, system != null);
		updatePanel();
	}

	/** Shows the rows of the primitive's dimensions with their values */
	public void updatePanel() {
		if (update)
			return;
		update = true;
		try {
			ShapeHelper helper = system == null ? null : system.getHelper();
			J3DShape shape = helper == null ? null : helper.getShape();
			typeLabel.setText(helper == null ? "" : helper.getName());
			// Both arrays stay empty for a null helper or a shape of none of the listed classes,
			// which hides all three rows and leaves only the type label.
			String[] names = {};
			double[] values = {};
			if (shape instanceof J3DSphere) {
				names = new String[] { "Radius:" };
				values = new double[] { ((J3DSphere) shape).getrMax() };
			} else if (shape instanceof J3DTorus) {
				names = new String[] { "Outer radius:", "Inner radius:" };
				values = new double[] { ((J3DTorus) shape).getrOuter(), ((J3DTorus) shape).getrInner() };
			} else if (shape instanceof J3DCone) {
				names = new String[] { "Radius:", "Length:" };
				values = new double[] { ((J3DCone) shape).getMaxOutterRadius(), ((J3DCone) shape).getLength() };
			} else if (shape instanceof J3DCylinder) {
				names = new String[] { "Radius:", "Length:" };
				values = new double[] { ((J3DCylinder) shape).getOuterRadius(), ((J3DCylinder) shape).getLength() };
			} else if (shape instanceof J3DBox) {
				J3DBox box = (J3DBox) shape;
				names = new String[] { "Width:", "Height:", "Depth:" };
				values = new double[] { box.getWidth(), box.getHeight(), box.getDepth() };
			} else if (shape instanceof J3DPlane) {
				names = new String[] { "Width:", "Height:" };
				values = new double[] { ((J3DPlane) shape).getWidth(), ((J3DPlane) shape).getHeight() };
			}
			// Example: for a torus names has two entries, so rows 0 and 1 show the outer and inner
			// radius and row 2 is hidden; a hidden spinner keeps its old value.
			for (int i = 0; i < spinners.length; i++) {
				boolean used = i < names.length;
				labels[i].setVisible(used);
				spinners[i].setVisible(used);
				if (used) {
					labels[i].setText(names[i]);
					spinners[i].setValue(values[i]);
				}
			}
			// Showing or hiding rows changes the layout, so the panel is laid out again.
			revalidate();
			repaint();
		} catch (Exception e) {
			// Loading errors are written with writeError, while errors from an edit in updateShape
			// are shown with display.
			ErrorHandler.writeError(e);
		}
		update = false;
	}

	/** Writes the dimensions into the primitive and rebuilds its geometry */
	private void updateShape() {
		// The flag also makes actions raised while updatePanel fills the spinners do nothing.
		if (update || system == null || system.getHelper() == null)
			return;
		update = true;
		try {
			J3DShape shape = system.getHelper().getShape();
			// All three values are read whatever the shape; a box uses a, b and c as width, height
			// and depth, while a sphere uses only a as its radius.
			double a = spinners[0].getValue();
			double b = spinners[1].getValue();
			double c = spinners[2].getValue();
			if (shape instanceof J3DSphere)
				((J3DSphere) shape).setrMax(a);
			else if (shape instanceof J3DTorus) {
				((J3DTorus) shape).setrOuter(a);
				((J3DTorus) shape).setrInner(b);
			} else if (shape instanceof J3DCone) {
				((J3DCone) shape).setMaxOutterRadius(a);
				((J3DCone) shape).setLength(b);
			} else if (shape instanceof J3DCylinder) {
				((J3DCylinder) shape).setOuterRadius(a);
				((J3DCylinder) shape).setLength(b);
			} else if (shape instanceof J3DBox) {
				((J3DBox) shape).setWidth(a);
				((J3DBox) shape).setHeight(b);
				((J3DBox) shape).setDepth(c);
			} else if (shape instanceof J3DPlane) {
				((J3DPlane) shape).setWidth(a);
				((J3DPlane) shape).setHeight(b);
			}
			// Runs once after all the setters for the shape's class, so a box gets three sizes and
			// a single reset.
			shape.resetGeometry();
		} catch (Exception e) {
			ErrorHandler.display(e);
		}
		update = false;
	}

	private void copyHelper() {
		if (system != null && system.getHelper() != null)
			PasteHelperCommand.setHelper(system.getHelper());
	}

	/** Pastes the copied primitive (shared or as a copy, PasteDialog asks) into the system */
	private void pasteHelper() {
		if (system == null)
			return;
		// The paste goes through the project's undo stack; the panel is reloaded afterwards
		// because the system's helper may have been replaced.
		PasteHelperCommand command = new PasteHelperCommand(Project.instance().get3DUniverse().getUndoStack());
		command.setSystem(system);
		command.execute();
		updatePanel();
	}

	private void initComponents() {
		// Row 0 is the type, rows 1 to 3 the dimensions and row 4 the buttons.
		addRow(0, "Primitive:", typeLabel);
		ActionListener l = new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				updateShape();
			}
		};
		for (int i = 0; i < spinners.length; i++) {
			// A minimum of zero keeps negative dimensions out.
			spinners[i].setMin(0);
			spinners[i].addActionListener(l);
			// The returned label is kept so updatePanel can rename or hide it for each primitive.
			labels[i] = addRow(i + 1, "", spinners[i]);
		}
		JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.LEFT, 2, 2));
		copyButton.setToolTipText("Copies the primitive of this system");
		pasteButton.setToolTipText("Replaces the primitive of this system with the copied one");
		copyButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				copyHelper();
			}
		});
		pasteButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				pasteHelper();
			}
		});
		buttonPanel.add(copyButton);
		buttonPanel.add(pasteButton);
		addWide(4, buttonPanel);
	}
}
