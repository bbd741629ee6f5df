// Working replacement of the framework class iras.parameters.Parameters (the framework is not available here):
// only the members the program calls, written from its callers.
package iras.parameters;

import iras.error.ErrorHandler;
import iras.events.ParametersChangedEvent;
import iras.events.ParametersChangedListener;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.ObjectStreamException;
import java.io.Serializable;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Base of every group of parameters. update() tells the listeners that the values changed;
 * copy() copies the values of another group INTO this one (so the listeners stay); load/save
 * read and write the group with Java serialization. The listener list is not serialized and is
 * rebuilt in readResolve(). A group can listen to its sub-groups: their changes are passed on
 * through this group's update().
 */
public abstract class Parameters implements Serializable, ParametersChangedListener
{
	private static final long serialVersionUID = 1L;

	private transient CopyOnWriteArrayList<ParametersChangedListener> listeners =
		new CopyOnWriteArrayList<ParametersChangedListener>();

	public Parameters() {}

	/** Sets the default values */
	public abstract void setDefault();

	/** Copies the values of the source into this object */
	public abstract void copy(Parameters source);

	/** True while the listeners are told; a listener that updates the same group again (CameraFrame
	 * resize -> ShapeCamera.zoom -> imageParam.update) does not start the round again */
	private transient boolean updating = false;

	/** Tells every listener that the values changed */
	public void update()
	{
		if (updating) return;
		updating = true;
		try
		{
			ParametersChangedEvent evt = new ParametersChangedEvent(this);
			for (ParametersChangedListener l : listeners()) l.parametersChanged(evt);
		}
		finally
		{
			updating = false;
		}
	}

	/** A sub-group this object listens to changed: this group changed as well */
	public void parametersChanged(ParametersChangedEvent evt)
	{
		update();
	}

	public void addChangedListener(ParametersChangedListener l)
	{
		addChangedListener(l, false);
	}

	/**
	 * Adds a listener once. With notify true the listener is told at once about the current
	 * values.
	 */
	public void addChangedListener(ParametersChangedListener l, boolean notify)
	{
		if (l == null || l == this) return;
		listeners().addIfAbsent(l);
		if (notify) l.parametersChanged(new ParametersChangedEvent(this));
	}

	public void removeChangedListener(ParametersChangedListener l)
	{
		listeners().remove(l);
	}

	public void removeAllListeners()
	{
		listeners().clear();
	}

	/** Reads a group of the same kind from the file and copies its values into this object */
	public void load(String filename) throws Exception
	{
		ObjectInputStream in = new ObjectInputStream(new BufferedInputStream(new FileInputStream(filename)));
		try
		{
			Object o = in.readObject();
			if (!(o instanceof Parameters))
				throw new java.io.IOException(filename + " does not hold parameters");
			copy((Parameters)o);
		}
		finally
		{
			in.close();
		}
	}

	/** Writes this object to the file; a failure is logged */
	public void save(String filename)
	{
		try
		{
			ObjectOutputStream out = new ObjectOutputStream(new BufferedOutputStream(new FileOutputStream(filename)));
			try { out.writeObject(this); }
			finally { out.close(); }
		}
		catch (Exception e)
		{
			ErrorHandler.writeError(e);
		}
	}

	/** Restores the transient state after deserialization */
	protected Object readResolve() throws ObjectStreamException
	{
		listeners = new CopyOnWriteArrayList<ParametersChangedListener>();
		return this;
	}

	private CopyOnWriteArrayList<ParametersChangedListener> listeners()
	{
		// Subclasses' field initialisers or readObject may run before readResolve.
		if (listeners == null) listeners = new CopyOnWriteArrayList<ParametersChangedListener>();
		return listeners;
	}
}
