/*
 * Swing panel that edits the project's radio rendering settings (velocity range, beam position,
 * species filter and transition) and, on Apply, pushes them into the render, slit, point-spread
 * and species settings. The constructor only builds the widgets, so initialize must be called
 * afterwards to register listeners and load values. Each widget's action handler copies every
 * widget into RadioParameters through updateParameters. apply then reads those stored parameters,
 * not the widgets, to derive the wavelength range, one-pixel slit, PSF placement and species
 * enablement. The update flag makes updatePanel and updateParameters no-ops while update rebuilds
 * the transition list.
 */
package shape_renderer.components.parameters;

import iras.astronomy.AstronomyCalculator;
import iras.components.IrasJComboBox;
import iras.components.IrasJSpinner;
import iras.events.ParametersChangedEvent;
import iras.events.ParametersChangedListener;
import iras.units.SI;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import shape_renderer.modifiers.PSFModifier;
import shape_renderer.modifiers.ScreenModifierList;

import telnoro.components.unitLabels.WorldPositionUnitsLabel;
import telnoro.components.unitLabels.WorldVelocityUnitsLabel;
import telnoro.events.NewProjectEvent;
import telnoro.events.NewProjectListener;
import telnoro.project.Project;
import telnoro.project.parameters.ImageParameters;
import telnoro.project.parameters.PhysicsParameters;
import telnoro.project.parameters.RadioParameters;
import telnoro.project.parameters.RenderParameters;
import telnoro.project.parameters.SlitParameters;

import shapephysics.species.Species;
import shapephysics.species.molecular.Transition;

/**
 *
 *
 * The panel from which the radio rendering settings are controlled.
 *
 */
public class RadioPanel extends javax.swing.JPanel implements ParametersChangedListener, NewProjectListener {

    /**
     * Set only while update() rebuilds the transition combo box, so that action events fired by
     * removing, adding or reselecting items do not reach updateParameters and overwrite the stored
     * transition with a transient selection.
     */
    private boolean update = false;

    /**
     * Creates new form RadioPanel
     */
    public RadioPanel() {
        // Only builds and lays out widgets; no project values are loaded and no listeners are
        // registered until initialize is called.
        initComponents();
    }

    /**
     * Registers for physics-parameter changes and new-project events, then fills the transition
     * list before updatePanel, so that selecting the stored transition can find it among the combo
     * box items.
     */
    public void initialize() {
        Project.instance().getParameters().physicsParam.addChangedListener(this);
        Project.instance().addNewProjectListener(this);
        update();
        updatePanel();
    }

    /**
     * Rebuilds the combo box from the physics parameters' transitions while keeping the previous
     * selection where possible; guarded by the update flag so the rebuild does not write back to
     * RadioParameters.
     */
    public void update() {
        update = true;
        // Captured before removeAllItems, which clears the selection.
        Transition sel = (Transition) transitionComboBox.getSelectedItem();
        transitionComboBox.removeAllItems();
        PhysicsParameters physParam = Project.instance().getParameters().physicsParam;
        for (int i = 0; i < physParam.getTransitions().size(); i++) {
            Transition s = (Transition) physParam.getTransitions().get(i);
            transitionComboBox.addItem(s);
        }
        // The selection is null when the combo box was empty, for example on the first call from
        // initialize, so there is nothing to restore.
        if (sel != null) {
            transitionComboBox.setSelectedItem(sel);
        }
        // Cleared afterwards so that later user edits flow through to updateParameters again.
        update = false;
    }

    /**
     * Copies the stored RadioParameters into the widgets; this is the inverse of updateParameters
     * and is skipped while the transition list is being rebuilt.
     */
    public void updatePanel() {
        if (update) {
            return;
        }

        RadioParameters param = Project.instance().getParameters().radioParameters;

        minVSpinner.setValue(param.getMinV());
        maxVSpinner.setValue(param.getMaxV());
        xSpinner.setValue(param.getBeamX());
        ySpinner.setValue(param.getBeamY());
        filterTextField.setText(param.getFilter());
        transitionComboBox.setSelectedItem(param.getTransition());
    }

    /**
     * Writes every widget value into RadioParameters, not just the one that changed, then notifies
     * via param.update(). It does not touch render, slit or species settings; those change only
     * through apply.
     */
    public void updateParameters() {
        if (update) {
            return;
        }

        RadioParameters param = Project.instance().getParameters().radioParameters;

        param.setMinV(minVSpinner.getValue());
        param.setMaxV(maxVSpinner.getValue());
        param.setBeamX(xSpinner.getValue());
        param.setBeamY(ySpinner.getValue());
        param.setTransition((Transition) transitionComboBox.getSelectedItem());
        param.setFilter(filterTextField.getText());
        param.update();
    }

    /**
     * Applies the stored radio settings to the rest of the project; it reads RadioParameters
     * rather than the widgets, so an edit whose action event has not fired yet is not included.
     */
    private void apply() {
        RenderParameters renderParam = Project.instance().getParameters().renderParam;
        RadioParameters radioParam = Project.instance().getParameters().radioParameters;

        // set the desired wavelength range from the transition
        Transition transition = radioParam.getTransition();
        // With no transition selected, the wavelength range and the PSF radii and angle keep their
        // previous values, but the slit, PSF position and species filter are still applied.
        if (transition != null) {
            // The rest wavelength is c divided by the transition frequency; e.g. a frequency of
            // 1.0e11 Hz gives 299792458 / 1.0e11 ≈ 3.0e-3 m.
            double nu = transition.getFrequency();
            double w = SI.c / nu;
            // compute min and max wavelengths with doppler shift
            double minW = AstronomyCalculator.dopplerShift(w, radioParam.getMinV() * 1000);
            double maxW = AstronomyCalculator.dopplerShift(w, radioParam.getMaxV() * 1000);

            // The band limits are the Doppler-shifted wavelengths of the velocity limits, and the
            // unshifted rest wavelength becomes the reference.
            renderParam.setMaxWavelength(maxW);
            renderParam.setMinWavelength(minW);
            renderParam.setReferenceWavelength(w);
        }

        ImageParameters imageParam = Project.instance().getParameters().imageParam;

        SlitParameters slitParam = Project.instance().getParameters().getSlitParameters();
        // The slit is centred on the beam position entered in the panel.
        slitParam.setX(radioParam.getBeamX());
        slitParam.setY(radioParam.getBeamY());

        // work out slit w,h
        double sWidth = imageParam.getRange().getWidth() / (double) renderParam.getImageSize();
        double sHeight = imageParam.getRange().getHeight() / (double) renderParam.getImageSize();

        slitParam.setWidth(sWidth);

        slitParam.setHeight(sHeight);

        ScreenModifierList modifiers = Project.instance().getScreenModifierList();

        // get the psf modifier
        PSFModifier modifier = (PSFModifier) modifiers.getModifier(PSFModifier.class);
        if (modifier == null) {
            modifier = new PSFModifier();
            modifiers.addModifier(modifier);
        }

        // The PSF is centred on the slit, which was set from the beam position above.
        modifier.setX(slitParam.getX());
        modifier.setY(slitParam.getY());

        if (transition != null) {
            // Horizontal and vertical radii and position angle come from the selected transition's
            // beam width, beam height and PA.
            modifier.sethRadius(transition.getBeamWidth());
            modifier.setvRadius(transition.getBeamHeight());
            modifier.setpAngle(transition.getPa());
        }

        PhysicsParameters physParam  = Project.instance().getParameters().physicsParam;

        // enable species based on the filter
        for (int i=0; i < physParam.species.size(); ++i){
            Species s = physParam.species.get(i);
            if (s.getName().contains(radioParam.getFilter()))
                s.setDisabled(false);
            else {
                s.setDisabled(true);
            }
            // Each species is notified individually, right after its disabled flag is set.
            s.update();
        }

        // The modifier, the slit and then the render parameters are notified in that order, so
        // render parameters are notified last, after the wavelength range, slit, PSF and species
        // flags have all been set.
        modifier.fireChangedEvent();

        slitParam.update();
        renderParam.update();
    }

    @Override
    public void parametersChanged(ParametersChangedEvent evt) {
        // Only physics-parameter events rebuild the transition list, since transitions come from
        // the physics parameters; other event sources are ignored.
        if (evt.getParameters() instanceof PhysicsParameters) {
            update();
        }
    }


    @Override
    public void newProject(NewProjectEvent evt) {
        // Refreshes the widgets from the current project's radio parameters; the transition list
        // itself is rebuilt only by update().
        updatePanel();
    }

    /**
     * This method is called from within the constructor to initialize the form.
     * WARNING: Do NOT modify this code. The content of this method is always
     * regenerated by the Form Editor.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {
        minLabel = new JLabel();
        maxLabel = new JLabel();
        maxVSpinner = new IrasJSpinner();
        minVSpinner = new IrasJSpinner();
        transitionComboBox = new IrasJComboBox();
        jLabel5 = new JLabel();
        applyButton = new JButton();
        maxLabel1 = new JLabel();
        xSpinner = new IrasJSpinner();
        maxLabel2 = new JLabel();
        ySpinner = new IrasJSpinner();
        maxLabel3 = new JLabel();
        filterTextField = new JTextField();
        worldVelocityUnitsLabel1 = new WorldVelocityUnitsLabel();
        worldVelocityUnitsLabel2 = new WorldVelocityUnitsLabel();
        worldPositionUnitsLabel1 = new WorldPositionUnitsLabel();
        worldPositionUnitsLabel2 = new WorldPositionUnitsLabel();

        // Grid rows from top: 0 Vmin, 1 Vmax, 2 beam X, 3 beam Y, 4 species filter, 5 transition,
        // 6 Apply. Column 0 holds labels, column 1 the inputs, and column 2 the unit labels for
        // rows 0 to 3.
        setLayout(new GridBagLayout());

        minLabel.setText("<html>V<sub>min</sub>:</html>");
        minLabel.setMaximumSize(new Dimension(100, 20));
        minLabel.setMinimumSize(new Dimension(100, 20));
        minLabel.setPreferredSize(new Dimension(100, 20));
        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new Insets(0, 0, 5, 0);
        add(minLabel, gridBagConstraints);

        maxLabel.setText("Beam X:");
        maxLabel.setMaximumSize(new Dimension(100, 20));
        maxLabel.setMinimumSize(new Dimension(100, 20));
        maxLabel.setPreferredSize(new Dimension(100, 20));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new Insets(0, 0, 5, 0);
        add(maxLabel, gridBagConstraints);

        maxVSpinner.setToolTipText("Maximum velocity in rendered beam");
        maxVSpinner.setMaximumSize(new Dimension(100, 20));
        maxVSpinner.setMinimumSize(new Dimension(50, 20));
        maxVSpinner.setPrecision(5);
        maxVSpinner.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                maxVSpinnerActionPerformed(evt);
            }
        });
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new Insets(0, 0, 5, 0);
        add(maxVSpinner, gridBagConstraints);

        minVSpinner.setToolTipText("Minimum velocity in rendered beam");
        minVSpinner.setMaximumSize(new Dimension(100, 20));
        minVSpinner.setMinimumSize(new Dimension(50, 20));
        minVSpinner.setPrecision(5);
        minVSpinner.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                minVSpinnerActionPerformed(evt);
            }
        });
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new Insets(0, 0, 5, 0);
        add(minVSpinner, gridBagConstraints);

        transitionComboBox.setToolTipText("Transition to use for rendering purposes");
        transitionComboBox.setMaximumSize(new Dimension(100, 20));
        transitionComboBox.setMinimumSize(new Dimension(50, 20));
        transitionComboBox.setPreferredSize(new Dimension(50, 20));
        transitionComboBox.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                transitionComboBoxActionPerformed(evt);
            }
        });
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 5;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        // Horizontal weight on this cell makes column 1 take any extra width, so every input that
        // fills horizontally stretches with the panel.
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new Insets(0, 0, 5, 0);
        add(transitionComboBox, gridBagConstraints);

        jLabel5.setText("Transition:");
        jLabel5.setToolTipText("Number of bands in a beam");
        jLabel5.setMaximumSize(new Dimension(100, 20));
        jLabel5.setMinimumSize(new Dimension(100, 20));
        jLabel5.setPreferredSize(new Dimension(100, 20));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 5;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new Insets(0, 0, 5, 0);
        add(jLabel5, gridBagConstraints);

        applyButton.setText("Apply");
        applyButton.setToolTipText("Applies these settings to the project");
        applyButton.setMaximumSize(new Dimension(100, 20));
        applyButton.setMinimumSize(new Dimension(50, 20));
        applyButton.setPreferredSize(new Dimension(50, 20));
        applyButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                applyButtonActionPerformed(evt);
            }
        });
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 6;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        // Vertical weight on the last row absorbs spare height, keeping the rows packed at the
        // top.
        gridBagConstraints.weighty = 1.0;
        add(applyButton, gridBagConstraints);

        maxLabel1.setText("Species Filter:");
        maxLabel1.setMaximumSize(new Dimension(100, 20));
        maxLabel1.setMinimumSize(new Dimension(100, 20));
        maxLabel1.setName("Only species containing these characters will be enabled"); // NOI18N
        maxLabel1.setPreferredSize(new Dimension(100, 20));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 4;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new Insets(0, 0, 5, 0);
        add(maxLabel1, gridBagConstraints);

        xSpinner.setToolTipText("x location of the beam");
        xSpinner.setMaximumSize(new Dimension(100, 20));
        xSpinner.setMinimumSize(new Dimension(50, 20));
        xSpinner.setPrecision(5);
        xSpinner.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                xSpinnerActionPerformed(evt);
            }
        });
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new Insets(0, 0, 5, 0);
        add(xSpinner, gridBagConstraints);

        maxLabel2.setText("<html>V<sub>max</sub>:</html>");
        maxLabel2.setMaximumSize(new Dimension(100, 20));
        maxLabel2.setMinimumSize(new Dimension(100, 20));
        maxLabel2.setPreferredSize(new Dimension(100, 20));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new Insets(0, 0, 5, 0);
        add(maxLabel2, gridBagConstraints);

        ySpinner.setToolTipText("y location of the beam");
        ySpinner.setMaximumSize(new Dimension(100, 20));
        ySpinner.setMinimumSize(new Dimension(50, 20));
        ySpinner.setPrecision(5);
        ySpinner.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                ySpinnerActionPerformed(evt);
            }
        });
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new Insets(0, 0, 5, 0);
        add(ySpinner, gridBagConstraints);

        maxLabel3.setText("Beam Y:");
        maxLabel3.setMaximumSize(new Dimension(100, 20));
        maxLabel3.setMinimumSize(new Dimension(100, 20));
        maxLabel3.setPreferredSize(new Dimension(100, 20));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new Insets(0, 0, 5, 0);
        add(maxLabel3, gridBagConstraints);

        filterTextField.setToolTipText("");
        filterTextField.setMinimumSize(new Dimension(50, 20));
        filterTextField.setName("Only species containing these characters will be enabled"); // NOI18N
        filterTextField.setPreferredSize(new Dimension(50, 20));
        filterTextField.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                filterTextFieldActionPerformed(evt);
            }
        });
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 4;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        add(filterTextField, gridBagConstraints);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 0;
        add(worldVelocityUnitsLabel1, gridBagConstraints);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 1;
        add(worldVelocityUnitsLabel2, gridBagConstraints);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 2;
        add(worldPositionUnitsLabel1, gridBagConstraints);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 3;
        add(worldPositionUnitsLabel2, gridBagConstraints);
    }// </editor-fold>//GEN-END:initComponents

    /**
     * Every input handler (both velocity spinners, both beam spinners, the transition box and the
     * filter field) commits the full widget state through updateParameters; only the Apply button
     * calls apply.
     */
    private void maxVSpinnerActionPerformed(ActionEvent evt) {
        updateParameters();
    }

    private void minVSpinnerActionPerformed(ActionEvent evt) {
        updateParameters();
    }

    private void transitionComboBoxActionPerformed(ActionEvent evt) {
        updateParameters();
    }

    /**
     * Apply is the only path that propagates radio settings into render, slit, PSF and species
     * state.
     */
    private void applyButtonActionPerformed(ActionEvent evt) {
        apply();
    }

    private void xSpinnerActionPerformed(ActionEvent evt) {
        updateParameters();
    }

    private void ySpinnerActionPerformed(ActionEvent evt) {
        updateParameters();
    }

    private void filterTextFieldActionPerformed(ActionEvent evt) {
        updateParameters();
    }


    // Variables declaration - do not modify//GEN-BEGIN:variables
    private JButton applyButton;
    private JTextField filterTextField;
    private JLabel jLabel5;
    private JLabel maxLabel;
    private JLabel maxLabel1;
    private JLabel maxLabel2;
    private JLabel maxLabel3;
    private IrasJSpinner maxVSpinner;
    private JLabel minLabel;
    private IrasJSpinner minVSpinner;
    /**
     * Holds Transition objects taken from the physics parameters; update and updateParameters cast
     * the selected item to Transition and rely on this.
     */
    private IrasJComboBox transitionComboBox;
    private WorldPositionUnitsLabel worldPositionUnitsLabel1;
    private WorldPositionUnitsLabel worldPositionUnitsLabel2;
    private WorldVelocityUnitsLabel worldVelocityUnitsLabel1;
    private WorldVelocityUnitsLabel worldVelocityUnitsLabel2;
    private IrasJSpinner xSpinner;
    private IrasJSpinner ySpinner;
    // End of variables declaration//GEN-END:variables
}
