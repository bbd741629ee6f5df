/*
 * Binds the project's unit parameters to a form of three distance unit combo boxes, a distance
 * spinner and an energy unit combo box. updatePanel fills the controls from the parameters; it
 * runs after initialize, on each parameter change and on a new project. Any control edit calls
 * updateParameters through actionPerformed, which writes every value back and then calls update()
 * on the parameters. The update flag stops either direction from running inside the other. Units
 * are matched to combo items by their position in DistanceUnits.getTypes().
 */
package shape_renderer.components.parameters;

import iras.components.IrasJSpinner;
import iras.events.ParametersChangedEvent;
import iras.events.ParametersChangedListener;
import iras.units.distance.Distance;
import iras.units.distance.DistanceUnits;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;

import javax.swing.JComboBox;
import javax.swing.JLabel;

import telnoro.events.NewProjectEvent;
import telnoro.events.NewProjectListener;
import telnoro.project.Project;
import telnoro.project.parameters.UnitParameters;

/**
 * Edits the project units: world and image distance units, the distance to the object and the
 * energy units of the images.
 */
public class UnitsPanel extends javax.swing.JPanel implements ParametersChangedListener, NewProjectListener, ActionListener {

    private static final long serialVersionUID = 1L;

    private boolean update = false;

    public UnitsPanel() {
        initComponents();
    }

    public void initialize() {
        Project.instance().getParameters().unitParam.addChangedListener(this);
        Project.instance().addNewProjectListener(this);
        updatePanel();
    }

    public void updatePanel() {
        if (update) {
            return;
        }
        update = true;
        try {
            UnitParameters param = Project.instance().getParameters().unitParam;
            select(worldComboBox, param.getWorldUnits());
            select(imageComboBox, param.getImageUnits());
            // Value and units of the distance go to separate controls and are joined again into
            // one Distance in updateParameters.
            distanceSpinner.setValue(param.getDistance().getValue());
            select(distanceComboBox, param.getDistance().getUnits());
            // A string not in the list leaves the selection as it is, since the combo box is not
            // editable.
            energyComboBox.setSelectedItem(param.getEnergyUnits());
        } finally {
            update = false;
        }
    }

    /**
     * Selects the item equal to units; with no match the selection is unchanged, and with several
     * matches the last one wins.
     */
    private static void select(JComboBox<DistanceUnits> box, DistanceUnits units) {
        for (int i = 0; i < box.getItemCount(); i++) {
            if (box.getItemAt(i).equals(units)) box.setSelectedIndex(i);
        }
    }

    public void updateParameters() {
        if (update) {
            return;
        }
        update = true;
        try {
            UnitParameters param = Project.instance().getParameters().unitParam;
            param.setWorldUnits(newUnits(worldComboBox));
            param.setImageUnits(newUnits(imageComboBox));
            // The distance is rebuilt from the spinner value and the selected units, so 2.5 with
            // the third unit type becomes a new Distance of 2.5 in that unit.
            param.setDistance(new Distance(distanceSpinner.getValue(), newUnits(distanceComboBox)));
            // With nothing selected the cast gives null, which is passed on as the energy units.
            param.setEnergyUnits((String) energyComboBox.getSelectedItem());
        } finally {
            update = false;
        }
        Project.instance().getParameters().unitParam.update();
    }

    /**
     * A unit object of its own for the project (angular units keep the distance).
     */
    private static DistanceUnits newUnits(JComboBox<DistanceUnits> box) {
        // An index of -1, meaning no selection, falls back to the first unit type; the index is
        // into a fresh getTypes() list, which must keep the order the combo box was filled in.
        return DistanceUnits.getTypes().get(Math.max(0, box.getSelectedIndex()));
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
     * Each box is filled from its own DistanceUnits.getTypes() call and reports selections to
     * actionPerformed.
     */
    private JComboBox<DistanceUnits> unitsBox(String tip) {
        ArrayList<DistanceUnits> types = DistanceUnits.getTypes();
        JComboBox<DistanceUnits> box = new JComboBox<DistanceUnits>(types.toArray(new DistanceUnits[0]));
        box.setToolTipText(tip);
        box.addActionListener(this);
        return box;
    }

    /**
     * Label in column 0, control in column 1 with weightx 1 so it takes any extra width.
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
        worldComboBox = unitsBox("Units of the model (world) positions");
        imageComboBox = unitsBox("Units of the image axes");
        // Lower bound 0 and 5 digits of precision; no upper bound is set here.
        distanceSpinner = new IrasJSpinner();
        distanceSpinner.setToolTipText("Distance of the object from the observer");
        distanceSpinner.setMin(0);
        distanceSpinner.setPrecision(5);
        distanceSpinner.setPreferredSize(new Dimension(100, 20));
        distanceSpinner.addActionListener(this);
        distanceComboBox = unitsBox("Units of the distance");
        energyComboBox = new JComboBox<String>(UnitParameters.getEnergyUnitTypes().toArray(new String[0]));
        energyComboBox.setToolTipText("Units of the image values");
        energyComboBox.addActionListener(this);

        setOpaque(false);
        setLayout(new GridBagLayout());
        int row = 0;
        addRow("World units:", worldComboBox, row++);
        addRow("Image units:", imageComboBox, row++);
        addRow("Distance:", distanceSpinner, row++);
        addRow("Distance units:", distanceComboBox, row++);
        addRow("Energy units:", energyComboBox, row++);
    }

    private JComboBox<DistanceUnits> worldComboBox;
    private JComboBox<DistanceUnits> imageComboBox;
    private IrasJSpinner distanceSpinner;
    private JComboBox<DistanceUnits> distanceComboBox;
    private JComboBox<String> energyComboBox;
}
