/*
 * Wraps an IrasTable built from a minimum, maximum and count, and looks up a coefficient by
 * wavelength, returning 0 whenever the table lookup throws.
 */
package shape_renderer.transfer;

import iras.mathparser.Variable;
import iras.misc.IrasTable;

public class CoefficientTable extends IrasTable {
    
    private static Variable n = new Variable("n", 0);
    
    
	public CoefficientTable(double min, double max, int num) {
        super(min, max, num);  
        
    }
    
    
    public double getCoefficient(double wavelength) {

    	try {
	        return getY(wavelength);
    	} catch (Exception e) {
    		return 0;
    	}
    	
    }


}
