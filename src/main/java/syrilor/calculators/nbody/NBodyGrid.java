/*
 * Spatial grid of NBodyCell objects built on the base grid. getCell creates and stores an empty
 * cell the first time an index is requested, and getCell(Body) maps a body's position to its cell.
 */
package syrilor.calculators.nbody;

import iras.grid.IrasGrid;

import javax.vecmath.Point3d;
import javax.vecmath.Point3i;

public class NBodyGrid extends IrasGrid {
	
	private static final long serialVersionUID = 1L;
	
	public NBodyGrid(int size, Point3d min, Point3d max)
		throws Exception
	{
		super(size, min, max);
		initialize();
	}
	
	private void initialize()
	{			
	}
	
	public void dispose()
	{
		super.dispose();
	}
	
	public NBodyCell getCell(int x, int y, int z)
	{
		NBodyCell cell = (NBodyCell) get(x,y,z);
		if (cell == null) {
			cell = new NBodyCell();
			set(x,y,z,cell);
		}
		return cell;
	}

	public NBodyCell getCell(Body b)
	{
		Point3i index = getIndex(b);
		NBodyCell cell = getCell(index.x, index.y, index.z);
		return cell;
	}
}
