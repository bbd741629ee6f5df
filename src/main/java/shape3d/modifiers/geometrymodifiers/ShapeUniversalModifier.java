/*
 * Adds a panel, a widget and variable parameters to the base universal modifier. The panel's only
 * control opens the dialog where the vector function is edited. The widget is created on first
 * request. The variable parameters are read from and written to that function through
 * VariableFactory, with an empty prefix.
 */
package shape3d.modifiers.geometrymodifiers;

import iras.modifiers.shapemodifiers.UniversalModifier;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;

import javax.swing.JButton;
import javax.swing.JPanel;

import shape3d.components.modiferpanels.ModifierPropertiesPanel;
import shape3d.dialogs.geometry.UniversalDialog;
import shape3d.modifiers.WidgetModifier;
import shape3d.widgets.ModifierWidget;
import shape3d.widgets.Widget;

import brirato.VariableFactory;
import brirato.VariableObject;
import brirato.VariableParameter;

/**
 * Moves each vertex by a vector function (u, v, w) of its position; the function is edited in the
 * universal dialog.
 */
public class ShapeUniversalModifier extends UniversalModifier implements VariableObject, WidgetModifier {

    private static final long serialVersionUID = 1L;
    /**
     * Transient: skipped by serialization and rebuilt lazily by getWidget.
     */
    private transient Widget widget = null;

    public ShapeUniversalModifier() {
        super();
    }

    /**
     * The enabled flag and a button opening the universal dialog on this modifier.
     */
    public JPanel createPanel() {
        // Captured because, inside the anonymous panel and listener, this refers to those objects
        // rather than to the modifier.
        final ShapeUniversalModifier m = this;
        return new ModifierPropertiesPanel(this) {
            private static final long serialVersionUID = 1L;
            {
                final JButton editButton = new JButton("Edit...");
                editButton.setToolTipText("Edits the vector function (u, v, w) of the modifier");
                editButton.addActionListener(new ActionListener() {
                    public void actionPerformed(ActionEvent evt) {
                        // Each click opens a new dialog on this modifier.
                        new UniversalDialog(editButton, false, m).setVisible(true);
                    }
                });
                addRow(1, "Function:", editButton);
                updatePanel();
            }

            // Empty: the panel holds no values of its own, since the function is edited in the
            // dialog.
            protected void loadPanel() {
            }

            protected void saveModifier(Object c) {
            }
        };
    }

    @Override
    public Widget getWidget() {
        // The field is transient, so after deserialization it is null and the widget is rebuilt
        // here.
        if (widget == null) {
            widget = new ModifierWidget(this);
        }
        return widget;
    }

    @Override
    public boolean setVariableParameter(VariableParameter param) {
        // The changed event lets listeners react to the new parameter value; true is returned in
        // every case.
        VariableFactory.setFunctionParameter(param, getFunction(), "");
        fireChangedEvent();
        return true;
    }

    @Override
    public ArrayList<VariableParameter> getVariableParameters() {
        return VariableFactory.getFunctionParameters(this, getFunction(), "");
    }
}
