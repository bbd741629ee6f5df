// Working replacement of the framework class iras.components.IrasJList (the framework is not available here):
// only the members the program calls, written from its callers.
package iras.components;

import java.util.ArrayList;
import java.util.Collection;

import javax.swing.DefaultListModel;
import javax.swing.JList;
import javax.swing.ListModel;

/**
 * List with object-level helpers: items are added to a growable model, selections are read and
 * set as objects.
 */
public class IrasJList extends JList<Object>
{
	private static final long serialVersionUID = 1L;

	public IrasJList()
	{
		super(new DefaultListModel<Object>());
	}

	/** The growable model; a model set by setListData is taken over with its items */
	@SuppressWarnings("unchecked")
	private DefaultListModel<Object> listModel()
	{
		ListModel<Object> m = getModel();
		if (m instanceof DefaultListModel) return (DefaultListModel<Object>)m;
		DefaultListModel<Object> d = new DefaultListModel<Object>();
		for (int i = 0; i < m.getSize(); i++) d.addElement(m.getElementAt(i));
		setModel(d);
		return d;
	}

	public void addListData(Object item)
	{
		listModel().addElement(item);
	}

	/** Adds every element of the collection */
	public void addListData(Collection<?> items)
	{
		if (items == null) return;
		DefaultListModel<Object> m = listModel();
		for (Object o : items) m.addElement(o);
	}

	public void clearList()
	{
		clearSelection();
		listModel().clear();
	}

	public ArrayList<Object> getSelectedObjects()
	{
		return new ArrayList<Object>(getSelectedValuesList());
	}

	public ArrayList<Object> getAllObjects()
	{
		ListModel<Object> m = getModel();
		ArrayList<Object> all = new ArrayList<Object>();
		for (int i = 0; i < m.getSize(); i++) all.add(m.getElementAt(i));
		return all;
	}

	public void setSelectedObject(Object o)
	{
		setSelectedValue(o, true);
	}

	/** Selects the listed objects that are in the list (the others are ignored) */
	public void setSelectedObjects(ArrayList<Object> objects)
	{
		ListModel<Object> m = getModel();
		ArrayList<Integer> idx = new ArrayList<Integer>();
		for (int i = 0; i < m.getSize(); i++)
			if (objects != null && objects.contains(m.getElementAt(i))) idx.add(i);
		int[] a = new int[idx.size()];
		for (int i = 0; i < a.length; i++) a[i] = idx.get(i);
		if (a.length == 0) clearSelection();
		else
		{
			setSelectedIndices(a);
			ensureIndexIsVisible(a[0]);
		}
	}
}
