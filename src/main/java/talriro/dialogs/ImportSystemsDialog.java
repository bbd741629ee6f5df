/*
 * Dialog that lists the particle systems of a Data object and adds the ones the user selects by
 * running an AddSystemCommand for each. The list is filled once, at construction. Pressing Import
 * runs the command for the current selection and leaves the dialog open, so several batches can be
 * imported. Pressing Done only disposes the dialog.
 */
package talriro.dialogs;

import iras.components.IrasJList;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

import shape3d.commands.AddSystemCommand;

import telnoro.ShapeDialog;
import telnoro.project.data.Data;
import telnoro.project.data.ShapeParticleSystem;

public class ImportSystemsDialog extends ShapeDialog {
    
    private JPanel buttonPanel;
    private JButton doneButton;
    private JButton importButton;
    private JLabel jLabel1;
    private JPanel jPanel1;
    private JScrollPane jScrollPane1;
    private IrasJList systemJList;
    private Data data = null;
    
    /**
     * Creates new form ImportSystemsDialog
     * @param parent Parent component.
     * @param modal Modality.
     * @param data Data whose particle systems are listed.
     */
    public ImportSystemsDialog(JComponent parent, boolean modal, Data data) {
        super(parent, modal);
        initComponents();
        // Must follow initComponents, because createList adds entries to systemJList, which
        // initComponents creates.
        createList(data);
    }
    
    private void createList(Data data) {
        // With null data the dialog still opens, showing an empty list, and Import has nothing to
        // act on.
        if (data == null) {
            return;
        }
        
        // Systems are added in the order getParticleSystems returns them, one list entry per
        // system.
        ArrayList<ShapeParticleSystem> systems = data.getParticleSystems();
        for (int i = 0; i < systems.size(); i++) {
            systemJList.addListData(systems.get(i));
        }
    }
    
    private void importData() {
        // Only the currently selected entries are imported; if nothing is selected the loop does
        // nothing.
        ArrayList<Object> objects = systemJList.getSelectedObjects();
        // One command instance is reused: each pass sets the system and then executes it, so
        // selecting two systems runs execute twice, each time with the system set just before it.
        AddSystemCommand command = new AddSystemCommand();
        for (int i = 0; i < objects.size(); i++) {
            // Selected objects that are not particle systems are skipped rather than cast.
            if (objects.get(i) instanceof ShapeParticleSystem) {
                ShapeParticleSystem system = (ShapeParticleSystem) objects.get(i);
                command.setSystem(system);
                command.execute();
            }
        }
    }
    
    @SuppressWarnings("unchecked")
    private void initComponents() {
        jPanel1 = new JPanel();
        jScrollPane1 = new JScrollPane();
        systemJList = new IrasJList();
        jLabel1 = new JLabel();
        buttonPanel = new JPanel();
        doneButton = new JButton();
        importButton = new JButton();
        
        setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
        setTitle("Import Particle Systems");
        // Lets the platform pick the dialog's screen position.
        setLocationByPlatform(true);
        setMinimumSize(new Dimension(10, 10));
        setResizable(false);
        getContentPane().setLayout(new GridBagLayout());

        jPanel1.setLayout(new GridBagLayout());

        // The list sits inside a scroll pane so long system lists stay within the dialog.
        jScrollPane1.setViewportView(systemJList);

        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        gridBagConstraints.insets = new Insets(0, 0, 10, 0);
        jPanel1.add(jScrollPane1, gridBagConstraints);

        jLabel1.setText("Particle Systems");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new Insets(0, 0, 10, 0);
        jPanel1.add(jLabel1, gridBagConstraints);

        buttonPanel.setOpaque(false);
        buttonPanel.setLayout(new GridBagLayout());

        doneButton.setText("Done");
        doneButton.setFocusPainted(false);
        doneButton.setMinimumSize(new Dimension(75, 23));
        doneButton.setPreferredSize(new Dimension(75, 23));
        doneButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                doneButtonActionPerformed(evt);
            }
        });
        gridBagConstraints = new GridBagConstraints();
        // Done is in column 1, to the right of Import in column 0; the 5-pixel right inset spaces
        // the buttons.
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new Insets(0, 0, 0, 5);
        buttonPanel.add(doneButton, gridBagConstraints);

        importButton.setText("Import");
        importButton.setFocusPainted(false);
        importButton.setMinimumSize(new Dimension(75, 23));
        importButton.setPreferredSize(new Dimension(75, 23));
        importButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                importButtonActionPerformed(evt);
            }
        });
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        gridBagConstraints.insets = new Insets(0, 0, 0, 5);
        buttonPanel.add(importButton, gridBagConstraints);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.anchor = GridBagConstraints.SOUTHWEST;
        jPanel1.add(buttonPanel, gridBagConstraints);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        gridBagConstraints.insets = new Insets(10, 10, 10, 10);
        getContentPane().add(jPanel1, gridBagConstraints);

        pack();
    }
    
    /**
     * Closes the dialog; systems imported by earlier Import presses have already been added by
     * their commands.
     */
    private void doneButtonActionPerformed(ActionEvent evt) {
        this.dispose();
    }
    
    /**
     * The dialog stays open after importing, so the user can change the selection and import
     * again.
     */
    private void importButtonActionPerformed(ActionEvent evt) {
        importData();
    }
    
}
