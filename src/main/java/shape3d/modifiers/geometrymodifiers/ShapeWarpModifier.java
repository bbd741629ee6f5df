/*
 * Wraps the warp shape modifier for the editor: a settings panel, one widget made on demand, and
 * variable parameters read from and written into its function, with a change event after each
 * write.
 */
package shape3d.modifiers.geometrymodifiers;

import iras.modifiers.shapemodifiers.WarpModifier;

import java.util.ArrayList;

import javax.swing.JPanel;

import shape3d.components.modiferpanels.WarpPanel;
import shape3d.modifiers.WidgetModifier;
import shape3d.widgets.ModifierWidget;
import shape3d.widgets.Widget;

import brirato.VariableFactory;
import brirato.VariableObject;
import brirato.VariableParameter;

public class ShapeWarpModifier extends WarpModifier implements VariableObject, WidgetModifier {

    private static final long serialVersionUID = 1L;
    /**
     * Skipped by serialization, so it is rebuilt lazily after the object is restored.
     */
    private transient Widget widget = null;

    public ShapeWarpModifier() {
        super();
    }

    public JPanel createPanel() {
        // Each call creates a new panel linked to this modifier.
        return new WarpPanel(this);
    }

    @Override
    public Widget getWidget() {
        // Only the first call creates the widget; later calls return the cached one.
        if (widget == null) {
            widget = new ModifierWidget(this);
        }
        return widget;
    }

    @Override
    public boolean setVariableParameter(VariableParameter param) {
        VariableFactory.setFunctionParameter(param, getFunction(), "");
        // Follows the function update so listeners observe the new parameter value.
        fireChangedEvent();
        return true;

    }

    @Override
    public ArrayList<VariableParameter> getVariableParameters() {
        return VariableFactory.getFunctionParameters(this, getFunction(), "");
    }


}
