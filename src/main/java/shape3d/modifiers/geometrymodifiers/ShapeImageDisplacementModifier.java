/*
 * Wraps the image displacement shape modifier for the editor, giving it a settings panel, a
 * dedicated image displacement widget and variable parameters drawn from its function. The widget
 * is made on first use and reused; a parameter write updates the function before the change event
 * goes out.
 */
package shape3d.modifiers.geometrymodifiers;

import iras.events.ModifierChangedListener;
import iras.modifiers.shapemodifiers.ImageDisplacementModifier;

import java.util.ArrayList;

import javax.swing.JPanel;

import shape3d.components.modiferpanels.ImageDisplacementPanel;
import shape3d.modifiers.WidgetModifier;
import shape3d.widgets.ImageDisplacementModifierWidget;
import shape3d.widgets.Widget;

import brirato.VariableFactory;
import brirato.VariableObject;
import brirato.VariableParameter;

public class ShapeImageDisplacementModifier extends ImageDisplacementModifier implements ModifierChangedListener, VariableObject, WidgetModifier {

    private static final long serialVersionUID = 1L;
    /**
     * Transient cache for the widget; it is null after deserialization and rebuilt on the next
     * getWidget call.
     */
    private transient Widget widget = null;

    public ShapeImageDisplacementModifier() {
        super();
    }

    public JPanel createPanel() {
        return new ImageDisplacementPanel(this);
    }

    @Override
    public Widget getWidget() {
        if (widget == null) {
            // Unlike the plain modifier widget used by the sibling classes, this one is the image
            // displacement widget type.
            widget = new ImageDisplacementModifierWidget(this);
        }
        return widget;
    }

    @Override
    public boolean setVariableParameter(VariableParameter param) {
        VariableFactory.setFunctionParameter(param, getFunction(), "");
        // Fired only after the function holds the new value, so listeners read current data.
        fireChangedEvent();
        return true;

    }

    @Override
    public ArrayList<VariableParameter> getVariableParameters() {
        // The list is produced by the factory from this object and its current function.
        return VariableFactory.getFunctionParameters(this, getFunction(), "");
    }
}
