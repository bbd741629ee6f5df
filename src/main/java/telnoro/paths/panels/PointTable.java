/*
 * Shows the points of a PointPath as an editable x, y, z table and keeps the point list and the
 * table in step. setPath stores the path and rebuilds the rows from its point list, and the insert
 * and remove buttons change that list directly before rebuilding the table. Cell edits reach
 * tableChanged through the model listener, which parses the edited row and writes it into the
 * point at the same index. The shared update flag makes model events raised during a rebuild, or
 * during a write-back, get ignored.
 */
package telnoro.paths.panels;

import java.util.ArrayList;

import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.vecmath.Point3d;

import telnoro.paths.PointPath;

public class PointTable extends javax.swing.JPanel implements TableModelListener {
    
    private PointPath path;
    /**
     * Set while either direction of syncing runs. Both updateTable and tableChanged return at once
     * when it is true, and each clears it in a finally block so an exception cannot leave it set.
     */
    private boolean update = false;
    
    /** Creates new form PointTable */
    public PointTable() {
        initComponents();
        // initComponents must run first because it creates pointTable, which is configured here.
        initialize();
    }
    
    private void initialize() {
        // Drops the columns of the placeholder model built in initComponents before the three
        // coordinate columns are added.
        pointTable.clearColumns();
        pointTable.addColumn("x");
        pointTable.addColumn("y");
        pointTable.addColumn("z");
        
        // register table model listener
        pointTable.getModel().addTableModelListener(this);
    }
    
    // update table from the points of the current path
    private void updateTable() {
        if ( update ) return;
        update = true;
        try {
            // Rows are rebuilt in list order, so row i shows point i; updatePoint and remove
            // depend on this match.
            pointTable.reset();
            
            // Needs a path from setPath, since the field starts as null.
            ArrayList<Point3d> points = path.getPoints();
            for ( int i = 0; i < points.size(); i++ ) {
                Point3d p = points.get(i);
                addRow(p);
            }
        }
        finally {
            update = false;
        }
    }
    
    // insert a data point into table and data
    private void insert() {
        ArrayList<Point3d> points = path.getPoints();
        
        // get selected row in table
        int sRow = pointTable.getSelectedRow();
        // With no selection the point is appended. With row 2 selected it goes to index 3, just
        // below the selection. The table is not refreshed here; the button handler calls
        // updateTable afterwards.
        if ( sRow < 0 )
            points.add(new Point3d(0,0,0));
        else
            points.add(sRow+1,new Point3d(0,0,0));
        
        // Called after each change to the point list, as in remove and updatePoint.
        path.update();
    }
    
    // remove a data point from table and data
    private void remove() {
        int rows[] = pointTable.getSelectedRows();
        ArrayList<Point3d> points = path.getPoints();
        
        // get points
        ArrayList<Point3d> rPoints = new ArrayList<Point3d>();
        // Points are collected first and then removed by object, because removing by index one at
        // a time would shift later indices. With rows 1 and 3 selected, removing index 1 first
        // would move the old index 3 to index 2.
        for ( int i = 0; i < rows.length; i++ )
            rPoints.add(points.get(rows[i]));
        
        // remove
        for ( int i = 0; i < rPoints.size(); i++)
            points.remove(rPoints.get(i));
        
        
        path.update();
    }
    
    private void addRow(Point3d p) {
        pointTable.addRow(new Object[]{new Double(p.getX()),
                                       new Double(p.getY()),
                                       new Double(p.getZ())});
    }
    
    // set current path
    public void setPath(PointPath path) {
        // A null path is ignored, and any previously set path stays shown.
        if ( path == null )
            return;
        
        this.path = path;
        updateTable();
    }
    
    // update the point row from table data
    private void updatePoint(int row) {
        // get row data
        Object o[] = pointTable.getData(row);
        
        // no data
        if ( o.length == 0 ) return;
        
        // get data from row
        double x = Double.valueOf(o[0].toString()).doubleValue();
        // Going through toString accepts a cell holding either a Double or edited text. Text that
        // is not a number makes Double.valueOf throw NumberFormatException.
        double y = Double.valueOf(o[1].toString()).doubleValue();
        double z = Double.valueOf(o[2].toString()).doubleValue();
        
        // get point list
        ArrayList<Point3d> points = path.getPoints();
        
        // get point
        Point3d p = points.get(row);
        // The point is changed in place, so the list keeps the same object at that index.
        p.set(x,y,z);
        
        path.update();
    }
    
    // table model changed
    public void tableChanged(TableModelEvent e) {
        // Ignores events raised by the reset and addRow calls in updateTable, and any raised while
        // updatePoint runs.
        if ( update ) return;
        
        update = true;
        // getFirstRow gives only the first changed row, so an event covering several rows updates
        // just that one.
        try {
            // get changed row
            int row = e.getFirstRow();
            
            // update points
            updatePoint(row);
        }
        finally {
            update = false;
        }
    }
    
    /** This method is called from within the constructor to
     * initialize the form.
     */
    private void initComponents() {//GEN-BEGIN:initComponents
        jScrollPane1 = new javax.swing.JScrollPane();
        pointTable = new iras.components.IrasJTable();
        buttonPanel = new javax.swing.JPanel();
        insertButton = new javax.swing.JButton();
        removeButton = new javax.swing.JButton();
        
        setLayout(new java.awt.GridBagLayout());
        
        jScrollPane1.setMinimumSize(null);
        // Placeholder model with four empty rows and no columns; initialize clears its columns
        // afterwards.
        pointTable.setModel(new javax.swing.table.DefaultTableModel(
                new Object [][] {
                    {},
                    {},
                    {},
                    {}
                },
                new String [] {
                    
                }
        ));
        pointTable.setPreferredScrollableViewportSize(new java.awt.Dimension(50, 200));
        jScrollPane1.setViewportView(pointTable);
        
        // The scroll pane fills grid cell 0,0 and, with both weights at 1, takes all extra space
        // when the panel grows.
        java.awt.GridBagConstraints gridBagConstraints1 = new java.awt.GridBagConstraints();
        gridBagConstraints1.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints1.anchor = java.awt.GridBagConstraints.NORTHWEST;
        gridBagConstraints1.weightx = 1.0;
        gridBagConstraints1.weighty = 1.0;
        add(jScrollPane1, gridBagConstraints1);
        
        buttonPanel.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.LEFT));
        
        insertButton.setIcon(new javax.swing.ImageIcon(getClass().getResource("/iras/images/add_16.png")));
        insertButton.setToolTipText("Add data point");
        insertButton.setBorderPainted(false);
        insertButton.setContentAreaFilled(false);
        insertButton.setFocusPainted(false);
        // Non-focusable buttons leave keyboard focus in the table when clicked.
        insertButton.setFocusable(false);
        insertButton.setMaximumSize(new java.awt.Dimension(24, 24));
        insertButton.setMinimumSize(new java.awt.Dimension(24, 24));
        insertButton.setPreferredSize(new java.awt.Dimension(24, 24));
        insertButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                insertButtonActionPerformed(evt);
            }
        });
        
        buttonPanel.add(insertButton);
        
        removeButton.setIcon(new javax.swing.ImageIcon(getClass().getResource("/iras/images/delete_16.png")));
        removeButton.setToolTipText("Remove data point");
        removeButton.setBorderPainted(false);
        removeButton.setContentAreaFilled(false);
        removeButton.setFocusPainted(false);
        removeButton.setFocusable(false);
        removeButton.setMaximumSize(new java.awt.Dimension(24, 24));
        removeButton.setMinimumSize(new java.awt.Dimension(24, 24));
        removeButton.setPreferredSize(new java.awt.Dimension(24, 24));
        removeButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                removeButtonActionPerformed(evt);
            }
        });
        
        buttonPanel.add(removeButton);
        
        // The button row sits below the table at gridy 1 and keeps its preferred size, as no fill
        // or weight is set.
        java.awt.GridBagConstraints gridBagConstraints2 = new java.awt.GridBagConstraints();
        gridBagConstraints2.gridx = 0;
        gridBagConstraints2.gridy = 1;
        gridBagConstraints2.anchor = java.awt.GridBagConstraints.NORTHWEST;
        add(buttonPanel, gridBagConstraints2);
        
    }//GEN-END:initComponents
    
    private void insertButtonActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_insertButtonActionPerformed
        // insert changes only the point list; updateTable then rebuilds every row to show the new
        // point.
        insert();
        updateTable();
    }//GEN-LAST:event_insertButtonActionPerformed
    
    private void removeButtonActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_removeButtonActionPerformed
        // remove reads the selected rows before updateTable resets the table.
        remove();
        updateTable();
    }//GEN-LAST:event_removeButtonActionPerformed
    
    
    // Variables declaration//GEN-BEGIN:variables
    private javax.swing.JPanel buttonPanel;
    private javax.swing.JButton insertButton;
    private javax.swing.JScrollPane jScrollPane1;
    private iras.components.IrasJTable pointTable;
    private javax.swing.JButton removeButton;
    // End of variables declaration//GEN-END:variables
    
}
