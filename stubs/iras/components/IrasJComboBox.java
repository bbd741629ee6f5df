// Working replacement of the framework class iras.components.IrasJComboBox (the framework is not available here):
// only the members the program calls, written from its callers.
package iras.components;

import javax.swing.JComboBox;

/**
 * Plain combo box of the program.
 */
public class IrasJComboBox extends JComboBox<Object>
{
	private static final long serialVersionUID = 1L;

	public IrasJComboBox() {}
}
