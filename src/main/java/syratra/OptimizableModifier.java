package syratra;

import brirato.VariableObject;

/**
 * A modifier whose parameters the optimizer can vary. It is found, like every variable object, by
 * the variable factory.
 */
public interface OptimizableModifier extends VariableObject
{
}
