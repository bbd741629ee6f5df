/*
 * Keeps the current project's list of ShapeVariables and the parser's VariableManager in step, and
 * works out which variables each one may use. Edits such as add, remove, import, shift, reset and
 * defaults change the list held in the project's MathParameters and then call refresh. refresh
 * gives every variable the ones before it as its required variables, and synch then rebuilds the
 * VariableManager from the list in order. The update flag blocks re-entry while this runs, and
 * variableChanged refreshes only when autoUpdate is on. Listeners of evt get code 0 after adds and
 * imports and code 1 after removals.
 */
package evnetia;

import iras.error.ErrorHandler;
import iras.events.ParametersChangedEvent;
import iras.events.ParametersChangedListener;
import iras.io.IrasFileReader;
import iras.io.IrasFileWriter;
import iras.mathparser.GlobalVariable;
import iras.mathparser.Variable;
import iras.mathparser.VariableManager;
import iras.mathparser.events.VariableChangedEvent;
import iras.mathparser.events.VariableChangedListener;
import iras.misc.IrasArrayList;

import java.util.ArrayList;

import shape_renderer.Renderer;
import shape_renderer.events.RenderEvent;
import shape_renderer.events.RenderListener;

import telnoro.events.NewProjectEvent;
import telnoro.events.NewProjectListener;
import telnoro.events.ProjectClosedEvent;
import telnoro.events.ProjectClosedListener;
import telnoro.project.Project;
import telnoro.project.parameters.MathParameters;

import midalix.graphs.MidaLix;

import evnetia.events.VariableEvent;
import evnetia.events.VariableEventListener;
import evnetia.expressions.DividerVariable;
import evnetia.expressions.GraphVariable;
import evnetia.expressions.ShapeVariable;

/**
 * Singleton that keeps the project's BriraTo and the parser's VariableManager in step. It
 * listens to the variables, the math parameters, the renderer and project creation.
 */
public class MathManager implements VariableChangedListener,
		NewProjectListener, ProjectClosedListener, RenderListener,
		ParametersChangedListener {
	/**
	 * Created on the first call to instance(); the constructor registers the listeners and runs a
	 * first refresh.
	 */
	private static MathManager ref = null;

	/**
	 * Re-entry guard: while true, refresh, synch and variableChanged return at once, so changes
	 * made during a rebuild don't start another one.
	 */
	private transient boolean update = false;

	/**
	 * When false, variable changes and shifts do not trigger refresh; it is reloaded from the
	 * parameters on parametersChanged and on render events of type 1.
	 */
	private transient boolean autoUpdate = true;

	/**
	 * Name/value snapshot filled by store; emptied on reset, on a new project and on project
	 * close.
	 */
	private ArrayList<Variable> oldVariables = new ArrayList<Variable>();

	// the event handler
	private VariableEvent evt = new VariableEvent();

	/**
	 * Hooks this manager to every existing variable, to the math parameters, to the renderer and
	 * to new-project events, then builds the first dependency state.
	 */
	private MathManager() {
		MathParameters param = getParameters();
		for (int i = 0; i < param.variables.size(); i++) {
			param.variables.get(i).addChangedListener(this);
		}

		Project.instance().getParameters().mathParam.addChangedListener(this);
		Renderer.instance().addRenderListener(this);
		Project.instance().addNewProjectListener(this);

		refresh();
	}

	public static MathManager instance() {
		if (ref == null) {
			ref = new MathManager();
		}

		return (ref);
	}

	public void addVariableEventListener(VariableEventListener l) {
		evt.addEventListener(l);
	}

	public void removeVariableEventListener(VariableEventListener l) {
		evt.removeEventListener(l);
	}

	/**
	 * Case-insensitive, unlike contains, so "A" counts as a variable when "a" exists.
	 */
	public boolean isVariable(String name) {
		MathParameters param = getParameters();
		for (int i = 0; i < param.variables.size(); i++) {
			if (param.variables.get(i).getName().equalsIgnoreCase(name)) {
				return true;
			}
		}

		return false;
	}

	public void store() {
		getOldVariables().clear();

		MathParameters param = getParameters();
		for (int i = 0; i < param.variables.size(); i++) {
			ShapeVariable var = param.variables.get(i);
			// Only the name and the value are kept, in a new Variable per entry; the previous
			// snapshot is cleared first.
			Variable old = new Variable(var.getName(), var.getValue());
			getOldVariables().add(old);
		}
	}

	public int numVariables() {
		MathParameters param = getParameters();
		return (param.variables.size());
	}

	public ShapeVariable addGraphVariable(MidaLix graph) {
		if (graph == null) {
			return (null);
		}

		// Picks the first free letter before "graph", e.g. "agraph", or "bgraph" if that is taken.
		String name = getUniqueName("graph");

		GraphVariable v = new GraphVariable(graph);
		v.setName(name);
		addVariable(v);
		return (v);
	}

	public void removeAllVariables() {
		MathParameters param = getParameters();
		// The i--, i++ step leaves i at 0, so the loop runs until the list is empty, each pass
		// detaching and disposing the current head.
		for (int i = 0; i < param.variables.size(); i--, i++) {
			ShapeVariable v = param.variables.get(0);
			param.variables.remove(v);
			v.removeChangedListener(this);
			v.dispose();
		}

		// One refresh and one removal event (code 1) for the whole clear.
		refresh();
		evt.fireEvent(1);
	}

	/**
	 * Imports BriraTo from a file.
	 */
	public void importVariables(String filename) {
		if (filename == null) {
			return;
		}

		IrasFileReader reader = new IrasFileReader();
		reader.open(filename);

		try {
			MathParameters param = getParameters();
			for (String buffer = reader.nextLine(); buffer != null; buffer = reader
					.nextLine()) {
				ShapeVariable v;
				// Any line containing "Separator" becomes a divider; every other line is parsed as
				// an ordinary variable.
				if (buffer.contains("Separator")) {
					v = new DividerVariable(buffer);
				} else {
					v = new ShapeVariable(buffer);
				}

				// indexOf uses the variables' equals, so a line matching an existing variable
				// updates it in place through copy and keeps its position and listener; unmatched
				// lines are appended and hooked to this manager.
				int index = param.variables.indexOf(v);
				if (index >= 0) {
					ShapeVariable oV = param.variables.get(index);
					oV.copy(v);
				} else {
					v.addChangedListener(this);
					param.variables.add(v);
				}
			}
		} catch (Exception e) {
			// An exception stops reading at that line; variables read before it stay, and the
			// refresh and event below still run.
			ErrorHandler.writeError(e);
		} finally {
			reader.close();
		}

		refresh();
		evt.fireEvent(0);
	}

	/**
	 * Exports BriraTo to file.
	 */
	public void exportVariables(String filename) {
		if (filename == null) {
			return;
		}

		IrasFileWriter writer = new IrasFileWriter();
		writer.open(filename);

		try {
			MathParameters param = getParameters();
			for (int i = 0; i < param.variables.size(); i++) {
				// One line per variable, in list order, in the form importVariables reads back.
				String buffer = param.variables.get(i).exportString();
				writer.writeLine(buffer);
			}
		} catch (Exception e) {
			ErrorHandler.writeError(e);
		} finally {
			writer.close();
		}
	}

	private MathParameters getParameters() {
		// Looked up on each call, so after a new project every method works on that project's
		// list.
		return (Project.instance().getParameters().mathParam);
	}

	/**
	 * Checks if name equals a name of one of the variables.
	 */
	private boolean contains(String s) {
		MathParameters param = getParameters();
		for (int i = 0; i < param.variables.size(); i++) {
			ShapeVariable v = param.variables.get(i);
			// Case-sensitive comparison, as used by getUniqueName.
			if (v.getName().equals(s)) {
				return (true);
			}
		}

		return (false);
	}

	/**
	 * Sets whether the output should autoupdate when input changes.
	 */
	public void setAutoUpdate(boolean value) {
		autoUpdate = value;
	}

	/**
	 * Checks if model is autoupdating.
	 */
	public boolean isAutoUpdate() {
		return (autoUpdate);
	}

	/**
	 * Synch the changes to the VariableManager.
	 */
	private void synch() {
		if (update) {
			return;
		}

		update = true;
		try {
			MathParameters param = getParameters();
			VariableManager vM = VariableManager.instance();
			// The manager is rebuilt from scratch on each call, in list order.
			vM.clear();
			for (int i = 0; i < param.variables.size(); i++) {
				GlobalVariable v = param.variables.get(i);
				vM.addVariable(v);
				// Makes sure vM is not a change listener of the variable, so changes reach this
				// class, which rebuilds vM through refresh.
				v.removeChangedListener(vM);
			}

			vM.update();

		} finally {
			update = false;
		}
	}

	/**
	 * Shift a variable to a new position in the list.
	 */
	public void shift(ShapeVariable v, int num) {
		MathParameters param = getParameters();
		// List order decides which variables each one may use, so a refresh follows the move, but
		// only with autoUpdate on.
		IrasArrayList.shift(param.variables, v, num);

		if (isAutoUpdate()) {
			refresh();
		}
	}

	/**
	 * Adds a variable to the end of the list.
	 */
	public void addVariable(ShapeVariable v) {
		if (v == null) {
			return;
		}

		MathParameters param = getParameters();
		v.addChangedListener(this);
		// Appended last; only synch runs here, so setRequired is not applied to it until the next
		// refresh.
		param.variables.add(v);
		synch();
		evt.fireEvent(0);
	}

	/**
	 * Removes a variable from the list.
	 */
	public void removeVariable(ShapeVariable v) {
		MathParameters param = getParameters();
		int index = param.variables.indexOf(v);
		if (index < 0) {
			return;
		}

		// Marked invalid and dropped from every later variable, since setRequired gives it only to
		// variables after it.
		v.setValid(false);
		for (int i = index + 1; i < param.variables.size(); i++) {
			ShapeVariable v2 = param.variables.get(i);
			v2.removeVariable(v);
		}

		param.variables.remove(v);
		v.removeChangedListener(this);
		v.dispose();
		refresh();
		evt.fireEvent(1);
	}

	/**
	 * Adds a new variable with the expression "1".
	 */
	public ShapeVariable addVariable() {
		// Name is a bare free letter, e.g. "a", with the expression "1".
		String name = getUniqueName("");

		ShapeVariable v = new ShapeVariable(name, "1");
		addVariable(v);
		return (v);
	}

	/**
	 * Returns a unique variable name.
	 */
	public String getUniqueName(String suffix) {
		// Tries "a" to "z" (97 is 'a') with the suffix, skipping the letter x; e.g. with a and b
		// taken and suffix "" it returns "c". If all 25 candidates are taken it returns "".
		for (int i = 0; i < 26; i++) {
			char c = (char) (i + 97);
			String s = "" + c;
			if (!contains(s + suffix) && !s.equals("x"))
				return (s + suffix);
		}

		return ("");
	}

	/**
	 * Sets all variables to its default expression.
	 */
	public void setDefault() {
		// Blocks variableChanged while expressions are set, so the list is refreshed once at the
		// end rather than once per variable.
		update = true;

		try {
			MathParameters param = getParameters();
			for (int i = 0; i < param.variables.size(); i++) {
				ShapeVariable v = param.variables.get(i);
				String defaultString = v.getDefaultExpression();

				// Variables with an empty default expression keep their current one.
				if (!defaultString.isEmpty()) {
					v.setExpression(defaultString);
				}
			}
		} finally {
			update = false;
		}

		refresh();
	}

	/**
	 * Sets the variables preceding v in the list as its required variables.
	 */
	protected void setRequired(ShapeVariable v) {
		if (v == null) {
			return;
		}

		// Set so change events raised by clearVariables and setVariable are ignored by
		// variableChanged.
		update = true;
		try {
			MathParameters param = getParameters();
			int index = param.variables.indexOf(v);
			if (index < 0) {
				return;
			}

			v.clearVariables();
			// Walks from the nearest preceding variable back to the first; e.g. in [a, b, c], c is
			// given b, then a.
			for (int i = (index - 1); i >= 0; i--) {
				ShapeVariable v2 = param.variables.get(i);
				v.setVariable(v2);
			}

		} finally {
			update = false;
		}
	}

	/**
	 * Refresh all variables.
	 */
	public void refresh() {
		if (update) {
			return;
		}

		update = true;
		try {
			MathParameters param = getParameters();
			for (int i = 0; i < param.variables.size(); i++) {
				ShapeVariable v = param.variables.get(i);
				setRequired(v);
			}
		} finally {
			update = false;
		}

		// synch runs after the guard is released, because it checks the same flag and would
		// otherwise return at once.
		synch();
	}

	/**
	 * Resets all variables.
	 */
	public void reset() {
		// Drops the snapshot made by store before each variable resets.
		oldVariables.clear();

		MathParameters param = getParameters();
		for (int i = 0; i < param.variables.size(); i++) {
			param.variables.get(i).reset();
		}

		refresh();
	}

	@Override
	public void parametersChanged(ParametersChangedEvent evt) {
		autoUpdate = getParameters().autoUpdate;
	}

	@Override
	public void variableChanged(VariableChangedEvent evt) {
		if (update) {
			return;
		}

		ShapeVariable v = (ShapeVariable) evt.getVariable();
		if (v == null) {
			return;
		}

		if (isAutoUpdate()) {
			refresh();
		}
	}

	@Override
	public void projectClosed(ProjectClosedEvent evt) {
		oldVariables.clear();

		// Disposes every variable and empties the list; it is not rebuilt here.
		MathParameters param = getParameters();
		for (int i = 0; i < param.variables.size(); i++) {
			param.variables.get(i).dispose();
		}

		param.variables.clear();
	}

	@Override
	public void newProject(NewProjectEvent evt) {
		oldVariables.clear();

		MathParameters param = getParameters();
		for (int i = 0; i < param.variables.size(); i++) {
			// The new project's variables are hooked to this manager; only synch runs, not
			// refresh.
			param.variables.get(i).addChangedListener(this);
		}

		synch();
	}

	public ArrayList<Variable> getOldVariables() {
		return oldVariables;
	}

	@Override
	public void renderEvent(RenderEvent evt) {
		// Type 1 restores auto-update from the parameters; type 0 turns it off and refreshes once;
		// other types are ignored.
		if (evt.getType() == 1) {
			autoUpdate = getParameters().autoUpdate;
		} else if (evt.getType() == 0) {
			autoUpdate = false;
			refresh();
		}
	}
}
