package dorroria.modifiers;

import iras.modifiers.ModifierList;

/**
 * The field modifiers of a system.
 */
public class FieldModifierList extends ModifierList<FieldModifier>
{
	private static final long serialVersionUID = 1L;

	public FieldModifierList()
	{
		super();
	}
}
