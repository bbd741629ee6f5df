/*
 * Wraps the thickness shape modifier for the editor, supplying a settings panel, one widget
 * created on first request, and variable parameters backed by its function. A write updates the
 * function and then fires a change event.
 */
package shape3d.modifiers.geometrymodifiers;

import iras.events.ModifierChangedListener;
import iras.modifiers.shapemodifiers.ThicknessModifier;

import java.util.ArrayList;

import javax.swing.JPanel;

import shape3d.components.modiferpanels.ThicknessPanel;
import shape3d.modifiers.WidgetModifier;
import shape3d.widgets.ModifierWidget;
import shape3d.widgets.Widget;

import brirato.VariableFactory;
import brirato.VariableObject;
import brirato.VariableParameter;

public class ShapeThicknessModifier extends ThicknessModifier implements ModifierChangedListener, VariableObject, WidgetModifier {

    private static final long serialVersionUID = 1L;
    /**
     * Transient, so it does not survive serialization and getWidget rebuilds it on demand.
     */
    private transient Widget widget = null;

    public ShapeThicknessModifier() {
        super();
    }

    public JPanel createPanel() {
        // A separate panel instance is made per call, all editing this modifier.
        return new ThicknessPanel(this);
    }

    @Override
    public Widget getWidget() {
        // Cached after the first call, so the same widget is returned every time.
        if (widget == null) {
            widget = new ModifierWidget(this);
        }
        return widget;
    }

    @Override
    public boolean setVariableParameter(VariableParameter param) {
        VariableFactory.setFunctionParameter(param, getFunction(), "");
        // Fired after the update so listeners read the value just set.
        fireChangedEvent();
        return true;

    }

    @Override
    public ArrayList<VariableParameter> getVariableParameters() {
        // Built from this object and its current function on each call.
        return VariableFactory.getFunctionParameters(this, getFunction(), "");
    }

}
