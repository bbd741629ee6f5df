/*
 * Wraps the bump shape modifier for the editor: it builds a settings panel, keeps one widget
 * created on demand, and exposes the modifier's function as variable parameters. Setting a
 * parameter writes it into that function and then fires a change event, so listeners read the
 * updated value.
 */
package shape3d.modifiers.geometrymodifiers;

import iras.events.ModifierChangedListener;
import iras.modifiers.shapemodifiers.BumpModifier;

import java.util.ArrayList;

import javax.swing.JPanel;

import shape3d.components.modiferpanels.BumpPanel;
import shape3d.modifiers.WidgetModifier;
import shape3d.widgets.ModifierWidget;
import shape3d.widgets.Widget;

import brirato.VariableFactory;
import brirato.VariableObject;
import brirato.VariableParameter;

public class ShapeBumpModifier extends BumpModifier implements ModifierChangedListener, VariableObject, WidgetModifier {

    private static final long serialVersionUID = 1L;
    /**
     * Transient, so serialization skips it and it is null after deserialization; getWidget then
     * builds a new one.
     */
    private transient Widget widget = null;

    public ShapeBumpModifier() {
        super();
    }

    public JPanel createPanel() {
        return new BumpPanel(this);
    }

    @Override
    public Widget getWidget() {
        // Built on the first request and reused afterwards, so every caller shares one widget
        // bound to this modifier.
        if (widget == null) {
            widget = new ModifierWidget(this);
        }
        return widget;
    }

    @Override
    public boolean setVariableParameter(VariableParameter param) {
        VariableFactory.setFunctionParameter(param, getFunction(), "");
        // Runs after the function is updated; firing first would let listeners see the old value.
        fireChangedEvent();
        // True is returned on every call, whatever the factory did with the parameter.
        return true;

    }

    @Override
    public ArrayList<VariableParameter> getVariableParameters() {
        return VariableFactory.getFunctionParameters(this, getFunction(), "");
    }


}
