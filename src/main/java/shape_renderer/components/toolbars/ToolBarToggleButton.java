package shape_renderer.components.toolbars;

import java.awt.Insets;

import javax.swing.JToggleButton;

/**
 * A flat icon toggle of the chart toolbars; its selected icon shows the state.
 */
public class ToolBarToggleButton extends JToggleButton {

	private static final long serialVersionUID = 1L;

	public ToolBarToggleButton() {
		super();
		setFocusPainted(false);
		setContentAreaFilled(false);
		setMargin(new Insets(2, 2, 2, 2));
	}
}
