package telnoro;

import java.awt.Color;

/**
 * Colours shared by the desktop, the toolbar and the tabbed parameter panels.
 */
public class ShapeConstants {

	/** Background of the desktop and toolbar items */
	public static Color itemBackgroundColor = new Color(235, 238, 242);
	/** Background of the desktop frame */
	public static Color desktopBackgroundColor = new Color(214, 220, 228);

	/** Colours of the tabs of the parameter panels, in tab order */
	public static Color Menu_Color_1 = new Color(196, 215, 235);
	public static Color Menu_Color_2 = new Color(200, 228, 204);
	public static Color Menu_Color_3 = new Color(238, 224, 190);
	public static Color Menu_Color_4 = new Color(232, 202, 202);
	public static Color Menu_Color_5 = new Color(218, 205, 232);
	public static Color Menu_Color_6 = new Color(204, 226, 228);

	private ShapeConstants() {
	}
}
