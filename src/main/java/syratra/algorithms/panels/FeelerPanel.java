/*
 * Wraps a DefaultAlgorithmPanel so a FeelerAlgorithm can be edited through the shared dXi spinner.
 * setAlgorithm forwards the algorithm to the embedded panel. This panel's own update methods only
 * set and clear their guard flag, so all editing happens in the embedded panel.
 */
package syratra.algorithms.panels;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;

import javax.swing.JPanel;

import syratra.algorithms.FeelerAlgorithm;
import syratra.algorithms.OptimizerAlgorithm;

public class FeelerPanel extends JPanel {

    private OptimizerAlgorithm algorithm;
    private boolean update = false;    
    
    public FeelerPanel() {
        initComponents();
    }

    public void setAlgorithm(FeelerAlgorithm newAlgorithm)
    {
        algorithm = newAlgorithm;
        // defaultPanel already exists here because the constructor builds it in initComponents.
        defaultPanel.setAlgorithm(algorithm);
        updatePanel();
    }

    protected void updatePanel()
    {
        if (update) return;
        update = true;

        update = false;
    }

    protected void updateAlgorithm()
    {
        if (update) return;
        update = true;

        update = false;
    }


    /**
     * This method is called from within the constructor to
     * initialize the form.
     */
    private void initComponents() {
        defaultPanel = new DefaultAlgorithmPanel();

        setOpaque(false);
        setLayout(new GridBagLayout());

        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        // The single child is anchored top-left and given all extra space through its weights.
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        add(defaultPanel, gridBagConstraints);
    }


    private DefaultAlgorithmPanel defaultPanel;
}
