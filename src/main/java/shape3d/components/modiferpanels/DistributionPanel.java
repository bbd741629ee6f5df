/*
 * Edits the parameters of a distribution modifier: form rows for mode, operation, f0 and meters
 * sit above tabs for the quick coefficients, the custom mask with three function editors, the
 * analytic expression, the reference point and a texture list. Each listened field goes through
 * updateModifier to saveModifier, which writes only the matching parameter, and then to
 * fireChanged, which calls the parameters' update. loadPanel copies the parameters back under the
 * base panel's update guard, so the combos and spinners it sets do not write back. Textures are
 * added and removed by buttons outside that guard, each followed by fireChanged and updatePanel.
 */
package shape3d.components.modiferpanels;

import iras.components.IrasJSpinner;
import iras.error.ErrorHandler;
import iras.textures.Texture;
import iras.units.coordinatesystem.Coordinate;
import iras.units.coordinatesystem.CoordinateSystemUnits;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;

import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.vecmath.Point3d;
import javax.vecmath.Point3i;
import javax.vecmath.Point4d;

import shape3d.components.panels.FormPanel;
import shape3d.modifiers.particlemodifiers.DistributionModifier;
import shape3d.modifiers.particlemodifiers.DistributionParameters;
import shape3d.textures.ShapeTexture;

/**
 * Panel of the distribution modifiers (density, temperature, pressure, velocity): the mode (quick
 * a + b(r/r0) + c(r/r0)^d, custom u·v·w functions or an analytic function of u, v, w), the scale
 * f0, the reference point, how the value is combined with the particle's value, the axis mask,
 * meters, and the noise textures the value is multiplied by. Edits go into the modifier's
 * DistributionParameters, whose update makes the modifier fire its change. Subclasses call
 * updatePanel once their own rows exist.
 */
public class DistributionPanel extends ModifierPropertiesPanel {

	private static final long serialVersionUID = 1L;
	/**
	 * The order must match p.mode, since the combo index is what loadPanel reads and what
	 * saveModifier stores.
	 */
	private static final String[] MODES = { "Quick", "Custom", "Analytic" };
	/**
	 * Each mask combo stores its index, so choosing z for Mask x gives mask.x = 2.
	 */
	private static final String[] AXES = { "x", "y", "z" };

	private JComboBox<String> modeComboBox;
	private JComboBox<String> operationComboBox;
	private IrasJSpinner v0Spinner;
	private IrasJSpinner aSpinner;
	private IrasJSpinner bSpinner;
	private IrasJSpinner cSpinner;
	private IrasJSpinner dSpinner;
	private IrasJSpinner r0Spinner;
	private IrasJSpinner xRefSpinner;
	private IrasJSpinner yRefSpinner;
	private IrasJSpinner zRefSpinner;
	private JComboBox<String> xMaskComboBox;
	private JComboBox<String> yMaskComboBox;
	private JComboBox<String> zMaskComboBox;
	private JCheckBox metersCheckBox;
	/**
	 * Index i edits custom function i and is shown on tab u, v or w.
	 */
	private HybridFunctionPanel[] customPanels = new HybridFunctionPanel[3];
	private JTextField analyticField;
	private JList<Texture> textureList;
	private DefaultListModel<Texture> textureModel;
	private JComboBox<Texture> textureComboBox;

	public DistributionPanel(DistributionModifier m) {
		super(m);
		modeComboBox = new JComboBox<String>(MODES);
		// Built from the operation list itself, so the combo index equals p.operation.
		operationComboBox = new JComboBox<String>(DistributionParameters.getOperations().toArray(new String[0]));
		v0Spinner = new IrasJSpinner();
		aSpinner = new IrasJSpinner();
		bSpinner = new IrasJSpinner();
		cSpinner = new IrasJSpinner();
		dSpinner = new IrasJSpinner();
		r0Spinner = new IrasJSpinner();
		xRefSpinner = new IrasJSpinner();
		yRefSpinner = new IrasJSpinner();
		zRefSpinner = new IrasJSpinner();
		xMaskComboBox = new JComboBox<String>(AXES);
		yMaskComboBox = new JComboBox<String>(AXES);
		zMaskComboBox = new JComboBox<String>(AXES);
		metersCheckBox = new JCheckBox();
		metersCheckBox.setOpaque(false);
		metersCheckBox.setToolTipText("Evaluate at particle positions in meters");
		analyticField = new JTextField();
		analyticField.setToolTipText("Expression of u, v, w (custom function units)");

		// Rows start at 1 because the base panel puts the enabled checkbox on row 0.
		addRow(1, "Mode:", modeComboBox);
		addRow(2, "Operation:", operationComboBox);
		addRow(3, "f0:", v0Spinner);
		addRow(4, "Use meters:", metersCheckBox);

		// The settings of each mode, the reference point and the textures each get a tab
		FormPanel quickPanel = new FormPanel();
		quickPanel.addRow(0, "A:", aSpinner);
		quickPanel.addRow(1, "B:", bSpinner);
		quickPanel.addRow(2, "C:", cSpinner);
		quickPanel.addRow(3, "D:", dSpinner);
		quickPanel.addRow(4, "r0:", r0Spinner);
		FormPanel customPanel = new FormPanel();
		customPanel.addRow(0, "Mask x:", xMaskComboBox);
		customPanel.addRow(1, "Mask y:", yMaskComboBox);
		customPanel.addRow(2, "Mask z:", zMaskComboBox);
		JTabbedPane functionTabs = new JTabbedPane();
		for (int i = 0; i < 3; i++) {
			customPanels[i] = new HybridFunctionPanel("Function");
			functionTabs.addTab("" + "uvw".charAt(i), customPanels[i]);
		}
		customPanel.addWide(3, functionTabs);
		FormPanel analyticPanel = new FormPanel();
		analyticPanel.addRow(0, "f(u,v,w) =", analyticField);
		FormPanel referencePanel = new FormPanel();
		referencePanel.addRow(0, "X:", xRefSpinner);
		referencePanel.addRow(1, "Y:", yRefSpinner);
		referencePanel.addRow(2, "Z:", zRefSpinner);
		JTabbedPane tabs = new JTabbedPane();
		tabs.addTab("Quick", quickPanel);
		tabs.addTab("Custom", customPanel);
		tabs.addTab("Analytic", analyticPanel);
		tabs.addTab("Reference", referencePanel);
		tabs.addTab("Textures", createTexturePanel());
		// The tabs take the whole of row 5, below the four form rows.
		addWide(5, tabs);

		// The texture list and the type combo are left out, because their buttons act on the
		// modifier directly.
		listen(modeComboBox, operationComboBox, v0Spinner, aSpinner, bSpinner, cSpinner, dSpinner,
				r0Spinner, xRefSpinner, yRefSpinner, zRefSpinner, xMaskComboBox, yMaskComboBox,
				zMaskComboBox, metersCheckBox, analyticField);
		// A function panel writes into its function itself; its event matches no branch of
		// saveModifier, so only fireChanged runs.
		listen(customPanels);
	}

	protected DistributionModifier getModifier() {
		return (DistributionModifier) modifier;
	}

	/**
	 * Fills every tab, not only the one for the current mode.
	 */
	protected void loadPanel() throws Exception {
		DistributionParameters p = getModifier().getParameters();
		modeComboBox.setSelectedIndex(p.mode);
		operationComboBox.setSelectedIndex(p.operation);
		v0Spinner.setValue(p.v0);
		aSpinner.setValue(p.coefficients.x);
		bSpinner.setValue(p.coefficients.y);
		cSpinner.setValue(p.coefficients.z);
		dSpinner.setValue(p.coefficients.w);
		r0Spinner.setValue(p.r0);
		// The point is read in Cartesian units for the three spinners.
		Point3d ref = p.referencePoint.get(CoordinateSystemUnits.CartesianUnits);
		xRefSpinner.setValue(ref.x);
		yRefSpinner.setValue(ref.y);
		zRefSpinner.setValue(ref.z);
		xMaskComboBox.setSelectedIndex(p.getMask().x);
		yMaskComboBox.setSelectedIndex(p.getMask().y);
		zMaskComboBox.setSelectedIndex(p.getMask().z);
		metersCheckBox.setSelected(p.isUseMeters());
		// setFunction makes each function panel refill its own fields.
		for (int i = 0; i < 3; i++)
			customPanels[i].setFunction(getModifier().getCustomFunction().getFunction(i));
		analyticField.setText(getModifier().getAnalyticFunction().getFunctionString());
		// Cleared before refilling, so after an add or a remove the list shows only the modifier's
		// current textures.
		textureModel.clear();
		ArrayList<Texture> textures = getModifier().getTextures().getTextures();
		for (int i = 0; i < textures.size(); i++)
			textureModel.addElement(textures.get(i));
	}

	protected void saveModifier(Object c) throws Exception {
		DistributionParameters p = getModifier().getParameters();
		// Changing any one of A to D rebuilds all four coefficients from the spinners, with A in x
		// through D in w; the reference point and the mask are rebuilt whole in the same way. A
		// source that matches no branch, such as a function panel, writes nothing.
		if (c == modeComboBox)
			p.mode = modeComboBox.getSelectedIndex();
		else if (c == operationComboBox)
			p.operation = operationComboBox.getSelectedIndex();
		else if (c == v0Spinner)
			p.v0 = v0Spinner.getValue();
		else if (c == aSpinner || c == bSpinner || c == cSpinner || c == dSpinner)
			p.coefficients = new Point4d(aSpinner.getValue(), bSpinner.getValue(), cSpinner.getValue(), dSpinner.getValue());
		else if (c == r0Spinner)
			p.r0 = r0Spinner.getValue();
		else if (c == xRefSpinner || c == yRefSpinner || c == zRefSpinner)
			p.referencePoint = new Coordinate(xRefSpinner.getValue(), yRefSpinner.getValue(), zRefSpinner.getValue());
		else if (c == xMaskComboBox || c == yMaskComboBox || c == zMaskComboBox)
			p.setMask(new Point3i(xMaskComboBox.getSelectedIndex(), yMaskComboBox.getSelectedIndex(), zMaskComboBox.getSelectedIndex()));
		else if (c == metersCheckBox)
			p.setUseMeters(metersCheckBox.isSelected());
		else if (c == analyticField)
			getModifier().getAnalyticFunction().setFunctionString(analyticField.getText());
	}

	/** The parameters' update makes the modifier fire its change */
	protected void fireChanged() {
		// Replaces the base fireChanged, which calls the modifier's fireChangedEvent, with the
		// parameters' update.
		getModifier().getParameters().update();
	}

	private JPanel createTexturePanel() {
		JPanel panel = new JPanel(new BorderLayout());
		textureModel = new DefaultListModel<Texture>();
		textureList = new JList<Texture>(textureModel);
		JScrollPane scrollPane = new JScrollPane(textureList);
		// Keeps the list short inside its tab, with a preferred size of 150 by 60 pixels.
		scrollPane.setPreferredSize(new Dimension(150, 60));
		panel.add(scrollPane, BorderLayout.CENTER);

		JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.LEFT, 2, 2));
		buttonPanel.setOpaque(false);
		// The entries serve as type samples: addTexture builds a new object of the chosen entry's
		// class rather than adding the entry itself.
		textureComboBox = new JComboBox<Texture>(ShapeTexture.getTypes().toArray(new Texture[0]));
		JButton addButton = new JButton("Add");
		JButton removeButton = new JButton("Remove");
		addButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				addTexture();
			}
		});
		removeButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				removeTexture();
			}
		});
		buttonPanel.add(textureComboBox);
		buttonPanel.add(addButton);
		buttonPanel.add(removeButton);
		panel.add(buttonPanel, BorderLayout.SOUTH);
		return panel;
	}

	/** Adds a new texture of the chosen type */
	private void addTexture() {
		Object type = textureComboBox.getSelectedItem();
		if (type == null)
			return;
		try {
			// Needs a no-argument constructor; if one is missing or cannot be reached, the call
			// throws, the error is displayed and nothing is added.
			Texture t = (Texture) type.getClass().getDeclaredConstructor().newInstance();
			getModifier().getTextures().add(t);
			// fireChanged lets the modifier react to the new texture, and then updatePanel refills
			// the list.
			fireChanged();
			updatePanel();
		} catch (Exception e) {
			ErrorHandler.display(e);
		}
	}

	private void removeTexture() {
		Texture t = textureList.getSelectedValue();
		// With nothing selected, no texture is removed and no change fires.
		if (t == null)
			return;
		getModifier().getTextures().remove(t);
		fireChanged();
		updatePanel();
	}
}
