package shape3d.dialogs.geometry;

import iras.events.ModifierChangedEvent;
import iras.events.ModifierChangedListener;
import iras.modifiers.shapemodifiers.ShapeFunctionModifier;

import javax.swing.JComponent;

import shape3d.dialogs.FunctionDialog;

@SuppressWarnings("serial")
public abstract class GeometryFunctionDialog extends FunctionDialog implements
		ModifierChangedListener {

	private ShapeFunctionModifier modifier=null;
	private boolean update=false;
	/**
	 * Creates a dialog showing the function of the given modifier.
	 * @param parent component the dialog belongs to
	 * @param modal whether the dialog is modal
	 * @param m modifier whose function is edited
	 */
	public GeometryFunctionDialog(JComponent parent,boolean modal,ShapeFunctionModifier m) {
		super(parent,modal);

		modifier=m;
		setFunction(modifier.getFunction());
		// Must follow setFunction, so the chart range fits the function just loaded.
		getChart().autoRange();

		modifier.addChangedListener(this);
	}

	/**
	 * Sets update while firing, so this dialog's own modifierChanged ignores the event it caused.
	 * update is reset even if no listener reacts.
	 */
	protected void apply() {
		super.apply();
		update=true;
		modifier.fireChangedEvent();
		update=false;
	}
	
	protected void cancel() {
	}
		
	public void dispose() {
		// Unregister before disposing so the modifier stops calling back into a closed dialog.
		modifier.removeChangedListener(this);
		super.dispose();
	}

	public void modifierChanged(ModifierChangedEvent evt) {
		if (update) return;
		update=true;
		
		update=false;
	}

}
