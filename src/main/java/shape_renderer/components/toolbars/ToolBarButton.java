package shape_renderer.components.toolbars;

import java.awt.Insets;

import javax.swing.JButton;

/**
 * A flat icon button of the chart toolbars.
 */
public class ToolBarButton extends JButton {

	private static final long serialVersionUID = 1L;

	public ToolBarButton() {
		super();
		setFocusPainted(false);
		setContentAreaFilled(false);
		setMargin(new Insets(2, 2, 2, 2));
	}
}
