// Working replacement of the framework class iras.modifiers.Modifier (the framework is not available here):
// only the members the program calls, written from its callers.
package iras.modifiers;

import iras.events.ModifierChangedEvent;
import iras.events.ModifierChangedListener;
import iras.j3d.Transform3DS;
import iras.misc.Range;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.ObjectStreamException;
import java.io.Serializable;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.media.j3d.Transform3D;
import javax.swing.JPanel;
import javax.vecmath.Point3d;

/**
 * Base of every modifier: a named, switchable operation with a placement transform and bounds
 * (in the modifier's own frame, by default unbounded). Changes are announced to the changed
 * listeners, which are not serialized.
 */
public abstract class Modifier implements Serializable
{
	private static final long serialVersionUID = 1L;

	private String typeName = null;
	private boolean enabled = true;
	private boolean visible = true;
	private Transform3DS transform = new Transform3DS();
	private Range bounds = unbounded();

	private transient CopyOnWriteArrayList<ModifierChangedListener> listeners;
	private transient JPanel panel = null;

	public Modifier()
	{
	}

	private static Range unbounded()
	{
		double inf = Double.POSITIVE_INFINITY;
		return new Range(-inf, inf, -inf, inf, -inf, inf);
	}

	public void setTypeName(String typeName)
	{
		this.typeName = typeName;
	}

	public boolean isEnabled()
	{
		return enabled;
	}

	public void setEnabled(boolean enabled)
	{
		this.enabled = enabled;
		fireChangedEvent();
	}

	/** Whether the modifier is listed in the modifier panels */
	public boolean isVisible()
	{
		return visible;
	}

	public void setVisible(boolean visible)
	{
		this.visible = visible;
	}

	/** The editor of this modifier, built once by createPanel(); null when it has none */
	public JPanel getPanel()
	{
		if (panel == null)
			panel = createPanel();
		return panel;
	}

	/** Builds the editor of this modifier; a modifier without settings returns null */
	public JPanel createPanel()
	{
		return null;
	}

	/** The placement of the modifier (a copy) */
	public Transform3D getTransform()
	{
		return new Transform3D(transform);
	}

	public void setTransform(Transform3D t)
	{
		transform = new Transform3DS(t);
		fireChangedEvent();
	}

	/** Maps world (system) coordinates into the modifier's frame */
	public Transform3D getInverseTransform()
	{
		Transform3D t = new Transform3D(transform);
		t.invert();
		return t;
	}

	/** The bounds in the modifier's frame; the object itself, edits are live */
	public Range getBounds()
	{
		return bounds;
	}

	public void setBounds(Range bounds)
	{
		this.bounds = new Range(bounds);
		fireChangedEvent();
	}

	/** Whether a point given in system coordinates lies inside the bounds */
	public boolean inRange(Point3d p)
	{
		Point3d l = new Point3d(p);
		getInverseTransform().transform(l);
		return bounds.inRange(l);
	}

	/**
	 * A new modifier of the same class holding the same settings. It is built with the no-argument
	 * constructor and filled by copy(Modifier); a class without one is copied by serialization.
	 */
	public Modifier copy()
	{
		Modifier m;
		try
		{
			m = getClass().getDeclaredConstructor().newInstance();
		}
		catch (Exception e)
		{
			return deepCopy();
		}
		m.copy(this);
		return m;
	}

	private Modifier deepCopy()
	{
		try
		{
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			ObjectOutputStream out = new ObjectOutputStream(bytes);
			out.writeObject(this);
			out.close();
			ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray()));
			return (Modifier)in.readObject();
		}
		catch (Exception e)
		{
			throw new IllegalStateException("Cannot copy " + this, e);
		}
	}

	/** Copies the base settings of m into this modifier; subclasses add their own */
	public void copy(Modifier m)
	{
		typeName = m.typeName;
		enabled = m.enabled;
		visible = m.visible;
		transform = new Transform3DS(m.transform);
		bounds = new Range(m.bounds);
	}

	public void addChangedListener(ModifierChangedListener l)
	{
		if (l != null && l != this)
			listeners().addIfAbsent(l);
	}

	public void removeChangedListener(ModifierChangedListener l)
	{
		listeners().remove(l);
	}

	/** Tells the listeners that the settings of this modifier changed */
	public void fireChangedEvent()
	{
		ModifierChangedEvent evt = new ModifierChangedEvent(this);
		for (ModifierChangedListener l : listeners())
			l.modifierChanged(evt);
	}

	/** Drops the listeners */
	public void dispose()
	{
		listeners().clear();
	}

	public String toString()
	{
		return typeName != null ? typeName : getClass().getSimpleName();
	}

	/** Restores what serialization does not keep */
	protected Object readResolve() throws ObjectStreamException
	{
		listeners = new CopyOnWriteArrayList<ModifierChangedListener>();
		if (transform == null)
			transform = new Transform3DS();
		if (bounds == null)
			bounds = unbounded();
		return this;
	}

	private synchronized CopyOnWriteArrayList<ModifierChangedListener> listeners()
	{
		// Subclass constructors may fire before this is set, and readObject runs before readResolve.
		if (listeners == null)
			listeners = new CopyOnWriteArrayList<ModifierChangedListener>();
		return listeners;
	}
}
