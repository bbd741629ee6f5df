// Working replacement of the framework class iras.misc.RecentStore (the framework is not available here):
// only the members the program calls, written from its callers.
package iras.misc;

import java.util.ArrayList;
import java.util.prefs.BackingStoreException;
import java.util.prefs.Preferences;

/**
 * Most-recent-first list of paths without duplicates, at most maxEntries long. The entries are
 * kept in the user preferences under the store's name, so they survive restarts.
 */
public class RecentStore
{
	private final int maxEntries;
	private final Preferences prefs;
	private final ArrayList<String> entries = new ArrayList<String>();

	public RecentStore(String name, int maxEntries)
	{
		this.maxEntries = Math.max(1, maxEntries);
		this.prefs = Preferences.userNodeForPackage(RecentStore.class).node("recent").node(name);
		for (int i = 0; i < this.maxEntries; i++)
		{
			String s = prefs.get("entry" + i, null);
			if (s == null) break;
			if (!entries.contains(s)) entries.add(s);
		}
	}

	/** The entries, newest first (a copy) */
	public synchronized ArrayList<String> get()
	{
		return new ArrayList<String>(entries);
	}

	/** Puts the path first (removing an older copy) and stores the list */
	public synchronized void add(String path)
	{
		if (path == null || path.isEmpty()) return;
		entries.remove(path);
		entries.add(0, path);
		while (entries.size() > maxEntries) entries.remove(entries.size() - 1);
		store();
	}

	public synchronized void clear()
	{
		entries.clear();
		store();
	}

	private void store()
	{
		try
		{
			prefs.clear();
			for (int i = 0; i < entries.size(); i++) prefs.put("entry" + i, entries.get(i));
			prefs.flush();
		}
		catch (BackingStoreException e)
		{
			System.err.println("Recent list not stored: " + e.getMessage());
		}
	}
}
