package telnoro.commands;

import iras.commands.Command;

import java.io.BufferedInputStream;
import java.io.EOFException;
import java.io.File;
import java.io.FileInputStream;

import shape_renderer.chart.ChartGroup;
import shape_renderer.modifiers.ScreenModifierList;

import telnoro.project.Project;
import telnoro.project.ProjectInputStream;
import telnoro.project.data.Data;
import telnoro.project.parameters.ProjectParameters;

/**
 * Reads a project file (.shp) as Project.save writes it: version, time, parameters, data, screen
 * modifiers. The version is put in Project.workingVersion before the objects are read, so their
 * readResolve can convert older formats. The live project is not changed; the caller takes what
 * it needs (a caller that only copies from the data calls dispose() afterwards).
 */
public class ImportProjectCommand extends Command {

	private static final long serialVersionUID = 1L;

	private File file = null;
	private transient ProjectParameters parameters = null;
	private transient Data data = null;
	private transient ScreenModifierList sList = null;

	public ImportProjectCommand() {
	}

	public void setFile(File file) {
		this.file = file;
	}

	/** Reads the file; a file that cannot be read throws an IllegalStateException */
	@Override
	public void execute() {
		ProjectInputStream in = null;
		try {
			in = new ProjectInputStream(new BufferedInputStream(new FileInputStream(file)));
			Project.workingVersion = in.readDouble();
			Object time = in.readObject();
			parameters = (ProjectParameters) in.readObject();
			data = (Data) in.readObject();
			// Files written before the screen modifiers existed end here.
			try {
				sList = (ScreenModifierList) in.readObject();
			} catch (EOFException e) {
				sList = null;
			}
			if (time instanceof Number)
				parameters.timeParam.time = ((Number) time).doubleValue();
		} catch (Exception e) {
			throw new IllegalStateException("Could not read the project " + file + ": " + e, e);
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (Exception e) {
				}
			}
		}
	}

	public ProjectParameters getParameters() {
		return parameters;
	}

	public Data getData() {
		return data;
	}

	public ScreenModifierList getScreenModifierList() {
		return sList;
	}

	/**
	 * Disposes the data read (its systems drop their listeners on the live project) and the chart
	 * group read with the parameters (its charts listen to the renderer).
	 */
	@Override
	public void dispose() {
		if (data != null)
			data.dispose();
		if (parameters != null) {
			ChartGroup group = parameters.displayParam.getPrimaryGroup();
			if (group != null && group != Project.instance().getParameters().displayParam.getPrimaryGroup())
				group.dispose();
		}
		data = null;
		parameters = null;
		sList = null;
	}

	@Override
	public String getDescription() {
		return "Imports a project file";
	}
}
