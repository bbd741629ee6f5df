/*
 * Colour shape modifier that starts white and can hold a reference to a shape particle system.
 */
package shape3d.modifiers.geometrymodifiers;

import iras.j3d.shapes.geometry.J3DGeometry;
import iras.modifiers.shapemodifiers.ColorModifier;

import javax.vecmath.Color3f;

import telnoro.project.data.ShapeParticleSystem;

public class ShapeColorModifier extends ColorModifier {

    private static final long serialVersionUID = 1L;

    /**
     * Transient, so it is null after deserialization until setSystem is called again.
     */
    protected transient ShapeParticleSystem system = null;

    public ShapeColorModifier() {
        // Each channel is 1.0, so a new modifier starts as white.
        setColor(new Color3f(1.0f, 1.0f, 1.0f));
    }

    public ShapeColorModifier(ShapeParticleSystem system) {
        // Chains to the default constructor so the white colour is set before the system is
        // attached.
        this();
        setSystem(system);
    }

    public void setSystem(ShapeParticleSystem system) {
        this.system = system;
    }

    protected void modify(J3DGeometry geo) {
    }
}
