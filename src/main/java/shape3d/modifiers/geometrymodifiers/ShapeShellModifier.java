package shape3d.modifiers.geometrymodifiers;

import iras.events.ModifierChangedListener;
import iras.j3d.shapes.geometry.J3DGeometry;
import iras.modifiers.shapemodifiers.ShapeFunctionModifier;
import javax.media.j3d.Transform3D;

import java.util.ArrayList;

import javax.swing.JPanel;
import javax.vecmath.Point3d;
import javax.vecmath.Vector3d;

import shape3d.components.modiferpanels.ShapeFunctionPanel;
import shape3d.modifiers.WidgetModifier;
import shape3d.widgets.ModifierWidget;
import shape3d.widgets.Widget;

import brirato.VariableFactory;
import brirato.VariableObject;
import brirato.VariableParameter;

/**
 * Makes the shape a shell: adds an inner surface, the mesh scaled by f(d) towards the modifier's
 * origin (d being each vertex's distance from it), facing inwards, so volume distributions fill
 * only the space between the two surfaces.
 */
public class ShapeShellModifier extends ShapeFunctionModifier implements ModifierChangedListener, VariableObject, WidgetModifier {

    private static final long serialVersionUID = 1L;
    /**
     * Transient: skipped by serialization and rebuilt lazily by getWidget.
     */
    private transient Widget widget = null;

    public ShapeShellModifier() {
        super("Shell", "0.5");
    }

    /**
     * Appends the inner surface: each face again, with its corners in reverse order and moved by
     * modifyVertex. Vertices outside the bounds stay on the outer surface.
     */
    @Override
    protected void modify(J3DGeometry geo) {
        int k = geo.getVerticesPerPrimitive();
        if (geo.getType() != J3DGeometry.TRIANGLES && geo.getType() != J3DGeometry.QUADS)
            return;
        int n = geo.getNumVertices();
        J3DGeometry outer = geo.copy();
        geo.create(2 * n);

        Transform3D t = getTransform();
        Transform3D it = getInverseTransform();
        Point3d p = new Point3d();
        for (int i = 0; i < n; i++) {
            outer.getCoordinate(i, p);
            geo.setCoordinate(i, p);
        }
        for (int j = 0; j + k <= n; j += k) {
            for (int m = 0; m < k; m++) {
                outer.getCoordinate(j + k - 1 - m, p);
                it.transform(p);
                if (getBounds().inRange(p))
                    modifyVertex(j + k - 1 - m, p, new Vector3d(), outer);
                t.transform(p);
                geo.setCoordinate(n + j + m, p);
            }
        }
    }

    @Override
    protected void modifyVertex(int index, Point3d p, Vector3d normal, J3DGeometry geo) {
        double d = Math.sqrt(p.x * p.x + p.y * p.y + p.z * p.z);
        p.scale(f(d));
    }

    public JPanel createPanel() {
        return new ShapeFunctionPanel(this) {
            private static final long serialVersionUID = 1L;
            {
                updatePanel();
            }
        };
    }

    @Override
    public Widget getWidget() {
        if (widget == null) {
            widget = new ModifierWidget(this);
        }
        return widget;
    }

    @Override
    public boolean setVariableParameter(VariableParameter param) {
        VariableFactory.setFunctionParameter(param, getFunction(), "");
        fireChangedEvent();
        return true;
    }

    @Override
    public ArrayList<VariableParameter> getVariableParameters() {
        return VariableFactory.getFunctionParameters(this, getFunction(), "");
    }
}
