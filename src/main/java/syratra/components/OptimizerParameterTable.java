/*
 * Shows the optimizer's parameter list as a table, one row per parameter, with columns for system,
 * parent, parameter, min, max, step size, precision, color and value. updateRow copies a parameter
 * into its row, and updateParameter copies edited cells back. A shared update flag stops these two
 * from re-entering each other. The shift, copy and remove operations reorder or change the
 * inherited params list, and shift and copy then rebuild the table from it.
 */
package syratra.components;

import iras.components.ColorJButton;
import iras.error.ErrorHandler;
import iras.misc.Calculator;
import iras.misc.NumberUtils;

import java.awt.Color;

import javax.swing.JButton;
import javax.swing.table.TableCellRenderer;

import telnoro.project.Project;
import telnoro.project.data.ShapeParticleSystem;

import syratra.OptimizableParameter;

import brirato.VariableObject;
import brirato.VariableParameter;
import brirato.components.VariableParameterTable;
import brirato.events.VariableParameterChangedEvent;

public class OptimizerParameterTable extends VariableParameterTable<OptimizableParameter> {

    private boolean update = false;
    
    @Override
    public void initialize() {
        // The default JButton renderer is captured before the model is replaced so the color
        // renderer can wrap it.
        TableCellRenderer defaultRenderer = getDefaultRenderer(JButton.class);
        setModel(new OptimizerParameterTableModel());
        setDefaultRenderer(JButton.class, new ColorButtonRenderer(defaultRenderer));
        addMouseListener( new ParameterTableMouseListener(this));
        getModel().addTableModelListener(this);
        super.initialize();
    }

    @Override
    public boolean isParameterClass(Class cls) {
        // Compares the exact runtime class, so a subclass of OptimizableParameter is rejected.
        if ( cls == OptimizableParameter.class) return true;
        return false;
    }

    @Override
    protected void updateRow(int row, OptimizableParameter param) {
        if ( update ) return;
        if ( ! isParameterClass( param.getClass() ) ) return;
        update = true;
        try {
            VariableObject oObject = param.getParent();
            ShapeParticleSystem system = getParentSystem(Project.instance(), oObject );

            
            // Column order must match the model's headers; index 2 holds the parameter object and
            // index 7 the color button, which getParameter and getColor read back.
            setRow( new Object[] { system, oObject, param, param.getMin(), param.getMax(), param.getStepSize(),param.getPrecision(), new ColorJButton(param.getColor()), param.getValue()  }, row);
        } catch ( Exception e) {
            ErrorHandler.display(e);
        }
        update = false;
    }

    @Override
    protected OptimizableParameter getParameter(int row) {
        try {
            Object[] data = getData(row);
            // Any failure, such as a row out of range or a cell that is not an
            // OptimizableParameter, yields null.
            return (OptimizableParameter) data[2];
        } catch ( Exception e) {
            return null;
        }
    }


    protected Color getColor(int row) {
        Object[] data = getData(row);
        ColorJButton button = (ColorJButton) data[7];
        return button.getColor();
    }
    
    
    @Override
    protected void updateParameter(int row) {
        if ( update ) return;
        update = true;
        try {
            Object[] data = getData( row );
            OptimizableParameter param = getParameter(row);
            if ( param == null) {
                update = false;
                return;
            }
            param.setMin(NumberUtils.getDoubleValue(data[3].toString()));
            param.setMax(NumberUtils.getDoubleValue(data[4].toString()));
            param.setStepSize(NumberUtils.getDoubleValue(data[5].toString()));
            param.setPrecision(NumberUtils.getDoubleValue(data[6].toString()));
            param.setColor( getColor(row));
            
            double value = NumberUtils.getDoubleValue(data[8].toString());

            // The value is applied, and the parent updated, only when it actually changed, so
            // editing min, max or color leaves the parent untouched.
            if ( value != param.getValue() ) {
                param.setValue(value);
                param.updateParent();
            }
            
            
        } catch (Exception e) {
            ErrorHandler.display(e);
        }
        update = false;
    }


    public void shift(VariableParameter param, int num) {
        // Finds the parameter by identity, removes it, then walks from index plus the sign of num
        // until it has stepped over abs(num) entries; running off either end throws and clamps the
        // insert position. For example, with [A,B,C,D] and B shifted by +1, newIndex is 2, the
        // list becomes [A,C,D], and B is inserted at 2, giving [A,C,B,D].
        int inc = Calculator.getSign(num);
        int index = -1;
        for ( int i = 0; i < params.size(); i++) {
            if ( params.get(i) == param) {
                index = i;
                break;
            }
        }
        if ( index < 0) return;
        int newIndex = index + inc;

        for ( int i = 0; i < params.size(); i++) {
            if ( params.get(i) == param) {
                params.remove(i);
                break;
            }
        }


        int count = 0;
        try {
            while ( true ) {
                VariableParameter nParam = params.get(newIndex);
                count += 1;
                if ( count == Math.abs(num) ) break;
                newIndex += inc;
            }
        } catch (Exception e) {
            if ( newIndex < 0 ) newIndex = 0;
            // Clamping to size, not size minus one, appends the parameter at the end of the list.
            if ( newIndex >= params.size()) newIndex = params.size();
        }

        params.add(newIndex, param);
        // The table is rebuilt from the reordered list.
        createTable(Project.instance());
    }


    @Override
    public void shift(int num) {
        int[] rows = getSelectedRows();
        OptimizableParameter[] oList = new OptimizableParameter[rows.length];
        for ( int i  = 0; i < rows.length; i++) {
            int row = rows[i];
            OptimizableParameter p = getParameter(row);
            // Rows moving down are processed bottom-first and rows moving up are processed
            // top-first, so selected neighbours do not pass over each other.
            if ( num > 0 )
                oList[oList.length-i-1] = p;
            else
                oList[i] = p;
        }
        for ( int i  = 0; i < oList.length; i++) {
            shift( oList[i], num);
        }
        // Rows are looked up again after the rebuild so the same parameters stay selected at their
        // new positions.
        for ( int i = 0; i < rows.length; i++) {
            rows[i] = getRow(oList[i]);
        }
        setSelectedRows(rows);
    }


    public void createCopy() {
        VariableParameter param = getSelectedParameter();
        if ( param == null) return;
        // The copy is appended to the end of the list, and the rebuilt table shows it as a new
        // row.
        VariableParameter nParam = param.copy();
        params.add(nParam);
        createTable( Project.instance());
    }

    public void removeCopy() {
        OptimizableParameter param = getSelectedParameter();
        if ( param == null) return;
        int row = getRow( param );
        int index = getIndexInList(row);
        if (index < 0) return;
        int count = 0;
        // Counts list entries equal to the selection using equals, so copies made by createCopy
        // are counted if equals treats them as equal.
        for ( int i = 0; i < params.size(); i++) {
            VariableParameter p = params.get(i);
            if ( p.equals(param) ) {
                count += 1;
            }
        }

        if ( count <= 1) {
            ErrorHandler.display("Only one copy of this parameter exists.  Not removing.");
            return;
        }
        removeRow( row );
        params.remove(index);
    }

    /**
     * Every list entry increments the counter, so this returns row itself when row is below the
     * list size and -1 otherwise.
     */
    private int getIndexInList(int row) {
        int count = -1;
        for ( int i = 0; i < params.size(); i++ ) {
            VariableParameter p = params.get(i);
            if ( ++count == row) return i;
        }
        return -1;
    }

    @Override
    public void variableParameterChanged(VariableParameterChangedEvent evt) {
        super.variableParameterChanged(evt);
        try {
            // A cast failure or a lookup error is swallowed; if the parameter has a row, that row
            // is selected.
            OptimizableParameter param = (OptimizableParameter) evt.getParameter();
            int row = getRow(param);
            if ( row >= 0 )
                setSelectedRow(row);
        } catch ( Exception e ) {}
    }






}
