/*
 * Wraps the texture displacement shape modifier for the editor: a settings panel, a cached widget,
 * and variable parameters mapped onto its function. After a parameter is written into the
 * function, a change event is fired so dependent views can refresh.
 */
package shape3d.modifiers.geometrymodifiers;

import iras.events.ModifierChangedListener;
import iras.modifiers.shapemodifiers.TextureDisplacementModifier;

import java.util.ArrayList;

import javax.swing.JPanel;

import shape3d.components.modiferpanels.TextureDisplacementPanel;
import shape3d.modifiers.WidgetModifier;
import shape3d.widgets.ModifierWidget;
import shape3d.widgets.Widget;

import brirato.VariableFactory;
import brirato.VariableObject;
import brirato.VariableParameter;

public class ShapeTextureDisplacementModifier extends TextureDisplacementModifier implements ModifierChangedListener, VariableObject, WidgetModifier {

    private static final long serialVersionUID = 1L;
    /**
     * Not serialized; it is null after deserialization until getWidget recreates it.
     */
    private transient Widget widget = null;

    public ShapeTextureDisplacementModifier() {
        super();
    }

    public JPanel createPanel() {
        // Builds a new texture displacement panel bound to this modifier each time it is called.
        return new TextureDisplacementPanel(this);
    }

    @Override
    public Widget getWidget() {
        // Lazy creation keeps one widget per modifier, shared by all callers.
        if (widget == null) {
            widget = new ModifierWidget(this);
        }
        return widget;
    }

    @Override
    public boolean setVariableParameter(VariableParameter param) {
        VariableFactory.setFunctionParameter(param, getFunction(), "");
        // Listeners are notified only after the function already holds the new value.
        fireChangedEvent();
        // The result is always true.
        return true;

    }

    @Override
    public ArrayList<VariableParameter> getVariableParameters() {
        return VariableFactory.getFunctionParameters(this, getFunction(), "");
    }
}
