// Working replacement of the framework class iras.image.precisionimage.modifiers.ScaleModifier (the framework is not available here):
// only the members the program calls, written from its callers.
package iras.image.precisionimage.modifiers;

import iras.image.precisionimage.PrecisionImage;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JPanel;

/**
 * Maps the pixel values to the display range 0..255: the values between a minimum and a maximum
 * (by default those of the image) are scaled linearly, logarithmically or by the square root,
 * then multiplied by the brightness and clamped.
 */
public class ScaleModifier extends ImageModifier {
	private static final long serialVersionUID = 1L;

	public static final String[] TYPES = { "Linear", "Logarithmic", "Square root" };

	private String type = TYPES[0];
	private double brightness = 1.0;
	private boolean auto = true;
	private double min = 0;
	private double max = 1;

	@Override
	public String getName() {
		return "Scale";
	}

	@Override
	protected void modify(PrecisionImage image) {
		double lo = auto ? image.getMin() : min;
		double hi = auto ? image.getMax() : max;
		double w = hi - lo;
		for (double[][] c : image.getImage())
			for (double[] col : c)
				for (int y = 0; y < col.length; y++) {
					double t = w > 0 ? (col[y] - lo) / w : (col[y] > lo ? 1 : 0);
					t = Math.max(0, Math.min(1, t));
					if (type.equals(TYPES[1]))
						t = Math.log10(1 + 999 * t) / 3.0;
					else if (type.equals(TYPES[2]))
						t = Math.sqrt(t);
					col[y] = Math.min(255, 255 * t * brightness);
				}
	}

	@Override
	public ScaleModifier copy() {
		ScaleModifier m = new ScaleModifier();
		m.setEnabled(isEnabled());
		m.type = type;
		m.brightness = brightness;
		m.auto = auto;
		m.min = min;
		m.max = max;
		return m;
	}

	@Override
	public JPanel createPanel() {
		SettingsPanel p = new SettingsPanel();
		JComboBox<String> box = new JComboBox<String>(TYPES);
		box.setSelectedItem(type);
		box.addActionListener(e -> {
			setType((String) box.getSelectedItem());
			fireChangedEvent();
		});
		p.addRow("Type:", box);
		p.addSpinner("Brightness:", brightness, 0, 1000, 0.1, v -> {
			brightness = v;
			fireChangedEvent();
		});
		JCheckBox a = new JCheckBox("Image range", auto);
		a.addActionListener(e -> {
			auto = a.isSelected();
			fireChangedEvent();
		});
		p.addRow("Range:", a);
		p.addSpinner("Minimum:", min, -Double.MAX_VALUE, Double.MAX_VALUE, 0.1, v -> {
			min = v;
			fireChangedEvent();
		});
		p.addSpinner("Maximum:", max, -Double.MAX_VALUE, Double.MAX_VALUE, 0.1, v -> {
			max = v;
			fireChangedEvent();
		});
		return p;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		if (type != null)
			this.type = type;
	}

	public double getBrightness() {
		return brightness;
	}

	public void setBrightness(double brightness) {
		this.brightness = brightness;
	}

	public boolean isAuto() {
		return auto;
	}

	public void setAuto(boolean auto) {
		this.auto = auto;
	}

	public void setRange(double min, double max) {
		this.min = min;
		this.max = max;
	}
}
