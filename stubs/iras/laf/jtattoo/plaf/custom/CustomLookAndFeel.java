// Working replacement of the framework class iras.laf.jtattoo.plaf.custom.CustomLookAndFeel (the framework is not available here):
// only the members the program calls, written from its callers.
package iras.laf.jtattoo.plaf.custom;

import java.util.Properties;

import com.jtattoo.plaf.smart.SmartLookAndFeel;

/**
 * The program's look and feel: the JTattoo "Smart" theme in grey-blue colours.
 */
public class CustomLookAndFeel extends SmartLookAndFeel
{
	private static final long serialVersionUID = 1L;

	public CustomLookAndFeel()
	{
		Properties p = new Properties();
		p.put("logoString", "");
		p.put("backgroundPattern", "off");
		p.put("windowTitleForegroundColor", "255 255 255");
		p.put("windowTitleBackgroundColor", "70 90 120");
		p.put("windowTitleColorLight", "110 130 160");
		p.put("windowTitleColorDark", "70 90 120");
		p.put("windowBorderColor", "70 90 120");
		p.put("selectionBackgroundColor", "150 170 200");
		p.put("rolloverColor", "200 210 230");
		setCurrentTheme(p);
	}

	@Override
	public String getName() { return "Custom"; }

	@Override
	public String getID() { return "Custom"; }

	@Override
	public String getDescription() { return "Custom theme of the program, based on the JTattoo Smart look and feel"; }
}
