/*
 * Holds the bodies binned into one grid cell; add is synchronized so concurrent adds to a cell
 * keep the list intact, while getBodies returns the list without locking.
 */
package syrilor.calculators.nbody;

import java.io.Serializable;
import java.util.ArrayList;

public class NBodyCell implements Serializable {
	
	private static final long serialVersionUID = 1L;
	private ArrayList<Body> bodies = new ArrayList<Body>();
	
	public NBodyCell()
	{
		initialize();
	}
	
	private void initialize()
	{
		
	}
	
	public void dispose()
	{
		
	}
	
	public synchronized void add(Body body)
	{
		bodies.add(body);
	}
	
	public ArrayList<Body> getBodies() { return bodies;}
}
