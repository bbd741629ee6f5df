package telnoro.components;

import iras.laf.jtattoo.components.DetachableInternalFrame;

import java.awt.Image;

import javax.swing.ImageIcon;
import javax.swing.JPanel;

import telnoro.events.NewProjectListener;
import telnoro.events.ProjectClosedListener;
import telnoro.project.Project;

/**
 * Base of the module frames shown on the main desktop. Each module frame is a singleton whose
 * instance() builds it and then calls initialize(); initialize() registers the frame for new
 * project events, so that newProject() refreshes the frame whenever a project is created or
 * loaded. Frames are built during the splash, so subclasses must not load URLs or show dialogs
 * while they are built.
 */
public abstract class ShapeInternalFrame extends DetachableInternalFrame implements NewProjectListener, ProjectClosedListener {

	private static final long serialVersionUID = 1L;

	/** Large icon of the frame (subclasses set it in initialize()); used when the frame is shown on its own */
	protected Image iconImage = null;

	public ShapeInternalFrame() {
		super();
	}

	/**
	 * Registers the frame for new project events and takes the large icon from getIconName_32().
	 * Subclasses call super.initialize() first.
	 */
	protected void initialize() {

		// A frame registered twice is called once: the event ignores duplicates.
		Project.instance().addNewProjectListener(this);

		ImageIcon icon = loadIcon(getIconName_32());
		if (icon != null)
			iconImage = icon.getImage();
	}

	/** Panel holding the whole content of the frame */
	protected abstract JPanel getContainer();

	/** Desktop of sub-frames the module hosts, or null */
	protected ShapeDesktop getDesktop() {
		return null;
	}

	/** Panel with the buttons that arrange the sub-frames, or null */
	protected JPanel getSubFrameButtonPanel() {
		return null;
	}

	protected abstract String getIconName_16();

	protected abstract String getIconName_32();
}
