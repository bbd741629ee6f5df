package shape3d.helpers;

import iras.j3d.shapes.J3DShape;
import iras.modifiers.ModifierList;
import iras.modifiers.shapemodifiers.ShapeModifier;
import iras.shapes.parameters.IrasShapeParameters;

import java.io.ObjectStreamException;
import java.io.Serializable;

import shape3d.events.HelperChangedEvent;
import shape3d.events.HelperChangedListener;

/**
 * Holds the primitive shape of a particle system (its mesh) and hands the system's shape-modifier
 * list to that shape. Listeners hear when the shape is replaced.
 */
public abstract class ShapeHelper implements Serializable
{
	private static final long serialVersionUID = 1L;

	/**
	 * The form in which early project files kept a helper's shape: its parameters and shape
	 * modifiers. Subclasses rebuild their shape from it in readResolve.
	 */
	protected static class LegacyShape implements Serializable
	{
		private static final long serialVersionUID = 1L;

		private IrasShapeParameters parameters = null;
		private ModifierList<ShapeModifier> modifierList = null;

		public IrasShapeParameters getParameters()
		{
			return parameters;
		}

		public ModifierList<ShapeModifier> getModifierList()
		{
			return modifierList;
		}
	}

	private String name = "";
	private J3DShape shape = null;
	/** Shape of early project files; null otherwise */
	protected LegacyShape iShape = null;

	private transient HelperChangedEvent evt = new HelperChangedEvent();

	public ShapeHelper()
	{
	}

	public J3DShape getShape()
	{
		return shape;
	}

	/**
	 * Replaces the shape; the shape modifiers of the previous shape move to the new one.
	 */
	public void setShape(J3DShape shape)
	{
		if (this.shape != null && shape != null)
			shape.setModifiers(this.shape.getModifiers());
		this.shape = shape;
		evt.fireEvent(this);
	}

	public String getName()
	{
		return name;
	}

	public void setName(String name)
	{
		this.name = name;
	}

	/**
	 * The shape modifiers of the shape.
	 */
	public ModifierList<ShapeModifier> getModifierList()
	{
		if (shape == null)
			return new ModifierList<ShapeModifier>(ShapeModifier.class);
		return shape.getModifiers();
	}

	/**
	 * Gives the shape the modifier list (the system's own list, so the system's shape modifiers
	 * reshape the mesh).
	 */
	public void setModifierList(ModifierList<ShapeModifier> list)
	{
		if (shape != null)
			shape.setModifiers(list);
	}

	public void addChangedListener(HelperChangedListener l)
	{
		evt.addEventListener(l);
	}

	public void removeChangedListener(HelperChangedListener l)
	{
		evt.removeEventListener(l);
	}

	public String toString()
	{
		return name;
	}

	protected Object readResolve() throws ObjectStreamException
	{
		evt = new HelperChangedEvent();
		return this;
	}
}
