package brirato;

import java.util.ArrayList;

/**
 * An object whose numeric settings can be changed from outside (optimizer, animation, math): it
 * lists them as VariableParameters and takes a changed one back.
 */
public interface VariableObject {

	/**
	 * Applies the value of the parameter (matched by its id) to this object.
	 * @return true if the parameter belongs to this object
	 */
	public boolean setVariableParameter(VariableParameter param);

	/** The current settings of this object, one parameter each */
	public ArrayList<VariableParameter> getVariableParameters();
}
