/*
 * Builds one shared internal frame for the reconstruction module that shows only a centred notice
 * and holds no project state. instance() creates it on first call: the constructor lays out the
 * components, then initialize() runs on the finished frame. Both project events are ignored.
 */
package shapecreate.components;

import java.awt.BorderLayout;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

import telnoro.components.ShapeInternalFrame;
import telnoro.events.NewProjectEvent;
import telnoro.events.ProjectClosedEvent;

/**
 * Singleton internal frame of the reconstruction module. Its settings group
 * (ProjectParameters.createParam, CreateParameters) holds no values yet, so the frame has nothing
 * to edit and says so.
 */
public class CreateFrame extends ShapeInternalFrame {

	private static final long serialVersionUID = 1L;

	private static CreateFrame ref = null;

	private JPanel container;

	private CreateFrame() {
		initComponents();
	}

	/**
	 * Lazy creation with no locking, so the first call should come from a single thread, normally
	 * the Swing event thread.
	 */
	public static CreateFrame instance() {
		if (ref == null) {
			ref = new CreateFrame();
			ref.initialize();
		}
		return ref;
	}

	@Override
	protected JPanel getContainer() {
		return container;
	}

	@Override
	protected String getIconName_16() {
		// The 16 and 32 pixel icon getters return the same 32 pixel image.
		return "/telnoro/images/create_32.png";
	}

	@Override
	protected String getIconName_32() {
		return "/telnoro/images/create_32.png";
	}

	/**
	 * The frame keeps nothing per project, so a new or closed project needs no refresh.
	 */
	@Override
	public void newProject(NewProjectEvent evt) {
	}

	@Override
	public void projectClosed(ProjectClosedEvent evt) {
	}

	private void initComponents() {
		container = new JPanel(new BorderLayout());
		container.setBorder(BorderFactory.createEmptyBorder(20, 20, 20, 20));
		container.add(new JLabel("The reconstruction module has no settings.", SwingConstants.CENTER),
				BorderLayout.CENTER);

		setClosable(true);
		setIconifiable(true);
		setMaximizable(true);
		setResizable(true);
		setTitle("Shape Reconstruct");

		getContentPane().add(container, BorderLayout.CENTER);
		pack();
	}
}
