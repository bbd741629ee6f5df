/*
 * Lets the user choose the camera type and background settings of one camera frame. The
 * constructor fills both combos from the static type lists and leaves the panel disabled.
 * setCameraFrame enables the panel and copies the frame's settings in through updatePanel. Edits
 * reach updateFrame through one shared action listener, which changes only the fired control's
 * setting and then repaints the frame. Both directions share the update flag, so neither runs
 * while the other is in progress.
 */
package shape3d.components.panels;

import iras.components.ContainerFactory;
import iras.components.IrasJSpinner;
import iras.error.ErrorHandler;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;

import javax.swing.JComboBox;

import shape3d.cameras.Shape3DCamera;
import shape3d.components.CameraFrame;

/**
 * Settings of the active camera view: the camera type, the background shown behind the scene
 * (none, the observed image or the rendered image) and the background image transparency. Empty
 * (disabled) until a frame is set.
 */
public class CameraPanel extends FormPanel {

	private static final long serialVersionUID = 1L;

	private CameraFrame frame = null;
	/** Re-entrancy guard: filling the combos must not change the view */
	private boolean update = false;

	private JComboBox<String> typeComboBox;
	private JComboBox<String> backgroundComboBox;
	private IrasJSpinner transparencySpinner;

	public CameraPanel() {
		super(true);
		initComponents();

		// addItem on an empty combo selects the first item and fires an action event; the flag
		// absorbs those events.
		update = true;
		ArrayList<String> types = Shape3DCamera.getTypes();
		for (int i = 0; i < types.size(); i++)
			typeComboBox.addItem(types.get(i));
		ArrayList<String> bgTypes = CameraFrame.getBackgroundTypes();
		for (int i = 0; i < bgTypes.size(); i++)
			backgroundComboBox.addItem(bgTypes.get(i));
		update = false;

		ContainerFactory.enableContainer(this, false);
	}

	public void setCameraFrame(CameraFrame frame) {
		this.frame = frame;
		ContainerFactory.enableContainer(this, frame != null);
		updatePanel();
	}

	public void updatePanel() {
		if (update || frame == null)
			return;
		update = true;
		// Setting a combo's selection fires its action event, and updateFrame returns at once
		// instead of writing the value back.
		try {
			if (frame.getCamera() != null)
				typeComboBox.setSelectedItem(frame.getCamera().getName());
			backgroundComboBox.setSelectedItem(frame.getBgType());
			transparencySpinner.setValue(frame.getBgImageTransparency());
		} catch (Exception e) {
			// Load failures are only logged, while failures while writing to the frame are shown
			// to the user.
			ErrorHandler.writeError(e);
		}
		update = false;
	}

	private void updateFrame(Object c) {
		if (update || frame == null)
			return;
		update = true;
		try {
			if (c == typeComboBox) {
				String type = (String) typeComboBox.getSelectedItem();
				// A camera is created only when the chosen type differs from the current camera's
				// name, so picking the same type again keeps the existing camera.
				if (frame.getCamera() == null || !type.equals(frame.getCamera().getName())) {
					frame.setCamera(Shape3DCamera.create(type));
					// The panel shows the active view, whose camera keeps its headlight on
					frame.getCamera().showLight(true);
				}
			} else if (c == backgroundComboBox)
				frame.setBgType((String) backgroundComboBox.getSelectedItem());
			else if (c == transparencySpinner)
				frame.setBgImageTransparency(transparencySpinner.getValue());
			frame.repaint();
		} catch (Exception e) {
			ErrorHandler.display(e);
		}
		// The flag is reset outside the try, so it is cleared even after a caught exception.
		update = false;
	}

	private void initComponents() {
		typeComboBox = new JComboBox<String>();
		backgroundComboBox = new JComboBox<String>();
		transparencySpinner = new IrasJSpinner();
		transparencySpinner.setMin(0);
		transparencySpinner.setMax(1);
		transparencySpinner.setIncrement(0.1);

		ActionListener l = new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				updateFrame(evt.getSource());
			}
		};
		typeComboBox.addActionListener(l);
		backgroundComboBox.addActionListener(l);
		transparencySpinner.addActionListener(l);

		addRow(0, "Camera:", typeComboBox);
		addRow(1, "Background:", backgroundComboBox);
		addRow(2, "Transparency:", transparencySpinner);
	}
}
