// Working replacement of the framework class iras.components.ContainerFactory (the framework is not available here):
// only the members the program calls, written from its callers.
package iras.components;

import java.awt.Component;
import java.awt.Container;

/**
 * Helpers for containers.
 */
public final class ContainerFactory
{
	private ContainerFactory() {}

	/** Enables or disables the container and everything inside it */
	public static void enableContainer(Container c, boolean enable)
	{
		if (c == null) return;
		c.setEnabled(enable);
		for (Component child : c.getComponents())
		{
			if (child instanceof Container) enableContainer((Container)child, enable);
			else child.setEnabled(enable);
		}
	}
}
