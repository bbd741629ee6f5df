/*
 * Swing editor for one Filter that shows its name, enabled flag and min and max limits, and writes
 * user edits straight back into it. setFilter loads the fields through updatePanel, and the action
 * listener on each control calls updateFilter, which copies all four fields at once. A shared
 * update flag keeps one direction from setting off the other while values are being moved.
 * Exceptions in either direction are caught and passed to ErrorHandler.display rather than thrown
 * to the caller.
 */
package fenviza.filters.panels;

import iras.components.IrasJSpinner;
import iras.error.ErrorHandler;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import fenviza.filters.Filter;

public class DefaultFiltersPanel extends JPanel
{
    private Filter filter;
    /**
     * Re-entry guard that is true while values are being moved between the fields and the filter,
     * so any action events fired by setting fields are ignored rather than written back.
     */
    private boolean update;

    private JCheckBox enableCheckBox;
    private JLabel jLabel15;
    private JLabel jLabel16;
    private JLabel jLabel17;
    private JLabel jLabel5;
    private JPanel mainPanel;
    private IrasJSpinner maxSpinner;
    private IrasJSpinner minSpinner;
    private JPanel miscPanel;
    private JTextField nameField;

    /**
     * Calls the no-argument constructor first because setFilter writes into the components that
     * initComponents creates.
     */
    public DefaultFiltersPanel(Filter f)
    {
        this();
        setFilter(f);
    }

    public DefaultFiltersPanel()
    {
        update = false;
        initComponents();
    }

    /**
     * Replaces the edited filter and refreshes every field from it; passing null leaves the fields
     * showing whatever they held before.
     */
    public void setFilter(Filter f)
    {
        filter = f;
        updatePanel();
    }

    protected void updatePanel()
    {
        if (update || filter==null)
        return;
        // Set before any field is touched, so updateFilter calls caused by listeners return at
        // once instead of copying partly loaded fields into the filter.
        update = true;

        try
        {
            nameField.setText(filter.getName());
            enableCheckBox.setSelected(filter.isEnabled());
            minSpinner.setValue(filter.getMin());
            maxSpinner.setValue(filter.getMax());
            
        } catch (Exception e)
        {
            ErrorHandler.display(e);
        }
        // Cleared after the try block, so the panel stays editable even after an exception was
        // caught and shown.
        update = false;
    }

    protected void updateFilter()
    {
        if (update)
        return;
        update = true;

        // All four values are copied on any single edit, so changing only the name also rewrites
        // enabled, min and max from the current field contents.
        try
        {
            filter.setName(nameField.getText());
            filter.setEnabled(enableCheckBox.isSelected());
            filter.setMin(minSpinner.getValue());
            filter.setMax(maxSpinner.getValue());
            
        } catch (Exception e)
        {
            ErrorHandler.display(e);
        }
        update = false;
    }





    /**
     * Builds a titled General panel that holds a grid of label and control rows, with name in row
     * 0, enable in row 1, min in row 2 and max in row 3, all anchored to the top left.
     */
    @SuppressWarnings("unchecked")
    private void initComponents()
    {

        mainPanel = new JPanel();
        miscPanel = new JPanel();
        jLabel5 = new JLabel();
        nameField = new JTextField();
        jLabel17 = new JLabel();
        enableCheckBox = new JCheckBox();
        jLabel15 = new JLabel();
        minSpinner = new IrasJSpinner();
        jLabel16 = new JLabel();
        maxSpinner = new IrasJSpinner();

        // Transparent, so the background of the enclosing component shows through.
        setOpaque(false);
        setLayout(new GridBagLayout());

        mainPanel.setBorder(BorderFactory.createTitledBorder("General"));
        mainPanel.setOpaque(false);
        mainPanel.setLayout(new GridBagLayout());

        miscPanel.setOpaque(false);
        miscPanel.setLayout(new GridBagLayout());

        jLabel5.setText("Name:");
        // Setting the minimum, maximum and preferred size to the same 100 by 20 fixes the size of
        // each label and control, which keeps both columns a constant width.
        jLabel5.setMaximumSize(new Dimension(100, 20));
        jLabel5.setMinimumSize(new Dimension(100, 20));
        jLabel5.setPreferredSize(new Dimension(100, 20));
        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new Insets(0, 0, 5, 0);
        miscPanel.add(jLabel5, gridBagConstraints);

        nameField.setToolTipText("Name of the species");
        nameField.setMaximumSize(new Dimension(100, 20));
        nameField.setMinimumSize(new Dimension(100, 20));
        nameField.setPreferredSize(new Dimension(100, 20));
        // A text field fires its action on Enter, so a typed name reaches the filter only once
        // Enter is pressed.
        nameField.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent evt)
            {
                nameFieldActionPerformed(evt);
            }
        });
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new Insets(0, 0, 5, 0);
        miscPanel.add(nameField, gridBagConstraints);

        jLabel17.setText("Enable:");
        jLabel17.setToolTipText("Should the color of this species override that of the system?");
        jLabel17.setMaximumSize(new Dimension(100, 20));
        jLabel17.setMinimumSize(new Dimension(100, 20));
        jLabel17.setPreferredSize(new Dimension(100, 20));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new Insets(0, 0, 5, 0);
        miscPanel.add(jLabel17, gridBagConstraints);

        enableCheckBox.setMargin(new Insets(0, 0, 0, 0));
        enableCheckBox.setMaximumSize(new Dimension(100, 20));
        enableCheckBox.setMinimumSize(new Dimension(100, 20));
        enableCheckBox.setOpaque(false);
        enableCheckBox.setPreferredSize(new Dimension(100, 20));
        // The check box fires its action on each toggle, and the handler then copies every field
        // into the filter.
        enableCheckBox.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent evt)
            {
                enableCheckBoxActionPerformed(evt);
            }
        });
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new Insets(0, 0, 5, 0);
        miscPanel.add(enableCheckBox, gridBagConstraints);

        // The Max label is created before the Min row but placed in row 3, because GridBagLayout
        // places cells by gridy and not by the order of the add calls.
        jLabel15.setText("Max:");
        jLabel15.setToolTipText("Maximum value to accept");
        jLabel15.setMaximumSize(new Dimension(100, 20));
        jLabel15.setMinimumSize(new Dimension(100, 20));
        jLabel15.setPreferredSize(new Dimension(100, 20));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new Insets(0, 0, 5, 0);
        miscPanel.add(jLabel15, gridBagConstraints);

        minSpinner.setToolTipText("Minimum value to accept");
        // The spinner range matches the default filter limits of plus or minus 1e80, so the values
        // of a new filter fit without clipping.
        minSpinner.setMax(1.0E80);
        minSpinner.setMaximumSize(new Dimension(100, 20));
        minSpinner.setMin(-1.0E80);
        minSpinner.setMinimumSize(new Dimension(100, 20));
        minSpinner.setPreferredSize(new Dimension(100, 20));
        minSpinner.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent evt)
            {
                minSpinnerActionPerformed(evt);
            }
        });
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        miscPanel.add(minSpinner, gridBagConstraints);

        jLabel16.setText("Min:");
        jLabel16.setToolTipText("Minimum value to accept");
        jLabel16.setMaximumSize(new Dimension(100, 20));
        jLabel16.setMinimumSize(new Dimension(100, 20));
        jLabel16.setPreferredSize(new Dimension(100, 20));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new Insets(0, 0, 5, 0);
        miscPanel.add(jLabel16, gridBagConstraints);

        maxSpinner.setToolTipText("Maximum value to accept");
        maxSpinner.setMax(1.0E80);
        maxSpinner.setMaximumSize(new Dimension(100, 20));
        maxSpinner.setMin(-1.0E80);
        maxSpinner.setMinimumSize(new Dimension(100, 20));
        maxSpinner.setPreferredSize(new Dimension(100, 20));
        maxSpinner.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent evt)
            {
                maxSpinnerActionPerformed(evt);
            }
        });
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        // Only this last cell takes spare width and height, and with the top-left anchor that
        // keeps the whole grid packed into the top-left corner.
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        miscPanel.add(maxSpinner, gridBagConstraints);

        // miscPanel fills the General panel inside a 5-pixel margin, and the General panel in turn
        // fills this panel.
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        gridBagConstraints.insets = new Insets(5, 5, 5, 5);
        mainPanel.add(miscPanel, gridBagConstraints);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        add(mainPanel, gridBagConstraints);

    }


    /**
     * Each of the four handlers just calls updateFilter; which control fired does not matter
     * because every field is copied.
     */
    private void nameFieldActionPerformed(ActionEvent evt)
    {
        updateFilter();
    }

    private void enableCheckBoxActionPerformed(ActionEvent evt)
    {
        updateFilter();
    }

    private void minSpinnerActionPerformed(ActionEvent evt)
    {
        updateFilter();
    }

    private void maxSpinnerActionPerformed(ActionEvent evt)
    {
        updateFilter();
    }



}
