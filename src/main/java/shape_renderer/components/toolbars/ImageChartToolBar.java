/*
 * Builds the image-chart toolbar from the inherited colour-map, image and transparency controls
 * plus a slit-moving toggle, laid out in a fixed order. Clicks reach process, which first lets the
 * base class handle the shared buttons. It then installs a MoveSlitTool on the chart mouse when
 * the slit toggle was clicked. Setting a mouse selects the slit toggle and installs the same tool,
 * so a new mouse starts in slit-moving mode.
 */
package shape_renderer.components.toolbars;

import iras.chart.mouse.ChartMouse;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.ImageIcon;
import javax.swing.JToggleButton;

import shape_renderer.chart.tools.MoveSlitTool;

public class ImageChartToolBar extends ShapeChartToolBar implements ActionListener {
  
  /**
   * UID
   */
  private static final long serialVersionUID = 1L;
  
  private JToggleButton moveSlitButton;
  private JToggleButton rotateSlitButton;
  
  public ImageChartToolBar() {
    initialize();
  }
  
  private void initialize() {
    
    // The base constructor has already built every shared button before this runs, so clearing
    // here leaves only the list laid out below.
    removeAllButtons();
    
    moveSlitButton = new ToolBarToggleButton();
    moveSlitButton.setToolTipText("Move slit");
    moveSlitButton.addActionListener(this);
    moveSlitButton.setIcon(
        new ImageIcon(getClass().getResource("/iras/chart/images/move_16.png")));
    moveSlitButton.setSelectedIcon(
        new ImageIcon(getClass().getResource("/iras/chart/images/move_16_on.png")));
    
    rotateSlitButton = new ToolBarToggleButton();
    rotateSlitButton.setToolTipText("Rotate slit");
    rotateSlitButton.addActionListener(this);
    rotateSlitButton.setIcon(
        new ImageIcon(getClass().getResource("/iras/chart/images/loop_16.png")));
    rotateSlitButton.setSelectedIcon(
        new ImageIcon(getClass().getResource("/iras/chart/images/loop_16_on.png")));
    
    // These go in the inherited buttonGroup, where the base class also put transparentButton, not
    // in the colour-map group.
    buttonGroup.add(moveSlitButton);
    buttonGroup.add(rotateSlitButton);

    // Positions run from 0 to 12 in listing order, and the separator at 6 splits the colour-map
    // and properties controls from the rest.
    int index = 0;
    addButton(greyButton, index++);
    addButton(colorButton, index++);
    addButton(rbButton, index++);
    addButton(rainbowButton, index++);
    addButton(spectrumButton, index++);
    addButton(imagePropertiesButton, index++);
    addButton(createSeparator(), index++);
    addButton(diffImageButton, index++);
    addButton(obsImageButton, index++);
    addButton(saveButton, index++);
    addButton(imageButton, index++);
    addButton(moveSlitButton, index++);
    addButton(transparentButton, index++);
    
  }
  
  @Override
  public void setMouse(ChartMouse mouse) {
    
    super.setMouse(mouse);
    
    // Selecting the toggle fires no ActionEvent, so the tool is installed directly below instead
    // of through process.
    moveSlitButton.setSelected(true);
    
    if (this.mouse != null)
      this.mouse.setTool(new MoveSlitTool());
    
  }
  
  @Override
  public void dispose() {
    super.dispose();
  }
  
  @Override
  protected void process(ActionEvent evt) {
    
    super.process(evt);
    
    try {
      
      Object source = evt.getSource();
      if (source == moveSlitButton) {
        if (mouse != null)
          mouse.setTool(new MoveSlitTool());
      }
      
    } finally {
    }
    
  }
  
  @Override
  public void actionPerformed(ActionEvent evt) {
    process(evt);
  }
  
}
