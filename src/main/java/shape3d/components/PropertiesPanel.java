/*
 * Side panel with three tabs (Objects, Camera and Tool), built in the constructor. initialize must
 * be called separately afterwards: it initializes the objects tab and subscribes to tool
 * selections from the mouse handler that all canvases share, so the Tool tab follows the chosen
 * tool. setCameraFrame and refresh just forward to the Camera and Objects tabs.
 */
package shape3d.components;

import iras.events.ToolSelectedEvent;
import iras.events.ToolSelectedListener;

import java.awt.BorderLayout;
import java.awt.Dimension;

import javax.swing.JPanel;
import javax.swing.JTabbedPane;

import shape3d.components.panels.CameraPanel;
import shape3d.components.panels.ObjectsPanel;
import shape3d.components.panels.ToolPanel;

public class PropertiesPanel extends JPanel implements ToolSelectedListener {

    private CameraPanel cameraPanel;
    private JTabbedPane jTabbedPane1;
    private ObjectsPanel objectsPanel;
    private ToolPanel toolPanel;

    public PropertiesPanel() {
        initComponents();
    }

    public final void initialize() {
        objectsPanel.initialize();
        Shape3DJCanvas.mouse.addSelectedListener(this);
    }

    public void setCameraFrame(CameraFrame frame) {
        cameraPanel.setCameraFrame(frame);
    }
    public void refresh() {
        objectsPanel.refresh();
    }

    /**
     * Called by the shared canvas mouse handler once initialize has registered this panel.
     */
    public void toolSelected(ToolSelectedEvent evt) {
        toolPanel.setTool(evt.getTool());
    }

    private void initComponents() {
        jTabbedPane1 = new JTabbedPane();
        objectsPanel = new ObjectsPanel();
        cameraPanel = new CameraPanel();
        toolPanel = new ToolPanel();

        // The minimum size stops the tabs from collapsing when the panel sits in a split layout.
        setMinimumSize(new Dimension(215, 202));
        setLayout(new BorderLayout());

        objectsPanel.setMinimumSize(new Dimension(200, 50));
        objectsPanel.setPreferredSize(new Dimension(200, 50));
        jTabbedPane1.addTab("Objects", objectsPanel);
        jTabbedPane1.addTab("Camera", cameraPanel);
        jTabbedPane1.addTab("Tool", toolPanel);

        add(jTabbedPane1, BorderLayout.CENTER);
    }
}
