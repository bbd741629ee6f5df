/*
 * A list separator that reuses the variable type: it keeps only a name, reports an empty
 * expression and default, the description Separator and the value 0.0, and is always valid.
 */
package evnetia.expressions;

/**
 * Represents a separator entry in a variable list.
 *
 */
public class DividerVariable extends ShapeVariable {

    private static final long serialVersionUID = 1L;

    public DividerVariable(String buffer) {
        // The parent constructor calls importString, which dispatches to the override below, so
        // only the first tab-separated field is read, as the name.
        super(buffer);
    }

    public DividerVariable() {
        super("");
    }

    @Override
    public String getExpression() {
        return "";
    }

    @Override
    public String getDefaultExpression() {
        return "";
    }

    @Override
    public String getDescription() {
        return "Separator";
    }

    @Override
    public double getValue() {
        return 0.0;
    }

    @Override
    public boolean isValid() {
        return true;
    }

    @Override
    public String toString() {
        return getName();
    }

    @Override
    public void importString(String buffer){
        if(buffer == null) return;
        String[] strings = buffer.split("\t");
        if(strings == null) return;
        try{
            if(strings.length > 0) name = strings[0];
        }catch(Exception e){
            System.out.println("Unable to load variable");
        }
    }

    @Override
    public String exportString(){
        // Writes the name, an empty expression and the quoted description; importString reads back
        // only the name.
        String string =
            name + "\t" +
            getExpression().replaceAll(" ","") + "\t" +
            "\"" + getDescription() + "\"";
        return string;
    }
}
