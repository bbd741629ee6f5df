// Working replacement of the framework class iras.modifiers.CompoundModifierList (the framework is not available here):
// only the members the program calls, written from its callers.
package iras.modifiers;

import iras.events.ModifierListUpdatedListener;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * A view over several modifier lists, in the order they were added. Reading concatenates them;
 * a modifier added here goes to the first list that accepts its kind, and removing or moving acts
 * on the list that holds it. Update listeners are registered on every list.
 */
public class CompoundModifierList extends ModifierList<Modifier>
{
	private static final long serialVersionUID = 1L;

	private ArrayList<ModifierList<? extends Modifier>> lists = new ArrayList<ModifierList<? extends Modifier>>();
	private transient CopyOnWriteArrayList<ModifierListUpdatedListener> updateListeners;

	public CompoundModifierList()
	{
		super(Modifier.class);
	}

	public void addModifierList(ModifierList<? extends Modifier> list)
	{
		if (list == null || lists.contains(list))
			return;
		lists.add(list);
		for (ModifierListUpdatedListener l : updateListeners())
			list.addUpdateListener(l);
	}

	public boolean accepts(Modifier m)
	{
		return holder(m, true) != null;
	}

	private ModifierList<? extends Modifier> holder(Modifier m, boolean accepting)
	{
		for (ModifierList<? extends Modifier> list : lists)
			if (accepting ? list.accepts(m) : list.contains(m))
				return list;
		return null;
	}

	public void addModifier(Modifier m)
	{
		ModifierList<? extends Modifier> list = holder(m, true);
		if (list == null)
			throw new IllegalArgumentException(m + " cannot be added to this system");
		list.addModifier(m);
	}

	public void removeModifier(Modifier m)
	{
		ModifierList<? extends Modifier> list = holder(m, false);
		if (list != null)
			list.removeModifier(m);
	}

	public boolean contains(Modifier m)
	{
		return holder(m, false) != null;
	}

	public int size()
	{
		int n = 0;
		for (ModifierList<? extends Modifier> list : lists)
			n += list.size();
		return n;
	}

	public Modifier get(int i)
	{
		for (ModifierList<? extends Modifier> list : lists)
		{
			if (i < list.size())
				return list.get(i);
			i -= list.size();
		}
		throw new IndexOutOfBoundsException("Index: " + i);
	}

	public ArrayList<Modifier> getModifiers()
	{
		ArrayList<Modifier> all = new ArrayList<Modifier>();
		for (ModifierList<? extends Modifier> list : lists)
			all.addAll(list.getModifiers());
		return all;
	}

	/** Puts each modifier into the list that accepts it, after emptying every list */
	public void setModifiers(ArrayList<Modifier> modifiers)
	{
		clear();
		for (Modifier m : modifiers)
			if (accepts(m))
				addModifier(m);
	}

	public List<Modifier> getVisibleModifiers()
	{
		ArrayList<Modifier> all = new ArrayList<Modifier>();
		for (ModifierList<? extends Modifier> list : lists)
			all.addAll(list.getVisibleModifiers());
		return all;
	}

	public void shift(Modifier m, int offset)
	{
		ModifierList<? extends Modifier> list = holder(m, false);
		if (list != null)
			list.shift(m, offset);
	}

	public Modifier getModifier(Class<?> c)
	{
		for (ModifierList<? extends Modifier> list : lists)
		{
			Modifier m = list.getModifier(c);
			if (m != null)
				return m;
		}
		return null;
	}

	public void clear()
	{
		for (ModifierList<? extends Modifier> list : lists)
			list.clear();
	}

	/** Removes this view's update listeners from the lists; the lists themselves stay */
	public void dispose()
	{
		for (ModifierListUpdatedListener l : updateListeners())
			for (ModifierList<? extends Modifier> list : lists)
				list.removeUpdateListener(l);
		updateListeners().clear();
	}

	public void addUpdateListener(ModifierListUpdatedListener l)
	{
		if (l == null)
			return;
		updateListeners().addIfAbsent(l);
		for (ModifierList<? extends Modifier> list : lists)
			list.addUpdateListener(l);
	}

	public void removeUpdateListener(ModifierListUpdatedListener l)
	{
		updateListeners().remove(l);
		for (ModifierList<? extends Modifier> list : lists)
			list.removeUpdateListener(l);
	}

	private synchronized CopyOnWriteArrayList<ModifierListUpdatedListener> updateListeners()
	{
		if (updateListeners == null)
			updateListeners = new CopyOnWriteArrayList<ModifierListUpdatedListener>();
		return updateListeners;
	}
}
