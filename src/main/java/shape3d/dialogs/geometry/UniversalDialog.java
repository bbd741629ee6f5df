/*
 * Shows a universal modifier's vector function in an editable panel and passes every edit of that
 * function on to the modifier's own change listeners. The constructor builds the form and then
 * calls setModifier, which gives the function to the panel and registers the dialog as the
 * function's listener. dispose undoes both steps, whether it is reached through the Done button or
 * by closing the window, because DISPOSE_ON_CLOSE calls the overridden dispose. While the dialog
 * is open, each FunctionChangedEvent is passed on as a modifier change event.
 */
package shape3d.dialogs.geometry;

import iras.mathparser.events.FunctionChangedEvent;
import iras.mathparser.events.FunctionChangedListener;
import iras.modifiers.shapemodifiers.UniversalModifier;

import javax.swing.JComponent;
import javax.swing.JFrame;

/**
 * Dialog for editing the vector function of a universal modifier.
 */
@SuppressWarnings("serial")
public class UniversalDialog extends javax.swing.JDialog implements
		FunctionChangedListener {

	private UniversalModifier modifier = null;

	public UniversalDialog(JComponent parent, boolean modal,
			UniversalModifier modifier) {
		// A null owner frame leaves the dialog without an owner; parent is used only to position
		// it.
		super((JFrame) null, modal);
		setLocationRelativeTo(parent);
		initComponents();
		setModifier(modifier);
	}

	/**
	 * This must run after initComponents, because vectorPanel is created there and is null before
	 * that.
	 */
	public void setModifier(UniversalModifier modifier) {
		this.modifier = modifier;
		vectorPanel.setVectorFunction(modifier.getFunction());
		modifier.getFunction().addChangedListener(this);
	}

	/**
	 * The listener is removed from the same function it was added to in setModifier, after the
	 * panel is cleared. A closed dialog therefore no longer receives or passes on function
	 * changes.
	 */
	public void dispose() {
		vectorPanel.setVectorFunction(null);
		modifier.getFunction().removeChangedListener(this);
		super.dispose();
	}

	/**
	 * Every function edit becomes one modifier change event; the contents of evt are never read.
	 */
	public void functionChanged(FunctionChangedEvent evt) {
		modifier.fireChangedEvent();
	}

	/** This method is called from within the constructor to
	 * initialize the form.
	 */
	private void initComponents() {
		jPanel1 = new javax.swing.JPanel();
		buttonPanel = new javax.swing.JPanel();
		doneButton = new javax.swing.JButton();
		vectorPanel = new iras.components.VectorFunctionPanel();

		setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
		setTitle("Universal Modifier");
		setMaximumSize(new java.awt.Dimension(400, 200));
		setMinimumSize(new java.awt.Dimension(400, 200));
		setPreferredSize(new java.awt.Dimension(400, 200));
		getContentPane().setLayout(new java.awt.GridBagLayout());

		jPanel1.setLayout(new java.awt.GridBagLayout());

		buttonPanel.setLayout(new java.awt.GridBagLayout());

		doneButton.setText("Done");
		doneButton.setMaximumSize(new java.awt.Dimension(75, 20));
		doneButton.setMinimumSize(new java.awt.Dimension(75, 20));
		doneButton.setPreferredSize(new java.awt.Dimension(75, 20));
		doneButton.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				doneButtonActionPerformed(evt);
			}
		});

		buttonPanel.add(doneButton, new java.awt.GridBagConstraints());

		java.awt.GridBagConstraints gridBagConstraints1 = new java.awt.GridBagConstraints();
		gridBagConstraints1.gridx = 0;
		gridBagConstraints1.gridy = 1;
		gridBagConstraints1.anchor = java.awt.GridBagConstraints.NORTHWEST;
		jPanel1.add(buttonPanel, gridBagConstraints1);

		vectorPanel.setMaximumSize(new java.awt.Dimension(600, 700));
		vectorPanel.setMinimumSize(new java.awt.Dimension(600, 700));
		vectorPanel.setPreferredSize(new java.awt.Dimension(600, 700));
		gridBagConstraints1 = new java.awt.GridBagConstraints();
		gridBagConstraints1.fill = java.awt.GridBagConstraints.BOTH;
		gridBagConstraints1.anchor = java.awt.GridBagConstraints.NORTHWEST;
		gridBagConstraints1.weightx = 1.0;
		gridBagConstraints1.weighty = 1.0;
		// The weights and BOTH fill give the vector panel all the extra space inside jPanel1.
		jPanel1.add(vectorPanel, gridBagConstraints1);

		gridBagConstraints1 = new java.awt.GridBagConstraints();
		gridBagConstraints1.fill = java.awt.GridBagConstraints.BOTH;
		gridBagConstraints1.anchor = java.awt.GridBagConstraints.NORTHWEST;
		gridBagConstraints1.weightx = 1.0;
		gridBagConstraints1.weighty = 1.0;
		gridBagConstraints1.insets = new java.awt.Insets(5, 5, 5, 5);
		// jPanel1 fills the content pane, with a margin of 5 pixels on each side.
		getContentPane().add(jPanel1, gridBagConstraints1);

		pack();
	}

	private void doneButtonActionPerformed(java.awt.event.ActionEvent evt) {
		dispose();
	}

	private javax.swing.JPanel buttonPanel;
	private javax.swing.JButton doneButton;
	private javax.swing.JPanel jPanel1;
	private iras.components.VectorFunctionPanel vectorPanel;

}
