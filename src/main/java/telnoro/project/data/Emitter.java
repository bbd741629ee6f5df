/*
 * Models a spherical light source whose temperature, radius, position and scale live in an
 * EmitterParameters object it listens to. When those parameters change and a helper shape is
 * attached, the sphere is resized and moved and the emitter's own change event fires. getNode
 * exposes that shape inside a Java3D BranchGroup. emmit fills a beam's bands from a black body at
 * the emitter's temperature, and the variable-parameter methods expose temperature, radius and
 * scale by id.
 */
package telnoro.project.data;

import iras.astronomy.AstronomyCalculator;
import iras.astronomy.Band;
import iras.astronomy.Beam;
import iras.astronomy.BlackBody;
import iras.events.ParametersChangedEvent;
import iras.events.ParametersChangedListener;
import iras.j3d.shapes.J3DSphere;
import iras.serialization.ObjectSerializer;

import java.io.ObjectStreamException;
import java.io.Serializable;
import java.util.ArrayList;

import javax.media.j3d.BranchGroup;
import javax.vecmath.Point3d;

import shape3d.helpers.EmitterHelper;

import telnoro.ShapeUnits;
import telnoro.events.EmitterChangedEvent;
import telnoro.events.EmitterChangedListener;

import shapephysics.species.Species;

import brirato.VariableObject;
import brirato.VariableParameter;

public class Emitter 
	implements Serializable, ParametersChangedListener, VariableObject
{
	//////////////////////////////////////////////////////////////////////////
	//Serializable variables
	private static final long serialVersionUID = 1L;
	private EmitterHelper helper = null;
	private EmitterParameters param = new EmitterParameters();
	/**
	 * Re-entry guard for parametersChanged. It is reset in readResolve because it is serialized,
	 * and a stored true would block every later update.
	 */
	private boolean update = false;
	private String name = "Emitter";	
	
	//////////////////////////////////////////////////////////////////////////
	//Constructor	
	public Emitter()
	{
		param.addChangedListener(this);
	}
	
	//////////////////////////////////////////////////////////////////////////
	//Events
	private transient EmitterChangedEvent evt = new EmitterChangedEvent();
	public void addChangedListener(EmitterChangedListener l)
	{
		evt.addEventListener(l);
	}
	public void removeChangedListener(EmitterChangedListener l)
	{
		evt.removeEventListener(l);		
	}
	
	//////////////////////////////////////////////////////////////////////////
	//Java3D
	private transient BranchGroup node = null;
	/**
	 * The branch group is transient and created once per object. Its capabilities let it read,
	 * write and extend its children and detach, so its contents can change while it is in a live
	 * scene.
	 */
	public BranchGroup getNode()
	{	
		if (node == null)
		{
			node = new BranchGroup();
			node.setCapability(BranchGroup.ALLOW_CHILDREN_READ);
			node.setCapability(BranchGroup.ALLOW_CHILDREN_WRITE);
			node.setCapability(BranchGroup.ALLOW_CHILDREN_EXTEND);
			node.setCapability(BranchGroup.ALLOW_DETACH);
		}
		
		// Keeps exactly the helper's shape as the only child. With no helper the group is emptied;
		// after setHelper swaps helpers, the old shape is replaced by the new one.
		if (helper == null || node.indexOfChild(helper.getShape().getNode()) < 0)
		{
			node.removeAllChildren();
			if (helper != null)
				node.addChild(helper.getShape().getNode());
		}
		
		return node;
	}
	
	public void setHelper(EmitterHelper helper)
	{
		J3DSphere sphere = (J3DSphere) helper.getShape();
		this.helper = helper;
	}

	public EmitterHelper getHelper()
	{
		return helper;
	}
	
	//////////////////////////////////////////////////////////////////////////
	//Parameters
	public EmitterParameters getParameters()
	{
		return param;
	}
	
	//////////////////////////////////////////////////////////////////////////
	//Emitter Methods
	public void setName(String name)
	{
		this.name = name;
	}
	
	public String getName()
	{
		return name;
	}
	
	@Override
	public String toString()
	{
		return getName();
	}
	
	public Point3d getPosition()
	{
		return param.getPosition();
	}
	
	public void emmit(Beam beam)
	{
		if (beam == null)
			return;
		
		Band[] bands;
		Band band;
		double wavelength;
		double intensity;
		
		BlackBody bb = new BlackBody(param.getTemperature());

		bands = beam.getBands();
		for (int i = 0; i < bands.length; i++)
		{
			band = bands[i];
			wavelength = band.getWavelength();
			// Overwrites each band's intensity with the black-body value at that band's wavelength
			// times the scale; with scale 2, every band gets twice the black-body value.
			intensity = bb.getValue(wavelength) * getParameters().getScale();
			band.setIntensity(intensity);
		}
	}
	
	//returns the volume in cubic meters
	public double getVolume()
	{		
		// Example: a radius of 6.955e8 m gives about 1.41e27 cubic meters; volume computes the
		// same value.
		double v = ((4.0/3.0)*Math.PI) * Math.pow(param.getRadius(), 3.0);
		return v;
	}
	
	public Emitter copy()
	{
		Emitter e = (Emitter) ObjectSerializer.deepCopy(this);
		return e;
	}
	
	public void update()
	{
		evt.fireEvent(this);
	}
	
	public double surfaceArea()
	{
		return (param.getRadius()*param.getRadius()*4.0*Math.PI);
	}
	
	public double volume()
	{
		double r = param.getRadius();
		return (4.0/3.0)*Math.PI*Math.pow(r, 3.0);
	}
	
	//////////////////////////////////////////////////////////////////////////
	//Parameters Listener
	public void parametersChanged(ParametersChangedEvent evt)
	{
		if (update) return;
		update = true;
		
		//update shapes
		try
		{
			// Without a helper nothing is drawn and no change event fires, so listeners hear of
			// parameter changes only once a helper is set.
			if (helper == null)
			{
				update = false;
				return;
			}
			
			J3DSphere sphere = (J3DSphere) helper.getShape();
			// The radius is stored in meters and converted to world units before the sphere
			// geometry is rebuilt.
			double wR = ShapeUnits.metersToWorld(param.getRadius());
			sphere.setrMax(wR);
			sphere.resetGeometry();
			helper.setPosition(param.getPosition());

			update();
		}
		catch (Exception e)
		{

		}
		
		update = false;
	}

	//////////////////////////////////////////////////////////////////////////
	//Object Stream Methods
	protected Object readResolve() throws ObjectStreamException
	{		
		param.addChangedListener(this);	
		param.update();
		
		//Event
		evt = new EmitterChangedEvent();
			
		update = false;		
		return this;
	}

	//////////////////////////////////////////////////////////////////////////
	//Physical Methods	
	public double getLuminosity()
	{
		// Luminosity from the calculator for the current temperature and radius, scaled in the
		// same way as the emitted intensities.
		return AstronomyCalculator.getLuminosity(param.getTemperature(), param.getRadius())*param.getScale();
	}
	
	//////////////////////////////////////////////////////////////////////////
	//Variable Methods
	@Override
	public boolean setVariableParameter(VariableParameter param)
	{
		String id = param.getId();
		if (id.equals("temperature"))
		{
			this.param.setTemperature(param.getValue());
		}
		else if (id.equals("radius"))
		{
			this.param.setRadius(param.getValue());
		}
		else if (id.equals("scale"))
		{
			this.param.setScale(param.getValue());
		}
		// An unknown id leaves the parameters unchanged, yet the change event still fires and true
		// is returned.
		update();
		return true;
	}
	
	@Override
	public ArrayList<VariableParameter> getVariableParameters()
	{
		ArrayList<VariableParameter> vList = new ArrayList<VariableParameter>();
		String n;
		double value;

		// These three ids are the ones setVariableParameter accepts, so any listed parameter can
		// be set back by its id.
		n = "temperature";
		value = param.getTemperature();
		vList.add(new VariableParameter(this, n, value));
		
		n = "radius";
		value = param.getRadius();
		vList.add(new VariableParameter(this, n, value));
		
		n = "scale";
		value = param.getScale();
		vList.add(new VariableParameter(this, n, value));
		
		return vList;
	}
	
	//////////////////////////////////////////////////////////////////////////
	//Species Variables
	private Species species = null;

	public Species getSpecies()
	{
		return species;
	}
	
	public void setSpecies(Species species)
	{
		this.species = species;
	}

}//end class
