/*
 * Shows a tool's read-only name above the tool's own properties panel. setTool stores the tool,
 * shows its name and places the panel from createPanel in a one-card CardLayout area.
 * setPropertiesPanel can also be called directly to put any panel there, and the constructor
 * starts the area with an empty placeholder.
 */
package shape3d.components.panels;

import iras.tools.Tool;

import java.awt.CardLayout;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * GUI panel for controlling tool parameters
 */

public class ToolPanel extends JPanel
{
    /**
     * Stays null until a non-null tool is given; updatePanel does nothing until then.
     */
    private Tool tool = null;

    public ToolPanel()
    {
	initComponents();
	// The placeholder keeps the card area from being empty before any tool is set.
	setPropertiesPanel(new JPanel());
    }

    ///////////////////////////////
    // SETUP FUNCTIONS           //
    ///////////////////////////////

    public void setTool(Tool t)
    {
	// A null tool is ignored, so the previous tool and its panel stay on show.
	if(t == null) return;
	tool = t;
	updatePanel();

	// The tool is stored before the name is refreshed, because updatePanel reads the field.
	setPropertiesPanel(tool.createPanel());
    }

    public void updatePanel()
    {
	// Can be called again after the tool changes to refresh the shown name.
	if(tool == null) return;
	nameField.setText(tool.getName());
    }


    //////////////////////////
    // INTERFACE METHODS    //
    //////////////////////////

    public void setPropertiesPanel(JPanel panel)
    {
	// The card area only ever holds the one card named "panel".
	CardLayout cLayout = (CardLayout)propertiesPanel.getLayout();
	propertiesPanel.removeAll();
	// removeAll runs before this add, so the old panel is dropped instead of kept as a hidden
	// card.
	propertiesPanel.add(panel, "panel");
	cLayout.first(propertiesPanel); // must change if adding additional cards
    }

    /////////////////////////////// 
    // GUI FUNCTIONS            //
    ///////////////////////////////

    /** This method is called from within the constructor to
     * initialize the form.
     */
private void initComponents() {
    GridBagConstraints gridBagConstraints;

    jPanel1 = new JPanel();
    toolPanel = new JPanel();
    jLabel1 = new JLabel();
    nameField = new JTextField();
    propertiesPanel = new JPanel();

    setLayout(new GridBagLayout());

    // The outer panel is transparent, so the background of the ToolPanel behind it shows through.
    jPanel1.setOpaque(false);
    jPanel1.setLayout(new GridBagLayout());

    toolPanel.setBorder(BorderFactory.createEmptyBorder(1, 1, 1, 1));
    toolPanel.setMinimumSize(new Dimension(200, 200));
    toolPanel.setLayout(new GridBagLayout());

    jLabel1.setText("Name:");
    jLabel1.setMaximumSize(new Dimension(50, 20));
    jLabel1.setMinimumSize(new Dimension(50, 20));
    jLabel1.setPreferredSize(new Dimension(50, 20));
    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
    toolPanel.add(jLabel1, gridBagConstraints);

    // The name is only shown here; the user cannot edit it.
    nameField.setEditable(false);
    nameField.setMaximumSize(new Dimension(100, 20));
    nameField.setMinimumSize(new Dimension(100, 20));
    nameField.setPreferredSize(new Dimension(100, 20));
    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
    gridBagConstraints.anchor = GridBagConstraints.NORTHEAST;
    gridBagConstraints.weightx = 1.0;
    gridBagConstraints.weighty = 1.0;
    toolPanel.add(nameField, gridBagConstraints);

    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridx = 0;
    gridBagConstraints.gridy = 0;
    gridBagConstraints.fill = GridBagConstraints.BOTH;
    gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
    gridBagConstraints.weightx = 1.0;
    // The name row sits at the top with 5 pixels below it and has no vertical weight.
    gridBagConstraints.insets = new Insets(0, 0, 5, 0);
    jPanel1.add(toolPanel, gridBagConstraints);

    // A CardLayout shows one child at a time, which setPropertiesPanel relies on when it switches
    // cards.
    propertiesPanel.setLayout(new CardLayout());
    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridx = 0;
    gridBagConstraints.gridy = 1;
    gridBagConstraints.fill = GridBagConstraints.BOTH;
    gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
    gridBagConstraints.weightx = 1.0;
    // The properties area takes all spare height below the name row.
    gridBagConstraints.weighty = 1.0;
    gridBagConstraints.insets = new Insets(0, 0, 5, 0);
    jPanel1.add(propertiesPanel, gridBagConstraints);

    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.fill = GridBagConstraints.BOTH;
    gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
    gridBagConstraints.weightx = 1.0;
    gridBagConstraints.weighty = 1.0;
    gridBagConstraints.insets = new Insets(5, 5, 5, 5);
    add(jPanel1, gridBagConstraints);

}
    
    
    private JLabel jLabel1;
    private JPanel jPanel1;
    private JTextField nameField;
    private JPanel propertiesPanel;
    private JPanel toolPanel;

}
