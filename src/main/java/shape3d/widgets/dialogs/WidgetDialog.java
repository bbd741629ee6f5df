/*
 * Shows a widget's settings panel in a small non-resizable dialog whose Done button disposes it.
 * The constructor builds the fixed layout in initComponents, positions the dialog against the
 * parent, and inserts the panel returned by widget.getPanel() into propertiesPanel. It then
 * revalidates and packs again so the window grows to fit that panel. Closing the window or
 * pressing Done both end in dispose.
 */
package shape3d.widgets.dialogs;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JPanel;

import shape3d.widgets.Widget;

import telnoro.ShapeDialog;

public class WidgetDialog extends ShapeDialog {

    protected Widget widget = null;
    
    /**
     * The widget must be non-null because its panel is read at once. A null parent centres the
     * dialog on screen. Positioning happens before the final pack, so it uses the size left by
     * initComponents.
     */
    public WidgetDialog(JComponent parent, Widget widget){
    	super (null, false);
        initComponents();
        setLocationRelativeTo(parent);
        this.widget = widget;
        propertiesPanel.add(widget.getPanel());
        // The content of propertiesPanel changes after the first pack, so revalidate and repaint
        // are needed; the second pack then resizes the dialog to the new preferred size.
        propertiesPanel.revalidate();
        propertiesPanel.repaint();
        revalidate();
        pack();
    }
    
    private void initComponents() {                              
        jPanel1 = new JPanel();
        doneButton = new JButton();
        propertiesPanel = new JPanel();

        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setTitle("Widgets"); //NOI18N
        setResizable(false);
        getContentPane().setLayout(new GridBagLayout());

        jPanel1.setLayout(new GridBagLayout());

        doneButton.setBackground(new Color(255, 255, 255));
        doneButton.setText("Done");
        doneButton.setMaximumSize(new Dimension(75, 25));
        doneButton.setMinimumSize(new Dimension(75, 25));
        doneButton.setPreferredSize(new Dimension(75, 25));
        // The anonymous listener only forwards to doneButtonActionPerformed, so the button ends in
        // the same dispose as closing the window.
        doneButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                doneButtonActionPerformed(evt);
            }
        });
        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new Insets(0, 0, 0, 2);
        jPanel1.add(doneButton, gridBagConstraints);

        // LINE_AXIS places widget panels side by side. With weights of 1.0 this panel takes the
        // spare room in jPanel1, while the button keeps its fixed 75 by 25 size.
        propertiesPanel.setLayout(new BoxLayout(propertiesPanel, BoxLayout.LINE_AXIS));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        gridBagConstraints.insets = new Insets(0, 0, 10, 0);
        jPanel1.add(propertiesPanel, gridBagConstraints);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        gridBagConstraints.insets = new Insets(10, 10, 10, 10);
        // The holder panel fills the content pane, with a 10-pixel margin on every side.
        getContentPane().add(jPanel1, gridBagConstraints);

        pack();
    }

    private void doneButtonActionPerformed(ActionEvent evt) {                                           
    	dispose();
    }                                          
                   
    private JButton doneButton;
    private JPanel jPanel1;
    private JPanel propertiesPanel;
              
}
