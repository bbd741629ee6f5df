package dorroria.modifiers;

import iras.modifiers.Modifier;

/**
 * A modifier that makes its system the source of a field (see the field types of
 * dorroria.fields). Field modifiers are kept in the system's {@link FieldModifierList}.
 */
public abstract class FieldModifier extends Modifier
{
	private static final long serialVersionUID = 1L;

	public FieldModifier()
	{
		super();
	}
}
