// Working replacement of the framework class iras.image.precisionimage.modifiers.ImageModifierList (the framework is not available here):
// only the members the program calls, written from its callers.
package iras.image.precisionimage.modifiers;

import iras.image.precisionimage.PrecisionImage;

import java.io.Serializable;
import java.util.ArrayList;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * An ordered list of image modifiers. A change of the list or of one of its modifiers is
 * announced to the change listeners.
 */
public class ImageModifierList implements Serializable, ChangeListener {
	private static final long serialVersionUID = 1L;

	private ArrayList<ImageModifier> modifiers = new ArrayList<ImageModifier>();
	private transient ArrayList<ChangeListener> listeners = new ArrayList<ChangeListener>();

	public void addModifier(ImageModifier m) {
		if (m == null)
			return;
		modifiers.add(m);
		m.addChangeListener(this);
		fireChangedEvent();
	}

	/**
	 * Removes the modifier (null or an absent one is ignored).
	 */
	public void removeModifier(ImageModifier m) {
		if (m == null || !modifiers.remove(m))
			return;
		m.removeChangeListener(this);
		fireChangedEvent();
	}

	/**
	 * Moves the modifier by offset places in the list.
	 */
	public void shift(ImageModifier m, int offset) {
		int i = modifiers.indexOf(m);
		if (i < 0)
			return;
		int j = Math.max(0, Math.min(modifiers.size() - 1, i + offset));
		modifiers.remove(i);
		modifiers.add(j, m);
		fireChangedEvent();
	}

	/**
	 * @return the first modifier of that class, or null
	 */
	public ImageModifier getModifier(Class<?> c) {
		for (ImageModifier m : modifiers)
			if (c.isInstance(m))
				return m;
		return null;
	}

	public ImageModifier get(int i) {
		return modifiers.get(i);
	}

	public int size() {
		return modifiers.size();
	}

	public ArrayList<ImageModifier> getModifiers() {
		return new ArrayList<ImageModifier>(modifiers);
	}

	public void clear() {
		for (ImageModifier m : modifiers)
			m.removeChangeListener(this);
		modifiers.clear();
		fireChangedEvent();
	}

	/**
	 * Adds copies of the other list's modifiers.
	 */
	public void copy(ImageModifierList list) {
		if (list == null || list == this)
			return;
		for (ImageModifier m : list.getModifiers()) {
			ImageModifier c = m.copy();
			modifiers.add(c);
			c.addChangeListener(this);
		}
		fireChangedEvent();
	}

	/**
	 * Applies the modifiers in list order to the image in place (null is ignored).
	 */
	public void apply(PrecisionImage image) {
		if (image == null)
			return;
		for (ImageModifier m : getModifiers())
			m.apply(image);
	}

	public void addChangeListener(ChangeListener l) {
		if (l != null && !listeners.contains(l))
			listeners.add(l);
	}

	public void removeChangeListener(ChangeListener l) {
		listeners.remove(l);
	}

	public void fireChangedEvent() {
		ChangeEvent e = new ChangeEvent(this);
		for (ChangeListener l : new ArrayList<ChangeListener>(listeners))
			l.stateChanged(e);
	}

	/**
	 * A modifier of the list changed.
	 */
	@Override
	public void stateChanged(ChangeEvent e) {
		fireChangedEvent();
	}

	private Object readResolve() {
		listeners = new ArrayList<ChangeListener>();
		for (ImageModifier m : modifiers)
			m.addChangeListener(this);
		return this;
	}
}
