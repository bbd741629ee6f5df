/*
 * Binds seven spinners to the project's image parameters. initialize registers for image parameter
 * changes and new projects and fills the form; before it runs the form is not linked to anything.
 * Each spinner action copies all seven values into the parameters and calls update, while
 * parameter changes and new projects copy the values back. The parameters are reached through the
 * project on every copy rather than stored, and the update flag stops either copy from starting
 * the other while it runs.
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
import telnoro.project.parameters.ImageParameters;

/**
 * Edits the image window (centre and half ranges, world units) and the seeing.
 */
public class ImagePanel extends javax.swing.JPanel implements ParametersChangedListener, NewProjectListener, ActionListener {

    private static final long serialVersionUID = 1L;

    /**
     * Set while one copy runs; both copy methods return at once while it is set.
     */
    private boolean update = false;

    public ImagePanel() {
        initComponents();
    }

    /**
     * Reaches the project through Project.instance(), so a project must exist by the time this is
     * called.
     */
    public void initialize() {
        Project.instance().getParameters().imageParam.addChangedListener(this);
        Project.instance().addNewProjectListener(this);
        updatePanel();
    }

    public void updatePanel() {
        if (update) {
            return;
        }
        update = true;
        try {
            // Looked up on each call, so after a new project the form reads the parameters the
            // project then holds.
            ImageParameters param = Project.instance().getParameters().imageParam;
            xSpinner.setValue(param.getX());
            ySpinner.setValue(param.getY());
            xRangeSpinner.setValue(param.getXRange());
            yRangeSpinner.setValue(param.getYRange());
            zRangeSpinner.setValue(param.getZRange());
            seeingHSpinner.setValue(param.getSeeingH());
            seeingVSpinner.setValue(param.getSeeingV());
        } finally {
            // Cleared in finally so an exception does not leave the panel ignoring every later
            // change.
            update = false;
        }
    }

    public void updateParameters() {
        if (update) {
            return;
        }
        update = true;
        try {
            ImageParameters param = Project.instance().getParameters().imageParam;
            param.setX(xSpinner.getValue());
            param.setY(ySpinner.getValue());
            param.setXRange(xRangeSpinner.getValue());
            param.setYRange(yRangeSpinner.getValue());
            param.setZRange(zRangeSpinner.getValue());
            param.setSeeingH(seeingHSpinner.getValue());
            param.setSeeingV(seeingVSpinner.getValue());
        } finally {
            update = false;
        }
        // update() runs after the flag is cleared, so a change event it causes can copy the stored
        // values back into the form.
        Project.instance().getParameters().imageParam.update();
    }

    @Override
    public void actionPerformed(ActionEvent evt) {
        // Any spinner writes the whole form back, not just its own field.
        updateParameters();
    }

    @Override
    public void parametersChanged(ParametersChangedEvent evt) {
        updatePanel();
    }

    @Override
    public void newProject(NewProjectEvent evt) {
        // A new project fills the form from that project's image parameters.
        updatePanel();
    }

    /**
     * Five digits of precision, actions routed to this panel, and the given lower bound.
     */
    private IrasJSpinner spinner(String tip, double min) {
        IrasJSpinner s = new IrasJSpinner();
        s.setToolTipText(tip);
        s.setMin(min);
        s.setPrecision(5);
        s.setMinimumSize(new Dimension(50, 20));
        s.setPreferredSize(new Dimension(100, 20));
        s.addActionListener(this);
        return s;
    }

    /**
     * The label takes column 0 at a fixed 100-pixel width, and the control in column 1 takes all
     * extra width through weightx 1; each row has a 5-pixel gap below.
     */
    private void addRow(String label, Component c, int row) {
        JLabel l = new JLabel(label);
        l.setMinimumSize(new Dimension(100, 20));
        l.setPreferredSize(new Dimension(100, 20));
        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = row;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new Insets(0, 0, 5, 0);
        add(l, gridBagConstraints);
        // A fresh constraints object keeps the label's settings out of the control's.
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = row;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new Insets(0, 0, 5, 0);
        add(c, gridBagConstraints);
    }

    /**
     * Half ranges and seeing have minimum 0, while the centre coordinates may be negative.
     */
    private void initComponents() {
        xSpinner = spinner("Image centre x (world units)", -Double.MAX_VALUE);
        ySpinner = spinner("Image centre y (world units)", -Double.MAX_VALUE);
        xRangeSpinner = spinner("Half width of the image (world units)", 0);
        yRangeSpinner = spinner("Half height of the image (world units)", 0);
        zRangeSpinner = spinner("Half depth rendered along the line of sight (world units)", 0);
        seeingHSpinner = spinner("Horizontal seeing (world units)", 0);
        seeingVSpinner = spinner("Vertical seeing (world units)", 0);

        setOpaque(false);
        setLayout(new GridBagLayout());
        int row = 0;
        // Rows appear in the order added, top to bottom.
        addRow("Center X:", xSpinner, row++);
        addRow("Center Y:", ySpinner, row++);
        addRow("X range:", xRangeSpinner, row++);
        addRow("Y range:", yRangeSpinner, row++);
        addRow("Z range:", zRangeSpinner, row++);
        addRow("Seeing H:", seeingHSpinner, row++);
        addRow("Seeing V:", seeingVSpinner, row++);
    }

    /**
     * Assigned in initComponents, which the constructor runs first.
     */
    private IrasJSpinner xSpinner;
    private IrasJSpinner ySpinner;
    private IrasJSpinner xRangeSpinner;
    private IrasJSpinner yRangeSpinner;
    private IrasJSpinner zRangeSpinner;
    private IrasJSpinner seeingHSpinner;
    private IrasJSpinner seeingVSpinner;
}
