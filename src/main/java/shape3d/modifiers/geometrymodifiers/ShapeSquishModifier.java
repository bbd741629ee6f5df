/*
 * Wraps the squish shape modifier for the editor with a settings panel, one widget made on demand,
 * and variable parameters backed by its function. A parameter write changes the function and then
 * fires a change event to listeners.
 */
package shape3d.modifiers.geometrymodifiers;

import iras.events.ModifierChangedListener;
import iras.modifiers.shapemodifiers.SquishModifier;

import java.util.ArrayList;

import javax.swing.JPanel;

import shape3d.components.modiferpanels.SquishPanel;
import shape3d.modifiers.WidgetModifier;
import shape3d.widgets.ModifierWidget;
import shape3d.widgets.Widget;

import brirato.VariableFactory;
import brirato.VariableObject;
import brirato.VariableParameter;

public class ShapeSquishModifier extends SquishModifier implements ModifierChangedListener, VariableObject, WidgetModifier {

    private static final long serialVersionUID = 1L;
    /**
     * Transient cache; serialization drops it and getWidget rebuilds it when it is next needed.
     */
    private transient Widget widget = null;

    public ShapeSquishModifier() {
        super();
    }

    public JPanel createPanel() {
        return new SquishPanel(this);
    }

    @Override
    public Widget getWidget() {
        // The first call creates the widget; later calls reuse it.
        if (widget == null) {
            widget = new ModifierWidget(this);
        }
        return widget;
    }

    @Override
    public boolean setVariableParameter(VariableParameter param) {
        VariableFactory.setFunctionParameter(param, getFunction(), "");
        // Ordering matters: the function must hold the new value before listeners are told.
        fireChangedEvent();
        // Returns true unconditionally.
        return true;

    }

    @Override
    public ArrayList<VariableParameter> getVariableParameters() {
        // Parameters come from the current function, so they reflect any earlier writes.
        return VariableFactory.getFunctionParameters(this, getFunction(), "");
    }
}
