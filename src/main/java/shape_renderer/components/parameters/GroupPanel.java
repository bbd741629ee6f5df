/*
 * Binds a form of spinners and check boxes to one chart group's render flag, slit parameters and
 * velocity parameters. setGroup moves the change listeners from the old group to the new one,
 * updatePanel copies the model into the controls, and every control action except the colour
 * button runs updateParameters, which copies all controls back and calls update on both parameter
 * sets. The update flag makes each copy return at once while the other runs, so a control whose
 * change fires its action during updatePanel does not write half-filled values back.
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

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JColorChooser;
import javax.swing.JLabel;

import shape_renderer.chart.ChartGroup;

import telnoro.project.parameters.SlitParameters;
import telnoro.project.parameters.SpectrumParameters;

/**
 * Edits a chart group: whether it is rendered, its slit (world units) and its PV diagram
 * (velocity range, resolution and cursor, km/s).
 */
public class GroupPanel extends javax.swing.JPanel implements ParametersChangedListener, ActionListener {

    private static final long serialVersionUID = 1L;

    /**
     * True while a copy between controls and model is running; both copy methods return at once
     * while it is set.
     */
    private boolean update = false;
    private ChartGroup group = null;

    public GroupPanel() {
        initComponents();
    }

    /**
     * Shows the given group (null for none).
     */
    public void setGroup(ChartGroup group) {
        // Listeners come off the old group first, so after a switch the panel no longer refreshes
        // on the old group's changes.
        if (this.group != null) {
            this.group.getSlitParameters().removeChangedListener(this);
            this.group.getVelocityParameters().removeChangedListener(this);
        }
        this.group = group;
        // With a null group nothing is registered and the controls keep the last values shown,
        // since updatePanel returns at once.
        if (group != null) {
            group.getSlitParameters().addChangedListener(this);
            group.getVelocityParameters().addChangedListener(this);
        }
        updatePanel();
    }

    public void updatePanel() {
        if (update || group == null) {
            return;
        }
        update = true;
        // finally clears the flag even if a getter throws, so later updates are not locked out.
        try {
            SlitParameters slit = group.getSlitParameters();
            SpectrumParameters pv = group.getVelocityParameters();
            renderCheckBox.setSelected(group.isRender());
            xSpinner.setValue(slit.getX());
            ySpinner.setValue(slit.getY());
            widthSpinner.setValue(slit.getWidth());
            heightSpinner.setValue(slit.getHeight());
            showCheckBox.setSelected(slit.isShowSlit());
            saveCheckBox.setSelected(slit.isSaveSlit());
            // The colour button shows the slit colour as its background.
            colorButton.setBackground(slit.getColor());
            velRangeSpinner.setValue(pv.velRange);
            velResSpinner.setValue(pv.velRes);
            cursorVelSpinner.setValue(pv.cursorVel);
            cursorYSpinner.setValue(pv.cursorY);
        } finally {
            update = false;
        }
    }

    public void updateParameters() {
        if (update || group == null) {
            return;
        }
        update = true;
        // Both parameter objects are fetched once so the update calls below reach the same objects
        // that were written.
        SlitParameters slit = group.getSlitParameters();
        SpectrumParameters pv = group.getVelocityParameters();
        try {
            group.setRender(renderCheckBox.isSelected());
            slit.setX(xSpinner.getValue());
            slit.setY(ySpinner.getValue());
            slit.setWidth(widthSpinner.getValue());
            slit.setHeight(heightSpinner.getValue());
            slit.setShowSlit(showCheckBox.isSelected());
            slit.setSaveSlit(saveCheckBox.isSelected());
            pv.velRange = velRangeSpinner.getValue();
            pv.velRes = velResSpinner.getValue();
            pv.cursorVel = cursorVelSpinner.getValue();
            pv.cursorY = cursorYSpinner.getValue();
        } finally {
            // The flag is cleared before update() runs, so change events it causes can reach
            // updatePanel and refresh the controls from the stored values.
            update = false;
        }
        // The slit is updated before the velocity parameters.
        slit.update();
        pv.update();
    }

    @Override
    public void actionPerformed(ActionEvent evt) {
        // The colour button opens a chooser instead of copying the form; a cancelled dialog
        // returns null and leaves the colour unchanged.
        if (evt.getSource() == colorButton && group != null) {
            java.awt.Color c = JColorChooser.showDialog(this, "Slit color", group.getSlitParameters().getColor());
            if (c != null) {
                group.getSlitParameters().setColor(c);
                // Only the slit's update is run here; the other form fields are not written back.
                group.getSlitParameters().update();
            }
            return;
        }
        // Any other control writes the whole form back, not just its own field.
        updateParameters();
    }

    @Override
    public void parametersChanged(ParametersChangedEvent evt) {
        updatePanel();
    }

    /**
     * Every spinner shows five digits and reports to this panel's actionPerformed; a minimum of
     * -Double.MAX_VALUE leaves a field practically unbounded below.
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
     * Check boxes are not opaque so they match the panel, which is also not opaque.
     */
    private JCheckBox checkBox(String text, String tip) {
        JCheckBox c = new JCheckBox(text);
        c.setToolTipText(tip);
        c.setOpaque(false);
        c.addActionListener(this);
        return c;
    }

    /**
     * A null label makes the control span both columns; otherwise the label sits in column 0 and
     * the control in column 1. Only the control stretches, through weightx 1, and each row has a
     * 5-pixel gap below.
     */
    private void addRow(String label, Component c, int row) {
        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        if (label != null) {
            JLabel l = new JLabel(label);
            l.setMinimumSize(new Dimension(100, 20));
            l.setPreferredSize(new Dimension(100, 20));
            gridBagConstraints.gridx = 0;
            gridBagConstraints.gridy = row;
            gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
            gridBagConstraints.insets = new Insets(0, 0, 5, 0);
            add(l, gridBagConstraints);
            // A fresh constraints object for the control, so the label's anchor and insets do not
            // carry over.
            gridBagConstraints = new GridBagConstraints();
            gridBagConstraints.gridx = 1;
        } else {
            gridBagConstraints.gridx = 0;
            gridBagConstraints.gridwidth = 2;
        }
        gridBagConstraints.gridy = row;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new Insets(0, 0, 5, 0);
        add(c, gridBagConstraints);
    }

    /**
     * Rows appear in the order added; the counter gives each addRow call the next grid row.
     */
    private void initComponents() {
        renderCheckBox = checkBox("Render this group", "Render images and PV diagram of this group");
        xSpinner = spinner("Slit centre x (world units)", -Double.MAX_VALUE);
        ySpinner = spinner("Slit centre y (world units)", -Double.MAX_VALUE);
        // Slit sizes, velocity range and resolution have minimum 0, while centres and cursor
        // values may be negative.
        widthSpinner = spinner("Slit width (world units)", 0);
        heightSpinner = spinner("Slit height (world units)", 0);
        showCheckBox = checkBox("Show slit", "Draw the slit over the image");
        saveCheckBox = checkBox("Paint slit into image", "Paint the slit into the image (and saved files)");
        colorButton = new JButton(" ");
        colorButton.setToolTipText("Slit color");
        colorButton.setPreferredSize(new Dimension(40, 20));
        colorButton.addActionListener(this);
        velRangeSpinner = spinner("Velocity range of the PV diagram (km/s)", 0);
        velResSpinner = spinner("Velocity resolution (km/s)", 0);
        cursorVelSpinner = spinner("Velocity of the PV cursor (km/s)", -Double.MAX_VALUE);
        cursorYSpinner = spinner("Position of the PV cursor along the slit (world units)", -Double.MAX_VALUE);

        setOpaque(false);
        setLayout(new GridBagLayout());
        int row = 0;
        addRow(null, renderCheckBox, row++);
        addRow("Slit X:", xSpinner, row++);
        addRow("Slit Y:", ySpinner, row++);
        addRow("Slit width:", widthSpinner, row++);
        addRow("Slit height:", heightSpinner, row++);
        addRow(null, showCheckBox, row++);
        addRow(null, saveCheckBox, row++);
        addRow("Slit color:", colorButton, row++);
        addRow("PV range:", velRangeSpinner, row++);
        addRow("PV resolution:", velResSpinner, row++);
        addRow("Cursor v:", cursorVelSpinner, row++);
        addRow("Cursor y:", cursorYSpinner, row++);
    }

    /**
     * Assigned in initComponents, which the constructor runs first.
     */
    private JCheckBox renderCheckBox;
    private IrasJSpinner xSpinner;
    private IrasJSpinner ySpinner;
    private IrasJSpinner widthSpinner;
    private IrasJSpinner heightSpinner;
    private JCheckBox showCheckBox;
    private JCheckBox saveCheckBox;
    private JButton colorButton;
    private IrasJSpinner velRangeSpinner;
    private IrasJSpinner velResSpinner;
    private IrasJSpinner cursorVelSpinner;
    private IrasJSpinner cursorYSpinner;
}
