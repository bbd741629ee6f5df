/*
 * Base class for editable lights. Its constructor stores the light made by the subclass's
 * createLight, which runs before any subclass field is initialized.
 */
package shape3d.lights;

import iras.j3d.IrasLight;

import javax.media.j3d.Light;
import javax.swing.JPanel;

@SuppressWarnings("serial")
/**
 * Shape's light sources.
 * 
 */
public abstract class ShapeLight extends IrasLight {

	public ShapeLight() {
		super();

		setLight(createLight());
	}

	protected abstract Light createLight();

	public abstract JPanel createPanel();
}
