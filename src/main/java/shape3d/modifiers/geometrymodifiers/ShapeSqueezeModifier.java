/*
 * Wraps the squeeze shape modifier for the editor by supplying a settings panel, one lazily built
 * widget, and variable parameters read from and written to its function. Each write is followed by
 * a change event.
 */
package shape3d.modifiers.geometrymodifiers;

import iras.modifiers.shapemodifiers.SqueezeModifier;

import java.util.ArrayList;

import javax.swing.JPanel;

import shape3d.components.modiferpanels.SqueezePanel;
import shape3d.modifiers.WidgetModifier;
import shape3d.widgets.ModifierWidget;
import shape3d.widgets.Widget;

import brirato.VariableFactory;
import brirato.VariableObject;
import brirato.VariableParameter;

public class ShapeSqueezeModifier extends SqueezeModifier implements VariableObject, WidgetModifier {

    private static final long serialVersionUID = 1L;
    /**
     * Transient, so a deserialized modifier has no widget until getWidget is called.
     */
    private transient Widget widget = null;

    public ShapeSqueezeModifier() {
        super();
    }

    public JPanel createPanel() {
        // A fresh panel is created per call and linked to this modifier.
        return new SqueezePanel(this);
    }

    @Override
    public Widget getWidget() {
        // Created once and cached, so later calls return the same instance.
        if (widget == null) {
            widget = new ModifierWidget(this);
        }
        return widget;
    }

    @Override
    public boolean setVariableParameter(VariableParameter param) {
        VariableFactory.setFunctionParameter(param, getFunction(), "");
        // The event follows the function update, so listeners see the new parameter value.
        fireChangedEvent();
        return true;

    }

    @Override
    public ArrayList<VariableParameter> getVariableParameters() {
        return VariableFactory.getFunctionParameters(this, getFunction(), "");
    }


}
