package evnetia.expressions;

/**
 * A variable holding an energy. It evaluates like any other variable; the worksheet shows it in
 * its own colour.
 */
public class EnergyVariable extends ShapeVariable {

    private static final long serialVersionUID = 1L;

    public EnergyVariable(String buffer) {
        super(buffer);
    }

    public EnergyVariable(String name, String exp) {
        super(name, exp);
    }
}
