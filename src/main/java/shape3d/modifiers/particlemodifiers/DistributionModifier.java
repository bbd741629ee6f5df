/*
 * Abstract base for particle modifiers that turn a position into a scalar through one of three
 * modes, each scaled by v0. Quick mode is a power law in the first spherical component, custom
 * mode is the product of three per-axis functions, and analytic mode is an expression in u, v and
 * w. Subclasses call getPosition, then getMagnitude, and merge the result into a particle
 * property. Changes to the parameters, textures or custom function are re-fired as this modifier's
 * changed event. The same settings are exposed as named numeric parameters through
 * getVariableParameters and setVariableParameter.
 */
package shape3d.modifiers.particlemodifiers;

import iras.events.GenericEvent;
import iras.events.GenericEventListener;
import iras.events.ParametersChangedEvent;
import iras.events.ParametersChangedListener;
import iras.mathparser.Variable;
import iras.mathparser.functions.AnalyticFunction;
import iras.mathparser.functions.HybridFunction;
import iras.mathparser.functions.VectorFunction;
import iras.modifiers.Modifier;
import iras.modifiers.particlemodifiers.ParticleModifier;
import iras.particlesystem.Particle;
import iras.textures.Texture;
import iras.textures.TextureList;
import iras.units.coordinatesystem.Coordinate;
import iras.units.coordinatesystem.CoordinateSystemUnits;

import java.io.ObjectStreamException;
import java.util.ArrayList;

import javax.swing.JPanel;
import javax.vecmath.Point3d;
import javax.vecmath.Point3i;
import javax.vecmath.Point4d;
import javax.vecmath.Tuple3d;
import javax.vecmath.Vector3d;

import shape3d.modifiers.WidgetModifier;
import shape3d.widgets.ModifierWidget;
import shape3d.widgets.Widget;

import telnoro.ShapeUnits;

import brirato.VariableFactory;
import brirato.VariableObject;
import brirato.VariableParameter;

public abstract class DistributionModifier extends ParticleModifier implements
		ParametersChangedListener, VariableObject, GenericEventListener,
		WidgetModifier {

	// modes
	public static final int QUICKMODE = 0;
	/**
	 * getMagnitude matches these against parameters.mode; any other mode value yields 0.
	 */
	public static final int CUSTOMMODE = 1;
	public static final int ANALYTICMODE = 2;

	private static final long serialVersionUID = 1L;

	/**
	 * Holds the three per-axis functions used by custom mode. Its units also set the coordinate
	 * system in which analytic mode reads u, v and w.
	 */
	protected VectorFunction function = new VectorFunction();
	protected DistributionParameters parameters = new DistributionParameters();
	/**
	 * A single expression shared by all calls; getAnalyticMagnitude locks on it while binding u, v
	 * and w and evaluating, so concurrent callers cannot mix up each other's variables.
	 */
	private AnalyticFunction analyticFunction = new AnalyticFunction();
	private TextureList textures = new TextureList();
	/**
	 * Transient, so it is null after deserialization and is rebuilt lazily by getWidget.
	 */
	private transient Widget widget = null;

	public DistributionModifier() {
		setTypeName("Distribution");

		// Registers this modifier as a listener on the default parameters; without this, edits to
		// them would not fire changed events.
		setParameters(parameters);

		textures.addChangedListener(this);
	}

	protected Point3d getPosition(Particle particle) {
		Point3d pos = particle.getPosition();

		// Both branches return a fresh point, so callers may shift or transform it without
		// touching the particle.
		if (parameters.isUseMeters())
			return ShapeUnits.worldToMeters(pos.x, pos.y, pos.z);

		return new Point3d(pos);
	}

	public TextureList getTextures() {
		return textures;
	}

	public abstract JPanel createPanel();

	public void setParameters(DistributionParameters parameters) {
		// The listener is removed from the old object before the swap, so a replaced parameters
		// object stops triggering events on this modifier.
		this.parameters.removeChangedListener(this);
		this.parameters = parameters;
		this.parameters.addChangedListener(this);
		fireChangedEvent();
	}

	public DistributionParameters getParameters() {
		return parameters;
	}

	public void setCustomFunction(VectorFunction function) {
		this.function = function;
		fireChangedEvent();
	}

	public VectorFunction getCustomFunction() {
		return function;
	}

	/**
	 * Builds the quick-mode formula as text, a + b*(x/r0) + c*(x/r0)^d, without the v0 factor. For
	 * example, coefficients (1,2,0,0) with r0 2 give "(1.0)+(2.0)*(x/2.0)+(0.0)*(x/2.0)^((0.0))".
	 */
	public static AnalyticFunction getQuickFunction(Point4d coeff, double r0) {

		double a = coeff.x;
		double b = coeff.y;
		double c = coeff.z;
		double d = coeff.w;

		String equation = "(" + a + ")" + "+" + "(" + b + ")" + "*(x/" + r0
				+ ")+" + "(" + c + ")" + "*(x/" + r0 + ")^(" + "(" + d + ")"
				+ ")";
		AnalyticFunction aFunction = new AnalyticFunction(equation);
		return aFunction;
	}

	protected double getMagnitude(Point3d p) {
		if (getParameters().mode == QUICKMODE) {
			return getQuickMagnitude(p);
		} else if (getParameters().mode == CUSTOMMODE) {
			return getCustomMagnitude(p);
		} else if (getParameters().mode == ANALYTICMODE) {
			return getAnalyticMagnitude(p);
		}

		return 0;
	}

	protected double getQuickMagnitude(Point3d p) {
		Coordinate r = new Coordinate(p.x, p.y, p.z);
		r.convert(CoordinateSystemUnits.SphericalUnits);

		Point4d coeff = getParameters().coefficients;

		double r0 = getParameters().r0;
		// Example: coefficients (1,2,0,0), r0 = 2 and r.x = 4 give 1 + 2*2 + 0 = 5, and v0 = 3
		// then makes 15.
		double mag = coeff.x + coeff.y * (r.x / r0)
				+ coeff.z * Math.pow((r.x / r0), coeff.w);

		DistributionParameters param = getParameters();
		double s = param.v0;

		mag *= s;

		return mag;
	}

	protected double getCustomMagnitude(Point3d p) {
		Coordinate d = new Coordinate(p.x, p.y, p.z);
		Vector3d rVector = getFunctionVector(d);

		double mag = 1;

		// A product, so any zero component zeroes the whole value. For example, (2, 0.5, 3) with
		// v0 = 1 gives 3.
		mag *= rVector.x * rVector.y * rVector.z;

		mag *= getParameters().v0;

		return mag;
	}

	protected double getAnalyticMagnitude(Point3d p) {

		Coordinate d = new Coordinate(p.x, p.y, p.z);
		// Converts the point into the custom function's units, not into units of analyticFunction
		// itself.
		Point3d nP = d.get(function.getUnits());

		Variable uVar = new Variable("u", nP.x);
		Variable vVar = new Variable("v", nP.y);
		Variable wVar = new Variable("w", nP.z);

		double value = 0;

		synchronized (analyticFunction) {
			analyticFunction.setVariable(uVar);
			analyticFunction.setVariable(vVar);
			analyticFunction.setVariable(wVar);

			// The argument 0 is a placeholder x; the value comes from the bound u, v and w.
			value = analyticFunction.getY(0);
		}

		return value * getParameters().v0;

	}

	/**
	 * Index must be 0, 1 or 2, picking x, y or z; other values throw
	 * ArrayIndexOutOfBoundsException.
	 */
	protected double getValue(Tuple3d p, int index) {
		double[] t = new double[3];
		p.get(t);
		return t[index];
	}

	@Override
	public void copy(Modifier m) {
		super.copy(m);
		if (!(m instanceof DistributionModifier))
			return;

		DistributionModifier d = (DistributionModifier) m;

		// Copies into the existing objects rather than replacing them, so this modifier stays
		// registered as a listener on its own parameters and textures.
		parameters.copy(d.parameters);
		function.copy(d.function);
		analyticFunction.copy(d.analyticFunction);
		// Clears the list first so the textures are replaced rather than appended.
		textures.clear();
		textures.add(d.getTextures());
	}

	/**
	 * Synchronized because it binds variables on the shared per-axis functions before evaluating
	 * them.
	 */
	synchronized protected Vector3d getFunctionVector(Coordinate d) {

		Vector3d rVector = new Vector3d();

		HybridFunction uFunction = function.getFunction(0);
		HybridFunction vFunction = function.getFunction(1);
		HybridFunction wFunction = function.getFunction(2);

		Point3d nP = d.get(function.getUnits());
		// The mask picks which coordinate feeds each axis function, while u, v and w are always
		// bound from the unmasked point.
		Point3d mP = maskPoint(nP);

		Variable uVar = new Variable("u", nP.x);
		Variable vVar = new Variable("v", nP.y);
		Variable wVar = new Variable("w", nP.z);

		if (uFunction.getType().equals("Analytic")) {

			uFunction.getAnalytic().setVariable(uVar);
			uFunction.getAnalytic().setVariable(vVar);
			uFunction.getAnalytic().setVariable(wVar);
		}

		rVector.x = uFunction.getY(mP.x);

		if (vFunction.getType().equals("Analytic")) {

			vFunction.getAnalytic().setVariable(uVar);
			vFunction.getAnalytic().setVariable(vVar);
			vFunction.getAnalytic().setVariable(wVar);

			rVector.y = vFunction.getY(0);
		}

		rVector.y = vFunction.getY(mP.y);

		if (wFunction.getType().equals("Analytic")) {

			wFunction.getAnalytic().setVariable(uVar);
			wFunction.getAnalytic().setVariable(vVar);
			wFunction.getAnalytic().setVariable(wVar);

			rVector.z = wFunction.getY(0);

		}

		// The stored components are the axis functions evaluated at the masked coordinates.
		rVector.z = wFunction.getY(mP.z);

		return rVector;
	}

	private Point3d maskPoint(Point3d p) {
		Point3d mp = new Point3d();

		// Each mask entry selects a source coordinate: 0 for x, 1 for y, 2 for z. The default
		// (0,1,2) is the identity, and (2,0,1) yields (z,x,y). An entry outside 0 to 2 leaves that
		// component at 0.
		Point3i mask = parameters.getMask();
		// x
		if (mask.x == 0)
			mp.x = p.x;
		else if (mask.x == 1)
			mp.x = p.y;
		else if (mask.x == 2)
			mp.x = p.z;
		// y
		if (mask.y == 0)
			mp.y = p.x;
		else if (mask.y == 1)
			mp.y = p.y;
		else if (mask.y == 2)
			mp.y = p.z;
		// z
		if (mask.z == 0)
			mp.z = p.x;
		else if (mask.z == 1)
			mp.z = p.y;
		else if (mask.z == 2)
			mp.z = p.z;

		return mp;
	}

	public AnalyticFunction getAnalyticFunction() {
		return analyticFunction;
	}

	public Widget getWidget() {
		if (widget == null)
			widget = new ModifierWidget(this);

		return widget;

	}

	public void parametersChanged(ParametersChangedEvent evt) {
		fireChangedEvent();
	}

	public void eventPerformed(GenericEvent evt) {
		fireChangedEvent();
	}

	/**
	 * After deserialization, re-attaches this modifier as a listener on its parameters and
	 * textures. setParameters also fires a changed event. It creates a TextureList or
	 * AnalyticFunction if the stream left that field null.
	 */
	protected Object readResolve() throws ObjectStreamException {
		super.readResolve();

		setParameters(parameters);

		if (textures == null) {
			textures = new TextureList();
		}

		textures.addChangedListener(this);

		if (analyticFunction == null)
			analyticFunction = new AnalyticFunction();

		return this;
	}

	public boolean setVariableParameter(VariableParameter param) {
		try {
			String id = param.getId();

			// These ids match those produced by getVariableParameters. u, v and w map to the
			// custom functions at index 0, 1 and 2.
			if (id.equals("f0"))
				parameters.v0 = param.getValue();
			else if (id.equals("A"))
				parameters.coefficients.x = param.getValue();
			else if (id.equals("B"))
				parameters.coefficients.y = param.getValue();
			else if (id.equals("C"))
				parameters.coefficients.z = param.getValue();
			else if (id.equals("D"))
				parameters.coefficients.w = param.getValue();
			else if (id.equals("r0"))
				parameters.r0 = param.getValue();
			else if (id.equals("u.xmin")) {
				AnalyticFunction aFunction = function
						.getFunction(0).getAnalytic();
				aFunction.setMinimum(param.getValue());
			} else if (id.equals("u.xmax")) {
				AnalyticFunction aFunction = function
						.getFunction(0).getAnalytic();
				aFunction.setMaximum(param.getValue());
			} else if (id.equals("v.xmin")) {
				AnalyticFunction aFunction = function
						.getFunction(1).getAnalytic();
				aFunction.setMinimum(param.getValue());
			} else if (id.equals("v.xmax")) {
				AnalyticFunction aFunction = function
						.getFunction(1).getAnalytic();
				aFunction.setMaximum(param.getValue());
			} else if (id.equals("w.xmin")) {
				AnalyticFunction aFunction = function
						.getFunction(2).getAnalytic();
				aFunction.setMinimum(param.getValue());
			} else if (id.equals("w.xmax")) {
				AnalyticFunction aFunction = function
						.getFunction(2).getAnalytic();
				aFunction.setMaximum(param.getValue());
			} else if (id.equals("u.default")) {
				AnalyticFunction aFunction = function
						.getFunction(0).getAnalytic();
				aFunction.setDefault(param.getValue());
			} else if (id.equals("v.default")) {
				AnalyticFunction aFunction = function
						.getFunction(1).getAnalytic();
				aFunction.setDefault(param.getValue());
			} else if (id.equals("w.default")) {
				AnalyticFunction aFunction = function
						.getFunction(2).getAnalytic();
				aFunction.setDefault(param.getValue());
			}
			// custom variables...
			else {

				// Any other id is offered both to the custom function and to every texture that
				// accepts variables, so one id can update several targets.
				VariableFactory.setFunctionParameter(param,
						getCustomFunction(), "");

				ArrayList<Texture> tList = textures.getTextures();
				for (int i = 0; i < tList.size(); i++) {
					Texture texture = tList.get(i);
					if (texture instanceof VariableObject) {
						((VariableObject) texture).setVariableParameter(param);
					}
				}
			}

			// Runs after any branch so the parameters object can notify its listeners.
			parameters.update();
		} catch (Exception e) {

		}

		// Returns true in every case, including when an exception was caught above.
		return true;
	}

	public ArrayList<VariableParameter> getVariableParameters() {
		ArrayList<VariableParameter> vList = new ArrayList<VariableParameter>();

		String n;
		double value;

		n = "f0";
		value = parameters.v0;
		// Order of the list: f0, A to D, r0, then min, max and default for u, v and w, then
		// texture parameters, then the custom function's own parameters.
		vList.add(new VariableParameter(this, n, value));

		n = "A";
		value = parameters.coefficients.x;
		vList.add(new VariableParameter(this, n, value));

		n = "B";
		value = parameters.coefficients.y;
		vList.add(new VariableParameter(this, n, value));

		n = "C";
		value = parameters.coefficients.z;
		vList.add(new VariableParameter(this, n, value));

		n = "D";
		value = parameters.coefficients.w;
		vList.add(new VariableParameter(this, n, value));

		n = "r0";
		value = parameters.r0;
		vList.add(new VariableParameter(this, n, value));

		// add functions

		try {

			AnalyticFunction aFunction = function
					.getFunction(0).getAnalytic();
			n = "u.xmin";
			value = aFunction.getMinimum();
			vList.add(new VariableParameter(this, n, value));
			n = "u.xmax";
			value = aFunction.getMaximum();
			vList.add(new VariableParameter(this, n, value));
			n = "u.default";
			value = aFunction.getDefault();
			vList.add(new VariableParameter(this, n, value));
		} catch (Exception e) {

		}

		// Each axis has its own try block, so an exception drops only that axis's remaining
		// entries; entries already added before the throw stay in the list.
		try {

			AnalyticFunction aFunction = function
					.getFunction(1).getAnalytic();
			n = "v.xmin";
			value = aFunction.getMinimum();
			vList.add(new VariableParameter(this, n, value));
			n = "v.xmax";
			value = aFunction.getMaximum();
			vList.add(new VariableParameter(this, n, value));
			n = "v.default";
			value = aFunction.getDefault();
			vList.add(new VariableParameter(this, n, value));
		} catch (Exception e) {

		}

		try {

			AnalyticFunction aFunction = function
					.getFunction(2).getAnalytic();
			n = "w.xmin";
			value = aFunction.getMinimum();
			vList.add(new VariableParameter(this, n, value));
			n = "w.xmax";
			value = aFunction.getMaximum();
			vList.add(new VariableParameter(this, n, value));
			n = "w.default";
			value = aFunction.getDefault();
			vList.add(new VariableParameter(this, n, value));
		} catch (Exception e) {

		}

		ArrayList<Texture> tList = textures.getTextures();
		for (int i = 0; i < tList.size(); i++) {
			Texture texture = tList.get(i);
			if (texture instanceof VariableObject) {
				vList.addAll(((VariableObject) texture).getVariableParameters());
			}
		}

		// add default function parameters
		vList.addAll(VariableFactory.getFunctionParameters(this,
				getCustomFunction(), ""));

		return vList;
	}

}
