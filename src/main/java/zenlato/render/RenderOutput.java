package zenlato.render;

import java.io.Serializable;

import zenlato.grid.HydroCell;
import zenlato.grid.HydroGrid;

/**
 * The quantity of a hydro cell that the hydro view shows.
 */
public abstract class RenderOutput implements Serializable {

	private static final long serialVersionUID = 1L;

	public abstract double get(HydroGrid grid, HydroCell cell);

	public abstract String getName();

	@Override
	public String toString() {
		return getName();
	}
}
