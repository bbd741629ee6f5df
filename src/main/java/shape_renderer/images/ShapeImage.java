package shape_renderer.images;

import iras.image.precisionimage.PrecisionImage;
import iras.image.precisionimage.modifiers.ImageModifierList;

import java.awt.Dimension;

/**
 * An image read from a file, with the modifiers it is shown through.
 */
public class ShapeImage extends PrecisionImage {

	private static final long serialVersionUID = 1L;

	private ImageModifierList modifiers = new ImageModifierList();
	private String filename = "";

	public ShapeImage() {
		super();
	}

	@Override
	public void read(String filename) throws Exception {
		super.read(filename);
		this.filename = filename;
	}

	/**
	 * A plain copy of the pixels, without the modifiers applied.
	 */
	@Override
	public PrecisionImage copy() {
		return new PrecisionImage(this);
	}

	/**
	 * Takes the pixels, file name and modifiers of s.
	 */
	public void copy(ShapeImage s) {
		if (s == null) return;
		create(new Dimension(s.getWidth(), s.getHeight()));
		super.copy(s);
		filename = s.filename;
		modifiers = s.modifiers;
	}

	public ImageModifierList getModifiers() {
		if (modifiers == null) modifiers = new ImageModifierList();
		return modifiers;
	}

	public void setModifiers(ImageModifierList modifiers) {
		this.modifiers = modifiers;
	}

	public String getFilename() {
		return filename;
	}
}
