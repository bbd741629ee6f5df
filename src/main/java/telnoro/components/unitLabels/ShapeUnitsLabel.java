package telnoro.components.unitLabels;

import iras.events.ParametersChangedEvent;
import iras.events.ParametersChangedListener;

import javax.swing.JLabel;

import telnoro.project.Project;
import telnoro.project.parameters.UnitParameters;

/**
 * Label showing a unit of the project. Labels are built while the program starts, before the
 * project exists; they read the project's units only once initialized is true (set by Main when
 * the project is ready), at the latest when they are first shown, and then follow unit changes.
 */
public abstract class ShapeUnitsLabel extends JLabel implements ParametersChangedListener {

	private static final long serialVersionUID = 1L;

	/** True once the project's units can be read */
	public static boolean initialized = false;

	private boolean registered = false;

	public ShapeUnitsLabel() {
		super();
	}

	/** The text for the given units */
	protected abstract String getUnitsText(UnitParameters param);

	/** Shows the current units (nothing before the units can be read) */
	public void updateLabel() {
		if (!initialized)
			return;
		UnitParameters param = Project.instance().getParameters().unitParam;
		if (!registered) {
			param.addChangedListener(this);
			registered = true;
		}
		setText(getUnitsText(param));
	}

	@Override
	public void addNotify() {
		super.addNotify();
		updateLabel();
	}

	public void parametersChanged(ParametersChangedEvent evt) {
		updateLabel();
	}
}
