package syrinex.components;

import java.awt.BorderLayout;

import javax.swing.JPanel;

import talriro.ShapeParameters;

import telnoro.components.ShapeInternalFrame;
import telnoro.events.NewProjectEvent;
import telnoro.events.ProjectClosedEvent;

/**
 * Singleton internal frame showing the program's news page in a small browser. The page is
 * loaded the first time the frame is shown, not while it is built (it is built at start-up).
 */
public class NewsFrame extends ShapeInternalFrame {

	private static final long serialVersionUID = 1L;

	private static NewsFrame ref = null;

	private JPanel container;
	private BrowserJPanel browser;
	private boolean loaded = false;

	private NewsFrame() {
		initComponents();
	}

	public static NewsFrame instance() {
		if (ref == null) {
			ref = new NewsFrame();
			ref.initialize();
		}
		return ref;
	}

	@Override
	protected void initialize() {
		super.initialize();
		browser.setHomeUrl(ShapeParameters.shapeURL);
		browser.showURLPanel(true);
	}

	@Override
	public void setVisible(boolean visible) {
		super.setVisible(visible);
		if (visible && browser != null && !loaded) {
			loaded = true;
			browser.homeUrl();
		}
	}

	/** Shows this page instead of the news (Help shows the manual here) */
	public void showPage(String address) {
		loaded = true;
		browser.setCurrUrl(address);
	}

	@Override
	protected JPanel getContainer() {
		return container;
	}

	@Override
	protected String getIconName_16() {
		return "/telnoro/images/shape_icon_16.png";
	}

	@Override
	protected String getIconName_32() {
		return "/telnoro/images/shape_icon_32.png";
	}

	@Override
	public void newProject(NewProjectEvent evt) {
	}

	@Override
	public void projectClosed(ProjectClosedEvent evt) {
	}

	private void initComponents() {
		container = new JPanel(new BorderLayout());
		browser = new BrowserJPanel();

		setClosable(true);
		setIconifiable(true);
		setMaximizable(true);
		setResizable(true);
		setTitle("Shape News");

		container.add(browser, BorderLayout.CENTER);
		getContentPane().add(container, BorderLayout.CENTER);
		pack();
	}
}
