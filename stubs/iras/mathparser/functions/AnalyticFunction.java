// Working replacement of the framework class iras.mathparser.functions.AnalyticFunction (the framework is not available here):
// only the members the program calls, written from its callers.
package iras.mathparser.functions;

import iras.mathparser.Variable;
import iras.mathparser.VariableManager;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.objecthunter.exp4j.Expression;
import net.objecthunter.exp4j.ExpressionBuilder;
import net.objecthunter.exp4j.ValidationResult;
import net.objecthunter.exp4j.function.Functions;

/**
 * A function of x given as an expression, parsed and evaluated by exp4j: + - * / ^ (right
 * associative, tighter than unary minus), parentheses, the constants pi and e, the usual functions
 * (sqrt, sin, cos, tan, exp, log, ln, abs, ...) and numbers as Java prints them (1.0E-5).
 * Other names are variables: bound ones (setVariable) are read through Variable.getValue() at
 * every evaluation, then the global (worksheet) variables of the VariableManager. A name that is
 * neither when the text is set gets a bound variable of its own (value 1), which callers may
 * list and change (getVariables). getY never throws: it gives the default value when the
 * expression cannot be evaluated.
 */
public class AnalyticFunction extends Function {
	private static final long serialVersionUID = 1L;

	private static final Pattern TOKENS = Pattern
			.compile("(\\d+\\.?\\d*|\\.\\d+)([eE][+-]?\\d+)?|([A-Za-z_\\u03c0\\u03c6][A-Za-z0-9_]*)(\\s*\\()?");
	private static final net.objecthunter.exp4j.function.Function LN = new net.objecthunter.exp4j.function.Function(
			"ln") {
		@Override
		public double apply(double... args) {
			return Math.log(args[0]);
		}
	};
	private static final ThreadLocal<int[]> depth = ThreadLocal.withInitial(() -> new int[1]);

	private String functionString = "1";
	private CopyOnWriteArrayList<Variable> variables = new CopyOnWriteArrayList<Variable>();
	private double minimum = 0;
	private double maximum = 1;
	private double def = 0;

	private transient volatile Expression expression;
	private transient volatile String[] names;

	public AnalyticFunction() {
		this("1");
	}

	/**
	 * An expression that does not parse leaves the function invalid (isValid() false).
	 */
	public AnalyticFunction(String s) {
		try {
			setFunctionString(s);
		} catch (Exception e) {
			functionString = s;
		}
	}

	public String getFunctionString() {
		return functionString;
	}

	/**
	 * @throws Exception when the text is not a valid expression (the old one is kept)
	 */
	public void setFunctionString(String s) throws Exception {
		if (s == null || s.trim().isEmpty())
			throw new IllegalArgumentException("Empty expression");
		String[] n = findNames(s);
		Expression e = build(s, n);
		functionString = s;
		names = n;
		expression = e;
		// names that are not known anywhere become variables of this function
		for (String name : n) {
			if (name.equals("x") || isConstant(name) || findVariable(name) != null)
				continue;
			setVariable(new Variable(name, 1.0));
		}
	}

	private static Expression build(String s, String[] n) throws Exception {
		Expression e = new ExpressionBuilder(s).variables(n).function(LN).build();
		ValidationResult r = e.validate(false);
		if (!r.isValid())
			throw new IllegalArgumentException("Invalid expression '" + s + "': " + r.getErrors());
		return e;
	}

	/**
	 * Names in the text that are not functions or parts of numbers.
	 */
	private static String[] findNames(String s) {
		LinkedHashSet<String> set = new LinkedHashSet<String>();
		Matcher m = TOKENS.matcher(s);
		while (m.find()) {
			String name = m.group(3);
			if (name == null)
				continue;
			boolean call = m.group(4) != null;
			if (call && (Functions.getBuiltinFunction(name) != null || name.equals("ln")))
				continue;
			set.add(name);
		}
		return set.toArray(new String[set.size()]);
	}

	private static boolean isConstant(String name) {
		return name.equals("pi") || name.equals("e") || name.equals("\u03c0") || name.equals("\u03c6");
	}

	private static double constant(String name) {
		if (name.equals("e"))
			return Math.E;
		if (name.equals("\u03c6"))
			return 1.61803398874;
		return Math.PI;
	}

	private Variable findVariable(String name) {
		for (Variable v : variables)
			if (name.equals(v.getName()))
				return v;
		return VariableManager.instance().getVariable(name);
	}

	public double getY(double x) {
		Expression ex = expression;
		String[] n = names;
		if (ex == null)
			return def;
		int[] d = depth.get();
		// a chain of variables that refers back to itself ends here
		if (d[0] > 64)
			return def;
		d[0]++;
		try {
			Expression e = new Expression(ex);
			for (String name : n) {
				if (name.equals("x")) {
					e.setVariable(name, x);
					continue;
				}
				Variable v = findVariable(name);
				if (v != null)
					e.setVariable(name, v.getValue());
				else if (isConstant(name))
					e.setVariable(name, constant(name));
				else
					return def;
			}
			return e.evaluate();
		} catch (Exception e) {
			return def;
		} finally {
			d[0]--;
		}
	}

	/**
	 * Adds the variable, or replaces the one of the same name.
	 */
	public void setVariable(Variable v) {
		if (v == null)
			return;
		synchronized (variables) {
			int i = variables.indexOf(v);
			if (i >= 0)
				variables.set(i, v);
			else
				variables.add(v);
		}
	}

	public void removeVariable(Variable v) {
		variables.remove(v);
	}

	public void clearVariables() {
		variables.clear();
	}

	public ArrayList<Variable> getVariables() {
		return new ArrayList<Variable>(variables);
	}

	/**
	 * @return true when the text parsed and every name in it can be resolved
	 */
	public boolean isValid() {
		if (expression == null)
			return false;
		for (String name : names)
			if (!name.equals("x") && !isConstant(name) && findVariable(name) == null)
				return false;
		return true;
	}

	/**
	 * Trapezoidal integral of the function over x from min to max in steps intervals.
	 */
	public double integrate(double min, double max, int steps) throws Exception {
		if (steps <= 0)
			throw new IllegalArgumentException("The number of integration steps must be positive");
		if (!isValid())
			throw new IllegalStateException("Invalid expression '" + functionString + "'");
		double h = (max - min) / steps;
		double sum = 0.5 * (getY(min) + getY(max));
		for (int i = 1; i < steps; i++)
			sum += getY(min + i * h);
		return sum * h;
	}

	public double getMinimum() {
		return minimum;
	}

	public void setMinimum(double minimum) {
		this.minimum = minimum;
	}

	public double getMaximum() {
		return maximum;
	}

	public void setMaximum(double maximum) {
		this.maximum = maximum;
	}

	/**
	 * @return the value given when the expression cannot be evaluated
	 */
	public double getDefault() {
		return def;
	}

	public void setDefault(double def) {
		this.def = def;
	}

	public void copy(AnalyticFunction f) {
		if (f == null || f == this)
			return;
		variables.clear();
		// own variables are duplicated, shared ones (worksheet variables) stay shared
		for (Variable v : f.variables)
			variables.add(v.getClass() == Variable.class ? new Variable(v.getName(), v.getValue()) : v);
		functionString = f.functionString;
		names = f.names;
		expression = f.expression;
		minimum = f.minimum;
		maximum = f.maximum;
		def = f.def;
	}

	public void dispose() {
		variables.clear();
	}

	private Object readResolve() {
		if (variables == null)
			variables = new CopyOnWriteArrayList<Variable>();
		try {
			String[] n = findNames(functionString);
			expression = build(functionString, n);
			names = n;
		} catch (Exception e) {
			expression = null;
		}
		return this;
	}

	@Override
	public String toString() {
		return functionString;
	}
}
