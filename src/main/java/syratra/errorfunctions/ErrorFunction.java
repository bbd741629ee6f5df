/*
 * Base type for the optimizer's error measures: subclasses compute a scalar error, name
 * themselves, and supply parameters and an editing panel. getTypes lists a fresh instance of each
 * built-in kind. Equality depends on the runtime class alone, and toString shows the name.
 */
package syratra.errorfunctions;

import iras.graph.Graph;

import java.io.Serializable;
import java.util.ArrayList;

import javax.swing.JPanel;

import syratra.OptimizableParameter;
import syratra.errorfunctions.parameters.ErrorFunctionParameters;

public abstract class ErrorFunction implements Serializable {

	private static final long serialVersionUID = 1L;
	/**
	 * Transient, so it is not serialized and stays null after deserialization until setErrorGraph
	 * is called.
	 */
	private transient Graph errorGraph;
	
	public ErrorFunction()
	{
	}
	
	public abstract double error() throws Exception;
	public abstract String getName();
	public abstract ErrorFunctionParameters getParameters();
	
	public abstract JPanel getPanel();
		
	public void setErrorGraph( Graph errorGraph) {
		this.errorGraph = errorGraph;				
	}
	
	public Graph getErrorGraph() { return errorGraph; }
	public void storeData() { }
	public void plot( double error, OptimizableParameter param) { }
		
	public static ArrayList<ErrorFunction> getTypes() {
		// New instances are created on each call, so callers never share them.
		ArrayList<ErrorFunction> oList = new ArrayList<>();
		oList.add( new ImageErrorFunction());
		oList.add( new GraphErrorFunction());
		return oList;
	}
	
	@Override
	public boolean equals( Object o) 
	{		
		try {
			ErrorFunction op = (ErrorFunction) o;
			// Only the runtime class is compared, so two instances of the same type are equal
			// whatever their settings. A null argument throws inside the try block and yields
			// false.
			if ( op.getClass() != this.getClass() ) return false;
					            
			return true;	
		}
		catch(Exception e) {
			return false;
		}
	}
        
        @Override
        public String toString() {
            return getName();
        }


	
}
