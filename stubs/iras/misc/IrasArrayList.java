// Working replacement of the framework class iras.misc.IrasArrayList (the framework is not available here):
// only the members the program calls, written from its callers.
package iras.misc;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

/**
 * Helpers for lists.
 */
public final class IrasArrayList
{
	private IrasArrayList() {}

	/** Moves the item delta places (negative = towards the start), stopping at the ends */
	public static <T> void shift(ArrayList<T> list, T item, int delta)
	{
		int index = list.indexOf(item);
		if (index < 0) return;
		int newIndex = Math.max(0, Math.min(list.size() - 1, index + delta));
		list.remove(index);
		list.add(newIndex, item);
	}

	/** Sorts by the text of the elements */
	public static <T> void sort(ArrayList<T> list)
	{
		Collections.sort(list, new Comparator<T>() {
			public int compare(T a, T b) { return String.valueOf(a).compareToIgnoreCase(String.valueOf(b)); }
		});
	}
}
