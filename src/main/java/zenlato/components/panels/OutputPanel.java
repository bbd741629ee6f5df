/*
 * A Swing panel for saving and loading hydro output. It holds a filename field, a browse button
 * bound to that field, and Save and Load buttons that pass the field's text to the HydroOutput
 * singleton. The constructor builds the layout. initialize must be called afterwards to fetch the
 * hydro parameters from the current project. updatePanel and updateParameters share the update
 * flag as a reentry guard, and camera events are routed to updatePanel.
 */
package zenlato.components.panels;

import iras.io.IrasFile;

import qdx.render.cameras.events.CameraEvent;
import qdx.render.cameras.events.CameraListener;

import zenlato.HydroOutput;

import telnoro.project.Project;
import telnoro.project.parameters.HydroParameters;

/**
 * Receives camera events as a CameraListener and responds by refreshing the panel.
 */
public class OutputPanel extends javax.swing.JPanel implements CameraListener
{
    /**
     * True while a panel or parameter sync is running; both sync methods return at once when it is
     * set, so a sync cannot re-enter itself.
     */
    private boolean update = false;
    /**
     * Null until initialize runs.
     */
    private HydroParameters param;
    private javax.swing.JLabel jLabel1;

    public OutputPanel()
    {
        initComponents();
        // Must follow initComponents, which creates both the button and the field; before that
        // call both fields are still null.
        browseButton.setTextField(filenameField);
    }

    public void initialize()
    {
        // Read from the project at call time, so calling initialize again after the project
        // changes picks up the new parameters.
        param = Project.instance().getParameters().hydroParameters;
        updatePanel();
    }

    public void updatePanel()
    {
        //update panel
        if (update)
            return;
        // Set and cleared around the sync body so that any listener fired during the update sees
        // the flag and returns.
        update = true;
        update = false;
    }

    public void updateParameters()
    {
        //update parameters
        if (update)
            return;
        update = true;
        update = false;
    }

    private void saveGrid()
    {
        //save grid
        String filename = filenameField.getText();
        // An empty or missing filename does nothing, so pressing Save with a blank field writes no
        // file.
        if (filename == null || filename.isEmpty())
            return;
        // Saving goes ahead only when IrasFile.overwrite returns true for this path; otherwise the
        // method returns without writing.
        if (!IrasFile.overwrite(this, filename))
            return;
        HydroOutput.instance().save(filename);
    }

    private void loadGrid()
    {
        //load grid
        String filename = filenameField.getText();
        if (filename == null || filename.isEmpty())
            return;
        // Loading has no confirmation step; an empty field is the only case rejected here.
        HydroOutput.instance().load(filename);
    }

    /**
     * Every camera event triggers a panel refresh, subject to the update guard.
     */
    public void cameraEvent(CameraEvent e)
    {
        updatePanel();
    }
    
    /**
     * This method is called from within the constructor to
     * initialize the form.
     */
    private void initComponents()
    {
        // A single constraints variable is reassigned with a fresh object before each add, so no
        // setting carries over from one component to the next.
        java.awt.GridBagConstraints gridBagConstraints;

        mainPanel = new javax.swing.JPanel();
        gridPanel = new javax.swing.JPanel();
        filenamePanel = new javax.swing.JPanel();
        jLabel1 = new javax.swing.JLabel();
        filenameField = new javax.swing.JTextField();
        browseButton = new iras.components.BrowseJButton();
        saveButton = new javax.swing.JButton();
        loadButton = new javax.swing.JButton();

        setOpaque(false);
        setLayout(new java.awt.GridBagLayout());

        mainPanel.setOpaque(false);
        mainPanel.setLayout(new java.awt.GridBagLayout());

        gridPanel.setLayout(new java.awt.GridBagLayout());

        filenamePanel.setLayout(new java.awt.GridBagLayout());

        jLabel1.setText("Filename:");
        // The label is held at 100 by 20 pixels. Without gridx and gridy it falls in row 0 of
        // filenamePanel, above the field.
        jLabel1.setMaximumSize(new java.awt.Dimension(100, 20));
        jLabel1.setMinimumSize(new java.awt.Dimension(100, 20));
        jLabel1.setPreferredSize(new java.awt.Dimension(100, 20));
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTHWEST;
        filenamePanel.add(jLabel1, gridBagConstraints);

        filenameField.setMaximumSize(new java.awt.Dimension(100, 20));
        filenameField.setMinimumSize(new java.awt.Dimension(100, 20));
        filenameField.setPreferredSize(new java.awt.Dimension(100, 20));
        // The field's action event fires when Enter is pressed, but its handler does nothing; only
        // the buttons trigger save or load.
        filenameField.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(java.awt.event.ActionEvent evt)
            {
                filenameFieldActionPerformed(evt);
            }
        });
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTHWEST;
        // With fill HORIZONTAL and weightx 1 the field stretches across the panel's width.
        // GridBagLayout does not use the maximum size, so the 100 pixel maximum does not cap it.
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        filenamePanel.add(filenameField, gridBagConstraints);

        browseButton.setFocusPainted(false);
        browseButton.setMaximumSize(new java.awt.Dimension(20, 20));
        browseButton.setMinimumSize(new java.awt.Dimension(20, 20));
        browseButton.setPreferredSize(new java.awt.Dimension(20, 20));
        gridBagConstraints = new java.awt.GridBagConstraints();
        // The browse button sits at column 1 of row 1, directly to the right of the field, with a
        // fixed 20 by 20 size.
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTHWEST;
        filenamePanel.add(browseButton, gridBagConstraints);

        gridBagConstraints = new java.awt.GridBagConstraints();
        // REMAINDER makes the filename row span every column of gridPanel. The 10 pixel bottom
        // inset separates it from the buttons below.
        gridBagConstraints.gridwidth = java.awt.GridBagConstraints.REMAINDER;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new java.awt.Insets(0, 0, 10, 0);
        gridPanel.add(filenamePanel, gridBagConstraints);

        saveButton.setText("Save");
        saveButton.setFocusPainted(false);
        saveButton.setMaximumSize(new java.awt.Dimension(80, 20));
        saveButton.setMinimumSize(new java.awt.Dimension(80, 20));
        saveButton.setPreferredSize(new java.awt.Dimension(80, 20));
        saveButton.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(java.awt.event.ActionEvent evt)
            {
                saveButtonActionPerformed(evt);
            }
        });
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTHWEST;
        // The 5 pixel right inset leaves a gap between Save and Load, which share row 1.
        gridBagConstraints.insets = new java.awt.Insets(0, 0, 0, 5);
        gridPanel.add(saveButton, gridBagConstraints);

        loadButton.setText("Load");
        loadButton.setFocusPainted(false);
        loadButton.setMaximumSize(new java.awt.Dimension(80, 20));
        loadButton.setMinimumSize(new java.awt.Dimension(80, 20));
        loadButton.setPreferredSize(new java.awt.Dimension(80, 20));
        loadButton.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(java.awt.event.ActionEvent evt)
            {
                loadButtonActionPerformed(evt);
            }
        });
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTHWEST;
        // The weights on Load let it absorb the panel's spare space, which keeps both buttons
        // packed to the upper left.
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        gridPanel.add(loadButton, gridBagConstraints);

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        // Row 3 is used although gridPanel is mainPanel's only child; with no other rows, the
        // panel still ends up at the top.
        gridBagConstraints.gridy = 3;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTHWEST;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        mainPanel.add(gridPanel, gridBagConstraints);

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTHWEST;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        // mainPanel fills the whole OutputPanel, and because both are non-opaque the parent's
        // background shows through.
        add(mainPanel, gridBagConstraints);
    }

    /**
     * Intentionally no action on Enter.
     */
    private void filenameFieldActionPerformed(java.awt.event.ActionEvent evt)
    {
    }

    private void saveButtonActionPerformed(java.awt.event.ActionEvent evt)
    {
        saveGrid();
    }

    private void loadButtonActionPerformed(java.awt.event.ActionEvent evt)
    {
        loadGrid();
    }


    // Variables declaration
    private iras.components.BrowseJButton browseButton;
    /**
     * Its text is the only input to saveGrid and loadGrid; the browse button writes into it.
     */
    private javax.swing.JTextField filenameField;
    private javax.swing.JPanel filenamePanel;
    private javax.swing.JPanel gridPanel;
    private javax.swing.JButton loadButton;
    private javax.swing.JPanel mainPanel;
    private javax.swing.JButton saveButton;
    // End of variables declaration
}
