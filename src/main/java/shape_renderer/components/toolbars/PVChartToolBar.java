/*
 * Builds a chart toolbar from the inherited colour-map, image and transparency controls plus a
 * cursor-moving toggle, and keeps the chart mouse on a MoveBarTool. Setting a mouse installs that
 * tool at once. A click on the toggle installs a fresh one after the base class has handled the
 * shared buttons.
 */
package shape_renderer.components.toolbars;

import iras.chart.mouse.ChartMouse;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.ImageIcon;
import javax.swing.JToggleButton;

import shape_renderer.chart.tools.MoveBarTool;

public class PVChartToolBar extends ShapeChartToolBar implements ActionListener {
  
  /**
   * UID
   */
  private static final long serialVersionUID = 1L;
  
  private JToggleButton moveBarButton;
  
  public PVChartToolBar() {
    initialize();
  }
  
  private void initialize() {
    
    removeAllButtons();
    
    // Replaces the inherited moveButton with a new toggle whose clicks come to this listener.
    moveButton = new ToolBarToggleButton();
    moveButton.setToolTipText("Move cursor");
    moveButton.addActionListener(this);
    moveButton.setIcon(new ImageIcon(getClass().getResource("/iras/chart/images/move_16.png")));
    moveButton.setSelectedIcon(
        new ImageIcon(getClass().getResource("/iras/chart/images/move_16_on.png")));
    
    // Positions 0 to 12 follow listing order, matching the image-chart layout, with this move
    // toggle at 11.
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
    addButton(moveButton, index++);
    addButton(transparentButton, index++);
    buttonGroup.add(moveButton);
    
  }
  
  @Override
  public void dispose() {
    super.dispose();
  }
  
  @Override
  public void setMouse(ChartMouse mouse) {
    super.setMouse(mouse);
    // Unlike the click path, this does not select moveButton; only the tool is set.
    if (this.mouse != null) {
      this.mouse.setTool(new MoveBarTool());
    }
  }
  
  @Override
  protected void process(ActionEvent evt) {
    
    // Shared buttons are handled first; the check below only acts on clicks whose source is
    // moveButton, the "Move cursor" toggle.
    super.process(evt);
    
    try {
      
      Object source = evt.getSource();
      if (source == moveButton) {
        if (mouse != null)
          mouse.setTool(new MoveBarTool());
      }
      
    } finally {
    }
    
  }
  
  @Override
  public void actionPerformed(ActionEvent evt) {
    process(evt);
  }
  
}
