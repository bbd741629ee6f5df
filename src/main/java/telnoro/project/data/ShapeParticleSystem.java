/*
 * Defines a particle system whose shape comes from a ShapeHelper's mesh, and which carries shared
 * physical parameters, a list of field modifiers and an identifier drawn from System.nanoTime. The
 * constructor and readResolve both call initializeTransient. That method builds the
 * ShapeParticleSystemNode and registers this system as a listener on the project's unit, spectrum
 * and rotation parameters, on its own shape and field parameters, and on the field-modifier list;
 * dispose removes most of these registrations. Parameter and modifier-list events then recolour or
 * reconfigure the FieldsNode owned by that node. writeObject and readObject exchange seven objects
 * in a fixed order, and readResolve fills defaults for any field left null or unset.
 */
package telnoro.project.data;

import iras.error.ErrorHandler;
import iras.events.ModifierListUpdatedEvent;
import iras.events.ParametersChangedEvent;
import iras.events.ParametersChangedListener;
import iras.modifiers.CompoundModifierList;
import iras.modifiers.Modifier;
import iras.modifiers.shapemodifiers.ShapeModifier;
import iras.particlesystem.ParticleSystem;
import iras.particlesystem.ParticleSystemParameters;
import iras.shapes.parameters.IrasShapeParameters;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.ObjectStreamException;
import java.util.ArrayList;

import shape3d.FieldsNode;
import shape3d.events.HelperChangedEvent;
import shape3d.events.HelperChangedListener;
import shape3d.gizmos.Gizmo;
import shape3d.helpers.ShapeHelper;
import shape3d.modifiers.particlemodifiers.DensityModifier;
import shape3d.modifiers.particlemodifiers.TemperatureModifier;
import shape3d.widgets.Widget;

import fenviza.filters.Filter;

import telnoro.events.SystemSelectedEvent;
import telnoro.events.SystemSelectedListener;
import telnoro.project.Project;
import telnoro.project.parameters.ProjectParameters;
import telnoro.project.parameters.RotationParameters;
import telnoro.project.parameters.SpectrumParameters;

import dorroria.modifiers.FieldModifier;
import dorroria.modifiers.FieldModifierList;
import dorroria.parameters.FieldNodeParameters;

public class ShapeParticleSystem extends ParticleSystem<ShapeParticle> implements ParametersChangedListener, HelperChangedListener
{
	private static final long serialVersionUID = 1L;
	private ShapeParticleSystemParameters shapeParameters = new ShapeParticleSystemParameters();
	private PhysicalParameters physicalParam = new PhysicalParameters();
	private FieldNodeParameters fieldParameters = new FieldNodeParameters();
	
	private ShapeHelper helper = null;
	private boolean selected = false;
	private transient Gizmo gizmo = null;
	private transient Widget widget = null;
	private transient SystemSelectedEvent selEvent;
	/**
	 * Each FieldModifier is held both in the superclass's modifier list and in this list (see
	 * addModifier), and getModifiers merges the two.
	 */
	protected FieldModifierList fMList = new FieldModifierList();
	/**
	 * SystemFolder stores this value instead of an object reference, so it identifies the system
	 * across save and load; a value of zero or below counts as unset and is replaced in
	 * readResolve.
	 */
	private long identifier = 0L;
	
	public ShapeParticleSystem()
	{
		// Shared with readResolve: it rebuilds the node, the selection event and the listener
		// registrations that serialization does not keep.
		initializeTransient();
		
		//add standard modifiers
		DensityModifier densityModifier = new DensityModifier();
		// Default field values for new systems: density v0 is 1.0 and temperature v0 is 500.0, and
		// both modifiers are visible.
		densityModifier.getParameters().v0 = 1.0;
		densityModifier.setVisible(true);
		TemperatureModifier tempModifier = new TemperatureModifier();
		tempModifier.getParameters().v0 = 500.0;
		tempModifier.setVisible(true);
		addModifier(densityModifier);
		addModifier(tempModifier);
		
		identifier = System.nanoTime();
	}
	
	private void initializeTransient()
	{
		selEvent = new SystemSelectedEvent(); 
		
		// The ShapeParticleSystemNode constructor adds the FieldsNode, and parametersChanged,
		// modifierListUpdated and getFieldsNode cast getNode() to this type to reach it.
		setNode(new ShapeParticleSystemNode(this));
		
		ProjectParameters param = Project.instance().getParameters();
		param.unitParam.addChangedListener(this);
		param.spectrumParam.addChangedListener(this);
		param.rotParam.addChangedListener(this);
		getShapeParameters().addChangedListener(this);
		fieldParameters.addChangedListener(this);
		
		// The axis node gets the very axisParam object held by the shape parameters, so later
		// edits to those fields reach the drawn axis.
		getNode().getAxis().setParameters(getShapeParameters().axisParam);
		
		// Re-applies the current helper. In the constructor it is null, so only update() runs;
		// after deserialization this reconnects the restored helper to sMList, the mesh and its
		// listener.
		setHelper(helper);
		
		fMList.addUpdateListener(this);
	}
	
	//cleanup
	public void dispose()
	{
		super.dispose();
				
		if(helper != null)
			helper.removeChangedListener(this);
		
		physicalParam.removeAllListeners();
		shapeParameters.removeAllListeners();
		fieldParameters.removeAllListeners();
		
		ProjectParameters param = Project.instance().getParameters();
		param.unitParam.removeChangedListener(this);
		param.spectrumParam.removeChangedListener(this);
		param.rotParam.removeChangedListener(this);
		
		fMList.dispose();
	}
	
	
	public void addSelectedListener(SystemSelectedListener l)
	{
		selEvent.addEventListener(l);
	}
	
	public void removeSelectedListener(SystemSelectedListener l)
	{
		selEvent.removeEventListener(l);
	}
	
	/**
	 * Every modifier goes into the superclass list. A FieldModifier is also added to fMList, so
	 * removeModifier has to take it out of both.
	 */
	public void addModifier(Modifier modifier)
	{
		super.addModifier(modifier);
		if(modifier instanceof FieldModifier)
			fMList.addModifier((FieldModifier)modifier);
	}
	
	public void removeModifier(Modifier modifier)
	{
		super.removeModifier(modifier);
		if(modifier instanceof FieldModifier)
			fMList.removeModifier((FieldModifier)modifier);
	}
	
	public ArrayList<Filter> getFilters()
	{
		return getShapeParameters().getFilters();
	}
	
	public FieldModifierList getFieldModifierList()
	{
		return fMList;
	}
	
	/**
	 * Adds fMList to the compound list that the superclass returns, so callers see the ordinary
	 * modifiers and the field modifiers together.
	 */
	public CompoundModifierList getModifiers()
	{
		CompoundModifierList list = super.getModifiers();
		list.addModifierList(fMList);
		return list;
	}
	
	/**
	 * Builds one new ShapeParticle for each index from 0 to size()-1 and fills it through
	 * getParticle(i, p); an empty system gives an empty list.
	 */
	public ArrayList<ShapeParticle> getParticles()
	{
		ArrayList<ShapeParticle> list = new ArrayList<ShapeParticle>();
		for(int i=0; i<size(); i++)
		{
			ShapeParticle p = new ShapeParticle();
			getParticle(i, p);
			list.add(p);
		}
		
		return list;
	}
	
	public void getParticle(int i, ShapeParticle p)
	{
		super.getParticle(i, p);
		// Every particle filled here gets a reference to the same PhysicalParameters object, so
		// the physical values are system-wide, not per particle.
		p.setPhysicalParameters(physicalParam);
	}
	
	public ShapeParticle getParticle(int i)
	{
		ShapeParticle p = new ShapeParticle();
		getParticle(i, p);		
		
		return p;
	}

	public void getParticle(ShapeParticle p)
	{
		super.getParticle(p);
		p.setPhysicalParameters(physicalParam);
	}	

	/**
	 * The old helper's listener is detached first. The new helper's shape modifiers are copied
	 * into sMList, and sMList is then set as the helper's own list, so both share one modifier
	 * list. update() runs even when helper is null.
	 */
	public void setHelper(ShapeHelper helper)
	{
		if(this.helper != null)
			this.helper.removeChangedListener(this);
		
		this.helper = helper;
		
		if(helper != null)
		{			
			// The helper's modifiers are copied into a new list before helper.setModifierList
			// replaces the helper's list with sMList.
			ArrayList<ShapeModifier> modifiers = new ArrayList<ShapeModifier>();
			modifiers.addAll(helper.getModifierList().getModifiers());
			sMList.setModifiers(modifiers);			
			
			this.helper.setModifierList(sMList);
			setMesh(this.helper.getShape());
			
			// Removing before adding keeps the listener registered once when setHelper is called
			// again, for example from initializeTransient after loading.
			sMList.removeUpdateListener(this);
			sMList.addUpdateListener(this);
			this.helper.addChangedListener(this);
		}	
		
		update();
	}
		
	public ShapeHelper getHelper()
	{
		return helper;
	}
	
	public void setSelected(boolean selected)
	{
		// The event fires only on a real change, so setting the same value again notifies nobody.
		if(this.selected == selected)
			return;
		
		this.selected = selected;
		
		selEvent.fireEvent(this);
	}
	
	public boolean isSelected()
	{
		return selected;
	}	
	
	public ShapeParticleSystemParameters getShapeParameters()
	{
		return shapeParameters;
	}
	
	public PhysicalParameters getPhysicalParameters()
	{
		return physicalParam;
	}
	
	public void setWidget(Widget widget)
	{
		if(this.widget != null)
		{
			getNode().removeShape(this.widget.getNode());
		}
		
		this.widget = widget;
		
		if(widget == null)
			return;

		getNode().addShape(widget.getNode());
	}
	
	public Widget getWidget()
	{
		return widget;
	}
	
	public String toString()
	{
		return name;
	}
	
	//returns the template-particle to be used by this system
	public ShapeParticle getTemplate()
	{
		return new ShapeParticle();
	}
	
	public ParticleSystem copy()
	{
		// The physical parameters are then copied, and the copy gets a fresh identifier so that
		// SystemFolder does not confuse it with the original.
		ShapeParticleSystem system = (ShapeParticleSystem)super.copy();
		
		//copy physical parameters
		system.getPhysicalParameters().copy(getPhysicalParameters());
		
		system.identifier = System.nanoTime();
		
		return system;
	}
	
	/**
	 * Branches are tested in order, so an event goes only to the first type it matches. For
	 * example, ShapeParticleSystemParameters extends ParticleSystemParameters, so it reaches the
	 * last branch unless it also matches an earlier one.
	 */
	public void parametersChanged(ParametersChangedEvent evt)
    {
    	super.parametersChanged(evt);
    	
    	if(evt.getParameters() instanceof SpectrumParameters || evt.getParameters() instanceof RotationParameters)
    	{
    		// Spectrum or rotation changes recolour the field vectors only when colour-vectors
    		// mode is on.
    		if(fieldParameters.isColorVectors())
    		{
    			ShapeParticleSystemNode node = (ShapeParticleSystemNode) getNode();
    			node.getFieldsNode().color(this);
    		}
    		
    	}
		else if(evt.getParameters() instanceof IrasShapeParameters)
		{
			//shape parameter changes need no field update
		}
    	else if(evt.getParameters() instanceof FieldNodeParameters)
    	{
    		((ShapeParticleSystemNode) getNode()).getFieldsNode().showVectors(fieldParameters.isShowFieldVectors());
    		((ShapeParticleSystemNode) getNode()).getFieldsNode().showLines(fieldParameters.isShowFieldLines());
    		((ShapeParticleSystemNode) getNode()).getFieldsNode().color(this);
    	}    		
    	else if(evt.getParameters() instanceof ParticleSystemParameters)
    	{
    		((ShapeParticleSystemNode) getNode()).getFieldsNode().color(this);
    	}
    }
	
	/**
	 * Only updates of the inherited tMList trigger a recolour of the fields node; other lists get
	 * just the superclass handling.
	 */
	public void  modifierListUpdated(ModifierListUpdatedEvent evt)
	{
		super.modifierListUpdated(evt);		
		
		if(evt.getModifierList() == tMList)
		{
			ShapeParticleSystemNode node = (ShapeParticleSystemNode) getNode();
			node.getFieldsNode().color(this);
		}		
	}
	
	public void helperChanged(HelperChangedEvent evt)
	{
		update();
	}
	

	
	//custom serialization
	private void writeObject(ObjectOutputStream out) throws IOException
	{
		// readObject must read the objects in this same order. The boolean and long are boxed,
		// which is why readObject casts to Boolean and checks for Long.
		out.writeObject(shapeParameters);
		out.writeObject(physicalParam);
		out.writeObject(helper);
		out.writeObject(selected);
		out.writeObject(fMList);
		out.writeObject(identifier);
		out.writeObject(fieldParameters);
	}
	
	private void readObject(ObjectInputStream in) throws IOException
	{
		try
		{
			double v = Project.workingVersion;
			// Field initializers do not run for a deserialized object, so any field not assigned
			// here stays null or zero until readResolve replaces it.
			shapeParameters = (ShapeParticleSystemParameters) in.readObject();
			physicalParam = (PhysicalParameters) in.readObject();
			helper = (ShapeHelper) in.readObject();
			selected = (Boolean) in.readObject();
			
			// The last three reads are type-checked, so an object of another type leaves the field
			// unset for readResolve to fill.
			Object o = in.readObject();
			if(o instanceof FieldModifierList)
				fMList = (FieldModifierList)o;
			
			o = in.readObject();
			if(o instanceof Long)
				identifier = (Long)o;
			
			o = in.readObject();
			if(o instanceof FieldNodeParameters)
				fieldParameters = (FieldNodeParameters)o;
		}
		catch(Exception e)
		{
			// Errors are logged and not rethrown, so a partly read object still goes on to
			// readResolve with its default repairs.
			ErrorHandler.writeError(e);
		}
	}
	
	protected Object readResolve() throws ObjectStreamException
	{
		super.readResolve();
		
		if(fMList == null)
			fMList = new FieldModifierList();
		
		if(identifier <= 0)
			identifier = System.nanoTime();
		
		if(fieldParameters == null)
			fieldParameters = new FieldNodeParameters();
		
		// Runs after the repairs above, because it registers listeners on fieldParameters and
		// fMList and needs both to be non-null.
		initializeTransient();
		
		return this;
	}

	public long getIdentifier() 
	{
		return identifier;
	}
	
	public FieldNodeParameters getFieldParameters()
	{
		return fieldParameters;
	}
	
	/**
	 * Relies on the node having been created as a ShapeParticleSystemNode in initializeTransient.
	 */
	public FieldsNode getFieldsNode()
	{
		ShapeParticleSystemNode n = (ShapeParticleSystemNode)getNode();
		return n.getFieldsNode();
	}
}
