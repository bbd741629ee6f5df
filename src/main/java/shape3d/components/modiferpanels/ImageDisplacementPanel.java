/*
 * Adds the image file name and the image width and height to the function panel of an image
 * displacement modifier. Enter in the name field or a spinner action writes to the modifier and
 * fires its change through the base panel.
 */
package shape3d.components.modiferpanels;

import iras.components.BrowseJButton;
import iras.components.IrasJSpinner;

import java.awt.BorderLayout;

import javax.swing.JPanel;
import javax.swing.JTextField;

import shape3d.modifiers.geometrymodifiers.ShapeImageDisplacementModifier;

/**
 * Panel of the image displacement modifier: enabled flag, the displacement image (file), the size
 * of the image on the local XZ plane and the function applied to the grey level.
 */
public class ImageDisplacementPanel extends ShapeFunctionPanel {

	private static final long serialVersionUID = 1L;

	private JTextField filenameField;
	private BrowseJButton browseButton;
	private IrasJSpinner widthSpinner;
	private IrasJSpinner heightSpinner;

	public ImageDisplacementPanel(ShapeImageDisplacementModifier m) {
		super(m);
		filenameField = new JTextField();
		filenameField.setToolTipText("Displacement image (press Enter to load)");
		browseButton = new BrowseJButton();
		browseButton.setTextField(filenameField);
		JPanel filePanel = new JPanel(new BorderLayout());
		filePanel.setOpaque(false);
		filePanel.add(filenameField, BorderLayout.CENTER);
		filePanel.add(browseButton, BorderLayout.EAST);
		widthSpinner = new IrasJSpinner();
		heightSpinner = new IrasJSpinner();
		addRow(1, "Image:", filePanel);
		addRow(2, "Width:", widthSpinner);
		addRow(3, "Height:", heightSpinner);
		listen(filenameField, widthSpinner, heightSpinner);
		// Called once rows 1 to 3, below the enabled row, exist, so loadPanel finds its fields
		// built.
		updatePanel();
	}

	protected void loadPanel() throws Exception {
		// Fills the inherited rows first, then the file name and the two sizes.
		super.loadPanel();
		ShapeImageDisplacementModifier m = (ShapeImageDisplacementModifier) modifier;
		filenameField.setText(m.getFilename());
		widthSpinner.setValue(m.getWidth());
		heightSpinner.setValue(m.getHeight());
	}

	protected void saveModifier(Object c) throws Exception {
		ShapeImageDisplacementModifier m = (ShapeImageDisplacementModifier) modifier;
		// Only these three fields are matched here, and each writes just its own value to the
		// modifier.
		if (c == filenameField)
			m.setFilename(filenameField.getText());
		else if (c == widthSpinner)
			m.setWidth(widthSpinner.getValue());
		else if (c == heightSpinner)
			m.setHeight(heightSpinner.getValue());
	}
}
