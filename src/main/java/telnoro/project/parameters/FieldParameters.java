package telnoro.project.parameters;

import iras.parameters.Parameters;

import java.io.ObjectStreamException;

/**
 * Settings of the field module (a group of the project file): the cells per side of the field grids.
 */
public class FieldParameters extends ShapeParameters {

	private static final long serialVersionUID = 1L;

	/** Cells per side of the field grids */
	private int gridSize = 32;

	public FieldParameters() {
		setDefault();
	}

	@Override
	public final void setDefault() {
		gridSize = 32;
	}

	public void copy(Parameters p) {
		if (!(p instanceof FieldParameters))
			return;
		gridSize = ((FieldParameters) p).gridSize;
		update();
	}

	@Override
	protected Object readResolve() throws ObjectStreamException {
		super.readResolve();
		if (gridSize <= 0)
			gridSize = 32;
		return this;
	}

	public int getGridSize() {
		return gridSize;
	}

	public void setGridSize(int gridSize) {
		this.gridSize = Math.max(1, gridSize);
		update();
	}
}
