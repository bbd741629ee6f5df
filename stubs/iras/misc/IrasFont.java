// Working replacement of the framework class iras.misc.IrasFont (the framework is not available here):
// only the members the program calls, written from its callers.
package iras.misc;

import java.awt.Font;
import java.util.ArrayList;

import javax.swing.UIDefaults;
import javax.swing.UIManager;
import javax.swing.plaf.FontUIResource;

/**
 * Font helpers.
 */
public final class IrasFont
{
	private IrasFont() {}

	/** Replaces every font of the look and feel: bold ones by bold, all others by plain */
	public static void replaceGlobalFont(Font bold, Font plain)
	{
		UIDefaults defaults = UIManager.getLookAndFeelDefaults();
		ArrayList<Object> keys = new ArrayList<Object>(defaults.keySet());
		FontUIResource b = new FontUIResource(bold), p = new FontUIResource(plain);
		for (Object key : keys)
		{
			Object value = UIManager.get(key);
			if (value instanceof Font)
				UIManager.put(key, ((Font)value).isBold() ? b : p);
		}
	}
}
