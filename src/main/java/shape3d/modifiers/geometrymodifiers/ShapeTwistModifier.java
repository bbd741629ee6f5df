/*
 * Wraps the twist shape modifier for the editor with a settings panel, a lazily created widget,
 * and variable parameters tied to its function. Writing a parameter updates the function and then
 * fires a change event.
 */
package shape3d.modifiers.geometrymodifiers;

import iras.modifiers.shapemodifiers.TwistModifier;

import java.util.ArrayList;

import javax.swing.JPanel;

import shape3d.components.modiferpanels.TwistPanel;
import shape3d.modifiers.WidgetModifier;
import shape3d.widgets.ModifierWidget;
import shape3d.widgets.Widget;

import brirato.VariableFactory;
import brirato.VariableObject;
import brirato.VariableParameter;

public class ShapeTwistModifier extends TwistModifier implements VariableObject, WidgetModifier {

    private static final long serialVersionUID = 1L;
    /**
     * Transient; after deserialization it is null and is recreated by getWidget.
     */
    private transient Widget widget = null;

    public ShapeTwistModifier() {
        super();
    }

    public JPanel createPanel() {
        // Returns a new panel on each call, bound to this modifier.
        return new TwistPanel(this);
    }

    @Override
    public Widget getWidget() {
        // The widget is built once and then shared by all callers.
        if (widget == null) {
            widget = new ModifierWidget(this);
        }
        return widget;
    }

    @Override
    public boolean setVariableParameter(VariableParameter param) {
        VariableFactory.setFunctionParameter(param, getFunction(), "");
        fireChangedEvent();
        // Always true, independent of what the factory did with the parameter.
        return true;

    }

    @Override
    public ArrayList<VariableParameter> getVariableParameters() {
        return VariableFactory.getFunctionParameters(this, getFunction(), "");
    }


}
