/*
 * Lets the user view and edit one numeric setting of an optimizer algorithm, its dXi parameter,
 * through a spinner labelled as a delta error. setAlgorithm stores the algorithm and copies dXi
 * into the spinner. Edits made in the spinner flow back through updateParameters, which writes dXi
 * and then calls the parameters' update method. A shared update flag keeps these two directions
 * from triggering each other.
 */
package syratra.algorithms.panels;

import iras.components.IrasJSpinner;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JLabel;
import javax.swing.JPanel;

import syratra.algorithms.OptimizerAlgorithm;

public class DefaultAlgorithmPanel extends JPanel {

    /**
     * Must be set through setAlgorithm before the spinner fires, because both update methods
     * dereference it without a null check.
     */
    private OptimizerAlgorithm algorithm;
    /**
     * Reentrancy guard shared by updatePanel and updateParameters, so a change pushed in one
     * direction is not echoed back in the other.
     */
    private boolean update = false;

    /**
     * Creates new form DefaultAlgorithmPanel
     */
    public DefaultAlgorithmPanel() {
        initComponents();
    }

    public void setAlgorithm(OptimizerAlgorithm newAlgorithm)
    {
        algorithm = newAlgorithm;
        // Refreshes the spinner at once so it shows the new algorithm's dXi rather than the
        // previous algorithm's value.
        updatePanel();
    }

    protected void updatePanel()
    {
        if (update) return;
        // If setting the spinner value fires its action listener, updateParameters sees this flag
        // and returns without writing the value back.
        update = true;

        xiSpinner.setValue(algorithm.getParameters().dXi);

        update = false;
    }

    protected void updateParameters()
    {
        if (update) return;
        update = true;

        algorithm.getParameters().dXi = xiSpinner.getValue();
        // Called after dXi is assigned so the parameters object can react to the new value.
        algorithm.getParameters().update();

        update = false;
    }

    /**
     * This method is called from within the constructor to
     * initialize the form.
     */
    private void initComponents() {

        jLabel1 = new JLabel();
        xiSpinner = new IrasJSpinner();

        setOpaque(false);
        setLayout(new GridBagLayout());

        jLabel1.setText("<html>&Delta Error</html>");
        jLabel1.setMaximumSize(new Dimension(100, 20));
        jLabel1.setMinimumSize(new Dimension(100, 20));
        jLabel1.setPreferredSize(new Dimension(100, 20));
        jLabel1.setRequestFocusEnabled(false);
        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        add(jLabel1, gridBagConstraints);

        // The spinner steps by 0.1 and shows three decimal places.
        xiSpinner.setIncrement(0.1);
        xiSpinner.setMaximumSize(new Dimension(100, 20));
        xiSpinner.setMinimumSize(new Dimension(100, 20));
        xiSpinner.setPrecision(3);
        xiSpinner.setPreferredSize(new Dimension(100, 20));
        xiSpinner.setRequestFocusEnabled(false);
        xiSpinner.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                xiSpinnerActionPerformed(evt);
            }
        });
        // The spinner sits in column 1 next to the label, fills its cell horizontally and takes
        // all extra width and height through its weights.
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        add(xiSpinner, gridBagConstraints);
    }

    private void xiSpinnerActionPerformed(ActionEvent evt) {
        updateParameters();
    }

    private JLabel jLabel1;
    private IrasJSpinner xiSpinner;
}
