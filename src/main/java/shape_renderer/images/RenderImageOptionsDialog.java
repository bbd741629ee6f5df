/*
 * A modal dialog that edits the image a chart shows. The constructor builds the spinners and loads
 * them from the chart's current image, enabling the velocity spinner only for velocity images.
 * Apply writes both values back to that image and calls update on the chart's image data, while
 * Close disposes the dialog. Apply reads the chart's image again when clicked, so it acts on
 * whatever image the chart shows at that moment.
 */
package shape_renderer.images;

import iras.components.IrasJSpinner;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

import shape_renderer.chart.ShapeChart;

/**
 * Edits the options of the image a chart shows: the scale of its intensities and, for the
 * velocity images, the velocity range of the colours.
 */
public class RenderImageOptionsDialog extends JDialog implements ActionListener {

	private static final long serialVersionUID = 1L;

	private final ShapeChart chart;
	private IrasJSpinner scaleSpinner;
	private IrasJSpinner velocitySpinner;
	private JButton applyButton;
	private JButton closeButton;

	public RenderImageOptionsDialog(Component owner, ShapeChart chart) {
		// A null owner gives a dialog with no parent window; the modality blocks input to the rest
		// of the application until the dialog closes.
		super(owner == null ? null : SwingUtilities.getWindowAncestor(owner), ModalityType.APPLICATION_MODAL);
		this.chart = chart;
		// Must run first, because the spinners it creates are filled just below.
		initComponents();
		RenderImage image = chart.getImage();
		if (image != null) {
			scaleSpinner.setValue(image.getScale());
			velocitySpinner.setValue(image.getVelocityRange());
			velocitySpinner.setEnabled(image.isVelocityImage());
		}
		pack();
		setLocationRelativeTo(owner);
	}

	public void actionPerformed(ActionEvent evt) {
		// Any other source is taken as the Apply button.
		if (evt.getSource() == closeButton) {
			dispose();
			return;
		}
		RenderImage image = chart.getImage();
		if (image == null) return;
		// A new scale or velocity range applies from the next render on; the images of all
		// kinds in the chart keep their own options.
		image.setScale(scaleSpinner.getValue());
		// Written even when the spinner is disabled, so the value shown is stored on any kind of
		// image.
		image.setVelocityRange(velocitySpinner.getValue());
		chart.getImageData().update();
	}

	private void initComponents() {
		RenderImage image = chart.getImage();
		setTitle(image == null ? "Image" : image.getName() + " image");
		scaleSpinner = new IrasJSpinner();
		scaleSpinner.setToolTipText("Factor applied to the intensities drawn");
		// A minimum of 0 keeps the scale non-negative; the velocity minimum of 1e-6 keeps the
		// range above zero, since velocityFraction divides by it.
		scaleSpinner.setMin(0);
		scaleSpinner.setPrecision(5);
		scaleSpinner.setPreferredSize(new Dimension(100, 20));
		velocitySpinner = new IrasJSpinner();
		velocitySpinner.setToolTipText("Line-of-sight speed (km/s) at the ends of the colour scale");
		velocitySpinner.setMin(1e-6);
		velocitySpinner.setPrecision(3);
		applyButton = new JButton("Apply");
		applyButton.addActionListener(this);
		closeButton = new JButton("Close");
		closeButton.addActionListener(this);
		JPanel p = new JPanel(new GridLayout(0, 2, 5, 5));
		p.add(new JLabel("Intensity scale:"));
		p.add(scaleSpinner);
		p.add(new JLabel("Velocity range (km/s):"));
		p.add(velocitySpinner);
		JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		buttons.add(applyButton);
		buttons.add(closeButton);
		getContentPane().setLayout(new BorderLayout());
		getContentPane().add(p, BorderLayout.CENTER);
		getContentPane().add(buttons, BorderLayout.SOUTH);
	}
}
