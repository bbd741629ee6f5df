/*
 * Swing panel that edits the field-line and field-vector settings of one ShapeParticleSystem and
 * applies them to that system's fields node. setSystem attaches the panel as a change listener and
 * loads the values through updatePanel. Each control's handler writes all widget values back
 * through updateSystem, then calls refreshNode for settings that affect line generation or
 * refreshAppearance for display-only settings. The shared update flag keeps these two directions
 * from triggering each other, and a null system disables the controls and makes the sync and
 * refresh methods return at once. The output section saves or loads the node's grid by file name,
 * and the export button turns each field line into a path added through a command.
 */
package shape3d.components.panels;

import iras.components.BrowseJButton;
import iras.components.ContainerFactory;
import iras.components.IrasJSpinner;
import iras.error.ErrorHandler;
import iras.events.ParticleSystemChangedEvent;
import iras.events.ParticleSystemChangedListener;
import iras.grid.interpolation.Interpolator;
import iras.io.IrasFile;
import iras.threads.TaskManager;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import shape3d.FieldsNode;
import shape3d.commands.AddPathCommand;

import telnoro.paths.PointPath;
import telnoro.project.data.ShapeParticleSystem;
import telnoro.project.data.ShapeParticleSystemNode;

import dorroria.fields.FieldLine;
import dorroria.parameters.FieldNodeParameters;

/**
 * A panel showing the parameters for a field generator node
 *
 */
public class FieldsNodePanel
        extends JPanel implements ParticleSystemChangedListener {

    /**
     * The system being edited, or null when none is set. Only setSystem assigns it, and while it
     * is null the sync, refresh, load and save methods return immediately.
     */
    private ShapeParticleSystem system = null;
    /**
     * Reentrancy guard shared by both sync directions: it is true while updatePanel pushes values
     * into the widgets or updateSystem pulls them out, and the sync and refresh methods check it.
     * For example, setSelectedItem in updatePanel fires the combo box's ActionEvent, whose handler
     * calls updateSystem and refreshNode; the flag makes both of them return instead of writing
     * half-loaded values back.
     */
    private boolean update = false;

    /** Creates new form FieldsNodePanel */
    public FieldsNodePanel() {
        // Builds and lays out every child widget and wires its listeners. It must run before the
        // lines below, which use the combo box, browse button and filename field it creates.
        initComponents();
        
        // Create a list of interpolation types
        update = true;
        interpolationComboBox.removeAllItems();
        // Offers each interpolator from Interpolator.getTypes in list order. updatePanel later
        // picks the system's interpolator with setSelectedItem, which matches items by equals, so
        // the system's value must equal one of these items to appear selected.
        ArrayList<Interpolator> interps = Interpolator.getTypes();
        for (int i = 0; i < interps.size(); i++)
            interpolationComboBox.addItem(interps.get(i));
        update = false;

        // Hands the filename field to the browse button; saveGrid and loadGrid read the file name
        // from this same field.
        browseButton.setTextField(filenameField);
    }

    /**
     * Updates the panel with values from the current system
     */
    public void updatePanel() {
        // Returns when there is no system, and also when a sync is already running, so a change
        // event raised during updateSystem does not overwrite the widgets while they are being
        // read.
        if (system == null || update)
            return;
        update = true;
        // Copies every FieldNodeParameters value into its control; because the flag is set, any
        // listeners these setters trigger return early instead of writing back. If an exception
        // occurs, it is logged and the controls after the failing one keep their old values.
        try {
            FieldNodeParameters param = system.getFieldParameters();
            vectorSizeSpinner.setValue(param.getFieldVectorSize());
            numLinesSpinner.setValue(param.getNumFieldLines());
            numVectorsSpinner.setValue(param.getNumFieldVectors());
            showLinesCheckBox.setSelected(param.isShowFieldLines());
            showVectorsCheckBox.setSelected(param.isShowFieldVectors());
            colorVectorsCheckBox.setSelected(param.isColorVectors());
            scaleVectorsCheckBox.setSelected(param.isScaleVectors());
            stepSpinner.setValue(param.getStepScale());
            interpolationComboBox.setSelectedItem(param.getInterpolator());
            // The spinner receives whatever getSeed returns. updateSystem later casts this
            // spinner's value to long, so the value held here must be a Long for the write-back to
            // succeed.
            seedSpinner.setValue(param.getSeed());
            maxPointsSpinner.setValue(param.getMaxPoints());
            widthSpinner.setValue(param.getFieldVectorWidth());
            lineWidthSpinner.setValue(param.getFieldLineWidth());
            transparencySpinner.setValue(param.getTransparency());
            mirrorCheckBox.setSelected(param.isMirror());
        } catch (Exception e) {
            ErrorHandler.writeError(e);
        }
        // The flag is cleared after the catch, so the panel accepts user edits again even when
        // loading failed.
        update = false;
    }

    /** Refreshes the node */
    private void refreshNode() {
        // Skips the refresh while a sync is in progress, so widget events fired from inside
        // updatePanel do not rebuild the node.
        if (update)
            return;
        if (system == null)
            return;
        // Get node
        ShapeParticleSystemNode node =
                (ShapeParticleSystemNode)system.getNode();
        // The cast assumes the system's node is a ShapeParticleSystemNode and throws
        // ClassCastException otherwise.
        // Without a grid (none built or loaded yet) the field grid is built from the system first.
        if (node.getFieldsNode().getGrid() == null) {
            // The order is build, wait on the task manager, then refresh. Keeping refresh below
            // the wait means it runs only after the task manager's pending work has been waited
            // on.
            node.updateFields();
            TaskManager.instance().waitForTask();
        }
        // Refreshes the node from the system's current parameters. This path is used by the
        // handlers for line count, vector count, step scale, interpolation, seed, max points,
        // mirror and vector scaling.
        node.getFieldsNode().refresh(system);
    }

    /** Refreshes the node appearance */
    private void refreshAppearance() {
        if (update)
            return;
        if (system == null)
            return;
        // Get node
        ShapeParticleSystemNode node =
                (ShapeParticleSystemNode)system.getNode();
        // Only the appearance is refreshed here, with no grid check or rebuild. The show-lines,
        // show-vectors and color checkboxes and the vector size, arrow width, line width and
        // transparency spinners use this path.
        node.getFieldsNode().refreshAppearance(system);
    }

    /** Updates the system parameters with values from the panel */
    public void updateSystem() {
        // Reads every control into the system's FieldNodeParameters, whether or not it changed,
        // and then calls update on them. Each handler that changes a setting calls this before
        // refreshing the node.
        if (system == null)
            return;
        if (update)
            return;
        update = true;
        try {
            FieldNodeParameters param = system.getFieldParameters();
            // getValue returns an Object, so each cast unboxes the spinner's value, and the boxed
            // type must match: a Double for the double setters, an Integer for the int setters and
            // a Long for the seed. On a mismatch, a ClassCastException skips the remaining setters
            // and param.update, and the error is logged.
            param.setFieldVectorSize((double)vectorSizeSpinner.getValue());
            param.setNumFieldLines((int)numLinesSpinner.getValue());
            param.setNumFieldVectors((int)numVectorsSpinner.getValue());
            param.setShowFieldLines(showLinesCheckBox.isSelected());
            param.setShowFieldVectors(showVectorsCheckBox.isSelected());
            param.setColorVectors(colorVectorsCheckBox.isSelected());
            param.setScaleVectors(scaleVectorsCheckBox.isSelected());
            param.setStepScale((double)stepSpinner.getValue());
            // getSelectedItem returns null when the combo box has no selection, and that null is
            // passed to setInterpolator as is.
            param.setInterpolator((Interpolator)interpolationComboBox.getSelectedItem());
            param.setSeed((long)seedSpinner.getValue());
            param.setMaxPoints((int)maxPointsSpinner.getValue());
            param.setFieldVectorWidth((double)widthSpinner.getValue());
            param.setFieldLineWidth((int)lineWidthSpinner.getValue());
            param.setTransparency((double)transparencySpinner.getValue());
            param.setMirror(mirrorCheckBox.isSelected());
            // Called only after all setters, so the parameters receive one complete set of values.
            // If it raises a change event that reaches systemChanged, updatePanel returns early
            // because the flag is still set.
            param.update();
        } catch (Exception e) {
            ErrorHandler.writeError(e);
        }
        update = false;
    }

    /**
     * Sets the system for the panel
     * @param system The system for update
     */
    public void setSystem(ShapeParticleSystem system) {
        // Detaches from the previous system first, so that system stops notifying this panel after
        // the switch. Passing the same system again removes the listener and adds it back.
        if (this.system != null)
            this.system.removeChangedListener(this);
        this.system = system;
        if (system != null)
            this.system.addChangedListener(this); // Add as listener
        // Enables the panel's controls only when a system is present. updatePanel then loads the
        // new system's values; for null it does nothing, leaving the last values visible in the
        // disabled controls.
        ContainerFactory.enableContainer(this, system != null);
        updatePanel();
    }

    /**
     * Listener callback for changes to the attached system, which reloads the widgets. When the
     * event arrives while updateSystem is still running, the update flag turns the reload into a
     * no-op.
     */
    @Override
	public void systemChanged(ParticleSystemChangedEvent evt) {
        updatePanel();
    }

    /** Loads a generated field grid from file */
    private void loadGrid() {
        if (system == null)
            return;
        // The field text is used as given. The grid is loaded into the node, and the node is then
        // refreshed against the system so the loaded grid is applied.
        String filename = filenameField.getText();
        getNode().load(filename);
        getNode().refresh(system);
    }

     /** Saves a generated field grid to file */
   private void saveGrid() {
        if (system == null)
            return;
        String filename = filenameField.getText();
        // IrasFile.overwrite receives this panel and the file name; when it returns false, the
        // save is abandoned and nothing is written.
        if (!IrasFile.overwrite(this, filename))
            return;
        getNode().save(filename);
    }

   /** Returns the fieldsnode object */
   private FieldsNode getNode() {
        // Requires a non-null system, which loadGrid and saveGrid check before calling. Each call
        // looks the node up from the system again rather than keeping a reference.
        ShapeParticleSystemNode node =
                (ShapeParticleSystemNode)system.getNode();
        return node.getFieldsNode();
   }

   /** Exports the field lines as paths */
   private void exportPaths() {
        // Gets the node's current field lines for the system; an empty list adds no paths.
        ArrayList<FieldLine> lines = getNode().getFieldLines(system);
        for (int i=0; i<lines.size(); i++) {
            FieldLine line = lines.get(i);
            // Each line becomes its own PointPath, with the FieldLine passed as its point list.
            // Each path is added through a separate AddPathCommand that is executed at once, so
            // three lines give three commands and three paths.
            PointPath path = new PointPath();
            path.setPoints(line);
            path.setName("Imported field line " + i);
            AddPathCommand c = new AddPathCommand();
            c.setPath(path);
            c.execute();
        }
   }

    /** This method is called from within the constructor to
     * initialize the form.
     */
    private void initComponents() {
        // Creates every widget before any layout work, so the later add calls can refer to any of
        // them. Nested panels are filled first and added to their parent only after their own
        // children.
        parametersPanel = new JPanel();
        generalPanel = new JPanel();
        jLabel16 = new JLabel();
        mirrorCheckBox = new JCheckBox();
        transparencySpinner = new IrasJSpinner();
        jLabel30 = new JLabel();
        linesPanel = new JPanel();
        showLinesCheckBox = new JCheckBox();
        numLinesSpinner = new IrasJSpinner();
        jLabel20 = new JLabel();
        jLabel18 = new JLabel();
        jLabel21 = new JLabel();
        stepSpinner = new IrasJSpinner();
        jLabel22 = new JLabel();
        interpolationComboBox = new JComboBox<Interpolator>();
        exportPathButton = new JButton();
        jLabel25 = new JLabel();
        jLabel26 = new JLabel();
        seedSpinner = new IrasJSpinner();
        jLabel27 = new JLabel();
        maxPointsSpinner = new IrasJSpinner();
        lineWidthSpinner = new IrasJSpinner();
        jLabel29 = new JLabel();
        vectorPanel = new JPanel();
        jLabel15 = new JLabel();
        showVectorsCheckBox = new JCheckBox();
        numVectorsSpinner = new IrasJSpinner();
        jLabel23 = new JLabel();
        jLabel24 = new JLabel();
        vectorSizeSpinner = new IrasJSpinner();
        colorVectorsCheckBox = new JCheckBox();
        jLabel17 = new JLabel();
        scaleVectorsCheckBox = new JCheckBox();
        jLabel19 = new JLabel();
        jLabel28 = new JLabel();
        widthSpinner = new IrasJSpinner();
        outputPanel = new JPanel();
        gridPanel = new JPanel();
        filenamePanel = new JPanel();
        jLabel1 = new JLabel();
        filenameField = new JTextField();
        // Created here; the constructor links it to filenameField after initComponents returns.
        browseButton = new BrowseJButton();
        saveButton = new JButton();
        loadButton = new JButton();

        // The whole panel is one GridBagLayout cell holding parametersPanel, which stacks the
        // General, Field Lines, Vectors and Output sections in rows 1 to 4 of a single column.
        setLayout(new GridBagLayout());

        parametersPanel.setLayout(new GridBagLayout());

        generalPanel.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createTitledBorder("General"), BorderFactory.createEmptyBorder(5, 5, 5, 5)));
        generalPanel.setLayout(new GridBagLayout());

        // In each section, labels sit in column 0 and their controls in column 1 on the same
        // gridy, and the 5-pixel bottom inset on each label sets the row gap. The labels carry the
        // visible text because the checkboxes have none.
        jLabel16.setText("Mirror:");
        jLabel16.setToolTipText("Mirror lines accross grid center");
        jLabel16.setMaximumSize(new Dimension(100, 20));
        jLabel16.setMinimumSize(new Dimension(100, 20));
        jLabel16.setPreferredSize(new Dimension(100, 20));
        // This one constraints variable is reused through the whole method. Each block assigns a
        // fresh instance before setting fields, so settings from one widget never carry over to
        // the next.
        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new Insets(0, 0, 5, 0);
        generalPanel.add(jLabel16, gridBagConstraints);

        // The checkbox has no text of its own. Trailing alignment, leading text position and a
        // zero margin and border place the box itself at the right side of its 100x20 cell.
        mirrorCheckBox.setToolTipText("Mirror lines accross grid center");
        mirrorCheckBox.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        mirrorCheckBox.setFocusPainted(false);
        mirrorCheckBox.setHorizontalAlignment(SwingConstants.TRAILING);
        mirrorCheckBox.setHorizontalTextPosition(SwingConstants.LEADING);
        mirrorCheckBox.setMargin(new Insets(0, 0, 0, 0));
        mirrorCheckBox.setMaximumSize(new Dimension(100, 20));
        mirrorCheckBox.setMinimumSize(new Dimension(100, 20));
        mirrorCheckBox.setOpaque(false);
        mirrorCheckBox.setPreferredSize(new Dimension(100, 20));
        // Its handler goes through refreshNode, the same path as the line-generation settings.
        mirrorCheckBox.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                mirrorCheckBoxActionPerformed(evt);
            }
        });
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.weightx = 1.0;
        generalPanel.add(mirrorCheckBox, gridBagConstraints);

        transparencySpinner.setToolTipText("Transparency of the lines/vectors");
        // Steps by 0.05 with a floor of 0.0; no maximum is set here.
        transparencySpinner.setIncrement(0.05);
        transparencySpinner.setMaximumSize(new Dimension(100, 20));
        transparencySpinner.setMin(0.0);
        transparencySpinner.setMinimumSize(new Dimension(100, 20));
        transparencySpinner.setPreferredSize(new Dimension(100, 20));
        // Every spinner except vectorSizeSpinner gets an empty ChangeListener handler and a
        // working ActionListener handler, so its parameter is written on the spinner's action
        // events, not on each change.
        transparencySpinner.addChangeListener(new ChangeListener() {
            public void stateChanged(ChangeEvent evt) {
                transparencySpinnerStateChanged(evt);
            }
        });
        transparencySpinner.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                transparencySpinnerActionPerformed(evt);
            }
        });
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 6;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        generalPanel.add(transparencySpinner, gridBagConstraints);

        jLabel30.setText("Transparency:");
        jLabel30.setMaximumSize(new Dimension(100, 20));
        jLabel30.setMinimumSize(new Dimension(100, 20));
        jLabel30.setPreferredSize(new Dimension(100, 20));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 6;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new Insets(0, 0, 5, 0);
        generalPanel.add(jLabel30, gridBagConstraints);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        parametersPanel.add(generalPanel, gridBagConstraints);

        // Field Lines rows by gridy: 1 display, 3 number, 4 max points, 5 seed, 6 step scale, 7
        // interpolation, 8 width, 9 export. Row 2 is unused, and GridBagLayout gives an empty row
        // no height.
        linesPanel.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createTitledBorder("Field Lines"), BorderFactory.createEmptyBorder(5, 5, 5, 5)));
        linesPanel.setOpaque(false);
        linesPanel.setLayout(new GridBagLayout());

        showLinesCheckBox.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        showLinesCheckBox.setFocusPainted(false);
        showLinesCheckBox.setHorizontalAlignment(SwingConstants.TRAILING);
        showLinesCheckBox.setHorizontalTextPosition(SwingConstants.LEADING);
        showLinesCheckBox.setMargin(new Insets(0, 0, 0, 0));
        showLinesCheckBox.setMaximumSize(new Dimension(100, 20));
        showLinesCheckBox.setMinimumSize(new Dimension(100, 20));
        showLinesCheckBox.setOpaque(false);
        showLinesCheckBox.setPreferredSize(new Dimension(100, 20));
        showLinesCheckBox.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                showLinesCheckBoxActionPerformed(evt);
            }
        });
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.weightx = 1.0;
        linesPanel.add(showLinesCheckBox, gridBagConstraints);

        numLinesSpinner.setMaximumSize(new Dimension(100, 20));
        numLinesSpinner.setMinimumSize(new Dimension(100, 20));
        numLinesSpinner.setPreferredSize(new Dimension(100, 20));
        numLinesSpinner.addChangeListener(new ChangeListener() {
            public void stateChanged(ChangeEvent evt) {
                numLinesSpinnerStateChanged(evt);
            }
        });
        numLinesSpinner.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                numLinesSpinnerActionPerformed(evt);
            }
        });
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        linesPanel.add(numLinesSpinner, gridBagConstraints);

        // This "Paths:" label goes in row 9 beside the export button, not next to the spinner
        // created just above it.
        jLabel20.setText("Paths:");
        jLabel20.setToolTipText("Export field lines as paths");
        jLabel20.setMaximumSize(new Dimension(100, 20));
        jLabel20.setMinimumSize(new Dimension(100, 20));
        jLabel20.setPreferredSize(new Dimension(100, 20));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 9;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new Insets(0, 0, 5, 0);
        linesPanel.add(jLabel20, gridBagConstraints);

        jLabel18.setText("Display:");
        jLabel18.setMaximumSize(new Dimension(100, 20));
        jLabel18.setMinimumSize(new Dimension(100, 20));
        jLabel18.setPreferredSize(new Dimension(100, 20));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new Insets(0, 0, 5, 0);
        linesPanel.add(jLabel18, gridBagConstraints);

        jLabel21.setText("Number:");
        jLabel21.setMaximumSize(new Dimension(100, 20));
        jLabel21.setMinimumSize(new Dimension(100, 20));
        jLabel21.setPreferredSize(new Dimension(100, 20));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new Insets(0, 0, 5, 0);
        linesPanel.add(jLabel21, gridBagConstraints);

        stepSpinner.setToolTipText("Relative size of each step along the line");
        stepSpinner.setMaximumSize(new Dimension(100, 20));
        // A floor of 0.0 keeps the step scale from going negative; no ceiling is set.
        stepSpinner.setMin(0.0);
        stepSpinner.setMinimumSize(new Dimension(100, 20));
        stepSpinner.setPreferredSize(new Dimension(100, 20));
        stepSpinner.addChangeListener(new ChangeListener() {
            public void stateChanged(ChangeEvent evt) {
                stepSpinnerStateChanged(evt);
            }
        });
        stepSpinner.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                stepSpinnerActionPerformed(evt);
            }
        });
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 6;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        linesPanel.add(stepSpinner, gridBagConstraints);

        jLabel22.setText("Step Scale:");
        jLabel22.setMaximumSize(new Dimension(100, 20));
        jLabel22.setMinimumSize(new Dimension(100, 20));
        jLabel22.setPreferredSize(new Dimension(100, 20));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 6;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new Insets(0, 0, 5, 0);
        linesPanel.add(jLabel22, gridBagConstraints);

        // The items are added in the constructor under the update guard, not here.
        interpolationComboBox.setToolTipText("The type of interpolation to use along the line");
        interpolationComboBox.setMaximumSize(new Dimension(100, 20));
        interpolationComboBox.setMinimumSize(new Dimension(100, 20));
        interpolationComboBox.setPreferredSize(new Dimension(100, 20));
        interpolationComboBox.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                interpolationComboBoxActionPerformed(evt);
            }
        });
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 7;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        linesPanel.add(interpolationComboBox, gridBagConstraints);

        exportPathButton.setText("Export");
        exportPathButton.setToolTipText("Export field lines as paths");
        exportPathButton.setFocusPainted(false);
        exportPathButton.setMaximumSize(new Dimension(100, 20));
        exportPathButton.setMinimumSize(new Dimension(100, 20));
        exportPathButton.setPreferredSize(new Dimension(100, 20));
        exportPathButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                exportPathButtonActionPerformed(evt);
            }
        });
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 9;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        // The weights on the bottom row push spare space below and to the right, so the rows above
        // stay packed at the top-left of the section.
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        linesPanel.add(exportPathButton, gridBagConstraints);

        jLabel25.setText("Interpolation:");
        jLabel25.setToolTipText("The type of interpolation to use along the line");
        jLabel25.setMaximumSize(new Dimension(100, 20));
        jLabel25.setMinimumSize(new Dimension(100, 20));
        jLabel25.setPreferredSize(new Dimension(100, 20));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 7;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new Insets(0, 0, 5, 0);
        linesPanel.add(jLabel25, gridBagConstraints);

        jLabel26.setText("Seed:");
        jLabel26.setToolTipText("Random number seed for placement of lines");
        jLabel26.setMaximumSize(new Dimension(100, 20));
        jLabel26.setMinimumSize(new Dimension(100, 20));
        jLabel26.setPreferredSize(new Dimension(100, 20));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 5;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new Insets(0, 0, 5, 0);
        linesPanel.add(jLabel26, gridBagConstraints);

        seedSpinner.setToolTipText("Random number seed for placement of lines");
        seedSpinner.setMaximumSize(new Dimension(100, 20));
        // Seeds start at 0; updateSystem reads this spinner's value as a long.
        seedSpinner.setMin(0.0);
        seedSpinner.setMinimumSize(new Dimension(100, 20));
        seedSpinner.setPreferredSize(new Dimension(100, 20));
        seedSpinner.addChangeListener(new ChangeListener() {
            public void stateChanged(ChangeEvent evt) {
                seedSpinnerStateChanged(evt);
            }
        });
        seedSpinner.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                seedSpinnerActionPerformed(evt);
            }
        });
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 5;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        linesPanel.add(seedSpinner, gridBagConstraints);

        jLabel27.setText("Max points:");
        jLabel27.setToolTipText("Maximum number of points per line");
        jLabel27.setMaximumSize(new Dimension(100, 20));
        jLabel27.setMinimumSize(new Dimension(100, 20));
        jLabel27.setPreferredSize(new Dimension(100, 20));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 4;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new Insets(0, 0, 5, 0);
        linesPanel.add(jLabel27, gridBagConstraints);

        maxPointsSpinner.setToolTipText("Maximum number of points per line");
        maxPointsSpinner.setMaximumSize(new Dimension(100, 20));
        maxPointsSpinner.setMinimumSize(new Dimension(100, 20));
        maxPointsSpinner.setPreferredSize(new Dimension(100, 20));
        maxPointsSpinner.addChangeListener(new ChangeListener() {
            public void stateChanged(ChangeEvent evt) {
                maxPointsSpinnerStateChanged(evt);
            }
        });
        maxPointsSpinner.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                maxPointsSpinnerActionPerformed(evt);
            }
        });
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 4;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        linesPanel.add(maxPointsSpinner, gridBagConstraints);

        lineWidthSpinner.setToolTipText("Relative size of each step along the line");
        lineWidthSpinner.setMaximumSize(new Dimension(100, 20));
        // The line width has a floor of 0.0, and updateSystem reads it as an int.
        lineWidthSpinner.setMin(0.0);
        lineWidthSpinner.setMinimumSize(new Dimension(100, 20));
        lineWidthSpinner.setPreferredSize(new Dimension(100, 20));
        lineWidthSpinner.addChangeListener(new ChangeListener() {
            public void stateChanged(ChangeEvent evt) {
                lineWidthSpinnerStateChanged(evt);
            }
        });
        lineWidthSpinner.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                lineWidthSpinnerActionPerformed(evt);
            }
        });
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 8;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        linesPanel.add(lineWidthSpinner, gridBagConstraints);

        jLabel29.setText("Width:");
        jLabel29.setMaximumSize(new Dimension(100, 20));
        jLabel29.setMinimumSize(new Dimension(100, 20));
        jLabel29.setPreferredSize(new Dimension(100, 20));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 8;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new Insets(0, 0, 5, 0);
        linesPanel.add(jLabel29, gridBagConstraints);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        parametersPanel.add(linesPanel, gridBagConstraints);

        // Vectors rows by gridy: 1 display, 3 color, 4 scale, 5 number, 6 size (vectorSizeSpinner,
        // labelled by jLabel28), 7 width (widthSpinner, labelled by jLabel23).
        vectorPanel.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createTitledBorder("Vectors"), BorderFactory.createEmptyBorder(5, 5, 5, 5)));
        vectorPanel.setOpaque(false);
        vectorPanel.setLayout(new GridBagLayout());

        jLabel15.setText("Scale:");
        jLabel15.setToolTipText("Scales the vectors against the largest in the set");
        jLabel15.setMaximumSize(new Dimension(100, 20));
        jLabel15.setMinimumSize(new Dimension(100, 20));
        jLabel15.setPreferredSize(new Dimension(100, 20));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 4;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new Insets(0, 0, 5, 0);
        vectorPanel.add(jLabel15, gridBagConstraints);

        showVectorsCheckBox.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        showVectorsCheckBox.setFocusPainted(false);
        showVectorsCheckBox.setHorizontalAlignment(SwingConstants.TRAILING);
        showVectorsCheckBox.setHorizontalTextPosition(SwingConstants.LEADING);
        showVectorsCheckBox.setMargin(new Insets(0, 0, 0, 0));
        showVectorsCheckBox.setMaximumSize(new Dimension(100, 20));
        showVectorsCheckBox.setMinimumSize(new Dimension(100, 20));
        showVectorsCheckBox.setOpaque(false);
        showVectorsCheckBox.setPreferredSize(new Dimension(100, 20));
        showVectorsCheckBox.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                showVectorsCheckBoxActionPerformed(evt);
            }
        });
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.weightx = 1.0;
        vectorPanel.add(showVectorsCheckBox, gridBagConstraints);

        numVectorsSpinner.setMaximumSize(new Dimension(100, 20));
        numVectorsSpinner.setMinimumSize(new Dimension(100, 20));
        numVectorsSpinner.setPreferredSize(new Dimension(100, 20));
        numVectorsSpinner.addChangeListener(new ChangeListener() {
            public void stateChanged(ChangeEvent evt) {
                numVectorsSpinnerStateChanged(evt);
            }
        });
        numVectorsSpinner.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                numVectorsSpinnerActionPerformed(evt);
            }
        });
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 5;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        vectorPanel.add(numVectorsSpinner, gridBagConstraints);

        jLabel23.setText("Width:");
        jLabel23.setMaximumSize(new Dimension(100, 20));
        jLabel23.setMinimumSize(new Dimension(100, 20));
        jLabel23.setPreferredSize(new Dimension(100, 20));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 7;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new Insets(0, 0, 5, 0);
        vectorPanel.add(jLabel23, gridBagConstraints);

        jLabel24.setText("Number:");
        jLabel24.setMaximumSize(new Dimension(100, 20));
        jLabel24.setMinimumSize(new Dimension(100, 20));
        jLabel24.setPreferredSize(new Dimension(100, 20));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 5;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new Insets(0, 0, 5, 0);
        vectorPanel.add(jLabel24, gridBagConstraints);

        vectorSizeSpinner.setMaximumSize(new Dimension(100, 20));
        vectorSizeSpinner.setMinimumSize(new Dimension(100, 20));
        vectorSizeSpinner.setPreferredSize(new Dimension(100, 20));
        // Unlike every other spinner, this one writes back on each ChangeEvent and has no
        // ActionListener, so every step of the size value runs updateSystem and refreshAppearance.
        vectorSizeSpinner.addChangeListener(new ChangeListener() {
            public void stateChanged(ChangeEvent evt) {
                vectorSizeSpinnerStateChanged(evt);
            }
        });
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 6;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        vectorPanel.add(vectorSizeSpinner, gridBagConstraints);

        colorVectorsCheckBox.setToolTipText("Colors the vectors according to angle from observer");
        colorVectorsCheckBox.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        colorVectorsCheckBox.setFocusPainted(false);
        colorVectorsCheckBox.setHorizontalAlignment(SwingConstants.TRAILING);
        colorVectorsCheckBox.setHorizontalTextPosition(SwingConstants.LEADING);
        colorVectorsCheckBox.setMargin(new Insets(0, 0, 0, 0));
        colorVectorsCheckBox.setMaximumSize(new Dimension(100, 20));
        colorVectorsCheckBox.setMinimumSize(new Dimension(100, 20));
        colorVectorsCheckBox.setOpaque(false);
        colorVectorsCheckBox.setPreferredSize(new Dimension(100, 20));
        colorVectorsCheckBox.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                colorVectorsCheckBoxActionPerformed(evt);
            }
        });
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.weightx = 1.0;
        vectorPanel.add(colorVectorsCheckBox, gridBagConstraints);

        jLabel17.setText("Color:");
        jLabel17.setToolTipText("Colors the vectors according to angle from observer");
        jLabel17.setMaximumSize(new Dimension(100, 20));
        jLabel17.setMinimumSize(new Dimension(100, 20));
        jLabel17.setPreferredSize(new Dimension(100, 20));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new Insets(0, 0, 5, 0);
        vectorPanel.add(jLabel17, gridBagConstraints);

        scaleVectorsCheckBox.setToolTipText("Scales the vectors against the largest in the set");
        scaleVectorsCheckBox.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        scaleVectorsCheckBox.setFocusPainted(false);
        scaleVectorsCheckBox.setHorizontalAlignment(SwingConstants.TRAILING);
        scaleVectorsCheckBox.setHorizontalTextPosition(SwingConstants.LEADING);
        scaleVectorsCheckBox.setMargin(new Insets(0, 0, 0, 0));
        scaleVectorsCheckBox.setMaximumSize(new Dimension(100, 20));
        scaleVectorsCheckBox.setMinimumSize(new Dimension(100, 20));
        scaleVectorsCheckBox.setOpaque(false);
        scaleVectorsCheckBox.setPreferredSize(new Dimension(100, 20));
        scaleVectorsCheckBox.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                scaleVectorsCheckBoxActionPerformed(evt);
            }
        });
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 4;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.weightx = 1.0;
        vectorPanel.add(scaleVectorsCheckBox, gridBagConstraints);

        jLabel19.setText("Display:");
        jLabel19.setMaximumSize(new Dimension(100, 20));
        jLabel19.setMinimumSize(new Dimension(100, 20));
        jLabel19.setPreferredSize(new Dimension(100, 20));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new Insets(0, 0, 5, 0);
        vectorPanel.add(jLabel19, gridBagConstraints);

        jLabel28.setText("Size:");
        jLabel28.setMaximumSize(new Dimension(100, 20));
        jLabel28.setMinimumSize(new Dimension(100, 20));
        jLabel28.setPreferredSize(new Dimension(100, 20));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 6;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new Insets(0, 0, 5, 0);
        vectorPanel.add(jLabel28, gridBagConstraints);

        widthSpinner.setToolTipText("Width of the arrows");
        widthSpinner.setMaximumSize(new Dimension(100, 20));
        // The arrow width has a floor of 1.0, while the other spinners given a minimum here stop
        // at 0.0.
        widthSpinner.setMin(1.0);
        widthSpinner.setMinimumSize(new Dimension(100, 20));
        widthSpinner.setPreferredSize(new Dimension(100, 20));
        widthSpinner.addChangeListener(new ChangeListener() {
            public void stateChanged(ChangeEvent evt) {
                widthSpinnerStateChanged(evt);
            }
        });
        widthSpinner.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                widthSpinnerActionPerformed(evt);
            }
        });
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 7;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        vectorPanel.add(widthSpinner, gridBagConstraints);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        parametersPanel.add(vectorPanel, gridBagConstraints);

        // Output holds gridPanel, which puts the filename row across the top and the Save and Load
        // buttons side by side below it.
        outputPanel.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createTitledBorder("Output"), BorderFactory.createEmptyBorder(5, 5, 5, 5)));
        outputPanel.setOpaque(false);
        outputPanel.setLayout(new GridBagLayout());

        gridPanel.setLayout(new GridBagLayout());

        filenamePanel.setLayout(new GridBagLayout());

        jLabel1.setText("Filename:");
        jLabel1.setMaximumSize(new Dimension(100, 20));
        jLabel1.setMinimumSize(new Dimension(100, 20));
        jLabel1.setPreferredSize(new Dimension(100, 20));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        filenamePanel.add(jLabel1, gridBagConstraints);

        // Pressing Enter in this field runs an empty handler; the text is read only when Save or
        // Load is pressed.
        filenameField.setMaximumSize(new Dimension(100, 20));
        filenameField.setMinimumSize(new Dimension(100, 20));
        filenameField.setPreferredSize(new Dimension(100, 20));
        filenameField.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                filenameFieldActionPerformed(evt);
            }
        });
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        filenamePanel.add(filenameField, gridBagConstraints);

        browseButton.setFocusPainted(false);
        browseButton.setMaximumSize(new Dimension(20, 20));
        browseButton.setMinimumSize(new Dimension(20, 20));
        browseButton.setPreferredSize(new Dimension(20, 20));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        filenamePanel.add(browseButton, gridBagConstraints);

        gridBagConstraints = new GridBagConstraints();
        // REMAINDER makes the filename row span both button columns of gridPanel.
        gridBagConstraints.gridwidth = GridBagConstraints.REMAINDER;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new Insets(0, 0, 10, 0);
        gridPanel.add(filenamePanel, gridBagConstraints);

        saveButton.setText("Save");
        saveButton.setFocusPainted(false);
        saveButton.setMaximumSize(new Dimension(80, 20));
        saveButton.setMinimumSize(new Dimension(80, 20));
        saveButton.setPreferredSize(new Dimension(80, 20));
        saveButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                saveButtonActionPerformed(evt);
            }
        });
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new Insets(0, 0, 0, 5);
        gridPanel.add(saveButton, gridBagConstraints);

        loadButton.setText("Load");
        loadButton.setFocusPainted(false);
        loadButton.setMaximumSize(new Dimension(80, 20));
        loadButton.setMinimumSize(new Dimension(80, 20));
        loadButton.setPreferredSize(new Dimension(80, 20));
        loadButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                loadButtonActionPerformed(evt);
            }
        });
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        // Only Load carries weights, so gridPanel's spare width goes to its column, and Save stays
        // at its 80-pixel preferred width.
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        gridPanel.add(loadButton, gridBagConstraints);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.gridwidth = GridBagConstraints.REMAINDER;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        outputPanel.add(gridPanel, gridBagConstraints);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 4;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        parametersPanel.add(outputPanel, gridBagConstraints);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        // parametersPanel fills the whole panel in both directions and takes all spare space.
        add(parametersPanel, gridBagConstraints);

    }

/**
 * Empty: the number of lines is committed by the action handler below, not on each spinner change.
 */
private void numLinesSpinnerStateChanged(ChangeEvent evt) {
}

/**
 * Display toggles like this one write all parameters and then refresh only the node's appearance.
 */
private void showLinesCheckBoxActionPerformed(ActionEvent evt) {
    updateSystem();
    refreshAppearance();
}

private void showVectorsCheckBoxActionPerformed(ActionEvent evt) {
    updateSystem();
    refreshAppearance();
}

private void numVectorsSpinnerStateChanged(ChangeEvent evt) {
}

private void vectorSizeSpinnerStateChanged(ChangeEvent evt) {
    updateSystem();
    refreshAppearance();
}

/**
 * Changing the vector count writes the parameters and rebuilds through refreshNode, which first
 * builds the grid if the node has none.
 */
private void numVectorsSpinnerActionPerformed(ActionEvent evt) {
    updateSystem();
    refreshNode();
}

private void numLinesSpinnerActionPerformed(ActionEvent evt) {
    updateSystem();
    refreshNode();
}

private void colorVectorsCheckBoxActionPerformed(ActionEvent evt) {
    updateSystem();
    refreshAppearance();
}

/**
 * Vector scaling goes through refreshNode, unlike the other Vectors-section checkboxes, which only
 * refresh the appearance.
 */
private void scaleVectorsCheckBoxActionPerformed(ActionEvent evt) {
    updateSystem();
    refreshNode();
}

/**
 * Empty handler for Enter in the filename field; it starts no load or save.
 */
private void filenameFieldActionPerformed(ActionEvent evt) {
}

/**
 * Saving acts on the filename field's current text through saveGrid.
 */
private void saveButtonActionPerformed(ActionEvent evt) {
    saveGrid();
}

private void loadButtonActionPerformed(ActionEvent evt) {
    loadGrid();
}

private void stepSpinnerStateChanged(ChangeEvent evt) {
}

private void stepSpinnerActionPerformed(ActionEvent evt) {
    updateSystem();
    refreshNode();
}

private void interpolationComboBoxActionPerformed(ActionEvent evt) {
    updateSystem();
    refreshNode();
}

/**
 * Adds one path per current field line through exportPaths.
 */
private void exportPathButtonActionPerformed(ActionEvent evt) {
    exportPaths();
}

/**
 * Empty: the seed is committed through its action handler only.
 */
private void seedSpinnerStateChanged(ChangeEvent evt) {
}

private void seedSpinnerActionPerformed(ActionEvent evt) {
    updateSystem();
    refreshNode();
}

private void maxPointsSpinnerStateChanged(ChangeEvent evt) {
}

private void maxPointsSpinnerActionPerformed(ActionEvent evt) {
    updateSystem();
    refreshNode();
}

private void widthSpinnerStateChanged(ChangeEvent evt) {
}

/**
 * Arrow width is display-only here, so only the appearance is refreshed after the write.
 */
private void widthSpinnerActionPerformed(ActionEvent evt) {
    updateSystem();
    refreshAppearance();
}

private void lineWidthSpinnerStateChanged(ChangeEvent evt) {
}

private void lineWidthSpinnerActionPerformed(ActionEvent evt) {
    updateSystem();
    refreshAppearance();
}

private void transparencySpinnerStateChanged(ChangeEvent evt) {
}

/**
 * Transparency is display-only, so it refreshes the appearance after the write.
 */
private void transparencySpinnerActionPerformed(ActionEvent evt) {
    updateSystem();
    refreshAppearance();
}

/**
 * Mirror rebuilds through refreshNode, while transparency, the other General setting, only
 * refreshes the appearance.
 */
private void mirrorCheckBoxActionPerformed(ActionEvent evt) {
    updateSystem();
    refreshNode();
}

    /**
     * Widgets created in initComponents. Each spinner and checkbox and the combo box maps to one
     * FieldNodeParameters property that updatePanel reads and updateSystem writes.
     */
    private BrowseJButton browseButton;
    private JCheckBox colorVectorsCheckBox;
    private JButton exportPathButton;
    private JTextField filenameField;
    private JPanel filenamePanel;
    private JPanel generalPanel;
    private JPanel gridPanel;
    private JComboBox interpolationComboBox;
    private JLabel jLabel1;
    private JLabel jLabel15;
    private JLabel jLabel16;
    private JLabel jLabel17;
    private JLabel jLabel18;
    private JLabel jLabel19;
    private JLabel jLabel20;
    private JLabel jLabel21;
    private JLabel jLabel22;
    private JLabel jLabel23;
    private JLabel jLabel24;
    private JLabel jLabel25;
    private JLabel jLabel26;
    private JLabel jLabel27;
    private JLabel jLabel28;
    private JLabel jLabel29;
    private JLabel jLabel30;
    /**
     * Read and written as an int, unlike widthSpinner, whose value is handled as a double.
     */
    private IrasJSpinner lineWidthSpinner;
    private JPanel linesPanel;
    private JButton loadButton;
    private IrasJSpinner maxPointsSpinner;
    private JCheckBox mirrorCheckBox;
    private IrasJSpinner numLinesSpinner;
    private IrasJSpinner numVectorsSpinner;
    private JPanel outputPanel;
    private JPanel parametersPanel;
    private JButton saveButton;
    private JCheckBox scaleVectorsCheckBox;
    private IrasJSpinner seedSpinner;
    private JCheckBox showLinesCheckBox;
    private JCheckBox showVectorsCheckBox;
    private IrasJSpinner stepSpinner;
    private IrasJSpinner transparencySpinner;
    private JPanel vectorPanel;
    private IrasJSpinner vectorSizeSpinner;
    private IrasJSpinner widthSpinner;

}
