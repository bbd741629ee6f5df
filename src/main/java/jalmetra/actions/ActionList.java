/*
 * Holds motion actions in insertion order. apply passes a particle to each action in turn, and
 * dispose calls each action's dispose before clearing the list.
 */
package jalmetra.actions;

import java.io.Serializable;
import java.util.ArrayList;

import jalmetra.system.MotionParticle;

/**
 * ActionList contains a list of motion actions to be performed on particles.
 */
public class ActionList implements Serializable {
	private static final long serialVersionUID = 1L;
	
	private ArrayList<MotionAction> actions = new ArrayList<MotionAction>();
	
	public ActionList() {
		initialize();
	}
	
	private void initialize() {
		
	}
	
	public void dispose() {
		//clean up actions
		for(int i=0; i < getActions().size(); i++)
		{
			getActions().get(i).dispose();
		}
		
		// Clearing after disposing means a later apply on this list does nothing.
		getActions().clear();
	}
	
	public void add(MotionAction action) {
		getActions().add(action);
	}
	
	public void remove(MotionAction action) {
		getActions().remove(action);
	}
	
	public void apply(MotionParticle particle) {
		for(int i=0; i < getActions().size(); i++)
		{
			getActions().get(i).apply(particle);
		}
	}

	/**
	 * Returns the live list, not a copy, so callers' changes alter what apply runs.
	 */
	public ArrayList<MotionAction> getActions() {
		return actions;
	}
}
