/*
 * Shows one internal frame whose desktop holds a sub-frame for each ChannelChart in the project's
 * channel map parameters, with a toolbar to regrid, save, edit and load images for those charts.
 * Only one frame exists: instance() constructs it, then runs initialize(), which captures the
 * parameter object, registers for render events and syncs the expand label. build() fills the
 * desktop from that parameter object and tiles it, and buildSingle() shows only the selected
 * chart. Render events of type 0 bundle every chart with the image and slit parameters into a
 * package for the renderer. Selection and activation events keep the parameters panel showing the
 * active chart, or nothing.
 */
package dalrelor.components;

import iras.chart.data.ImageData;
import iras.chart.dialogs.ChartParametersDialog;
import iras.error.ErrorHandler;
import iras.events.SelectedEvent;
import iras.events.SelectedListener;
import iras.image.precisionimage.dialogs.ImagePropertiesDialog;
import iras.imaging.buffered.ImageFileChooser;
import iras.imaging.buffered.ImageOp;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.image.BufferedImage;
import java.io.File;
import java.text.DecimalFormat;
import java.util.ArrayList;

import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.event.InternalFrameEvent;
import javax.swing.event.InternalFrameListener;

import shape_renderer.RenderPackage;
import shape_renderer.Renderer;
import shape_renderer.events.RenderEvent;
import shape_renderer.events.RenderListener;

import telnoro.components.ShapeDesktop;
import telnoro.components.ShapeInternalFrame;
import telnoro.events.NewProjectEvent;
import telnoro.events.ProjectClosedEvent;
import telnoro.project.Project;
import telnoro.project.parameters.ChannelMapParameters;

import dalrelor.chart.ChannelChart;
import dalrelor.commands.DistributeMapsCommand;
import dalrelor.components.panels.MapParametersPanel;

public class MapsFrame extends ShapeInternalFrame implements SelectedListener,
        RenderListener, InternalFrameListener {

    /**
     * The single frame, created on the first call to instance(); every later call returns this
     * same object.
     */
    private static MapsFrame ref = null;

    private boolean update = false;

    /**
     * Created in the constructor and added to mainPanel; build() and buildSingle() clear and
     * refill it with ChannelFrame sub-frames, and getDesktop() hands it to the superclass.
     */
    private MapsDesktop desktop;

    /**
     * Null until initialize() runs, so every action that reads charts needs initialize() first. It
     * is read only once, so newProject() rebuilds from this same reference.
     */
    private ChannelMapParameters param = null;

    /** render control */
    private RenderPackage rPackage;


    private javax.swing.JButton chartButton;
    private javax.swing.JPanel container;
    private javax.swing.JToggleButton expandButton;
    private javax.swing.JButton imageButton;
    private javax.swing.JPanel jPanel2;
    private javax.swing.JSeparator jSeparator1;
    private javax.swing.JSeparator jSeparator2;
    private javax.swing.JSeparator jSeparator3;
    private javax.swing.JPanel mainPanel;
    private javax.swing.JButton observedButton;
    /**
     * Shows the chart of the active map; setChart(null) empties it on deactivation, deselection,
     * new project or close.
     */
    private MapParametersPanel parametersPanel;
    private javax.swing.JButton remapButton;
    private javax.swing.JButton saveButton;
    private javax.swing.JButton saveImagesButton;
    private javax.swing.JPanel toolBarPanel;
    private javax.swing.JPanel toolbarContainer;

    
    // <editor-fold defaultstate="collapsed" desc="Constructors">
    
    private MapsFrame() {

        // initComponents() creates mainPanel, so it must run before the desktop is added to it.
        initComponents();

        desktop = new MapsDesktop();
        mainPanel.add(desktop);
    }

    /**
     * Creation and initialize() happen together on the first call only. initialize() runs after
     * the constructor, so the components and desktop it touches already exist.
     */
    public static MapsFrame instance() {

        if(ref == null) {
            ref = new MapsFrame();
            ref.initialize();
        }

        return ref;
    }

    @Override
    protected void initialize() {

        // The superclass setup runs before this frame's own setup.
        super.initialize();

        parametersPanel.initialize();
        
        // get frame icon
        iconImage = new javax.swing.ImageIcon(
                this.getClass().getResource("/dalrelor/images/frame_icon_large.png")).getImage();
        
        // Must be set before updateFrame() or any build, since every chart list in this frame is
        // read from it.
        param = Project.instance().getParameters().chnMapParam;
        
        // receive render events
        Renderer.instance().addRenderListener(this);

        // Syncs the toggle label with its initial state; no maps are built here.
        updateFrame();
    }
    
    // </editor-fold>


    @Override
    protected JPanel getContainer() {
        return container;
    }

    /**
     * Keeps the toggle's text in step with its state: selected shows "Collapse", unselected shows
     * "Expand". The selected icon is swapped by the toggle itself.
     */
    public void updateFrame() {
        
        if(expandButton.isSelected()) {
            expandButton.setText("Collapse");
        }
        else {
            expandButton.setText("Expand");
        }
    }
    
    /**
     * Rebuilds the grid after confirmation. The command runs before build(), so the desktop is
     * rebuilt from whatever charts param holds once the command has finished.
     */
    private void reMap() {

        int option = JOptionPane.showConfirmDialog(this,
                "Current maps will be lost!  Continue?");

        // Only OK continues; No, Cancel or closing the dialog leaves the maps untouched.
        if(option != JOptionPane.OK_OPTION) return;

        DistributeMapsCommand command = new DistributeMapsCommand();
        command.execute();

        build();

        revalidate();
        repaint();
    }

    /**
     * Replaces every sub-frame with one ChannelFrame per chart, in list order. Each is registered
     * with this frame as its listener, so activating it updates the parameters panel. An empty
     * chart list still runs tile() on an empty desktop.
     */
    private void build() {

        desktop.clear();

        ArrayList<ChannelChart> charts = param.getCharts();

        for(int i = 0; i < charts.size(); i++) {

            ChannelChart chart = charts.get(i);

            ChannelFrame gFrame = new ChannelFrame(chart);
            gFrame.addInternalFrameListener(this);
            desktop.addFrame(gFrame);
        }

        // tile() takes the width first, then the height, from the same dimensions that
        // saveGridImage() passes in the reverse order.
        desktop.tile(param.getDimensions().width, param.getDimensions().height);

        desktop.revalidate();
        desktop.repaint();
        this.revalidate();
        this.repaint();
    }

    /**
     * Shows only the selected map, untiled. With nothing selected it writes an error and leaves
     * the desktop as it was.
     */
    private void buildSingle() {

        ChannelFrame sFrame = getSelectedFrame();

        if(sFrame == null) {
            ErrorHandler.writeError("No selected map");
            return;
        }

        // The chart is taken before desktop.clear(), so it is held independently of the frame
        // being cleared.
        ChannelChart sChart = sFrame.getChannelChart();
        
        desktop.clear();
        
        ChannelFrame gFrame = new ChannelFrame(sChart);
        gFrame.addInternalFrameListener(this);
        desktop.addFrame(gFrame);

        desktop.revalidate();
        desktop.repaint();
        this.revalidate();
        this.repaint();
    }

    /**
     * Runs on the pre-render event. It is skipped when map rendering is off, even though
     * renderEvent() checks the same flag first. A new package is built on each render and kept in
     * rPackage; it carries the full chart list plus the project's image and slit parameters.
     */
    private void preRender() {

        if(!Project.instance().getParameters().renderParam.isRenderMaps()) return;

        rPackage = new RenderPackage();

        ArrayList<ChannelChart> records = param.getCharts();
        rPackage.setMaps(records);

        rPackage.setImageParameters(Project.instance().getParameters().imageParam);
        rPackage.setSlitParameters(Project.instance().getParameters().getSlitParameters());

        Renderer.instance().addPackage(rPackage);
    }

    private void postRender() {

    }

    /**
     * The cast relies on the desktop holding only ChannelFrame objects, which is all build() and
     * buildSingle() add. Returns null when no sub-frame is selected.
     */
    private ChannelFrame getSelectedFrame() {

        Object o = desktop.getSelectedFrame();
        if(o == null) return null;

        return (ChannelFrame) o;
    }

    /**
     * Collects one image per chart, in list order. For each chart it takes the difference image
     * when its parameters are visible, and the plain image otherwise. It then joins them into one
     * grid and offers it through a save dialog.
     */
    private void saveGridImage() {

        ArrayList<ChannelChart> charts = param.getCharts();
        ArrayList<BufferedImage> images = new ArrayList<>();

        for(int i = 0; i < charts.size(); i++) {

            ChannelChart chart = charts.get(i);

            ImageData data;

            if(chart.getDiffImageData().getParameters().isVisible())
                data = chart.getDiffImageData();
            else
                data = chart.getImageData();

            images.add(data.getBufferedImage());
        }

        // Height is passed before width here, the reverse of desktop.tile() in build().
        BufferedImage image = ImageOp.imageGrid(images,
                param.getDimensions().height, param.getDimensions().width,
                2, Color.white);

        ImageFileChooser chooser = new ImageFileChooser();
        chooser.saveImage(image, this);
    }

    /**
     * Writes one file per chart, named from a single chosen name plus the chart index and its
     * vCenter. The difference image is saved when visible; otherwise the chart saves its own
     * image.
     */
    private void saveImages() {

        ImageFileChooser chooser = new ImageFileChooser();

        String filename = chooser.getOpenFilename();

        // A null or empty name means the chooser was dismissed, so nothing is written.
        if(filename == null || filename.isEmpty()) return;

        // The name must split on literal periods into exactly two parts. For example "maps.png"
        // gives "maps" and "png". "a.b.png" gives three parts and is rejected. "maps." gives one
        // part, because split drops trailing empties, and is also rejected.
        String[] strings = filename.split("\\.");
        if(strings.length != 2) {
            ErrorHandler.writeError("Invalid filename, must contain one period");
            return;
        }

        String prefix = strings[0];
        String postfix = strings[1];

        ArrayList<ChannelChart> charts = param.getCharts();

        DecimalFormat format = new DecimalFormat("0.00");

        for(int i = 0; i < charts.size(); i++) {

            ChannelChart chart = charts.get(i);

            // add velocity
            filename = prefix + "_" + i + "_" + format.format(chart.getChannelParameters().vCenter) + "." + postfix;

            if(chart.getDiffImageData().getParameters().isVisible()) {

                ImageData data = chart.getDiffImageData();
                data.save(filename);
                continue;
            }

            chart.saveImage(filename);
        }
    }
    
    /**
     * Opens the image properties dialog for the selected map's chart. With no selection it falls
     * back to the first chart, and with no charts it returns silently. The plain image is used
     * here, not the difference image.
     */
    private void image() {
        
        ChannelChart chart;
        
        if(getSelectedFrame() != null)
            chart = getSelectedFrame().getChannelChart();
        else 
            chart = param.getCharts().isEmpty() ? null : param.getCharts().get(0);
        
        if(chart == null) return;

        ImageData data = chart.getImageData();
        ImagePropertiesDialog dialog = new ImagePropertiesDialog(
                this, true, data.getImage(), data.getModifiers());
        dialog.setVisible(true);
    }

    /**
     * Always edits the first chart, whatever is selected, through the dialog's shared instance. It
     * does nothing when there are no charts.
     */
    private void properties() {
        
        ChannelChart chart = param.getCharts().isEmpty() ? null : param.getCharts().get(0);

        if(chart == null) return;
        
        ChartParametersDialog dialog = ChartParametersDialog.instance();
        dialog.setPlot(chart);
        dialog.setLocationRelativeTo(this);
        dialog.setVisible(true);
    }

    /**
     * Assigns the chosen files to the charts' observed images in order, file k to chart k,
     * stopping at the shorter list. For example, 5 charts and 3 files set charts 0 to 2 and leave
     * charts 3 and 4 as they were. index always equals i here.
     */
    private void observed() {

        ImageFileChooser chooser = new ImageFileChooser();
        ArrayList<File> files = chooser.getFiles(this);

        int index = 0;

        ArrayList<ChannelChart> charts = param.getCharts();

        for(int i = 0; i < charts.size() && index < files.size(); i++) {

            ChannelChart chart = charts.get(i);

            ImageData data = chart.getObsImageData();
            data.setFilename(files.get(index++).getAbsolutePath());
        }
    }


    @Override
    protected String getIconName_16() {
        return "/telnoro/images/maps_16.png";
    }

    @Override
    protected String getIconName_32() {
        return "/telnoro/images/maps_32.png";
    }

    @Override
    protected ShapeDesktop getDesktop() {
        return desktop;
    }

    /**
     * No sub-frame button panel is supplied to the superclass.
     */
    @Override
    protected JPanel getSubFrameButtonPanel() {
        return null;
    }

    /**
     * When the selectable is selected it is cast to ChannelChartContainer, so selection events
     * must come from that type. Deselection clears the panel.
     */
    public void selected(SelectedEvent evt) {
        
        if(evt.getSelectable().isSelected()) {
            ChannelChartContainer c = (ChannelChartContainer)evt.getSelectable();
            parametersPanel.setChart(c.getChart());
        }
        else {
            parametersPanel.setChart(null);
        }
    }

    /**
     * Rebuilds the grid from param and clears the panel, since no chart is active after the
     * rebuild.
     */
    @Override
    public void newProject(NewProjectEvent evt) {
        build();
        parametersPanel.setChart(null);
    }

    /**
     * Empties the desktop but leaves param and rPackage as they are.
     */
    @Override
    public void projectClosed(ProjectClosedEvent evt) {
        desktop.clear();
        parametersPanel.setChart(null);
    }

    /**
     * Nothing happens when map rendering is off. Otherwise type 0 goes to preRender(), and every
     * other type goes to postRender().
     */
    @Override
    public void renderEvent(RenderEvent evt) {

        if(!Project.instance().getParameters().renderParam.isRenderMaps()) return;

        // type 0 is sent before rendering
        if(evt.getType() == 0)
            preRender();
        else
            postRender();
    }


    // <editor-fold defaultstate="collapsed" desc="Internal Frame Listener">

    public void internalFrameActivated(InternalFrameEvent e) {
        
        // Reads the desktop's selected frame rather than the event source. The listener is
        // attached to each ChannelFrame in build() and buildSingle().
        ChannelFrame frame = getSelectedFrame();
        
        if(frame == null) return;
        
        parametersPanel.setChart(frame.getChannelChart());
    }

    public void internalFrameClosed(InternalFrameEvent e) {

    }

    public void internalFrameClosing(InternalFrameEvent e) {

    }

    /**
     * Clears the panel on every deactivation; activating another map sets it again through
     * internalFrameActivated().
     */
    public void internalFrameDeactivated(InternalFrameEvent e) {
        parametersPanel.setChart(null);
    }

    public void internalFrameDeiconified(InternalFrameEvent e) {

    }

    public void internalFrameIconified(InternalFrameEvent e) {

    }

    public void internalFrameOpened(InternalFrameEvent e) {

    }
    
    // </editor-fold>


    /** This method is called from within the constructor to
     * initialize the form.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">
    private void initComponents() {

        container = new javax.swing.JPanel();
        toolbarContainer = new javax.swing.JPanel();
        toolBarPanel = new javax.swing.JPanel();
        remapButton = new javax.swing.JButton();
        jSeparator1 = new javax.swing.JSeparator();
        saveButton = new javax.swing.JButton();
        saveImagesButton = new javax.swing.JButton();
        jSeparator2 = new javax.swing.JSeparator();
        imageButton = new javax.swing.JButton();
        chartButton = new javax.swing.JButton();
        observedButton = new javax.swing.JButton();
        jSeparator3 = new javax.swing.JSeparator();
        expandButton = new javax.swing.JToggleButton();
        jPanel2 = new javax.swing.JPanel();
        parametersPanel = new dalrelor.components.panels.MapParametersPanel();
        mainPanel = new javax.swing.JPanel();

                              
        // The frame can be closed, iconified, maximized and resized, and uses the small frame
        // icon. initialize() separately loads the large icon into iconImage.
        setClosable(true);
        setIconifiable(true);
        setMaximizable(true);
        setResizable(true);
        setTitle("Shape Maps");
        setFrameIcon(new javax.swing.ImageIcon(
            getClass().getResource("/dalrelor/images/frame_icon_small.png")));

        // The container grid has three cells. The toolbar sits in row 0 across both columns.
        // mainPanel sits at (0,1) and takes all extra space. The fixed parameters column sits at
        // (1,1).
        container.setLayout(new java.awt.GridBagLayout());

        toolbarContainer.setBorder(javax.swing.BorderFactory.createEtchedBorder());
        toolbarContainer.setOpaque(false);
        toolbarContainer.setLayout(new java.awt.GridBagLayout());

        // Left-aligned flow with 2-pixel gaps between buttons and no vertical gap.
        toolBarPanel.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.LEFT, 2, 0));

        // Every toolbar button follows this pattern: a 60x60 size, text centred below a 32-pixel
        // icon, and no painted border, fill or focus ring.
        remapButton.setFont(new java.awt.Font("Tahoma", 0, 10));
        remapButton.setIcon(new javax.swing.ImageIcon(getClass().getResource("/telnoro/images/grid_32.png")));
        remapButton.setText("Re-grid");
        remapButton.setToolTipText("Create grid");
        remapButton.setBorder(javax.swing.BorderFactory.createEtchedBorder(0));
        remapButton.setBorderPainted(false);
        remapButton.setContentAreaFilled(false);
        remapButton.setFocusPainted(false);
        remapButton.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        remapButton.setMaximumSize(new java.awt.Dimension(60, 60));
        remapButton.setMinimumSize(new java.awt.Dimension(60, 60));
        remapButton.setPreferredSize(new java.awt.Dimension(60, 60));
        remapButton.setVerticalAlignment(javax.swing.SwingConstants.BOTTOM);
        remapButton.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
        remapButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                remapButtonActionPerformed(evt);
            }
        });
        toolBarPanel.add(remapButton);

        jSeparator1.setOrientation(javax.swing.SwingConstants.VERTICAL);
        jSeparator1.setMinimumSize(new java.awt.Dimension(2, 30));
        jSeparator1.setPreferredSize(new java.awt.Dimension(2, 30));
        toolBarPanel.add(jSeparator1);

        saveButton.setFont(new java.awt.Font("Tahoma", 0, 10));
        saveButton.setIcon(new javax.swing.ImageIcon(getClass().getResource("/telnoro/images/saveimage_32.png")));
        saveButton.setText("Save grid");
        saveButton.setToolTipText("Save grid");
        saveButton.setBorder(javax.swing.BorderFactory.createEtchedBorder(0));
        saveButton.setBorderPainted(false);
        saveButton.setContentAreaFilled(false);
        saveButton.setFocusPainted(false);
        saveButton.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        saveButton.setMaximumSize(new java.awt.Dimension(60, 60));
        saveButton.setMinimumSize(new java.awt.Dimension(60, 60));
        saveButton.setPreferredSize(new java.awt.Dimension(60, 60));
        saveButton.setVerticalAlignment(javax.swing.SwingConstants.BOTTOM);
        saveButton.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
        saveButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                saveButtonActionPerformed(evt);
            }
        });
        toolBarPanel.add(saveButton);

        saveImagesButton.setFont(new java.awt.Font("Tahoma", 0, 10));
        saveImagesButton.setIcon(new javax.swing.ImageIcon(getClass().getResource("/telnoro/images/saveimage_32.png")));
        saveImagesButton.setText("Save images");
        saveImagesButton.setToolTipText("Save individual images");
        saveImagesButton.setBorder(javax.swing.BorderFactory.createEtchedBorder(0));
        saveImagesButton.setBorderPainted(false);
        saveImagesButton.setContentAreaFilled(false);
        saveImagesButton.setFocusPainted(false);
        saveImagesButton.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        saveImagesButton.setMaximumSize(new java.awt.Dimension(60, 60));
        saveImagesButton.setMinimumSize(new java.awt.Dimension(60, 60));
        saveImagesButton.setPreferredSize(new java.awt.Dimension(60, 60));
        saveImagesButton.setVerticalAlignment(javax.swing.SwingConstants.BOTTOM);
        saveImagesButton.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
        saveImagesButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                saveImagesButtonActionPerformed(evt);
            }
        });
        toolBarPanel.add(saveImagesButton);

        jSeparator2.setOrientation(javax.swing.SwingConstants.VERTICAL);
        jSeparator2.setMinimumSize(new java.awt.Dimension(2, 30));
        jSeparator2.setPreferredSize(new java.awt.Dimension(2, 30));
        toolBarPanel.add(jSeparator2);

        imageButton.setFont(new java.awt.Font("Tahoma", 0, 10));
        imageButton.setIcon(new javax.swing.ImageIcon(getClass().getResource("/telnoro/images/palette_32.png")));
        imageButton.setText("Palette");
        imageButton.setToolTipText("Open image palette");
        imageButton.setBorder(javax.swing.BorderFactory.createEtchedBorder(0));
        imageButton.setBorderPainted(false);
        imageButton.setContentAreaFilled(false);
        imageButton.setFocusPainted(false);
        imageButton.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        imageButton.setMaximumSize(new java.awt.Dimension(60, 60));
        imageButton.setMinimumSize(new java.awt.Dimension(60, 60));
        imageButton.setPreferredSize(new java.awt.Dimension(60, 60));
        imageButton.setVerticalAlignment(javax.swing.SwingConstants.BOTTOM);
        imageButton.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
        imageButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                imageButtonActionPerformed(evt);
            }
        });
        toolBarPanel.add(imageButton);

        chartButton.setFont(new java.awt.Font("Tahoma", 0, 10));
        chartButton.setIcon(new javax.swing.ImageIcon(getClass().getResource("/telnoro/images/properties_32.png")));
        chartButton.setText("Properties");
        chartButton.setToolTipText("Graph properties");
        chartButton.setBorder(javax.swing.BorderFactory.createEtchedBorder(0));
        chartButton.setBorderPainted(false);
        chartButton.setContentAreaFilled(false);
        chartButton.setFocusPainted(false);
        chartButton.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        chartButton.setMaximumSize(new java.awt.Dimension(60, 60));
        chartButton.setMinimumSize(new java.awt.Dimension(60, 60));
        chartButton.setPreferredSize(new java.awt.Dimension(60, 60));
        chartButton.setVerticalAlignment(javax.swing.SwingConstants.BOTTOM);
        chartButton.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
        chartButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                chartButtonActionPerformed(evt);
            }
        });
        toolBarPanel.add(chartButton);

        observedButton.setFont(new java.awt.Font("Tahoma", 0, 10));
        observedButton.setIcon(new javax.swing.ImageIcon(getClass().getResource("/telnoro/images/eye_32.png")));
        observedButton.setText("Load obs");
        observedButton.setToolTipText("Load observed images");
        observedButton.setBorder(javax.swing.BorderFactory.createEtchedBorder(0));
        observedButton.setBorderPainted(false);
        observedButton.setContentAreaFilled(false);
        observedButton.setFocusPainted(false);
        observedButton.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        observedButton.setMaximumSize(new java.awt.Dimension(60, 60));
        observedButton.setMinimumSize(new java.awt.Dimension(60, 60));
        observedButton.setPreferredSize(new java.awt.Dimension(60, 60));
        observedButton.setVerticalAlignment(javax.swing.SwingConstants.BOTTOM);
        observedButton.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
        observedButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                observedButtonActionPerformed(evt);
            }
        });
        toolBarPanel.add(observedButton);

        jSeparator3.setOrientation(javax.swing.SwingConstants.VERTICAL);
        jSeparator3.setMinimumSize(new java.awt.Dimension(2, 30));
        jSeparator3.setPreferredSize(new java.awt.Dimension(2, 30));
        toolBarPanel.add(jSeparator3);

        expandButton.setFont(new java.awt.Font("Tahoma", 0, 10));
        expandButton.setIcon(new javax.swing.ImageIcon(getClass().getResource("/telnoro/images/expand_32.png")));
        expandButton.setText("Expand");
        expandButton.setToolTipText("Expand/Collapse current frame");
        expandButton.setBorderPainted(false);
        expandButton.setContentAreaFilled(false);
        expandButton.setFocusPainted(false);
        expandButton.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        expandButton.setMargin(new java.awt.Insets(0, 0, 0, 0));
         expandButton.setMaximumSize(new java.awt.Dimension(60, 60));
        expandButton.setMinimumSize(new java.awt.Dimension(60, 60));
        expandButton.setPreferredSize(new java.awt.Dimension(60, 60));
         // Shown while the toggle is selected, alongside the "Collapse" text set by updateFrame().
         expandButton.setSelectedIcon(new javax.swing.ImageIcon(getClass().getResource("/telnoro/images/collapse_32.png")));
        expandButton.setVerticalAlignment(javax.swing.SwingConstants.BOTTOM);
        expandButton.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
        expandButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                expandButtonActionPerformed(evt);
            }
        });
        toolBarPanel.add(expandButton);

        java.awt.GridBagConstraints gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTHWEST;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        gridBagConstraints.insets = new java.awt.Insets(5, 5, 5, 5);
        toolbarContainer.add(toolBarPanel, gridBagConstraints);

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTHWEST;
        container.add(toolbarContainer, gridBagConstraints);

        // The side column is fixed at 300x100. The parameters panel sits at its top with null
        // sizes, so its own layout decides its extent.
        jPanel2.setMaximumSize(new java.awt.Dimension(300, 100));
        jPanel2.setMinimumSize(new java.awt.Dimension(300, 100));
        jPanel2.setPreferredSize(new java.awt.Dimension(300, 100));
        jPanel2.setLayout(new java.awt.BorderLayout());

        parametersPanel.setBorder(javax.swing.BorderFactory.createTitledBorder("Parameters"));
         parametersPanel.setMaximumSize(null);
        parametersPanel.setMinimumSize(null);
        parametersPanel.setPreferredSize(null);
        jPanel2.add(parametersPanel, java.awt.BorderLayout.PAGE_START);

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTHWEST;
        container.add(jPanel2, gridBagConstraints);

        mainPanel.setLayout(new java.awt.BorderLayout());

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTHWEST;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        container.add(mainPanel, gridBagConstraints);

        getContentPane().add(container, java.awt.BorderLayout.CENTER);

        // Sizes the frame to the preferred sizes of the components laid out above.
        pack();
    }// </editor-fold>                        

    /**
     * Each handler forwards one toolbar button to a private action method.
     */
    private void remapButtonActionPerformed(ActionEvent evt) {                                            
        reMap();
    }                                           

    private void saveButtonActionPerformed(ActionEvent evt) {                                           
        saveGridImage();
    }                                          

    private void imageButtonActionPerformed(ActionEvent evt) {                                            
        image();
    }                                           

    private void chartButtonActionPerformed(ActionEvent evt) {                                            
        properties();
    }                                           

    private void observedButtonActionPerformed(ActionEvent evt) {                                               
        observed();
    }                                              

    private void saveImagesButtonActionPerformed(ActionEvent evt) {                                                 
        saveImages();
    }                                                

    /**
     * When selected, only the chosen map is shown; when unselected, the full grid is rebuilt and
     * tiled. With no map selected, buildSingle() only writes an error. The toggle still stays
     * selected, and its label becomes "Collapse".
     */
    private void expandButtonActionPerformed(ActionEvent evt) {                                             
        
        if(expandButton.isSelected()) buildSingle();
        else build();
        
        // Runs after the rebuild so the label matches the toggle's new state.
        updateFrame();
    }                                            

}
