/*
 * Builds a Java 3D spot light with its default settings, opens it for editing, and supplies the
 * panel that edits it. It sets the point light's twelve capability bits plus six more, eighteen in
 * all.
 */
package shape3d.lights;

import javax.media.j3d.BoundingSphere;
import javax.media.j3d.Light;
import javax.media.j3d.SpotLight;
import javax.swing.JPanel;
import javax.vecmath.Point3d;

import shape3d.components.lightPanels.SpotLightPanel;

@SuppressWarnings("serial")
/**
 * Shape's spot light source.
 * 
 */
public class ShapeSpotLight extends ShapeLight {

	protected Light createLight() {
		SpotLight light;

		light = new SpotLight();

		// The influencing bounds are a sphere of radius 20000 around the origin. Geometry outside
		// it gets no light from this source, whatever the spot's direction or spread.
		BoundingSphere influenceBounds = new BoundingSphere(new Point3d(0.0,
				0.0, 0.0), 20000.0);

		// capabilities the light panel needs to read and change the light
		light.setCapability(3);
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
		// These six bits go beyond the set the point light uses. Together with the ones above,
		// they must all be set before the light is live.
		light.setCapability(27);
		light.setCapability(26);
		light.setCapability(23);
		light.setCapability(22);
		light.setCapability(25);
		light.setCapability(24);
		light.setInfluencingBounds(influenceBounds);

		return light;
	}

	public JPanel createPanel() {
		// The cast holds only while the stored light is the SpotLight built in createLight.
		return new SpotLightPanel((SpotLight) getLight());
	}

	public String toString() {
		return "Spot Light";
	}

}
