/*
 * Holds the serializable settings of a hydro view: an image size that starts at 256.
 */
package zenlato.render;

import java.io.Serializable;

/**
 * Settings of a hydro view.
 */
public class HydroRenderParameters implements Serializable {

	private static final long serialVersionUID = 1L;

	private int imageSize = 256;

	public int getImageSize() { return imageSize; }
	public void setImageSize(int imageSize) { this.imageSize = imageSize; }
}
