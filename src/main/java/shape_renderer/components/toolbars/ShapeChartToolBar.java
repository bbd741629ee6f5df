/*
 * Abstract base for chart toolbars that creates the shared colour-map, save, edit, properties,
 * observed-image, transparency and difference-image buttons and turns their clicks into calls on a
 * ShapeChart. The constructor only builds and wires the buttons. Subclasses clear the toolbar, add
 * the buttons in their own order, and extend process with their own checks after calling this one.
 * Each click goes through actionPerformed to process, which compares the event source with each
 * button and acts on the first match. updateToolBar keeps the difference toggle in step with the
 * chart's difference-image visibility.
 */
package shape_renderer.components.toolbars;

import iras.chart.components.ChartToolBar;
import iras.chart.data.ImageData;
import iras.image.precisionimage.dialogs.ImagePropertiesDialog;
import iras.imaging.buffered.ImageFileChooser;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JToggleButton;
import javax.swing.border.EtchedBorder;

import shape_renderer.chart.ShapeChart;
import shape_renderer.chart.tools.TransparencyTool;
import shape_renderer.dialogs.ImageDataPropertiesDialog;
import shape_renderer.images.RenderImageOptionsDialog;

/** Class defining the tools for a ShapeChart */
public abstract class ShapeChartToolBar extends ChartToolBar implements ActionListener {
  
  /**
   * UID
   */
  private static final long serialVersionUID = 1L;
  
  /**
   * Holds the five colour-map toggles; as a Swing ButtonGroup it keeps at most one of them
   * selected.
   */
  protected ButtonGroup group;
  protected JToggleButton colorButton;
  protected JToggleButton greyButton;
  protected JToggleButton rbButton;
  protected JToggleButton rainbowButton;
  protected JToggleButton spectrumButton;
  protected JButton saveButton;
  protected JButton imageButton;
  protected JButton imagePropertiesButton;
  protected JButton obsImageButton;
  /**
   * Joins the inherited buttonGroup rather than group, so choosing transparency does not clear the
   * colour-map selection.
   */
  protected JToggleButton transparentButton;
  /**
   * Belongs to no group, so it toggles on and off independently of the other buttons.
   */
  protected JToggleButton diffImageButton;
  
  public ShapeChartToolBar() {
    initialize();
  }
  
  private void initialize() {
    
    setBorder(new EtchedBorder());
    
    group = new ButtonGroup();
    
    // Every button below is created and wired but not added here; none shows unless a subclass
    // calls addButton.
    removeAllButtons();
    
    // Colour button
    colorButton = new ToolBarToggleButton();
    colorButton.setToolTipText("Color image");
    colorButton.addActionListener(this);
    colorButton.setIcon(new ImageIcon(getClass().getResource("/telnoro/images/color_24.png")));
    colorButton.setSelectedIcon(
        new ImageIcon(getClass().getResource("/telnoro/images/color_on_24.png")));
    
    // Grey button
    greyButton = new ToolBarToggleButton();
    greyButton.setToolTipText("Grey image");
    greyButton.addActionListener(this);
    greyButton.setIcon(new ImageIcon(getClass().getResource("/telnoro/images/grey_24.png")));
    greyButton.setSelectedIcon(
        new ImageIcon(getClass().getResource("/telnoro/images/grey_on_24.png")));
    
    // Red Blue button
    rbButton = new ToolBarToggleButton();
    rbButton.setToolTipText("Red/Blue image");
    rbButton.addActionListener(this);
    rbButton.setIcon(new ImageIcon(getClass().getResource("/telnoro/images/rb_24.png")));
    rbButton.setSelectedIcon(
        new ImageIcon(getClass().getResource("/telnoro/images/rb_on_24.png")));
    
    // Rainbow button
    rainbowButton = new ToolBarToggleButton();
    rainbowButton.setToolTipText("Gradient image");
    rainbowButton.addActionListener(this);
    rainbowButton.setIcon(new ImageIcon(getClass().getResource("/telnoro/images/rainbow_24.png")));
    rainbowButton.setSelectedIcon(
        new ImageIcon(getClass().getResource("/telnoro/images/rainbow_on_24.png")));

    // Spectrum button
    spectrumButton = new ToolBarToggleButton();
    spectrumButton.setToolTipText("Spectrum image");
    spectrumButton.addActionListener(this);
    spectrumButton.setIcon(new ImageIcon(getClass().getResource("/telnoro/images/spectrum_24.png")));
    spectrumButton.setSelectedIcon(
        new ImageIcon(getClass().getResource("/telnoro/images/spectrum_on_24.png")));

    // Only these five share group; the save, edit, properties and observed buttons are plain
    // JButtons and need none.
    group.add(colorButton);
    group.add(greyButton);
    group.add(rbButton);
    group.add(rainbowButton);
    group.add(spectrumButton);
    
    // Save button
    saveButton = new ToolBarButton();
    saveButton.setToolTipText("Save image");
    saveButton.addActionListener(this);
    saveButton.setIcon(new ImageIcon(getClass().getResource("/telnoro/images/save_16.png")));
    
    imageButton = new ToolBarButton();
    imageButton.setToolTipText("Edit image");
    imageButton.addActionListener(this);
    imageButton.setIcon(new ImageIcon(getClass().getResource("/telnoro/images/palette_16.png")));
    
    imagePropertiesButton = new ToolBarButton();
    imagePropertiesButton.setToolTipText("Image properties");
    imagePropertiesButton.addActionListener(this);
    imagePropertiesButton
        .setIcon(new ImageIcon(getClass().getResource("/telnoro/images/properties_16.png")));
    
    obsImageButton = new ToolBarButton();
    obsImageButton.setToolTipText("Observed image");
    obsImageButton.addActionListener(this);
    obsImageButton.setIcon(new ImageIcon(getClass().getResource("/telnoro/images/eye_16.png")));
    
    transparentButton = new ToolBarToggleButton();
    transparentButton.setToolTipText("Observed transparency");
    transparentButton.addActionListener(this);
    transparentButton
        .setIcon(new ImageIcon(getClass().getResource("/iras/chart/images/picture_16.png")));
    transparentButton.setSelectedIcon(
        new ImageIcon(getClass().getResource("/iras/chart/images/picture_16_on.png")));
    
    buttonGroup.add(transparentButton);
    
    diffImageButton = new ToolBarToggleButton();
    diffImageButton.setToolTipText("Difference image");
    diffImageButton.addActionListener(this);
    diffImageButton
        .setIcon(new ImageIcon(getClass().getResource("/telnoro/images/inverse_16.png")));
    diffImageButton.setSelectedIcon(
        new ImageIcon(getClass().getResource("/telnoro/images/inverse_16_on.png")));
    
    // setSelected fires no ActionEvent, so this marks Grey as the starting choice without calling
    // selectImage.
    greyButton.setSelected(true);
    
  }
  
  /**
   * Nothing is held to release; the subclass dispose overrides call this and add nothing more.
   */
  public void dispose() {}
  
  @Override
  protected void updateToolBar() {
    super.updateToolBar();
    // With no chart attached there is no difference-image state to read, so the toggle is left as
    // it is.
    if (getChart() == null)
      return;
    
    // Mirrors the chart's state into the toggle, so visibility changed elsewhere shows on the
    // button.
    diffImageButton.setSelected(getChart().getDiffImageData().getParameters().isVisible());
  }
  
  protected void process(ActionEvent evt) {
    
    try {
      
      // Each branch returns after its action, so at most one runs. The return only leaves this
      // method, so subclass checks after super.process still run.
      Object source = evt.getSource();
      if (source == greyButton) {
        getChart().selectImage("Grey");
        return;
      }
      if (source == colorButton) {
        getChart().selectImage("Color");
        return;
      }
      if (source == rbButton) {
        getChart().selectImage("RB");
        return;
      }
      if (source == spectrumButton) {
        getChart().selectImage("Spectrum");
        return;
      }
      if (source == rainbowButton) {
        getChart().selectImage("Rainbow");
        return;
      }
      if (source == obsImageButton) {
        ImageData data = getChart().getObsImageData();
        ImageDataPropertiesDialog dialog = new ImageDataPropertiesDialog(this, true, data);
        dialog.setVisible(true);
        return;
      }
      
      if (source == saveButton) {
        ImageFileChooser chooser = new ImageFileChooser();
        String filename = chooser.getSaveFilename();
        // A null or empty name ends the click without saving anything.
        if (filename == null || filename.isEmpty())
          return;
        getChart().saveImage(filename);
        return;
      }
      
      if (source == imageButton) {
        ImageData iData = getChart().getImageData();
        // With no image data the click does nothing and no dialog opens.
        if (iData != null) {
          ImagePropertiesDialog dialog =
              new ImagePropertiesDialog(this, true, iData.getImage(), iData.getModifiers());
          dialog.setVisible(true);
          iData.update();
        }
        return;
      }
      
      if (source == imagePropertiesButton) {
        RenderImageOptionsDialog dialog = new RenderImageOptionsDialog(this, getChart());
        dialog.setTitle("Image configuration");
        dialog.setVisible(true);
        return;
      }
      
      if (source == transparentButton) {
        // With no mouse attached the click only toggles the button; no tool is installed.
        if (mouse != null)
          mouse.setTool(new TransparencyTool());
        return;
      }
      
      if (source == diffImageButton) {
        // By the time the ActionEvent arrives the toggle has already flipped, so isSelected gives
        // the new state. For example, turning it on sets visible to true, then update and
        // fireChangedEvent run in that order on the same difference data.
        getChart().getDiffImageData().getParameters().setVisible(diffImageButton.isSelected());
        getChart().getDiffImageData().update();
        getChart().getDiffImageData().fireChangedEvent();
      }
      
    } finally {
    }
    
  }
  
  @Override
  public void actionPerformed(ActionEvent evt) {
    process(evt);
  }
  
  @Override
  public ShapeChart getChart() {
    // Assumes the toolbar's chart is a ShapeChart; any other chart type makes this cast throw
    // ClassCastException, while null passes through.
    return (ShapeChart) super.getChart();
  }
  
}
