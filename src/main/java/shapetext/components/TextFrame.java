/*
 * Shows the project's free-text notes in a wrapping text area and keeps it in step with the
 * TextParameters in both directions. Every edit to the document is written into the parameters at
 * once (updateParameters). A parameters change or a new project copies the stored text back into
 * the area (updatePanel). The update flag, set during either copy, stops each direction from
 * re-triggering the other.
 */
package shapetext.components;

import iras.events.ParametersChangedEvent;
import iras.events.ParametersChangedListener;

import java.awt.BorderLayout;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

import telnoro.components.ShapeInternalFrame;
import telnoro.events.NewProjectEvent;
import telnoro.events.ProjectClosedEvent;
import telnoro.project.Project;
import telnoro.project.parameters.TextParameters;

/**
 * Singleton internal frame of the notes module: free text kept in the project's TextParameters
 * (saved with the project).
 */
public class TextFrame extends ShapeInternalFrame implements ParametersChangedListener {

	private static final long serialVersionUID = 1L;

	private static TextFrame ref = null;

	/** Set while the text travels between the text area and the parameters */
	private boolean update = false;

	private JPanel container;
	private JTextArea textArea;

	private TextFrame() {
		initComponents();
	}

	public static TextFrame instance() {
		if (ref == null) {
			ref = new TextFrame();
			ref.initialize();
		}
		return ref;
	}

	@Override
	protected void initialize() {
		super.initialize();
		getParameters().addChangedListener(this);
		updatePanel();
	}

	/**
	 * Looked up on each call, so the frame follows the project's current text parameters.
	 */
	private TextParameters getParameters() {
		return Project.instance().getParameters().textParameters;
	}

	private void updatePanel() {
		if (update)
			return;
		update = true;
		try {
			String text = getParameters().getText();
			// The text is replaced only when it differs, so the caret and scroll position are kept
			// when the stored text already matches what is shown.
			if (!text.equals(textArea.getText()))
				textArea.setText(text);
		} finally {
			update = false;
		}
	}

	private void updateParameters() {
		if (update)
			return;
		// With the flag set, a parametersChanged call arriving during update() returns at once
		// instead of rewriting the area that is being typed in.
		update = true;
		try {
			getParameters().setText(textArea.getText());
			getParameters().update();
		} finally {
			update = false;
		}
	}

	@Override
	protected JPanel getContainer() {
		return container;
	}

	@Override
	protected String getIconName_16() {
		return "/telnoro/images/notes_32.png";
	}

	@Override
	protected String getIconName_32() {
		return "/telnoro/images/notes_32.png";
	}

	@Override
	public void newProject(NewProjectEvent evt) {
		updatePanel();
	}

	@Override
	public void projectClosed(ProjectClosedEvent evt) {
	}

	public void parametersChanged(ParametersChangedEvent evt) {
		updatePanel();
	}

	private void initComponents() {
		container = new JPanel(new BorderLayout());
		textArea = new JTextArea(25, 70);
		textArea.setLineWrap(true);
		textArea.setWrapStyleWord(true);
		textArea.getDocument().addDocumentListener(new DocumentListener() {
			// Fires on each insertion or removal, so every keystroke stores the whole text and
			// calls update().
			public void insertUpdate(DocumentEvent e) { updateParameters(); }
			public void removeUpdate(DocumentEvent e) { updateParameters(); }
			// Attribute changes also store the text.
			public void changedUpdate(DocumentEvent e) { updateParameters(); }
		});

		setClosable(true);
		setIconifiable(true);
		setMaximizable(true);
		setResizable(true);
		setTitle("Shape Notes");

		container.add(new JScrollPane(textArea), BorderLayout.CENTER);
		getContentPane().add(container, BorderLayout.CENTER);
		pack();
	}
}
