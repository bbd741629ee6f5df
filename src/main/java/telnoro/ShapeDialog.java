package telnoro;

import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.SwingUtilities;

/**
 * Dialog owned by the window that holds the given component (no owner if the component is null or
 * not shown in a window).
 */
public class ShapeDialog extends JDialog {

	private static final long serialVersionUID = 1L;

	public ShapeDialog(JComponent parent, boolean modal) {
		super(parent == null ? null : SwingUtilities.getWindowAncestor(parent),
				modal ? DEFAULT_MODALITY_TYPE : ModalityType.MODELESS);
		if (parent != null)
			setLocationRelativeTo(parent);
	}
}
