package shape3d.commands.system;

import iras.commands.UndoStack;
import iras.j3d.shapes.J3DShape;
import iras.threads.Task;
import iras.threads.TaskManager;

import java.util.ArrayList;

import javax.vecmath.Point3d;
import javax.vecmath.Vector3d;

import telnoro.project.data.ShapeParticle;
import telnoro.project.data.ShapeParticleSystemParameters;

public class DistributeParticlesCommand extends SystemCommand 
{
	ArrayList<Point3d> oldPositions = new ArrayList<Point3d>();
	ArrayList<ShapeParticle> pList = null;
	private int seed = -1;
	
	
	public DistributeParticlesCommand()
	{
		super();		
	}

	public DistributeParticlesCommand(UndoStack undoStack)
	{
		super(undoStack);
		
	}
	
	public void setParticles(final ArrayList<ShapeParticle> list)
	{
		pList = list;
	}
	
	
	public void setSeed(final int pSeed)
	{
		seed = pSeed;
	}

	
	
	/* (non-Javadoc)
	 * @see iras.commands.Command#execute()
	 */
	@Override
	public void execute()
	{
		
		class DistributeClass extends Task
		{
			public void task()
			{
				setName("Distributing");
				if (system == null)
					return;
				
				oldPositions.clear();
				
				// get the shape
				J3DShape shape = system.getNode().getMesh();
				int num = system.size();
				if (num <= 0)
				{
					system.rebuild();
					return;
				}
				
				
				ShapeParticleSystemParameters param = system.getShapeParameters();
				
				
				ArrayList<Point3d> pointList = null;
				Vector3d[] normals = null;
				// distribution type 1 places the particles on the surface
				if (param.getDistribution() == ShapeParticleSystemParameters.SURFACE)
				{
					normals = new Vector3d[num];
					pointList = shape.getSurfaceDistribution(num, normals, seed);
				}
				else
				{
					pointList = shape.getVolumeDistribution(num, seed);
				}
				
				
				// if the distribution could not be performed
				if (pointList == null)
					return;

				if (pointList.size() != num)
				{
				}

				// reset task steps
				setSteps(num);
				
				for (int i = pointList.size()-1; i >= 0; i--)
				{
					// remove the i'th particle from the list
					ShapeParticle particle = (ShapeParticle) system.removeParticle(i);
					

					// reset the position
					if (particle != null)
					{
						// kept in the order the particles are added back, for undo
						oldPositions.add(new Point3d(particle.getPosition()));
						Point3d p = pointList.get(i);
						particle.setPosition(p.x, p.y, p.z);
						particle.setVelocity(0.0, 0.0, 0.0);
						if (normals != null)
							particle.setNormal(normals[i].x, normals[i].y, normals[i].z);
						
						// add it back to the list
						system.addParticle(particle);
						
						// check the task
						if (!check())
							break;
						else
							advance(1);
					}
					
					
				}
				
				// force the particles to be rebuilt
				system.rebuild();
			}
		}
		
		TaskManager.run(new DistributeClass());
		
	}

	/* (non-Javadoc)
	 * @see iras.commands.Command#undo()
	 */
	@Override
	public void undo()
	{
		if (system == null)
			return;
		
		int num = system.size();
		if (num != oldPositions.size())
			return;
		
		for (int i = 0; i < num; i++)
		{
			ShapeParticle particle = system.getOriginalParticle(i);
			
			// reset the position
			Point3d p = oldPositions.get(i);
			particle.setPosition(p.x, p.y, p.z);
			
		}
		
		// force the particles to be rebuilt
		system.rebuild();
		
		
		
	}

}
