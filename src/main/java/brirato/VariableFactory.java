/*
 * Gathers the project's variable objects and parameters, keeps the project-wide variable parameter
 * list in step, and maps parameter ids onto function values. Global add and remove calls edit the
 * list held by the project's parameters and then call update on it. Object gathering walks the
 * parameter tree, then the species, then the data's emitters and particle systems. For functions,
 * getFunctionParameters builds ids from a prefix plus a point index or variable name, and
 * setFunctionParameter matches an incoming parameter against ids built the same way to write its
 * value back.
 */
package brirato;

import iras.mathparser.Variable;
import iras.mathparser.functions.AnalyticFunction;
import iras.mathparser.functions.Function;
import iras.mathparser.functions.FunctionPoint;
import iras.mathparser.functions.HybridFunction;
import iras.mathparser.functions.PointFunction;
import iras.mathparser.functions.VectorFunction;
import iras.modifiers.Modifier;
import iras.parameters.Parameters;

import java.util.ArrayList;

import javax.vecmath.Point2d;

import shape3d.helpers.ShapeHelper;

import telnoro.project.Project;
import telnoro.project.data.Data;
import telnoro.project.data.Emitter;
import telnoro.project.data.PhysicalParameters;
import telnoro.project.data.ShapeParticleSystem;

import shapephysics.species.Species;

public class VariableFactory {

	/**
	 * Skips a parameter the list already contains (by equals), so repeated adds neither duplicate
	 * it nor trigger a second update.
	 */
	public static void addVariableParameter(VariableParameter p) {
		ArrayList<VariableParameter> gParams = Project.instance().getParameters().variableParam.params;
		if (gParams.contains(p))
			return;
		gParams.add(p);
		// Update runs only after an actual add, so the early return for a duplicate leaves the
		// list state untouched.
		Project.instance().getParameters().variableParam.update();

	}

	/**
	 * Removing a parameter that is absent changes nothing, but update is still called.
	 */
	public static void removeVariableParameter(VariableParameter p) {
		ArrayList<VariableParameter> gParams = Project.instance().getParameters().variableParam.params;
		gParams.remove(p);
		Project.instance().getParameters().variableParam.update();
	}

	/**
	 * Takes a raw list, so removeAll drops every global entry equal to any element of it, whatever
	 * the element type.
	 */
	public static void removeVariableParameters(ArrayList list) {
		ArrayList<VariableParameter> gParams = Project.instance().getParameters().variableParam.params;
		gParams.removeAll(list);
		Project.instance().getParameters().variableParam.update();
	}

	/**
	 * Returns the global parameters whose runtime class is exactly the given type, in list order;
	 * subclasses of that type are not included because the test compares classes with ==.
	 */
	public static <T extends VariableParameter> ArrayList<T> getGlobalVariableParameters(Class<T> type) {
		ArrayList<VariableParameter> gParams = Project.instance().getParameters().variableParam.params;
		ArrayList<T> tParams = new ArrayList<T>();

		for (int i = 0; i < gParams.size(); i++) {
			VariableParameter gP = gParams.get(i);
			if (gP.getClass() == type)
				tParams.add((T) gP);
		}

		return tParams;
	}

	/** Fetches all parameters in a project */
	public static ArrayList<VariableParameter> getVariableParameters(Project project) {
		ArrayList<VariableParameter> params = new ArrayList<VariableParameter>();

		// get variable parameters
		ArrayList<VariableObject> vList = getVariableObjects(project);
		for (int i = 0; i < vList.size(); i++) {
			params.addAll(vList.get(i).getVariableParameters());
		}

		return params;
	}

	/**
	 * Order of the result: variable objects from the parameter tree, then every species, then
	 * emitters, then per particle system its variable modifiers, helper and physical parameters.
	 */
	public static ArrayList<VariableObject> getVariableObjects(Project project) {
		ArrayList<VariableObject> vList = new ArrayList<VariableObject>();

		ArrayList<Parameters> parameters = project.getParameters().getParameterList();

		// first add all parameters which are variable objects in the parameter tree
		for (int i = 0; i < parameters.size(); i++) {
			Parameters param = parameters.get(i);
			if (param instanceof VariableObject) {
				vList.add((VariableObject) param);
			}
		}

		// then add all species as variable objects
		ArrayList<Species> species = project.getParameters().physicsParam.species;
		for (int i = 0; i < species.size(); i++) {
			// Relies on every species implementing VariableObject, since each one is cast without
			// a type check.
			vList.add((VariableObject) species.get(i));
		}

		vList.addAll(getVariableObjects(project.getData()));

		return vList;
	}

	/**
	 * Emitters are all added before any particle system contributes objects.
	 */
	private static ArrayList<VariableObject> getVariableObjects(Data data) {
		ArrayList<VariableObject> vList = new ArrayList<VariableObject>();

		ArrayList<ShapeParticleSystem> systems = data.getParticleSystems();
		ArrayList<Emitter> emitters = data.getEmitters();

		for (int i = 0; i < emitters.size(); i++) {
			vList.add(emitters.get(i));
		}

		for (int i = 0; i < systems.size(); i++) {
			vList.addAll(getVariableObjects(systems.get(i)));
		}

		return vList;
	}

	/**
	 * Only modifiers and a helper that implement VariableObject are kept, while the physical
	 * parameters are always appended, so each system adds at least one entry.
	 */
	private static ArrayList<VariableObject> getVariableObjects(ShapeParticleSystem system) {
		ArrayList<VariableObject> vList = new ArrayList<VariableObject>();

		ArrayList<Modifier> modifiers = system.getModifiers().getModifiers();
		for (int i = 0; i < modifiers.size(); i++) {
			Modifier m = modifiers.get(i);
			if (modifiers.get(i) instanceof VariableObject) {
				vList.add((VariableObject) m);
			}
		}

		ShapeHelper helper = system.getHelper();
		if (helper != null && helper instanceof VariableObject) {
			vList.add((VariableObject) helper);
		}

		PhysicalParameters pParameters = system.getPhysicalParameters();
		vList.add(pParameters);

		return vList;
	}

	/**
	 * Dispatches on the function's kind; a HybridFunction is unwrapped to its analytic or point
	 * part according to its type string, and any other kind returns false.
	 */
	public static boolean setFunctionParameter(VariableParameter param, Function function, String prefix) {

		if (function instanceof HybridFunction) {
			HybridFunction hf = (HybridFunction)function;
			if(hf.getType().equals("Analytic")) {
				return setFunctionParameter(param, hf.getAnalytic(), prefix);
			} else if(hf.getType().equals("Point")) {
				return setFunctionParameter(param, hf.getPoint(), prefix);
			}
		} if (function instanceof PointFunction) {
			return setFunctionParameter(param, (PointFunction) function, prefix);
		} else if (function instanceof AnalyticFunction) {
			return setFunctionParameter(param, (AnalyticFunction) function, prefix);
		}

		return false;
	}

	/**
	 * Point ids follow the same pattern as getFunctionParameters; with prefix "size." and index 1
	 * the ids are "size.p.1.x" and "size.p.1.y".
	 */
	public static boolean setFunctionParameter(VariableParameter param, PointFunction pFunction, String prefix) {
		ArrayList<FunctionPoint> points = pFunction.getPoints();
		for (int i = 0; i < points.size(); i++) {
			Point2d p = points.get(i);
			// Compares against the prefixed point id prefix + "p.<i>.x" or "p.<i>.y". Only the first
			// matching point coordinate is set before returning.
			if (param.getId().equals(prefix + "p." + i + ".x")) {
				p.x = param.getValue();
				return true;
			} else if (param.getId().equals(prefix + "p." + i + ".y")) {
				p.y = param.getValue();
				return true;
			}
		}
		return false;
	}

	/**
	 * Matches prefix plus variable name, e.g. prefix "f." and variable "a" gives "f.a", and sets
	 * only the first variable with that id.
	 */
	public static boolean setFunctionParameter(VariableParameter param, AnalyticFunction aFunction, String prefix) {
		ArrayList<Variable> variables = aFunction.getVariables();
		for (int i = 0; i < variables.size(); i++) {
			Variable v = variables.get(i);
			String vId = prefix + v.getName();
			if (param.getId().equals(vId)) {
				v.setValue(param.getValue());
				return true;
			}
		}
		return false;
	}

	/**
	 * Mirrors the setter's dispatch so ids built here are the ones the setter looks for;
	 * unsupported kinds yield an empty list.
	 */
	public static ArrayList<VariableParameter> getFunctionParameters(VariableObject owner, Function function, String prefix) {
		if (function instanceof HybridFunction) {
			HybridFunction hf = (HybridFunction)function;
			if(hf.getType().equals("Analytic")) {
				return getFunctionParameters(owner, hf.getAnalytic(), prefix);
			} else if(hf.getType().equals("Point")) {
				return getFunctionParameters(owner, hf.getPoint(), prefix);
			}
		}
		if (function instanceof PointFunction) {
			return getFunctionParameters(owner, (PointFunction) function, prefix);
		} else if (function instanceof AnalyticFunction) {
			return getFunctionParameters(owner, (AnalyticFunction) function, prefix);
		}

		return new ArrayList<VariableParameter>();
	}

	/**
	 * Emits two parameters per point, x before y, each holding the point's current coordinate as
	 * its value.
	 */
	public static ArrayList<VariableParameter> getFunctionParameters(VariableObject owner, PointFunction pFunction, String prefix) {
		ArrayList<VariableParameter> vList = new ArrayList<VariableParameter>();

		ArrayList<FunctionPoint> points = pFunction.getPoints();
		for (int i = 0; i < points.size(); i++) {
			Point2d p = points.get(i);
			String n = prefix + "p." + i + ".x";
			double value = p.x;
			vList.add(new VariableParameter(owner, n, value));
			n = prefix + "p." + i + ".y";
			value = p.y;
			vList.add(new VariableParameter(owner, n, value));
		}

		return vList;
	}

	/**
	 * One parameter per variable, holding the variable's current value, in the function's variable
	 * order.
	 */
	public static ArrayList<VariableParameter> getFunctionParameters(VariableObject owner, AnalyticFunction aFunction, String prefix) {
		ArrayList<VariableParameter> vList = new ArrayList<VariableParameter>();

		ArrayList<Variable> variables = aFunction.getVariables();
		for (int i = 0; i < variables.size(); i++) {
			Variable v = variables.get(i);
			String n = prefix + v.getName();
			double value = v.getValue();
			vList.add(new VariableParameter(owner, n, value));
		}
		return vList;
	}

	public static boolean setFunctionParameter(VariableParameter param, VectorFunction function, String prefix) {
		Function uFunction = function.getFunction(0);
		Function vFunction = function.getFunction(1);
		Function wFunction = function.getFunction(2);

		// strip the component prefix while setting, then restore the original id
		String oldId = param.getId();
		boolean found = false;

		// Picks the component function by the leading tag: "u." selects function 0, "v." function
		// 1 and "w." function 2.
		if (oldId.startsWith("u.")) {
			String newId = oldId.replaceFirst("u.", "");
			param.setId(newId);
			found = setFunctionParameter(param, uFunction, prefix);
		} else if (oldId.startsWith("v.")) {
			String newId = oldId.replaceFirst("v.", "");
			param.setId(newId);
			found = setFunctionParameter(param, vFunction, prefix);
		} else if (oldId.startsWith("w.")) {
			String newId = oldId.replaceFirst("w.", "");
			param.setId(newId);
			found = setFunctionParameter(param, wFunction, prefix);
		}

		// Restoring the id afterwards leaves the caller's parameter unchanged, so it can still be
		// matched against other objects.
		param.setId(oldId);

		// Returns false when the id carries no component tag or no component function matched.
		return found;
	}

	/**
	 * Tags each component's ids in front of the prefix, so an analytic variable "a" under prefix
	 * "f." in the second component becomes "v.f.a"; the setter strips "v." to get "f.a" and
	 * matches it again.
	 */
	public static ArrayList<VariableParameter> getFunctionParameters(VariableObject owner, VectorFunction function, String prefix) {
		Function uFunction = function.getFunction(0);
		Function vFunction = function.getFunction(1);
		Function wFunction = function.getFunction(2);

		ArrayList<VariableParameter> uList = getFunctionParameters(owner, uFunction, prefix);
		for (int i = 0; i < uList.size(); i++) {
			VariableParameter param = uList.get(i);
			String id = "u." + param.getId();
			param.setId(id);
		}

		ArrayList<VariableParameter> vList = getFunctionParameters(owner, vFunction, prefix);
		for (int i = 0; i < vList.size(); i++) {
			VariableParameter param = vList.get(i);
			String id = "v." + param.getId();
			param.setId(id);
		}

		ArrayList<VariableParameter> wList = getFunctionParameters(owner, wFunction, prefix);
		for (int i = 0; i < wList.size(); i++) {
			VariableParameter param = wList.get(i);
			String id = "w." + param.getId();
			param.setId(id);
		}

		// Result order is every u parameter, then every v parameter, then every w parameter.
		ArrayList<VariableParameter> rList = new ArrayList<VariableParameter>();

		rList.addAll(uList);
		rList.addAll(vList);
		rList.addAll(wList);

		return rList;
	}

}
