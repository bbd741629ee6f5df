package shape3d.lights;

import javax.media.j3d.AmbientLight;
import javax.media.j3d.BoundingSphere;
import javax.media.j3d.Light;
import javax.swing.JPanel;
import javax.vecmath.Color3f;
import javax.vecmath.Point3d;

import shape3d.components.lightPanels.AmbientLightPanel;

@SuppressWarnings("serial")
/**
 * Shape's ambient light source.
 * 
 */
public class ShapeAmbientLight extends ShapeLight {

	/**
	 * Set the color of this light.
	 * 
	 * @param color
	 *            new color for the light.
	 */
	public void setColor(Color3f color) {
		getLight().setColor(color);
	}

	/**
	 * Called from the ShapeLight constructor before this class's fields are set, so it may use
	 * only locals.
	 */
	protected Light createLight() {
		AmbientLight light;
		Color3f ambientColor;

		light = new AmbientLight();
		// Grey at half strength in each channel.
		ambientColor = new Color3f(0.5f, 0.5f, 0.5f);
		light.setColor(ambientColor);

		// The light reaches only geometry inside this sphere of radius 20000 around the origin.
		BoundingSphere influenceBounds = new BoundingSphere(new Point3d(0.0,
				0.0, 0.0), 20000.0);

		// capabilities the light panel needs to read and change the light
		light.setCapability(3);
		// Capabilities can only be set here, before the light is live or compiled. Java 3D rejects
		// the calls afterwards.
		light.setCapability(4);
		light.setCapability(14);
		light.setCapability(15);
		light.setCapability(12);
		light.setCapability(13);
		light.setCapability(16);
		light.setCapability(17);
		light.setInfluencingBounds(influenceBounds);

		return light;
	}

	public JPanel createPanel() {
		// The cast relies on createLight returning an AmbientLight.
		return new AmbientLightPanel((AmbientLight) getLight());
	}

	public String toString() {
		return "Ambient Light";
	}

}
