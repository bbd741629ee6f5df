// Working replacement of the framework class iras.modifiers.ModifierList (the framework is not available here):
// only the members the program calls, written from its callers.
package iras.modifiers;

import iras.events.ModifierChangedEvent;
import iras.events.ModifierChangedListener;
import iras.events.ModifierListUpdatedEvent;
import iras.events.ModifierListUpdatedListener;

import java.io.ObjectStreamException;
import java.io.Serializable;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * An ordered list of modifiers of one kind. The kind is the class given to the constructor, or
 * the type argument a subclass gives (class XList extends ModifierList&lt;X&gt;), else any
 * Modifier. The list listens to its modifiers and tells its update listeners about every change:
 * status ADDED, REMOVED, MOVED or SET for changes of the list, CHANGED (3) when a modifier's
 * settings changed.
 */
public class ModifierList<T extends Modifier> implements Serializable, ModifierChangedListener
{
	private static final long serialVersionUID = 1L;

	public static final int ADDED = 0;
	public static final int REMOVED = 1;
	public static final int MOVED = 2;
	public static final int CHANGED = 3;
	public static final int SET = 4;

	private ArrayList<T> modifiers = new ArrayList<T>();
	private Class<?> type;
	private transient CopyOnWriteArrayList<ModifierListUpdatedListener> listeners;

	public ModifierList()
	{
		type = elementType(getClass());
	}

	public ModifierList(Class<? extends Modifier> type)
	{
		this.type = type;
	}

	private static Class<?> elementType(Class<?> c)
	{
		for (; c != null && c != ModifierList.class; c = c.getSuperclass())
		{
			Type t = c.getGenericSuperclass();
			if (t instanceof ParameterizedType)
			{
				Type[] args = ((ParameterizedType)t).getActualTypeArguments();
				if (args.length == 1 && args[0] instanceof Class && Modifier.class.isAssignableFrom((Class<?>)args[0]))
					return (Class<?>)args[0];
			}
		}
		return Modifier.class;
	}

	/** Whether this list can hold the modifier */
	public boolean accepts(Modifier m)
	{
		return m != null && type.isInstance(m);
	}

	/**
	 * Appends the modifier. A modifier already in the list is not added twice; one of another kind
	 * is refused with an IllegalArgumentException.
	 */
	@SuppressWarnings("unchecked")
	public void addModifier(Modifier m)
	{
		if (!accepts(m))
			throw new IllegalArgumentException(m + " cannot be added to a list of " + type.getSimpleName() + "s");
		if (modifiers.contains(m))
			return;
		modifiers.add((T)m);
		m.addChangedListener(this);
		fireUpdate(ADDED);
	}

	public void removeModifier(Modifier m)
	{
		if (modifiers.remove(m))
		{
			m.removeChangedListener(this);
			fireUpdate(REMOVED);
		}
	}

	public boolean contains(Modifier m)
	{
		return m != null && modifiers.contains(m);
	}

	public int size()
	{
		return modifiers.size();
	}

	public T get(int i)
	{
		return modifiers.get(i);
	}

	/** The modifiers in list order (a new list) */
	public ArrayList<T> getModifiers()
	{
		return new ArrayList<T>(modifiers);
	}

	/** Replaces the content by the given modifiers (the list object itself is not kept) */
	public void setModifiers(ArrayList<T> list)
	{
		ArrayList<T> copy = new ArrayList<T>(list);
		for (T m : modifiers)
			m.removeChangedListener(this);
		modifiers.clear();
		for (T m : copy)
		{
			if (m != null && accepts(m) && !modifiers.contains(m))
			{
				modifiers.add(m);
				m.addChangedListener(this);
			}
		}
		fireUpdate(SET);
	}

	/** The modifiers that are to be listed in the panels */
	public List<T> getVisibleModifiers()
	{
		ArrayList<T> list = new ArrayList<T>();
		for (T m : modifiers)
			if (m.isVisible())
				list.add(m);
		return list;
	}

	/** Moves the modifier by offset places, within the list */
	public void shift(Modifier m, int offset)
	{
		int i = modifiers.indexOf(m);
		if (i < 0)
			return;
		int j = Math.max(0, Math.min(modifiers.size() - 1, i + offset));
		if (i == j)
			return;
		T t = modifiers.remove(i);
		modifiers.add(j, t);
		fireUpdate(MOVED);
	}

	/** The first modifier that is an instance of c, or null */
	@SuppressWarnings("unchecked")
	public T getModifier(Class<?> c)
	{
		for (T m : modifiers)
			if (c.isInstance(m))
				return m;
		return null;
	}

	public void clear()
	{
		for (T m : modifiers)
			m.removeChangedListener(this);
		modifiers.clear();
		fireUpdate(REMOVED);
	}

	/** Stops listening to the modifiers and drops the update listeners */
	public void dispose()
	{
		for (T m : modifiers)
			m.removeChangedListener(this);
		listeners().clear();
	}

	public void addUpdateListener(ModifierListUpdatedListener l)
	{
		if (l != null)
			listeners().addIfAbsent(l);
	}

	public void removeUpdateListener(ModifierListUpdatedListener l)
	{
		listeners().remove(l);
	}

	/** A modifier of this list changed its settings */
	public void modifierChanged(ModifierChangedEvent evt)
	{
		fireUpdate(CHANGED);
	}

	protected void fireUpdate(int status)
	{
		ModifierListUpdatedEvent evt = new ModifierListUpdatedEvent(this, status);
		for (ModifierListUpdatedListener l : listeners())
			l.modifierListUpdated(evt);
	}

	protected Object readResolve() throws ObjectStreamException
	{
		listeners = new CopyOnWriteArrayList<ModifierListUpdatedListener>();
		if (modifiers == null)
			modifiers = new ArrayList<T>();
		if (type == null)
			type = elementType(getClass());
		for (T m : modifiers)
			m.addChangedListener(this);
		return this;
	}

	private synchronized CopyOnWriteArrayList<ModifierListUpdatedListener> listeners()
	{
		if (listeners == null)
			listeners = new CopyOnWriteArrayList<ModifierListUpdatedListener>();
		return listeners;
	}
}
