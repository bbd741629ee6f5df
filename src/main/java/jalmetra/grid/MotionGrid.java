/*
 * Bins particles into a cubic grid of cells. The constructor sizes the grid from the project's
 * render grid size and image range and fills every cell. set clears all cells and then bins a
 * system, while add bins without clearing. Each particle goes into every cell touched by the cube
 * of half-width getRadius around its position. Subclasses choose that radius per particle.
 */
package jalmetra.grid;

import iras.error.ErrorHandler;
import iras.grid.IrasGrid;
import iras.misc.Range;

import java.util.ArrayList;

import javax.vecmath.Point3d;
import javax.vecmath.Point3i;

import jalmetra.modifiers.MotionModifier;
import jalmetra.system.MotionParticle;
import jalmetra.system.MotionSystem;

import telnoro.project.Project;
import telnoro.project.parameters.ImageParameters;
import telnoro.project.parameters.RenderParameters;

public abstract class MotionGrid extends IrasGrid<MotionCell>
{
	private static final long serialVersionUID = 1L;
	private MotionCell[][][] mArray;
	private ArrayList<MotionCell> allCells = new ArrayList<MotionCell>();
	
	public MotionGrid()
	{
		ImageParameters param = Project.instance().getParameters().imageParam;
		Range range = param.getRange();
		RenderParameters rParam = Project.instance().getParameters().renderParam;
		// The grid is initialized before the cell array is built from size, and the loops below
		// also read size.
		initialize(rParam.getGridSize(), range.getMin(), range.getMax());
		mArray = new MotionCell[size][size][size];
		for (int x = 0; x < size; x++)
		{
			for (int y = 0; y < size; y++)
			{
				for (int z = 0; z < size; z++)
				{
					MotionCell cell = new MotionCell();
					mArray[x][y][z] = cell;
					// allCells keeps a flat list of the same cells, so reset can clear them with
					// one loop.
					allCells.add(cell);
				}
			}
		}
	}
	
	@Override
	public void dispose()
	{
		for (int x = 0; x < size; x++)
		{
			for (int y = 0; y < size; y++)
			{
				for (int z = 0; z < size; z++)
				{
					mArray[x][y][z].dispose();
				}
			}
		}
		mArray = null;
		allCells.clear();
		super.dispose();
	}
	
	private void reset()
	{
		for (int i = 0; i < allCells.size(); i++)
		{
			MotionCell cell = allCells.get(i);
			cell.clear();
		}
	}
	
	public void set(MotionSystem system)
	{
		// Clearing first stops particles left from an earlier call from staying in cells alongside
		// the new system.
		reset();
		add(system);
	}
	
	public void add(MotionSystem system)
	{
		// Any exception, such as a failed cast to MotionParticle, is logged, and the remaining
		// particles are not binned.
		try
		{
			Point3d minPos = new Point3d();
			Point3d maxPos = new Point3d();
			for (int i = 0; i < system.size(); i++)
			{
				MotionParticle mP = (MotionParticle)system.getOriginalParticle(i);
				MotionModifier modifier = mP.getMotionModifier();
				double r = getRadius(mP, modifier);
				Point3d pos = mP.getPosition();
				minPos.x = pos.x - r;
				minPos.y = pos.y - r;
				minPos.z = pos.z - r;
				maxPos.x = pos.x + r;
				maxPos.y = pos.y + r;
				maxPos.z = pos.z + r;
				// Example: with r = 0.5 at position (2,2,2), the cube runs from (1.5,1.5,1.5) to
				// (2.5,2.5,2.5). Every cell with indices between the two corner indices receives
				// the particle.
				Point3i minIndex = getIndex(minPos);
				Point3i maxIndex = getIndex(maxPos);
				
				// Clamping keeps the loop indices inside the array when the cube extends past the
				// grid range.
				minIndex.x = Math.max(minIndex.x, 0);
				minIndex.y = Math.max(minIndex.y, 0);
				minIndex.z = Math.max(minIndex.z, 0);
				maxIndex.x = Math.min(maxIndex.x, size - 1);
				maxIndex.y = Math.min(maxIndex.y, size - 1);
				maxIndex.z = Math.min(maxIndex.z, size - 1);
				
				boolean added = false;
				for (int x = minIndex.x; x <= maxIndex.x; x++)
				{
					for (int y = minIndex.y; y <= maxIndex.y; y++)
					{
						for (int z = minIndex.z; z <= maxIndex.z; z++)
						{
							MotionCell cell = get(x,y,z);
							cell.add(mP);
						}
					}
				}
			}
		}
		catch(Exception e)
		{
			ErrorHandler.writeError(e);
		}
	}
	
	@Override
	public MotionCell get(int x, int y, int z)
	{
		MotionCell cell = mArray[x][y][z];
		return cell;
	}
	
	/**
	 * Half-width of the cube over which a particle is binned.
	 */
	protected abstract double getRadius(MotionParticle p, MotionModifier modifier);
}
