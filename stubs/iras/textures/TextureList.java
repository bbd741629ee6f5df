// Working replacement of the framework class iras.textures.TextureList (the framework is not available here):
// only the members the program calls, written from its callers.
package iras.textures;

import iras.events.GenericEvent;
import iras.events.GenericEventListener;
import iras.events.ParametersChangedEvent;
import iras.events.ParametersChangedListener;
import iras.parameters.Parameters;

import java.io.ObjectStreamException;
import java.io.Serializable;
import java.util.ArrayList;

/**
 * Textures applied together: the value is the product of theirs, 1 when the list is empty. A
 * change of the list or of a texture's settings fires the list's GenericEvent.
 */
public class TextureList implements Serializable, ParametersChangedListener
{
	private static final long serialVersionUID = 1L;

	private ArrayList<Texture> textures = new ArrayList<Texture>();
	private transient GenericEvent changedEvent;

	public TextureList()
	{
	}

	public void addChangedListener(GenericEventListener l)
	{
		event().addEventListener(l);
	}

	public void removeChangedListener(GenericEventListener l)
	{
		event().removeEventListener(l);
	}

	/** The textures (the list's own list) */
	public ArrayList<Texture> getTextures()
	{
		return textures;
	}

	public void add(Texture t)
	{
		if (t == null || textures.contains(t))
			return;
		textures.add(t);
		listen(t, true);
		fire();
	}

	public void remove(Texture t)
	{
		if (textures.remove(t))
		{
			listen(t, false);
			fire();
		}
	}

	/** Adds copies of the textures of the other list */
	public void add(TextureList list)
	{
		for (Texture t : list.textures)
		{
			Texture c = t.copy();
			textures.add(c);
			listen(c, true);
		}
		fire();
	}

	public void clear()
	{
		for (Texture t : textures)
			listen(t, false);
		textures.clear();
		fire();
	}

	/** The product of the textures' values at the point (1 for an empty list) */
	public double apply(double x, double y, double z, double t)
	{
		double v = 1.0;
		for (int i = 0; i < textures.size(); i++)
			v *= textures.get(i).getValue(x, y, z, t);
		return v;
	}

	public void parametersChanged(ParametersChangedEvent evt)
	{
		fire();
	}

	private void listen(Texture t, boolean on)
	{
		Parameters p = t.getParameters();
		if (p == null)
			return;
		if (on)
			p.addChangedListener(this);
		else
			p.removeChangedListener(this);
	}

	private void fire()
	{
		event().fireEvent(this);
	}

	private synchronized GenericEvent event()
	{
		if (changedEvent == null)
			changedEvent = new GenericEvent("Textures_Changed_Event");
		return changedEvent;
	}

	protected Object readResolve() throws ObjectStreamException
	{
		if (textures == null)
			textures = new ArrayList<Texture>();
		for (Texture t : textures)
			listen(t, true);
		return this;
	}
}
