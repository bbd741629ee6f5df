/*
 * Binds a form of combo boxes, spinners and check boxes to the project's render parameters in both
 * directions. updatePanel copies the parameters into the controls; it runs after initialize, on
 * every parameter change event and on a new project. Every control reports to actionPerformed,
 * which calls updateParameters. That method copies all controls back and then calls update() on
 * the parameters. The shared update flag makes each direction return at once while the other is
 * running, so a refresh of the controls is not written back as a user edit.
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
import java.util.ArrayList;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;

import shape_renderer.kernels.RenderKernel;

import telnoro.events.NewProjectEvent;
import telnoro.events.NewProjectListener;
import telnoro.project.Project;
import telnoro.project.parameters.RenderParameters;

/**
 * Edits the render parameters: kernel, image and grid size, bands and wavelengths (m), sampling
 * and which outputs are made.
 */
public class RenderPanel extends javax.swing.JPanel implements ParametersChangedListener, NewProjectListener, ActionListener {

    private static final long serialVersionUID = 1L;

    /**
     * True while one of the two copy methods runs; both check it first and clear it in finally, so
     * an exception cannot leave the panel ignoring later edits.
     */
    private boolean update = false;

    public RenderPanel() {
        initComponents();
    }

    /**
     * Registers with the project; call once the project exists.
     */
    public void initialize() {
        Project.instance().getParameters().renderParam.addChangedListener(this);
        Project.instance().addNewProjectListener(this);
        updatePanel();
    }

    public void updatePanel() {
        // Selecting combo box items fires their action events, which reach updateParameters during
        // this refresh; the flag set below makes those calls return.
        if (update) {
            return;
        }
        update = true;
        try {
            RenderParameters param = Project.instance().getParameters().renderParam;
            ArrayList<RenderKernel> types = RenderKernel.getTypes();
            // Selects the entry equal to the current kernel by its position in
            // RenderKernel.getTypes(), which must keep the order the combo box was filled in; with
            // no match the selection stays, and with several matches the last wins.
            for (int i = 0; i < types.size(); i++) {
                if (types.get(i).equals(param.getKernel())) {
                    kernelComboBox.setSelectedIndex(i);
                }
            }
            imageSizeSpinner.setValue(param.getImageSize());
            gridSizeSpinner.setValue(param.getGridSize());
            bandsSpinner.setValue(param.getNumBands());
            minWSpinner.setValue(param.getMinWavelength());
            maxWSpinner.setValue(param.getMaxWavelength());
            refWSpinner.setValue(param.getReferenceWavelength());
            // Width type 1 selects the second entry, Frequency; any other value selects Wavelength
            // at index 0.
            widthComboBox.setSelectedIndex(param.getWidthType() == 1 ? 1 : 0);
            ppcSpinner.setValue(param.getPpc());
            jitterSpinner.setValue(param.getJitter());
            minStepsSpinner.setValue(param.getMinSteps());
            imagesCheckBox.setSelected(param.isRenderImages());
            pvCheckBox.setSelected(param.isRenderPV());
            spectrumCheckBox.setSelected(param.isRenderSpectrum());
            mapsCheckBox.setSelected(param.isRenderMaps());
            contributorsCheckBox.setSelected(param.isCalculateContributors());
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
            RenderParameters param = Project.instance().getParameters().renderParam;
            int k = kernelComboBox.getSelectedIndex();
            // Index -1 means nothing is selected, and the kernel is then left as it is.
            if (k >= 0) {
                RenderKernel kernel = RenderKernel.getTypes().get(k);
                // A new kernel only when the kind changes; the current one keeps its settings.
                if (!kernel.equals(param.getKernel())) {
                    param.setKernel(kernel);
                }
            }
            // Every field is written on each call, not only the control that fired, so one edit
            // rewrites the whole parameter set from the form.
            param.setImageSize((int) imageSizeSpinner.getValue());
            param.setGridSize((int) gridSizeSpinner.getValue());
            param.setNumBands((int) bandsSpinner.getValue());
            param.setMinWavelength(minWSpinner.getValue());
            param.setMaxWavelength(maxWSpinner.getValue());
            param.setReferenceWavelength(refWSpinner.getValue());
            // The index is stored directly: 0 for Wavelength, 1 for Frequency, matching the
            // mapping in updatePanel.
            param.setWidthType(widthComboBox.getSelectedIndex());
            param.setPpc((int) ppcSpinner.getValue());
            param.setJitter(jitterSpinner.getValue());
            param.setMinSteps((int) minStepsSpinner.getValue());
            param.setRenderImages(imagesCheckBox.isSelected());
            param.setRenderPV(pvCheckBox.isSelected());
            param.setRenderSpectrum(spectrumCheckBox.isSelected());
            param.setRenderMaps(mapsCheckBox.isSelected());
            param.setCalculateContributors(contributorsCheckBox.isSelected());
        } finally {
            update = false;
        }
        // Called after the flag is cleared in finally, so a change event raised by update() can
        // refresh the panel through updatePanel instead of being ignored.
        Project.instance().getParameters().renderParam.update();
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
     * Builds a spinner with the given range and precision that reports edits to this panel; counts
     * use precision 0 and wavelengths 4, with Double.MAX_VALUE as an open upper bound.
     */
    private IrasJSpinner spinner(String tip, double min, double max, int precision) {
        IrasJSpinner s = new IrasJSpinner();
        s.setToolTipText(tip);
        s.setMin(min);
        s.setMax(max);
        s.setPrecision(precision);
        s.setMinimumSize(new Dimension(50, 20));
        s.setPreferredSize(new Dimension(100, 20));
        s.addActionListener(this);
        return s;
    }

    /**
     * Transparent check box that reports clicks to actionPerformed like the other controls.
     */
    private JCheckBox checkBox(String text, String tip) {
        JCheckBox c = new JCheckBox(text);
        c.setToolTipText(tip);
        c.setOpaque(false);
        c.addActionListener(this);
        return c;
    }

    private void addRow(String label, Component c, int row) {
        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        // A null label makes the component span both columns from column 0; otherwise the label
        // takes column 0 and the component column 1.
        if (label != null) {
            JLabel l = new JLabel(label);
            l.setMinimumSize(new Dimension(100, 20));
            l.setPreferredSize(new Dimension(100, 20));
            gridBagConstraints.gridx = 0;
            gridBagConstraints.gridy = row;
            gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
            gridBagConstraints.insets = new Insets(0, 0, 5, 0);
            add(l, gridBagConstraints);
            // Fresh constraints for the component, so none of the label's settings carry over.
            gridBagConstraints = new GridBagConstraints();
            gridBagConstraints.gridx = 1;
        } else {
            gridBagConstraints.gridx = 0;
            gridBagConstraints.gridwidth = 2;
        }
        gridBagConstraints.gridy = row;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        // weightx 1 lets the component column take any extra width, while labels keep their 100
        // pixel size.
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new Insets(0, 0, 5, 0);
        add(c, gridBagConstraints);
    }

    private void initComponents() {
        // Items come from RenderKernel.getTypes() once, at construction; later lookups index that
        // list again by position.
        kernelComboBox = new JComboBox<RenderKernel>(RenderKernel.getTypes().toArray(new RenderKernel[0]));
        kernelComboBox.setToolTipText("How the model is rendered");
        kernelComboBox.addActionListener(this);
        imageSizeSpinner = spinner("Width and height of the images in pixels", 1, 8192, 0);
        gridSizeSpinner = spinner("Cells per side of the render grid", 1, 1024, 0);
        bandsSpinner = spinner("Number of bands in a beam", 1, 10000, 0);
        minWSpinner = spinner("Shortest wavelength (m)", 0, Double.MAX_VALUE, 4);
        maxWSpinner = spinner("Longest wavelength (m)", 0, Double.MAX_VALUE, 4);
        refWSpinner = spinner("Reference wavelength of the velocities (m)", 0, Double.MAX_VALUE, 4);
        widthComboBox = new JComboBox<String>(new String[] { "Wavelength", "Frequency" });
        widthComboBox.setToolTipText("Units in which the band widths are equal");
        widthComboBox.addActionListener(this);
        ppcSpinner = spinner("Samples per grid cell", 1, 1000, 0);
        jitterSpinner = spinner("Random offset of the samples (fraction of a cell)", 0, 10, 3);
        minStepsSpinner = spinner("Least number of steps through a volume (0 = off)", 0, 100000, 0);
        imagesCheckBox = checkBox("Images", "Render the images");
        pvCheckBox = checkBox("PV diagram", "Render the position-velocity diagram");
        spectrumCheckBox = checkBox("Spectrum", "Render the spectrum");
        mapsCheckBox = checkBox("Channel maps", "Render the channel maps");
        contributorsCheckBox = checkBox("Contributors", "Keep the share of each species in the bands");

        setOpaque(false);
        setLayout(new GridBagLayout());
        // Each addRow call takes the next row, giving 11 labelled rows followed by 5 full-width
        // check boxes.
        int row = 0;
        addRow("Kernel:", kernelComboBox, row++);
        addRow("Image size:", imageSizeSpinner, row++);
        addRow("Grid size:", gridSizeSpinner, row++);
        addRow("Bands:", bandsSpinner, row++);
        // Text starting with <html> is rendered by JLabel as HTML, giving the lambda symbol with a
        // subscript.
        addRow("<html>&lambda;<sub>min</sub> (m):</html>", minWSpinner, row++);
        addRow("<html>&lambda;<sub>max</sub> (m):</html>", maxWSpinner, row++);
        addRow("<html>&lambda;<sub>ref</sub> (m):</html>", refWSpinner, row++);
        addRow("Band widths:", widthComboBox, row++);
        addRow("Samples/cell:", ppcSpinner, row++);
        addRow("Jitter:", jitterSpinner, row++);
        addRow("Min. steps:", minStepsSpinner, row++);
        addRow(null, imagesCheckBox, row++);
        addRow(null, pvCheckBox, row++);
        addRow(null, spectrumCheckBox, row++);
        addRow(null, mapsCheckBox, row++);
        addRow(null, contributorsCheckBox, row++);
    }

    private JComboBox<RenderKernel> kernelComboBox;
    private IrasJSpinner imageSizeSpinner;
    private IrasJSpinner gridSizeSpinner;
    private IrasJSpinner bandsSpinner;
    private IrasJSpinner minWSpinner;
    private IrasJSpinner maxWSpinner;
    private IrasJSpinner refWSpinner;
    private JComboBox<String> widthComboBox;
    private IrasJSpinner ppcSpinner;
    private IrasJSpinner jitterSpinner;
    private IrasJSpinner minStepsSpinner;
    private JCheckBox imagesCheckBox;
    private JCheckBox pvCheckBox;
    private JCheckBox spectrumCheckBox;
    private JCheckBox mapsCheckBox;
    private JCheckBox contributorsCheckBox;
}
