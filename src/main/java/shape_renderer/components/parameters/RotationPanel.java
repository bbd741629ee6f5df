/*
 * Binds five angle spinners to the project's rotation parameters in both directions. updatePanel
 * copies the inclination, the position angle and the three world rotations into the spinners. It
 * runs after initialize, on each parameter change and on a new project. Any spinner edit reaches
 * updateParameters through actionPerformed, which writes all five values and then calls update()
 * on the parameters. The update flag makes each direction return while the other is running.
 */
package shape_renderer.components.parameters;

import iras.components.IrasJSpinner;
import iras.events.ParametersChangedEvent;
import iras.events.ParametersChangedListener;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JLabel;

import telnoro.events.NewProjectEvent;
import telnoro.events.NewProjectListener;
import telnoro.project.Project;
import telnoro.project.parameters.RotationParameters;

/**
 * Edits the view angles (degrees): inclination and position angle of the observer and the
 * rotation of the world about its axes.
 */
public class RotationPanel extends javax.swing.JPanel implements ParametersChangedListener, NewProjectListener, ActionListener {

    private static final long serialVersionUID = 1L;

    /**
     * Set during either copy and cleared in finally; a write-back triggered while the spinners are
     * being refreshed returns at once instead of overwriting the parameters.
     */
    private boolean update = false;

    public RotationPanel() {
        initComponents();
    }

    public void initialize() {
        Project.instance().getParameters().rotParam.addChangedListener(this);
        Project.instance().addNewProjectListener(this);
        updatePanel();
    }

    public void updatePanel() {
        if (update) {
            return;
        }
        update = true;
        try {
            RotationParameters param = Project.instance().getParameters().rotParam;
            incSpinner.setValue(param.getInclination());
            paSpinner.setValue(param.getPositionAngle());
            rxSpinner.setValue(param.getWorldRotX());
            rySpinner.setValue(param.getWorldRotY());
            rzSpinner.setValue(param.getWorldRotZ());
        } finally {
            update = false;
        }
    }

    public void updateParameters() {
        if (update) {
            return;
        }
        update = true;
        try {
            RotationParameters param = Project.instance().getParameters().rotParam;
            // All five angles are written on every edit, whichever spinner fired.
            param.setInclination(incSpinner.getValue());
            param.setPositionAngle(paSpinner.getValue());
            param.setWorldRotX(rxSpinner.getValue());
            param.setWorldRotY(rySpinner.getValue());
            param.setWorldRotZ(rzSpinner.getValue());
        } finally {
            update = false;
        }
        // Runs after the flag is cleared, so a change event raised here can bring the panel back
        // in step through updatePanel.
        Project.instance().getParameters().rotParam.update();
    }

    @Override
    public void actionPerformed(ActionEvent evt) {
        updateParameters();
    }

    @Override
    public void parametersChanged(ParametersChangedEvent evt) {
        updatePanel();
    }

    @Override
    public void newProject(NewProjectEvent evt) {
        updatePanel();
    }

    /**
     * Every angle spinner gets a lower bound of -Double.MAX_VALUE and 3 digits of precision, so
     * negative angles are accepted; no upper bound is set here.
     */
    private IrasJSpinner spinner(String tip, double min) {
        IrasJSpinner s = new IrasJSpinner();
        s.setToolTipText(tip);
        s.setMin(min);
        s.setPrecision(3);
        s.setMinimumSize(new Dimension(50, 20));
        s.setPreferredSize(new Dimension(100, 20));
        s.addActionListener(this);
        return s;
    }

    private void addRow(String label, Component c, int row) {
        JLabel l = new JLabel(label);
        l.setMinimumSize(new Dimension(100, 20));
        l.setPreferredSize(new Dimension(100, 20));
        // The label goes in column 0 and the spinner in column 1, whose weightx of 1 gives it any
        // extra width.
        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = row;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new Insets(0, 0, 5, 0);
        add(l, gridBagConstraints);
        // New constraints for the spinner, so nothing of the label's carries over.
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = row;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new Insets(0, 0, 5, 0);
        add(c, gridBagConstraints);
    }

    private void initComponents() {
        incSpinner = spinner("Inclination: rotation about the image x axis (degrees)", -Double.MAX_VALUE);
        paSpinner = spinner("Position angle: rotation about the line of sight (degrees)", -Double.MAX_VALUE);
        rxSpinner = spinner("Rotation of the world about its x axis (degrees)", -Double.MAX_VALUE);
        rySpinner = spinner("Rotation of the world about its y axis (degrees)", -Double.MAX_VALUE);
        rzSpinner = spinner("Rotation of the world about its z axis (degrees)", -Double.MAX_VALUE);

        setOpaque(false);
        setLayout(new GridBagLayout());
        // row increases after each call, placing the five rows 0 to 4 in order.
        int row = 0;
        addRow("Inclination:", incSpinner, row++);
        addRow("Pos. angle:", paSpinner, row++);
        addRow("World rot. X:", rxSpinner, row++);
        addRow("World rot. Y:", rySpinner, row++);
        addRow("World rot. Z:", rzSpinner, row++);
    }

    private IrasJSpinner incSpinner;
    private IrasJSpinner paSpinner;
    private IrasJSpinner rxSpinner;
    private IrasJSpinner rySpinner;
    private IrasJSpinner rzSpinner;
}
