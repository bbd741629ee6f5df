package evnetia.expressions;

import iras.error.ErrorHandler;
import iras.mathparser.GlobalVariable;
import iras.mathparser.Variable;
import iras.mathparser.functions.AnalyticFunction;
import iras.misc.NumberUtils;

import java.util.ArrayList;

import evnetia.MathManager;

import brirato.VariableObject;
import brirato.VariableParameter;

/**
 * A ShapeVariable represents a variable that existist within the SHAPE application.
 *
 */
public class ShapeVariable extends GlobalVariable implements VariableObject {

    private static final long serialVersionUID = 6663013614595653266L;

    // the encapsulated expression.

    private AnalyticFunction expression;
    private String description = "";
    private String defaultString = "";

    /**
     * Set by parse() for "int{min}{max}{num}(body)" expressions. minSI/maxSI keep the limit text
     * (number or variable name), minI/maxI the numeric limits, and numI the step count, which is
     * always at least 1.
     */
    private boolean integral = false;
    private String minSI = "0";
    private String maxSI = "1";
    private double minI = 0;
    private double maxI = 0;
    private int numI = 1;

    /**
     * Constructor from a previous saved string.
     *
     * @param buffer A saved imported string
     */
    public ShapeVariable(String buffer) {
        super("", 0.0);
        // A placeholder function must exist before importString, which calls setFunctionString on
        // it.
        expression = new AnalyticFunction("1");
        importString(buffer);
    }

    public ShapeVariable(String name, String exp) {
        super(name, 0.0);
        expression = new AnalyticFunction("1");
        setExpression(exp);
    }

    public ShapeVariable(String name, String exp, String description) {
        this(name, exp);
        setDescription(description);
    }

    public void dispose() {
        super.dispose();
        expression.dispose();
    }

    public void setName(String s) {
        MathManager m = MathManager.instance();
        // A name already known to the manager is refused, unless it is this variable's own (a
        // re-imported variable copies its own name). The old name is kept and an error is shown.
        if (!s.equals(name) && m.isVariable(s)) {
            ErrorHandler.display("A variable by that name already exists");
            return;
        }
        name = s;
    }

    /**
     * Set the expression that this variable contains from a string.
     */
    public void setExpression(String exp) {

        // Kept so that a failed parse or set restores the previous expression. A failure while
        // restoring is ignored.
        String old = getExpression();

        try {
            String e = parse(exp);
            expression.setFunctionString(e);
        } catch (Exception e) {
            ErrorHandler.writeError(e.getMessage());
            try {
                expression.setFunctionString(parse(old));
            } catch (Exception e2) {
            }
        }
    }

    /**
     * Return the expression that this variable contains as a string.
     */
    public String getExpression() {
        // For integral expressions the int{}{}{}() wrapper is rebuilt from the stored limits, so
        // the text round-trips through setExpression.
        String e = construct(expression.getFunctionString());
        return e;
    }

    public void setDefaultExpression(String exp) {
        try {
            defaultString = exp;
        } catch (Exception e) {
            ErrorHandler.display(e);
        }
    }

    public String getDefaultExpression() {
        return defaultString;
    }

    /**
     * Set the description for this variable.
     *
     * @param s The string to be used as the description.
     */
    public void setDescription(String s) {
        description = s;
    }

    /**
     * Get the description for this variable.
     *
     * @return The description as a String.
     */
    public String getDescription() {
        return description;
    }

    public void setValue(double v){};

    /**
     * Get the value of this variable.
     *
     * @return The value.
     */
    public double getValue() {
        double v = 0.0;
        // An integral ignores x and always returns the definite integral.
        if (integral) {
            v = integrate();
        } else {
            v = expression.getY(0.0);
        }
        return v;
    }

    public double getValue(double x) {
        double v = 0.0;
        if (integral) {
            v = integrate();
        } else {
            v = expression.getY(x);
        }
        return v;
    }

    public void setVariable(Variable v) {
        expression.setVariable(v);
        // A limit given as a variable name is only resolved when a variable of that name is bound
        // here.
        if(v.getName().equals(minSI)) minI = v.getValue();
        if(v.getName().equals(maxSI)) maxI = v.getValue();
    }

    public void removeVariable(Variable v) {
        expression.removeVariable(v);
    }

    public void clearVariables() {
        expression.clearVariables();
    }

    public void reset(){
        // A null or empty default leaves the expression unchanged. setDefault applies it
        // regardless.
        if(defaultString == null) return;
        if(defaultString.isEmpty()) return;
        try{
            setExpression(defaultString);
        }catch(Exception e){
            ErrorHandler.writeError(e);
        }
    }

    public void setDefault(){
        try{
            setExpression(defaultString);
        }catch(Exception e){
            ErrorHandler.writeError(e);
        }
    }

    public boolean isValid(){
        return expression.isValid();
    }

    /**
     * For gui routines.
     *
     * @return The name of the variable.
     */
    public String toString() {
        return getName();
    }

    /**
     * Import a saved string from whence this varaible came.
     *
     * @param buffer
     */
    public void importString(String buffer) {
        if(buffer == null) return;
        // Format: name, expression, quoted description, default, separated by tabs. Missing
        // trailing fields keep their current values.
        String[] strings = buffer.split("\t");
        if(strings == null) return;
        try{
            if(strings.length > 0) name = strings[0];
            // Through parse(), so an exported int{min}{max}{num}(body) expression comes back as
            // an integral.
            if(strings.length > 1) setExpression( strings[ 1 ] );
            if(strings.length > 2) description = strings[2].replace("\"","");
            if(strings.length > 3) defaultString = strings[3];
        }catch(Exception e){
            System.out.println("Unable to load variable");
        }
    }

    /**
     * EXport a string to be saved and imported at a later date.
     */
    public String exportString() {
        // A fifth field, the current value, is appended. importString does not read it.
        String string =
            name + "\t" +
            getExpression().replaceAll(" ","") + "\t" +
            "\"" + getDescription() + "\"" + "\t" +
            getDefaultExpression() + "\t" +
            getValue();
        return string;
    }

    /**
     * For the copy command. Relative things like descrption must be shallowly
     * cloned.
     *
     * @param v the variable to be copied.
     */
    public void copy(ShapeVariable v) {
        if (v == null) {
            return;
        }
        // If the name is refused, the description and expression are still copied.
        setName(v.getName());
        setDescription(v.getDescription());
        setExpression(v.getExpression());
    }

    /**
     * Paramaterize the expression for the integral fucntion.
     */
    private String parse(final String expression){
        // Example: "int{0}{x1}{100}(x^2)" gives the prefix "int{0}{x1}{100}", min "0", max "x1",
        // 100 steps and the body "x^2" with its last character dropped. The limits must not
        // contain "(".
        if(!expression.contains("int{")){
            integral = false;
            return expression;
        }
        integral = true;
        String[] strings = expression.split("\\(",2);
        String prefix = strings[0];
        String[] vStrings = prefix.split("\\{");
        String minString = vStrings[1];
        String maxString = vStrings[2];
        String numString = vStrings[3];
        minString = minString.replaceAll("\\}", "");
        maxString = maxString.replaceAll("\\}", "");
        numString = numString.replaceAll("\\}", "");
        try{
            numI = (int) NumberUtils.getDoubleValue(numString);
            minSI = minString;
            maxSI = maxString;
            if(NumberUtils.isNumeric(minSI)) minI = NumberUtils.getDoubleValue(minSI);
            if(NumberUtils.isNumeric(maxSI)) maxI = NumberUtils.getDoubleValue(maxSI);
            // A non-positive step count becomes 1. A parse failure keeps the earlier limits and
            // step count.
            if(numI <= 0) numI = 1;
        }catch(Exception e){}
        String eString = strings[1];
        int pIndex = eString.length()-1;
        eString = eString.substring(0, pIndex);
        return eString;
    }

    private String construct(final String expression){
        if(!integral) return expression;
        String s = "int{" + minSI + "}{" + maxSI + "}{" + numI + "}(" + expression + ")";
        return s;
    }

    /**
     * Integrate the expression between the integration limits.
     */
    private double integrate(){

        // Integration errors are logged and yield 0.0.
        if(!integral) return 0.0;

        try{
            double v = expression.integrate(minI,maxI,numI);
            return v;
        }catch(Exception e){
            ErrorHandler.writeError(e);
        }
        return 0.0;
    }

    @Override
	public boolean setVariableParameter(VariableParameter param){
        String id = param.getId();

        if(id.equals("value")){
            // The number becomes the new expression text, which replaces any integral form.
            // update() runs and true is returned whatever the id.
            setExpression(param.getValue()+"");
        }

        update();

        return true;
    }

    @Override
	public ArrayList<VariableParameter> getVariableParameters(){
        ArrayList<VariableParameter> vList = new ArrayList();
        String n = "value";
        double value = getValue();
        vList.add(new VariableParameter(this, n, value));
        return vList;
    }

    @Override
    public Object readResolve() {
        super.readResolve();
        // A deserialized object can carry a null defaultString. An empty string keeps reset() and
        // exportString() working.
        if (defaultString == null) {
            defaultString = new String("");
        }
        return this;
    }

}
