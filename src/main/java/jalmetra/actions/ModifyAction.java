package jalmetra.actions;

import iras.modifiers.Modifier;
import iras.modifiers.ParticleModifierList;
import iras.modifiers.particlemodifiers.ParticleModifier;

import javax.swing.JPanel;

import jalmetra.actions.components.ModifyActionPanel;
import jalmetra.system.MotionParticle;

/**
 * ModifyAction is a motion action which specifies how attributes of
 * a particle will be changed upon invocation of the action.
 */
public class ModifyAction extends MotionAction {
	private static final long serialVersionUID = 1L;

	private ParticleModifierList modifierList = new ParticleModifierList();
	
	/**
	 * Default constructor
	 */
	public ModifyAction() {
	}

	public void dispose() {
		super.dispose();
		
		modifierList.clear();
	}
	
	/**
	 * Every modifier in the list is applied to the particle, in list order.
	 */
	public void doAction(MotionParticle particle) {
		modifierList.apply(particle);
	}

	protected String getName() {
		return "Modify";
	}

	protected JPanel createPanel() {
		return new ModifyActionPanel(this);
	}

	/**
	 * Calls copy() on each modifier and adds the results to the new action in the same order.
	 */
	public MotionAction copy() {
		ModifyAction c = new ModifyAction();
		
		//copy action modifiers
		for(int i=0; i < modifierList.size(); i++) {
			ParticleModifier m = (ParticleModifier)((ParticleModifier)modifierList.get(i)).copy();
			
			c.modifierList.addModifier((Modifier)m);
		}
		
		return c;
	}

	public ParticleModifierList getModifiers() {
		return modifierList;
	}
}
