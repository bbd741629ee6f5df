/*
 * Builds a Java 3D point light with its default settings, opens it for editing through twelve
 * capability bits, and supplies the panel that edits it.
 */
package shape3d.lights;

import javax.media.j3d.BoundingSphere;
import javax.media.j3d.Light;
import javax.media.j3d.PointLight;
import javax.swing.JPanel;
import javax.vecmath.Point3d;

import shape3d.components.lightPanels.PointLightPanel;

@SuppressWarnings("serial")
/**
 * Shape's point light source.
 * 
 */
public class ShapePointLight extends ShapeLight {

	protected Light createLight() {
		PointLight light;

		light = new PointLight();

		// Only objects whose bounds meet this sphere of radius 20000 around the origin are lit by
		// it. This holds wherever the light itself is placed.
		BoundingSphere influenceBounds = new BoundingSphere(new Point3d(0.0,
				0.0, 0.0), 20000.0);

		// capabilities the light panel needs to read and change the light
		light.setCapability(3);
		// These bits are set while the light is still new, before ShapeLight stores it. Bits set
		// after the light is live or compiled would not take effect.
		light.setCapability(4);
		light.setCapability(16);
		light.setCapability(17);
		light.setCapability(14);
		light.setCapability(15);
		light.setCapability(12);
		light.setCapability(13);
		light.setCapability(18);
		light.setCapability(19);
		light.setCapability(20);
		light.setCapability(21);
		light.setInfluencingBounds(influenceBounds);

		return light;
	}

	public JPanel createPanel() {
		// The cast depends on the stored light being the PointLight that createLight returned.
		return new PointLightPanel((PointLight) getLight());
	}

	public String toString() {
		return "Point Light";
	}

}
