/*
 * Moves each vertex up or down by a function of its distance from the y axis. modifyVertex does
 * the work per vertex. The function is edited in a ShapeFunctionPanel and exposed to variation
 * through VariableFactory, and the modifier builds a widget for the 3D view on demand.
 */
package shape3d.modifiers.geometrymodifiers;

import iras.events.ModifierChangedListener;
import iras.j3d.shapes.geometry.J3DGeometry;
import iras.modifiers.shapemodifiers.ShapeFunctionModifier;

import java.util.ArrayList;

import javax.swing.JPanel;
import javax.vecmath.Point3d;
import javax.vecmath.Vector3d;

import shape3d.components.modiferpanels.ShapeFunctionPanel;
import shape3d.modifiers.WidgetModifier;
import shape3d.widgets.ModifierWidget;
import shape3d.widgets.Widget;

import brirato.VariableFactory;
import brirato.VariableObject;
import brirato.VariableParameter;

/**
 * Moves each vertex along the modifier's y axis by f(r), r being the vertex's distance from that
 * axis (in the modifier's frame).
 */
public class ShapeDisplacementModifier extends ShapeFunctionModifier implements ModifierChangedListener, VariableObject, WidgetModifier {

    private static final long serialVersionUID = 1L;
    /**
     * Transient: skipped by serialization and rebuilt lazily by getWidget.
     */
    private transient Widget widget = null;

    public ShapeDisplacementModifier() {
        super("Displacement", "0");
    }

    @Override
    protected void modifyVertex(int index, Point3d p, Vector3d normal, J3DGeometry geo) {
        // r ignores y, so every vertex on a circle around the y axis moves by the same amount; for
        // example (3, 5, 4) has r = 5 and moves to y = 5 + f(5).
        double r = Math.sqrt(p.x * p.x + p.z * p.z);
        p.y += f(r);
    }

    public JPanel createPanel() {
        return new ShapeFunctionPanel(this) {
            private static final long serialVersionUID = 1L;
            {
                // The instance initializer runs after the panel's constructor, so the controls are
                // filled from the modifier at once.
                updatePanel();
            }
        };
    }

    @Override
    public Widget getWidget() {
        // One widget per modifier instance is kept and reused.
        if (widget == null) {
            widget = new ModifierWidget(this);
        }
        return widget;
    }

    @Override
    public boolean setVariableParameter(VariableParameter param) {
        // Every id goes to the function with an empty prefix, and the result is always true.
        VariableFactory.setFunctionParameter(param, getFunction(), "");
        fireChangedEvent();
        return true;
    }

    @Override
    public ArrayList<VariableParameter> getVariableParameters() {
        // Uses the same empty prefix as setVariableParameter, so the ids returned here are the
        // ones accepted there.
        return VariableFactory.getFunctionParameters(this, getFunction(), "");
    }
}
