/*
 * A Swing panel that lets the user edit a GFieldModifier's mass and enabled state through a
 * spinner and a checkbox. The constructor builds the widgets and then copies the modifier's
 * current values into them. From then on, each action event from either widget copies both values
 * back into the modifier. The shared update flag stops either copy from starting while the other
 * is running.
 */
package dorroria.modifiers.panels;

import iras.components.IrasJSpinner;

import java.awt.event.ActionEvent;

import dorroria.modifiers.GFieldModifier;

public class GFieldPanel extends javax.swing.JPanel {

	/** The mass field modifier */
	private GFieldModifier m = null;
	/** Flag used to prevent infinit loops */
	private boolean update = false;
  
  	/** Checkbox indicating if the field is enabled */
    private javax.swing.JCheckBox enabledCheckBox;
  	/** 'Label showing Enabled: ' */ 
    private javax.swing.JLabel jLabel8;
  	/** 'Label showing Mass (kg):' */
    private javax.swing.JLabel jLabel9;
  	/** Main panel containing all components */ 
    private javax.swing.JPanel mainPanel;
  	/** The mass for the field */
    private IrasJSpinner massSpinner;

	/**
	 * Constructor for the panel
	 *
	 * @param m the mass field modifier
	 */
	
	public GFieldPanel(GFieldModifier m) {
		// The modifier has to be stored before updatePanel runs, because updatePanel reads from
		// it; if m is null, the NullPointerException is caught there and the widgets keep their
		// initial values.
		this.m = m;
		// initComponents creates the widgets, so it must run before updatePanel, which writes to
		// them.
		initComponents();
		updatePanel();
	}

	/**
	 * Method used to update the panel with the current state of the field
	 * modifier
	 */
	
	private void updatePanel() {
		
		// Setting widget values here might fire their listeners and so reach updateModifier;
		// because both methods test and set the same flag, that call returns at once instead of
		// writing half-loaded values back.
		if (update) {
			return;
	    }

		update = true;

		try {
			massSpinner.setValue(m.getMass());
			enabledCheckBox.setSelected(m.isEnabled());
		} catch(Exception e) {
		}

		// The flag is cleared after the try block, so a caught exception does not leave both
		// update methods blocked.
		update = false;
	}

	/**
	 * Method used to update the field modifier with the current settings in the
	 * panel
	 */
	
	private void updateModifier() {
		
		if (update) {
			return;
		}

		update = true;

		try {
			// Mass is copied before the enabled state, so if setMass throws, the enabled state is
			// not copied on that call.
			m.setMass(massSpinner.getValue());
			m.setEnabled(enabledCheckBox.isSelected());
			
		} catch(Exception e){
		}

		update = false;
	}


	/**
	 * This method is called from within the constructor
	 */
	private void initComponents(){ // <editor-fold defaultstate="collapsed" desc=" Generated Code ">                          
        mainPanel = new javax.swing.JPanel();
        jLabel8 = new javax.swing.JLabel();
        massSpinner = new iras.components.IrasJSpinner();
        enabledCheckBox = new javax.swing.JCheckBox();
        jLabel9 = new javax.swing.JLabel();

        setLayout(new java.awt.GridBagLayout());

        mainPanel.setLayout(new java.awt.GridBagLayout());

        jLabel8.setText("Enabled:");
        jLabel8.setMaximumSize(new java.awt.Dimension(80, 20));
        jLabel8.setMinimumSize(new java.awt.Dimension(80, 20));
        jLabel8.setPreferredSize(new java.awt.Dimension(80, 20));
        // The components form a 2x2 grid: row 0 holds the Enabled label and the checkbox, and row
        // 1 holds the Mass label and the spinner.
        java.awt.GridBagConstraints gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new java.awt.Insets(0, 0, 5, 0);
        mainPanel.add(jLabel8, gridBagConstraints);

        massSpinner.setMaximumSize(new java.awt.Dimension(120, 20));
        massSpinner.setMinimumSize(new java.awt.Dimension(120, 20));
        massSpinner.setPreferredSize(new java.awt.Dimension(120, 20));
        massSpinner.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                	massSpinnerActionPerformed(evt);
            }
        });

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        // The spinner sits at column 1, row 1, next to the Mass label, and it is the only cell
        // with weights and horizontal fill, so it takes up any spare width.
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTHWEST;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        gridBagConstraints.insets = new java.awt.Insets(0, 0, 5, 0);
        mainPanel.add(massSpinner, gridBagConstraints);

        enabledCheckBox.setToolTipText("Is the modifier enabled?");
        enabledCheckBox.setMaximumSize(new java.awt.Dimension(80, 20));
        enabledCheckBox.setMinimumSize(new java.awt.Dimension(80, 20));
        enabledCheckBox.setOpaque(false);
        enabledCheckBox.setPreferredSize(new java.awt.Dimension(80, 20));
        enabledCheckBox.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                enabledCheckBoxActionPerformed(evt);
            }
        });

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTHWEST;
        // The bottom inset of 10, against 5 on the other cells, leaves a wider gap between the
        // Enabled row and the Mass row.
        gridBagConstraints.insets = new java.awt.Insets(0, 0, 10, 0);
        mainPanel.add(enabledCheckBox, gridBagConstraints);

        jLabel9.setText("Mass (kg):");
        jLabel9.setMaximumSize(new java.awt.Dimension(80, 20));
        jLabel9.setMinimumSize(new java.awt.Dimension(80, 20));
        jLabel9.setPreferredSize(new java.awt.Dimension(80, 20));
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new java.awt.Insets(0, 0, 5, 0);
        mainPanel.add(jLabel9, gridBagConstraints);

        // No grid position is set, so the defaults apply; fill BOTH with weights of 1.0 stretches
        // mainPanel across the whole outer panel.
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTHWEST;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        add(mainPanel, gridBagConstraints);
	}// </editor-fold>  

  
    /** Method called when the enabledCheckBox is used */
    private void enabledCheckBoxActionPerformed(ActionEvent evt){
    	// Both widget handlers call updateModifier, which writes mass and enabled state together,
    	// whichever widget changed.
    	updateModifier();
    }


    /** Method called when the massSpinner is used */
    private void massSpinnerActionPerformed(ActionEvent evt){
      	updateModifier();
    }


}
