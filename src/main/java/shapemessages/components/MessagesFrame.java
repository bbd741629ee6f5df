package shapemessages.components;

import iras.error.ErrorHandler;
import iras.error.events.ErrorEvent;
import iras.error.events.ErrorListener;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

import telnoro.components.ShapeInternalFrame;
import telnoro.events.NewProjectEvent;
import telnoro.events.ProjectClosedEvent;

/**
 * Singleton internal frame listing the messages and errors the ErrorHandler logged. It is built
 * at start-up so it follows the log from then on; Clear empties the log (which also stops the
 * blinking Messages button).
 */
public class MessagesFrame extends ShapeInternalFrame implements ErrorListener {

	private static final long serialVersionUID = 1L;

	private static MessagesFrame ref = null;

	private JPanel container;
	private JTextArea messagesArea;

	private MessagesFrame() {
		initComponents();
	}

	public static MessagesFrame instance() {
		if (ref == null) {
			ref = new MessagesFrame();
			ref.initialize();
		}
		return ref;
	}

	@Override
	protected void initialize() {
		super.initialize();
		ErrorHandler.addListener(this);
		refresh();
	}

	/** Shows every line logged so far */
	private void refresh() {
		List<String> messages = ErrorHandler.getMessages();
		StringBuilder text = new StringBuilder();
		for (int i = 0; i < messages.size(); i++)
			text.append(messages.get(i)).append('\n');
		messagesArea.setText(text.toString());
		messagesArea.setCaretPosition(messagesArea.getDocument().getLength());
	}

	@Override
	public void setVisible(boolean visible) {
		// Informational lines raise no event, so the list is read again whenever it is shown;
		// showing it tells the listeners the messages were read (the Messages button stops blinking).
		super.setVisible(visible);
		if (visible && messagesArea != null) {
			refresh();
			ErrorHandler.messagesRead();
		}
	}

	public void errorEvent(ErrorEvent evt) {
		refresh();
	}

	@Override
	protected JPanel getContainer() {
		return container;
	}

	@Override
	protected String getIconName_16() {
		return "/iras/images/info_32.png";
	}

	@Override
	protected String getIconName_32() {
		return "/iras/images/info_32.png";
	}

	@Override
	public void newProject(NewProjectEvent evt) {
	}

	@Override
	public void projectClosed(ProjectClosedEvent evt) {
	}

	private void initComponents() {
		container = new JPanel(new BorderLayout());
		messagesArea = new JTextArea(20, 80);
		messagesArea.setEditable(false);
		messagesArea.setFont(new Font("Monospaced", Font.PLAIN, 11));

		setClosable(true);
		setIconifiable(true);
		setMaximizable(true);
		setResizable(true);
		setTitle("Shape Messages");

		JButton clearButton = new JButton("Clear");
		clearButton.setToolTipText("Empties the message list");
		clearButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				ErrorHandler.clear();
			}
		});
		JPanel toolBarPanel = new JPanel(new FlowLayout(FlowLayout.LEFT, 2, 2));
		toolBarPanel.add(clearButton);

		container.add(toolBarPanel, BorderLayout.NORTH);
		container.add(new JScrollPane(messagesArea), BorderLayout.CENTER);
		getContentPane().add(container, BorderLayout.CENTER);
		pack();
	}
}
