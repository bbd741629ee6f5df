package jalmetra.actions;

import java.io.Serializable;

import javax.swing.JPanel;

import jalmetra.system.MotionParticle;

/**
 * An action performed on each motion particle at every step of the motion calculation. Actions
 * are kept in a motion modifier's ActionList and saved with it; the panel is not.
 */
public abstract class MotionAction implements Serializable {
	private static final long serialVersionUID = 1L;

	private transient JPanel panel = null;

	/**
	 * Releases the panel. Subclasses release their own resources and call this.
	 */
	public void dispose() {
		panel = null;
	}

	/**
	 * Performs this action on the particle.
	 */
	public void apply(MotionParticle particle) {
		doAction(particle);
	}

	public abstract void doAction(MotionParticle particle);

	protected abstract String getName();

	protected abstract JPanel createPanel();

	public abstract MotionAction copy();

	/**
	 * The panel that edits this action, built once.
	 */
	public JPanel getPanel() {
		if (panel == null)
			panel = createPanel();
		return panel;
	}

	@Override
	public String toString() {
		return getName();
	}
}
