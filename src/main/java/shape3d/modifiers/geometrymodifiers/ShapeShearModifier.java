/*
 * Wraps the shear shape modifier for the editor: settings panel, a widget created once on demand,
 * and the function's values offered as variable parameters. Setting one writes into the function
 * and then announces the change.
 */
package shape3d.modifiers.geometrymodifiers;

import iras.modifiers.shapemodifiers.ShearModifier;

import java.util.ArrayList;

import javax.swing.JPanel;

import shape3d.components.modiferpanels.ShearPanel;
import shape3d.modifiers.WidgetModifier;
import shape3d.widgets.ModifierWidget;
import shape3d.widgets.Widget;

import brirato.VariableFactory;
import brirato.VariableObject;
import brirato.VariableParameter;

public class ShapeShearModifier extends ShearModifier implements VariableObject, WidgetModifier {

    private static final long serialVersionUID = 1L;
    /**
     * Excluded from serialization and recreated lazily by getWidget.
     */
    private transient Widget widget = null;

    public ShapeShearModifier() {
        super();
    }


    public JPanel createPanel() {
        // Each call returns a new panel instance bound to this modifier.
        return new ShearPanel(this);
    }

    @Override
    public Widget getWidget() {
        // The null check makes the widget a single shared instance for this modifier.
        if (widget == null) {
            widget = new ModifierWidget(this);
        }
        return widget;
    }

    @Override
    public boolean setVariableParameter(VariableParameter param) {
        VariableFactory.setFunctionParameter(param, getFunction(), "");
        fireChangedEvent();
        // The result is fixed at true, so callers cannot detect a failed write here.
        return true;

    }

    @Override
    public ArrayList<VariableParameter> getVariableParameters() {
        return VariableFactory.getFunctionParameters(this, getFunction(), "");
    }


}
