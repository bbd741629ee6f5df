/*
 * Table model for the optimizer parameter table, with nine fixed columns. The first three columns
 * are read-only. Column classes are taken from the values in row 0.
 */
package syratra.components;

import iras.components.ColorJButton;

import javax.swing.table.DefaultTableModel;

class OptimizerParameterTableModel extends DefaultTableModel {

    /**
     * Indexed by column: System, Parent and Parameter are read-only, and the rest are editable.
     */
    private boolean[] canEdit = new boolean[]{false, false,  false, true, true, true, true, true, true};

    public OptimizerParameterTableModel() {
        super(new Object[][]{}, new String[]{"System", "Parent", "Parameter", "Min", "Max", "Init Step", "Precision", "Color", "Value"});
    }

    @Override
    public Class getColumnClass(int column) {
        Object o = getValueAt(0,column);
        // Reports ColorJButton for the color column so the table can choose a renderer by that
        // class.
        if ( o instanceof ColorJButton) return ColorJButton.class;
        return Object.class;
    }

    @Override
    public boolean isCellEditable(int rowIndex, int columnIndex) {
        return canEdit[columnIndex];
    }
}
