package brirato.components;

import iras.components.IrasJTable;
import iras.events.ParametersChangedEvent;
import iras.events.ParametersChangedListener;
import iras.modifiers.Modifier;

import java.util.ArrayList;

import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.DefaultTableModel;

import telnoro.project.Project;
import telnoro.project.data.ShapeParticleSystem;

import brirato.VariableObject;
import brirato.VariableParameter;
import brirato.events.VariableParameterChangedEvent;
import brirato.events.VariableParameterChangedListener;

/**
 * Table with one row per variable parameter of the kind the subclass accepts (isParameterClass).
 * The rows follow the list params, in its order; params follows the project's global variable
 * parameters (new ones are appended, removed ones dropped) and may hold several copies of one
 * parameter. Edits in the table are written back through updateParameter(row); a parameter that
 * is applied elsewhere refreshes its row.
 */
public abstract class VariableParameterTable<T extends VariableParameter> extends IrasJTable
		implements TableModelListener, ParametersChangedListener, VariableParameterChangedListener {

	private static final long serialVersionUID = 1L;

	/** The parameters shown, one per row */
	protected ArrayList<VariableParameter> params = new ArrayList<VariableParameter>();

	/** True while rows are being filled from their parameters */
	private boolean updating;

	public VariableParameterTable() {
		super();
	}

	/** Fills the table and follows the project's variable parameters (call after the model is set) */
	public void initialize() {
		Project.instance().getParameters().variableParam.addChangedListener(this);
		createTable(Project.instance());
	}

	/** True for the parameter classes this table shows */
	public abstract boolean isParameterClass(Class cls);

	/** Writes the parameter's values into the row */
	protected abstract void updateRow(int row, T param);

	/** The parameter shown in the row (null if none) */
	protected abstract T getParameter(int row);

	/** Writes the row's values into its parameter */
	protected abstract void updateParameter(int row);

	/** Moves the selected rows by num places */
	public abstract void shift(int num);

	/** Rebuilds the rows from params, after bringing params in line with the project */
	@SuppressWarnings("unchecked")
	public void createTable(Project project) {
		ArrayList<VariableParameter> global = project.getParameters().variableParam.params;

		for (int i = params.size() - 1; i >= 0; i--)
			if (!global.contains(params.get(i)))
				params.remove(i);
		for (int i = 0; i < global.size(); i++) {
			VariableParameter p = global.get(i);
			if (isParameterClass(p.getClass()) && !params.contains(p))
				params.add(p);
		}

		DefaultTableModel model = (DefaultTableModel) getModel();
		model.setRowCount(0);
		boolean was = updating;
		updating = true;
		try {
			for (int i = 0; i < params.size(); i++) {
				VariableParameter p = params.get(i);
				p.removeChangedListener(this);
				p.addChangedListener(this);
				model.addRow(new Object[model.getColumnCount()]);
				updateRow(i, (T) p);
			}
		} finally {
			updating = was;
		}
	}

	/** Replaces the values of a row */
	protected void setRow(Object[] data, int row) {
		DefaultTableModel model = (DefaultTableModel) getModel();
		for (int i = 0; i < data.length && i < model.getColumnCount(); i++)
			model.setValueAt(data[i], row, i);
	}

	public T getSelectedParameter() {
		int row = getSelectedRow();
		if (row < 0)
			return null;
		return getParameter(row);
	}

	/** Row of the parameter (the same object), -1 if it is not shown */
	public int getRow(T param) {
		for (int i = 0; i < params.size(); i++)
			if (params.get(i) == param)
				return i;
		return -1;
	}

	public void setSelectedRow(int row) {
		if (row < 0 || row >= getRowCount())
			return;
		setRowSelectionInterval(row, row);
	}

	public void removeRow(int row) {
		((DefaultTableModel) getModel()).removeRow(row);
	}

	/** The particle system that holds the object (as modifier, helper or physical parameters), or null */
	public ShapeParticleSystem getParentSystem(Project project, VariableObject object) {
		ArrayList<ShapeParticleSystem> systems = project.getData().getParticleSystems();
		for (int i = 0; i < systems.size(); i++) {
			ShapeParticleSystem system = systems.get(i);
			ArrayList<Modifier> modifiers = system.getModifiers().getModifiers();
			for (int j = 0; j < modifiers.size(); j++)
				if (modifiers.get(j) == object)
					return system;
			if (system.getHelper() == object || system.getPhysicalParameters() == object)
				return system;
		}
		return null;
	}

	/** A cell was edited: the parameters of the changed rows take the new values */
	@Override
	public void tableChanged(TableModelEvent e) {
		super.tableChanged(e);
		if (updating || e == null || e.getType() != TableModelEvent.UPDATE || e.getFirstRow() < 0
				|| e.getFirstRow() == TableModelEvent.HEADER_ROW)
			return;
		int last = Math.min(e.getLastRow(), getModel().getRowCount() - 1);
		for (int row = e.getFirstRow(); row <= last; row++)
			updateParameter(row);
	}

	/** The project's variable parameters changed */
	public void parametersChanged(ParametersChangedEvent evt) {
		createTable(Project.instance());
	}

	/** A shown parameter was applied: its rows are refreshed */
	@SuppressWarnings("unchecked")
	public void variableParameterChanged(VariableParameterChangedEvent evt) {
		VariableParameter p = evt.getParameter();
		boolean was = updating;
		updating = true;
		try {
			for (int i = 0; i < params.size() && i < getModel().getRowCount(); i++)
				if (params.get(i) == p)
					updateRow(i, (T) p);
		} finally {
			updating = was;
		}
	}
}
