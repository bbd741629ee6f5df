/*
 * Keeps one mutable vector of per-axis factors and applies it to each vertex in modifyVertex. The
 * setters, the properties panel, copy and the animation variables (ids "x", "y", "z") all read or
 * write that one vector. setScale, addScale and setVariableParameter fire a changed event after
 * writing it.
 */
package shape3d.modifiers.geometrymodifiers;

import iras.components.IrasJSpinner;
import iras.j3d.shapes.geometry.J3DGeometry;
import iras.modifiers.Modifier;
import iras.modifiers.shapemodifiers.ShapeModifier;

import java.util.ArrayList;

import javax.swing.JPanel;
import javax.vecmath.Point3d;
import javax.vecmath.Vector3d;

import shape3d.components.modiferpanels.ModifierPropertiesPanel;

import brirato.VariableObject;
import brirato.VariableParameter;

/**
 * Scales the system's shape by a factor per axis about the modifier's origin (1, 1, 1 leaves it
 * unchanged). The scale tool adds to the factors.
 */
public class ShapeSizeModifier extends ShapeModifier implements VariableObject {

    private static final long serialVersionUID = 1L;

    /**
     * Starts at the identity (1, 1, 1). It is changed in place and never replaced, so each member
     * sees the same vector.
     */
    private Vector3d scale = new Vector3d(1.0, 1.0, 1.0);

    public ShapeSizeModifier() {
        super();
        setTypeName("Size");
    }

    public Vector3d getScale() {
        // Returns a copy, so changing the result leaves the modifier's factors untouched.
        return new Vector3d(scale);
    }

    public void setScale(Vector3d s) {
        // Copies the components of s, so later changes to s do not reach the modifier.
        scale.set(s);
        fireChangedEvent();
    }

    /**
     * Adds v to the factors.
     */
    public void addScale(Vector3d v) {
        // Adds per axis: (1, 1, 1) plus (0.02, 0, -0.5) gives (1.02, 1, 0.5). Nothing here keeps a
        // factor positive: 0 flattens that axis and a negative factor mirrors it.
        scale.add(v);
        fireChangedEvent();
    }

    /**
     * The enabled flag and the three factors.
     */
    public JPanel createPanel() {
        return new ModifierPropertiesPanel(this) {
            private static final long serialVersionUID = 1L;
            // Spinners 0, 1 and 2 hold the x, y and z factors.
            private IrasJSpinner[] spinners = { new IrasJSpinner(), new IrasJSpinner(), new IrasJSpinner() };
            {
                addRow(1, "Scale x:", spinners[0]);
                addRow(2, "Scale y:", spinners[1]);
                addRow(3, "Scale z:", spinners[2]);
                listen(spinners);
                updatePanel();
            }

            protected void loadPanel() {
                spinners[0].setValue(scale.x);
                spinners[1].setValue(scale.y);
                spinners[2].setValue(scale.z);
            }

            protected void saveModifier(Object c) {
                // Writes all three factors whichever spinner changed; the source c is not
                // consulted.
                scale.set(spinners[0].getValue(), spinners[1].getValue(), spinners[2].getValue());
            }
        };
    }

    @Override
    protected void modifyVertex(int index, Point3d p, Vector3d normal, J3DGeometry geo) {
        // Scales the point in place, per axis: (2, 3, 4) with factors (1.5, 1, 0.5) becomes (3, 3,
        // 2). The normal is left unchanged.
        p.x *= scale.x;
        p.y *= scale.y;
        p.z *= scale.z;
    }

    @Override
    public void copy(Modifier m) {
        super.copy(m);
        // The factors are copied only from another size modifier; for any other type, only the
        // base state is copied.
        if (m instanceof ShapeSizeModifier)
            scale.set(((ShapeSizeModifier) m).scale);
    }

    /**
     * Ids "x", "y" and "z" set the factors; other ids change nothing.
     */
    @Override
    public boolean setVariableParameter(VariableParameter param) {
        String id = param.getId();
        if (id.equals("x")) {
            // An unknown id leaves the factors as they are, but a changed event is still fired and
            // true is returned.
            scale.x = param.getValue();
        } else if (id.equals("y")) {
            scale.y = param.getValue();
        } else if (id.equals("z")) {
            scale.z = param.getValue();
        }
        fireChangedEvent();
        return true;
    }

    @Override
    public ArrayList<VariableParameter> getVariableParameters() {
        ArrayList<VariableParameter> vList = new ArrayList<VariableParameter>();
        // The ids match those read by setVariableParameter, and each value is the current factor.
        vList.add(new VariableParameter(this, "x", scale.x));
        vList.add(new VariableParameter(this, "y", scale.y));
        vList.add(new VariableParameter(this, "z", scale.z));
        return vList;
    }
}
