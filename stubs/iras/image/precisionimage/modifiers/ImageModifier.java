// Working replacement of the framework's image modifier base (the framework is not available here):
// the element type of ImageModifierList, written from its callers.
package iras.image.precisionimage.modifiers;

import iras.image.precisionimage.PrecisionImage;

import java.io.Serializable;
import java.util.ArrayList;

import javax.swing.JPanel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * An operation on a PrecisionImage, applied in place. Edits are announced with
 * fireChangedEvent() to the change listeners (the lists holding the modifier).
 */
public abstract class ImageModifier implements Serializable {
	private static final long serialVersionUID = 1L;

	private boolean enabled = true;
	private transient ArrayList<ChangeListener> listeners = new ArrayList<ChangeListener>();

	public abstract String getName();

	/**
	 * Changes the image in place.
	 */
	protected abstract void modify(PrecisionImage image);

	/**
	 * @return a deep copy
	 */
	public abstract ImageModifier copy();

	/**
	 * Applies the modifier when it is enabled.
	 */
	public void apply(PrecisionImage image) {
		if (enabled && image != null && image.getWidth() > 0 && image.getHeight() > 0)
			modify(image);
	}

	/**
	 * @return an editor of the modifier's settings, null when it has none
	 */
	public JPanel createPanel() {
		return null;
	}

	public boolean isEnabled() {
		return enabled;
	}

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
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

	@Override
	public String toString() {
		return getName();
	}

	protected Object readResolve() {
		listeners = new ArrayList<ChangeListener>();
		return this;
	}
}
