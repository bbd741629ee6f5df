/*
 * Defines the scene node of a ShapeParticleSystem, which adds a FieldsNode child that holds field
 * vectors and lines. setSystem moves the shape-parameter and selection listeners from the old
 * system to the new one. A selection event calls resetColor, and setColor is overridden to use
 * white while the system is selected and showSelected is on.
 */
package telnoro.project.data;

import iras.particlesystem.ParticleSystem;
import iras.particlesystem.ParticleSystemNode;

import javax.vecmath.Color3f;

import shape3d.FieldsNode;

import telnoro.events.SystemSelectedEvent;
import telnoro.events.SystemSelectedListener;

public class ShapeParticleSystemNode extends ParticleSystemNode implements SystemSelectedListener
{
	private FieldsNode fieldsNode = null;
	
	public ShapeParticleSystemNode(ShapeParticleSystem system)
	{
		super(system);

		fieldsNode = new FieldsNode();
		add(fieldsNode);
	}
	
	public void dispose()
	{
		super.dispose();
		
		// mesh is inherited; the null check covers a node whose system never had a mesh set.
		if(mesh != null)
			 mesh.getModifiers().removeUpdateListener(this);
	}

	public void updateFields()
	{
		fieldsNode.updateNodes(getSystem());
	}
	
	protected void setSystem(ParticleSystem s)
	{
		ShapeParticleSystem system = getSystem();
		if(system != null)
		{
			system.getShapeParameters().removeChangedListener(this);
			system.removeSelectedListener(this);
		}
		
		// The shape-parameter and selection listeners move from the old system to the new one.
		super.setSystem(s);		
		
		system = getSystem();
		// With no system, the node is left without shape-parameter or selection listeners.
		if(system == null)
			return;
		
		system.getShapeParameters().addChangedListener(this);
		system.addSelectedListener(this);
	}
	
	public ShapeParticleSystem getSystem()
	{
		return (ShapeParticleSystem)super.getSystem();
	}
	
	protected void setColor(Color3f c)
	{
		// For example, any colour passed in becomes (1,1,1) while the system is selected and the
		// highlight option is on; otherwise c passes through unchanged.
		if(getSystem().isSelected() && getSystem().getShapeParameters().isShowSelected())
			c = new Color3f(1,1,1);	
		
	    super.setColor(c);
	}
	
	protected void selected()
	{
		resetColor();
	}
	
	public void systemSelected(SystemSelectedEvent evt)
	{
		selected();
	}	

	public FieldsNode getFieldsNode() 
	{
		return fieldsNode;
	}
}
