/*
 * Looks up the sample at a physical position in one HDF file: the position is mapped back to file
 * coordinates with calc_InvPos, checked against the file's range and turned into an index.
 * Density, velocity, B field and temperature there are converted as HDFInput.convert does,
 * including the 1/1000 velocity scale. The returned point keeps the caller's position; null means
 * the file is closed or the position lies outside it.
 */
package shape_renderer.inputs;

import iras.hdf.v2.HDFFile;
import iras.hdf.v2.data.HDFData;

import javax.vecmath.Point3d;
import javax.vecmath.Vector3d;

import shape_renderer.points.VolumePoint;

public class HDFRandomAccess 
{
	private static final long serialVersionUID = 1L;
	private transient HDFCalculator calc = new HDFCalculator();
	
	public HDFRandomAccess()
	{
		initialize();
	}
	
	private void initialize()
	{

	}
	
	public VolumePoint getPoint(Point3d pos, HDFFile file)
	{
		try
		{
			if(!file.isOpen()) return null;
			
			Point3d hdfPos = calc.calc_InvPos(pos);
			int index = this.getIndex(hdfPos, file);
			if(index < 0) return null;
			
			HDFData data = file.getData();
			double hdfN = data.getN(index);
			Vector3d hdfV = data.getVelocity(index);
			Vector3d hdfB = data.getBField(index);
			
			double n = calc.calc_N(hdfN);
			Vector3d vel = calc.calc_Vel(hdfV);
			Vector3d bField = calc.calc_B(hdfB);
			double temperature = calc.calc_T(hdfN, hdfB, hdfV);
			
			vel.scale(0.001);
			
			VolumePoint p = new VolumePoint();
			p.setPosition(pos);
			p.setN(n);
			p.setVelocity(vel);
			p.setBField(bField);
			p.setTemperature(temperature);

			return p;
		}
		catch(Throwable e)
		{
			throw e;
		}
	}
	
	private int getIndex(Point3d pos, HDFFile file)
	{
		if(!file.isOpen()) return -1;
		if(!file.getRange().inRange(pos)) return -1;
		
		int index = file.getData().getIndex(pos.x, pos.y, pos.z);
		return index;
	}
}
