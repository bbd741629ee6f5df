package dorroria.fields;

import java.io.Serializable;

import javax.vecmath.Point3d;
import javax.vecmath.Vector3d;

import telnoro.project.Project;
import telnoro.project.parameters.FieldParameters;
import telnoro.project.data.ShapeParticle;

import dorroria.grid.FieldGrid;

/**
 * A vector field sampled on a cubic {@link FieldGrid}. A field is either carried by the particles
 * of a system (their mean per grid cell, see {@link #getVector(ShapeParticle)}) or computed from
 * sources anywhere in space (see {@link #getVector(Point3d)}).
 */
public abstract class Field implements Serializable
{
	private static final long serialVersionUID = 1L;

	/** Grid cells per side used when the project gives none */
	public static final int DEFAULT_SIZE = 32;

	protected FieldGrid grid = null;

	public Field()
	{
	}

	/**
	 * The type name of the field ("Magnetic", "Gravitational", "Velocity", "Momentum").
	 */
	public abstract String getName();

	/**
	 * The contribution of one particle (in its system's frame; the grid turns it into the world
	 * frame) to the field of its cell, or null when the field is not carried by particles.
	 */
	public Vector3d getVector(ShapeParticle particle)
	{
		return null;
	}

	/**
	 * The field at a point (meters) computed from its sources, or null when the field is carried
	 * by particles.
	 */
	public Vector3d getVector(Point3d position)
	{
		return null;
	}

	/**
	 * True when the field is computed from sources rather than carried by particles.
	 */
	public boolean isSourceField()
	{
		return false;
	}

	/**
	 * Builds a new empty grid with the number of cells per side of the project's field settings.
	 */
	public void createGrid(Project project)
	{
		int size = DEFAULT_SIZE;
		if (project != null && project.getParameters().fieldParameters != null)
			size = project.getParameters().fieldParameters.getGridSize();

		if (grid != null)
			grid.dispose();
		grid = new FieldGrid(this, size);
	}

	/**
	 * Returns the grid. A field computed from sources is evaluated again from the current sources
	 * (the whole project's systems as extent) on each call, building its grid when there is none
	 * or when the project's grid size has changed.
	 */
	public FieldGrid getGrid()
	{
		if (isSourceField())
		{
			FieldParameters p = Project.instance().getParameters().fieldParameters;
			if (grid == null || (p != null && grid.getSize() != p.getGridSize()))
				createGrid(Project.instance());
			grid.importGridPoints(null, null);
		}
		return grid;
	}

	public String toString()
	{
		return getName();
	}
}
