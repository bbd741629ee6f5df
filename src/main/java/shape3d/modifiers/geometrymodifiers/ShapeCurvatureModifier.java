/*
 * Wraps the curvature shape modifier for the editor: a new settings panel on each request, one
 * widget created on demand, and the modifier's function exposed as variable parameters. Writing a
 * parameter updates the function and then fires a change event.
 */
package shape3d.modifiers.geometrymodifiers;

import iras.modifiers.shapemodifiers.CurvatureModifier;

import java.util.ArrayList;

import javax.swing.JPanel;

import shape3d.components.modiferpanels.CurvaturePanel;
import shape3d.modifiers.WidgetModifier;
import shape3d.widgets.ModifierWidget;
import shape3d.widgets.Widget;

import brirato.VariableFactory;
import brirato.VariableObject;
import brirato.VariableParameter;

public class ShapeCurvatureModifier extends CurvatureModifier implements VariableObject, WidgetModifier {

    private static final long serialVersionUID = 1L;
    /**
     * Not serialized; after deserialization it starts as null and getWidget recreates it.
     */
    private transient Widget widget = null;

    public ShapeCurvatureModifier() {
        super();
    }

    public JPanel createPanel() {
        // A new panel is built on every call, each bound to this same modifier.
        return new CurvaturePanel(this);
    }

    @Override
    public Widget getWidget() {
        // Lazy creation means the widget exists only once some caller asks for it.
        if (widget == null) {
            widget = new ModifierWidget(this);
        }
        return widget;
    }

    @Override
    public boolean setVariableParameter(VariableParameter param) {
        VariableFactory.setFunctionParameter(param, getFunction(), "");
        fireChangedEvent();
        // Always reports success, because nothing in this method checks the factory's outcome.
        return true;

    }

    @Override
    public ArrayList<VariableParameter> getVariableParameters() {
        return VariableFactory.getFunctionParameters(this, getFunction(), "");
    }


}
