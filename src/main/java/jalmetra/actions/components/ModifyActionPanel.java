package jalmetra.actions.components;

import java.awt.BorderLayout;

import javax.swing.JPanel;

import jalmetra.actions.ModifyAction;
import jalmetra.components.MotionModifierListPanel;

/**
 * Edits the particle modifiers a modify action applies, in a modifier list panel that offers
 * particle modifiers only.
 */
public class ModifyActionPanel extends JPanel {

	private MotionModifierListPanel listPanel;

	public ModifyActionPanel(ModifyAction action) {
		setOpaque(false);
		setLayout(new BorderLayout());
		listPanel = new MotionModifierListPanel();
		listPanel.setModifierList(action.getModifiers());
		add(listPanel, BorderLayout.CENTER);
	}
}
