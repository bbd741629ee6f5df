package shape3d.modifiers.geometrymodifiers;

import iras.events.ModifierChangedListener;
import iras.j3d.shapes.geometry.J3DGeometry;
import iras.modifiers.shapemodifiers.ShapeFunctionModifier;
import iras.modifiers.Modifier;

import java.util.Random;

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
 * Moves each vertex in a random direction by up to f(z), z being its position along the modifier's
 * z axis. The move depends only on the vertex position and the seed, so the mesh is the same on
 * every rebuild and vertices shared by several faces move together.
 */
public class ShapeRandomModifier extends ShapeFunctionModifier implements ModifierChangedListener, VariableObject, WidgetModifier {

    private static final long serialVersionUID = 1L;
    /**
     * Transient: skipped by serialization and rebuilt lazily by getWidget.
     */
    private transient Widget widget = null;

    public ShapeRandomModifier() {
        super("Random", "0.1");
    }

    /** Seed of the random moves */
    private long seed = 1L;

    public long getSeed() {
        return seed;
    }

    public void setSeed(long seed) {
        this.seed = seed;
        fireChangedEvent();
    }

    @Override
    public void copy(Modifier m) {
        super.copy(m);
        if (m instanceof ShapeRandomModifier)
            seed = ((ShapeRandomModifier) m).seed;
    }

    @Override
    protected void modifyVertex(int index, Point3d p, Vector3d normal, J3DGeometry geo) {
        // a random point of the unit ball from the position and the seed
        long h = seed;
        h = h * 31 + Double.doubleToLongBits(p.x);
        h = h * 31 + Double.doubleToLongBits(p.y);
        h = h * 31 + Double.doubleToLongBits(p.z);
        Random random = new Random(h);
        Vector3d v = new Vector3d();
        do {
            v.set(2 * random.nextDouble() - 1, 2 * random.nextDouble() - 1, 2 * random.nextDouble() - 1);
        } while (v.lengthSquared() > 1);
        p.scaleAdd(f(p.z), v, p);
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
