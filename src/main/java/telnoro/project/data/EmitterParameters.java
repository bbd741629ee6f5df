/*
 * Stores the numeric state of an emitter, with temperature and radius optionally tied so that
 * luminosity stays fixed. While lockLuminosity is on, setting one of them solves the other from
 * the luminosity taken before the change.
 */
package telnoro.project.data;

import iras.astronomy.AstronomyCalculator;
import iras.parameters.Parameters;

import java.io.ObjectStreamException;
import java.io.Serializable;

import javax.vecmath.Point3d;

public class EmitterParameters 
	extends Parameters
	implements Serializable
{
	//////////////////////////////////////////////////////////////////////////
	// Variables
	private double temperature;
	private double physicalRadius = 6.955e8;
	private boolean lockLuminosity = false;
	private boolean render = false;
	private boolean visible = true;
	private Point3d position = new Point3d();
	private double scale = 1.0;
	
	//////////////////////////////////////////////////////////////////////////
	//Serializable variables
	private static final long serialVersionUID = 1L;

	//////////////////////////////////////////////////////////////////////////
	//Constructor
	public EmitterParameters()
	{
		super();
		setDefault();
	}

	//////////////////////////////////////////////////////////////////////////
	//Defaults
	@Override
	public void setDefault()
	{
		// Temperature is set while the previous lock still applies, and the radius is assigned
		// directly afterwards, so a lock cannot leave a recomputed radius behind. The position is
		// reset in place, so the same Point3d object is kept.
		setTemperature(5000);
		getPosition().set(0, 0, 0);
		physicalRadius = 6.955e8;
		setLockLuminosity(false);
		setRender(false);
		setVisible(true);
		setScale(1.0);		
	}

	//////////////////////////////////////////////////////////////////////////
	//Copy Methods
	public void copy(Parameters p)
	{
		if (!(p instanceof EmitterParameters))
			return;

		EmitterParameters c = (EmitterParameters) p;
		setTemperature(c.getTemperature());
		// Copies the coordinates into this object's own point instead of sharing c's point.
		getPosition().set(c.getPosition());
		physicalRadius = c.physicalRadius;
		setLockLuminosity(c.isLockLuminosity());
		setRender(c.isRender());
		setVisible(c.isVisible());
		setScale(c.getScale());		
	}

	//////////////////////////////////////////////////////////////////////////
	//Variable Methods
	public void setRadius(double v)
	{
		// Luminosity must be taken from the old radius before it is overwritten. With the lock on,
		// the temperature is then solved so that luminosity stays the same.
		double l = AstronomyCalculator.getLuminosity(
				getTemperature(), physicalRadius);

		physicalRadius = v;

		if (isLockLuminosity())
		{
			temperature =
					AstronomyCalculator.getTemperature(l, physicalRadius);
		}
	}

	public double getRadius()
	{
		return physicalRadius;
	}

	public void setTemperature(double v)
	{
		double l = AstronomyCalculator.getLuminosity(temperature, physicalRadius);
		temperature = v;
		if (isLockLuminosity())
		{
			physicalRadius = AstronomyCalculator.getRadius(l, temperature);
		}		
	}

	public double getTemperature()
	{
		return temperature;
	}

	//////////////////////////////////////////////////////////////////////////
	//Object Stream Methods
	@Override
	protected Object readResolve() throws ObjectStreamException
	{
		super.readResolve();

		// A non-positive scale is replaced by 1.0, since Emitter multiplies both intensities and
		// luminosity by it.
		if (getScale() <= 0.0)
			setScale(1.0);

		return this;
	}
	
	public boolean isLockLuminosity()
	{
		return lockLuminosity;
	}
	
	public void setLockLuminosity(boolean lockLuminosity)
	{
		this.lockLuminosity = lockLuminosity;
	}
	
	public boolean isRender()
	{
		return render;
	}
	
	public void setRender(boolean render)
	{
		this.render = render;
	}
	
	public boolean isVisible()
	{
		return visible;
	}
	
	public void setVisible(boolean visible)
	{
		this.visible = visible;
	}
	
	public Point3d getPosition()
	{
		return position;
	}
	
	public void setPosition(Point3d position)
	{
		// Replaces the point itself, so a Point3d obtained earlier from getPosition no longer
		// follows this object.
		this.position = position;
	}
	
	public double getScale()
	{
		return scale;
	}
	
	public void setScale(double scale)
	{
		this.scale = scale;
	}
	
}//end class
