/*
 * Swing editor for the settings that every ShapePath shares. It registers as the path's change
 * listener, so changes made elsewhere are copied into the controls by updatePanel. Control actions
 * copy all controls back into the path through updatePath and then call the path's update. The
 * update flag keeps the two directions from feeding each other: while one copy runs, the other
 * returns at once. The controls sit in a two-column grid, with labels on the left and editors on
 * the right.
 */
package telnoro.paths.panels;

import iras.components.ColorJButton;
import iras.components.IrasJSpinner;

import java.awt.event.ActionEvent;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JSlider;
import javax.swing.JTextField;
import javax.swing.event.ChangeEvent;

import telnoro.events.PathChangedEvent;
import telnoro.events.PathChangedListener;
import telnoro.paths.ShapePath;

public class DefaultPathPanel extends javax.swing.JPanel implements PathChangedListener {
	// fields
	private ShapePath path;
	/**
	 * True while either copy runs. Setting a control in updatePanel can fire that control's
	 * listener, and this flag makes the resulting updatePath do nothing.
	 */
	private boolean update = false;
	private ColorJButton colorButton;
	private IrasJSpinner divisionsSpinner;
	private JLabel jLabel1;
	private JLabel jLabel2;
	private JLabel jLabel3;
	private JLabel jLabel4;
	private JLabel jLabel5;
	private JLabel jLabel6;
	private JTextField nameField;
	private JSlider phaseSlider;
	private JCheckBox visibleCheckBox;
	private IrasJSpinner widthSpinner;
	
	// constructors
	public DefaultPathPanel() {
		initComponents();
	}
	
	public DefaultPathPanel(ShapePath path) {
		initComponents();
		// initComponents must run first, because setPath calls updatePanel, which writes into the
		// controls it creates.
		setPath(path);
	}
	
	// interface
	/**
	 * Sets the path
	 * @param path the path to set
	 */
	public void setPath(ShapePath path) {
		// Unregistering from the old path first stops a reassigned panel from reacting to the old
		// path's events. Passing null detaches the panel, and updatePanel then returns without
		// touching the controls.
		if (this.path != null) this.path.removeChangedListener(this);
		this.path = path;
		if (path != null) path.addChangedListener(this);
		// Fills the controls from the new path straight away.
		updatePanel();
	}
	
	/**
	 * Updates the path based on the current panel
	 */
	protected void updatePath() {
		// Returns while updatePanel is running, so control events raised by filling the panel are
		// not written back into the path.
		if(update || (path == null))
			return;
		
		update = true;
		try {
			// All six settings are written whichever control fired, so the path takes the state of
			// the whole panel at once.
			path.setDivisions((int)divisionsSpinner.getValue());
			path.setName(nameField.getText());
			path.setColor(colorButton.getColor());
			path.setVisible(visibleCheckBox.isSelected());
			// The slider value is read as hundredths, so 75 becomes phase 0.75 and the default 0
			// to 100 range covers phase 0 to 1.
			path.setPhase((double)phaseSlider.getValue() / 100.0);
			path.setLineWidth((int)widthSpinner.getValue());
			
			// Fires the path's change event, which reaches pathChanged here. updatePanel returns
			// because update is still true, so the controls keep what the user entered.
			path.update();
		}	
		finally {
			// Cleared in finally so that an exception from a setter or listener does not leave the
			// panel ignoring every later event.
			update = false;
		}
	}

	
	/**
	 * Updates the panel components based on the path
	 */
	protected void updatePanel() {
		// Returns while updatePath is running, which turns the echo of this panel's own edit into
		// a no-op.
		if(update || (path == null))
			return;
		
		update = true;
		try {
			divisionsSpinner.setValue(path.getDivisions());
			nameField.setText(path.getName());
			colorButton.setColor(path.getColor());
			visibleCheckBox.setSelected(path.isVisible());
			// The cast truncates, so phase 0.756 becomes slider value 75; a value outside the
			// slider's range is clamped to it.
			phaseSlider.setValue((int)(path.getPhase() * 100.0));
			widthSpinner.setValue(path.getLineWidth());
			
			repaint();
		}
		finally {
			update = false;
		}	
	}

	// event management
	/**
	 * Called when a path change event is fired.
	 */
	@Override
	public void pathChanged(PathChangedEvent evt) {
		updatePanel();
	}

    /**
     * Builds the controls and places them in a GridBagLayout. Column 0 holds the labels and column
     * 1 the editors, in rows Visible, Name, Color, Divisions, Width and Phase from top to bottom.
     */
    private void initComponents() {
        java.awt.GridBagConstraints gridBagConstraints;

        jLabel1 = new javax.swing.JLabel();
        nameField = new javax.swing.JTextField();
        visibleCheckBox = new javax.swing.JCheckBox();
        divisionsSpinner = new iras.components.IrasJSpinner();
        jLabel2 = new javax.swing.JLabel();
        jLabel3 = new javax.swing.JLabel();
        colorButton = new iras.components.ColorJButton();
        jLabel4 = new javax.swing.JLabel();
        jLabel5 = new javax.swing.JLabel();
        phaseSlider = new javax.swing.JSlider();
        jLabel6 = new javax.swing.JLabel();
        widthSpinner = new iras.components.IrasJSpinner();

        setLayout(new java.awt.GridBagLayout());

        jLabel1.setText("Visible:");
        jLabel1.setMaximumSize(new java.awt.Dimension(100, 20));
        jLabel1.setMinimumSize(new java.awt.Dimension(100, 20));
        jLabel1.setPreferredSize(new java.awt.Dimension(100, 20));
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTHWEST;
        // Every cell except the slider's gets a 5-pixel bottom inset to space the rows, and every
        // cell anchors top-left.
        gridBagConstraints.insets = new java.awt.Insets(0, 0, 5, 0);
        add(jLabel1, gridBagConstraints);

        nameField.setToolTipText("Name of the path");
        nameField.setMaximumSize(new java.awt.Dimension(100, 20));
        nameField.setMinimumSize(new java.awt.Dimension(100, 20));
        nameField.setPreferredSize(new java.awt.Dimension(100, 20));
        // A text field fires its action only when Enter is pressed, so a typed name reaches the
        // path only after Enter.
        nameField.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                nameFieldActionPerformed(evt);
            }
        });
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new java.awt.Insets(0, 0, 5, 0);
        add(nameField, gridBagConstraints);

        visibleCheckBox.setToolTipText("Show path");
        visibleCheckBox.setMargin(new java.awt.Insets(0, 0, 0, 0));
        visibleCheckBox.setMaximumSize(new java.awt.Dimension(100, 20));
        visibleCheckBox.setMinimumSize(new java.awt.Dimension(100, 20));
        visibleCheckBox.setPreferredSize(new java.awt.Dimension(100, 20));
        // Clicks fire this action, but setSelected in updatePanel does not, so filling the panel
        // does not call updatePath from here.
        visibleCheckBox.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                visibleCheckBoxActionPerformed(evt);
            }
        });
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new java.awt.Insets(0, 0, 5, 0);
        add(visibleCheckBox, gridBagConstraints);

        divisionsSpinner.setToolTipText("# of divisions along path");
        divisionsSpinner.setMaximumSize(new java.awt.Dimension(100, 20));
        divisionsSpinner.setMinimumSize(new java.awt.Dimension(100, 20));
        divisionsSpinner.setPreferredSize(new java.awt.Dimension(100, 20));
        divisionsSpinner.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                divisionsSpinnerActionPerformed(evt);
            }
        });
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new java.awt.Insets(0, 0, 5, 0);
        add(divisionsSpinner, gridBagConstraints);

        jLabel2.setText("Phase:");
        jLabel2.setMaximumSize(new java.awt.Dimension(100, 20));
        jLabel2.setMinimumSize(new java.awt.Dimension(100, 20));
        jLabel2.setPreferredSize(new java.awt.Dimension(100, 20));
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 5;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new java.awt.Insets(0, 0, 5, 0);
        add(jLabel2, gridBagConstraints);

        jLabel3.setText("Name:");
        jLabel3.setMaximumSize(new java.awt.Dimension(100, 20));
        jLabel3.setMinimumSize(new java.awt.Dimension(100, 20));
        jLabel3.setPreferredSize(new java.awt.Dimension(100, 20));
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new java.awt.Insets(0, 0, 5, 0);
        add(jLabel3, gridBagConstraints);

        colorButton.setToolTipText("Path color");
        colorButton.setFocusPainted(false);
        // The color button is a 20-pixel square, unlike the 100 by 20 size of the other controls.
        colorButton.setMaximumSize(new java.awt.Dimension(20, 20));
        colorButton.setMinimumSize(new java.awt.Dimension(20, 20));
        colorButton.setPreferredSize(new java.awt.Dimension(20, 20));
        colorButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                colorButtonActionPerformed(evt);
            }
        });
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new java.awt.Insets(0, 0, 5, 0);
        add(colorButton, gridBagConstraints);

        jLabel4.setText("Color:");
        jLabel4.setMaximumSize(new java.awt.Dimension(100, 20));
        jLabel4.setMinimumSize(new java.awt.Dimension(100, 20));
        jLabel4.setPreferredSize(new java.awt.Dimension(100, 20));
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new java.awt.Insets(0, 0, 5, 0);
        add(jLabel4, gridBagConstraints);

        jLabel5.setText("Divisions:");
        jLabel5.setMaximumSize(new java.awt.Dimension(100, 20));
        jLabel5.setMinimumSize(new java.awt.Dimension(100, 20));
        jLabel5.setPreferredSize(new java.awt.Dimension(100, 20));
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new java.awt.Insets(0, 0, 5, 0);
        add(jLabel5, gridBagConstraints);

        phaseSlider.setMajorTickSpacing(1);
        phaseSlider.setMinorTickSpacing(1);
        // Starts at 100, the top of the default 0 to 100 range, which matches the default path
        // phase of 1.
        phaseSlider.setValue(100);
        phaseSlider.setFocusable(false);
        phaseSlider.setMaximumSize(new java.awt.Dimension(100, 20));
        phaseSlider.setMinimumSize(new java.awt.Dimension(100, 20));
        phaseSlider.setPreferredSize(new java.awt.Dimension(100, 20));
        // A slider reports movement through change events, so it uses a change listener rather
        // than an action listener.
        phaseSlider.addChangeListener(new javax.swing.event.ChangeListener() {
            public void stateChanged(javax.swing.event.ChangeEvent evt) {
                phaseSliderStateChanged(evt);
            }
        });
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 5;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTHWEST;
        // Only the slider cell has weights, so any extra space goes to it and the other rows stay
        // packed at the top left.
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        add(phaseSlider, gridBagConstraints);

        jLabel6.setText("Width:");
        jLabel6.setMaximumSize(new java.awt.Dimension(100, 20));
        jLabel6.setMinimumSize(new java.awt.Dimension(100, 20));
        jLabel6.setPreferredSize(new java.awt.Dimension(100, 20));
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 4;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new java.awt.Insets(0, 0, 5, 0);
        add(jLabel6, gridBagConstraints);

        widthSpinner.setToolTipText("# of divisions along path");
        widthSpinner.setMaximumSize(new java.awt.Dimension(100, 20));
        widthSpinner.setMinimumSize(new java.awt.Dimension(100, 20));
        widthSpinner.setPreferredSize(new java.awt.Dimension(100, 20));
        widthSpinner.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                widthSpinnerActionPerformed(evt);
            }
        });
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 4;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new java.awt.Insets(0, 0, 5, 0);
        add(widthSpinner, gridBagConstraints);

    }

	/**
	 * Each control handler goes through updatePath, which copies every control at once rather than
	 * only the one that fired.
	 */
	private void visibleCheckBoxActionPerformed(ActionEvent evt) {
		updatePath();
	}
	
	private void nameFieldActionPerformed(ActionEvent evt) {
		updatePath();
	}
	
	private void colorButtonActionPerformed(ActionEvent evt) {
		updatePath();
	}
	
	private void divisionsSpinnerActionPerformed(ActionEvent evt) {
		updatePath();
	}
	
	private void phaseSliderStateChanged(ChangeEvent evt) {
		// Skips intermediate drag values so that the path and its node are rebuilt once, when the
		// knob is released, rather than on every step.
		if(phaseSlider.getValueIsAdjusting())
			return;
		
		updatePath();
	}
	
	private void widthSpinnerActionPerformed(ActionEvent evt) {
		updatePath();
	}
}
