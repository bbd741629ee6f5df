// Working replacement of the framework class iras.events.Selectable (the framework is not available here):
// only the members the program calls, written from its callers.
package iras.events;

/**
 * Something the user can select (a graph panel, an image channel).
 */
public interface Selectable
{
	void setSelected(boolean selected);

	boolean isSelected();
}
