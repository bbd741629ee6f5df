// Working replacement of the framework class iras.keyboards.Keyboard (the framework is not available here):
// only the members the program calls, written from its callers.
package iras.keyboards;

import java.awt.GraphicsEnvironment;
import java.awt.KeyEventDispatcher;
import java.awt.KeyboardFocusManager;
import java.awt.Toolkit;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.HashSet;
import java.util.Set;

/**
 * Turns key events into hooks: plain presses and releases, Delete released, undo (menu shortcut
 * + Z) and redo (menu shortcut + Y, or + Shift + Z). A keyboard is added as KeyListener to a
 * component, or, built with true, installed for the whole program (it then sees every key event
 * of the application). All keyboards keep one shared set of pressed keys for isKeyDown().
 */
public class Keyboard implements KeyListener
{
	private static final Set<Integer> pressed = new HashSet<Integer>();
	private static boolean focusWatch = false;

	public Keyboard() {}

	/** @param global true installs this keyboard for every key event of the program */
	public Keyboard(boolean global)
	{
		if (global) install();
	}

	private void install()
	{
		KeyboardFocusManager kfm = KeyboardFocusManager.getCurrentKeyboardFocusManager();
		kfm.addKeyEventDispatcher(new KeyEventDispatcher() {
			public boolean dispatchKeyEvent(KeyEvent e)
			{
				if (e.getID() == KeyEvent.KEY_PRESSED) keyPressed(e);
				else if (e.getID() == KeyEvent.KEY_RELEASED) keyReleased(e);
				return false;
			}
		});
		synchronized (pressed)
		{
			if (focusWatch) return;
			focusWatch = true;
		}
		// Keys released while another program has the focus would stay "down".
		kfm.addPropertyChangeListener("activeWindow", new PropertyChangeListener() {
			public void propertyChange(PropertyChangeEvent evt)
			{
				if (evt.getNewValue() == null) synchronized (pressed) { pressed.clear(); }
			}
		});
	}

	/** True while the key is held down */
	public static boolean isKeyDown(int keyCode)
	{
		synchronized (pressed) { return pressed.contains(keyCode); }
	}

	/** True if the menu shortcut key (Ctrl, or Command on a Mac) is held in the event */
	public static boolean isMenuShortcutKeyDown(InputEvent e)
	{
		return (e.getModifiersEx() & menuMask()) != 0;
	}

	private static int menuMask()
	{
		if (GraphicsEnvironment.isHeadless()) return InputEvent.CTRL_DOWN_MASK;
		return Toolkit.getDefaultToolkit().getMenuShortcutKeyMaskEx();
	}

	public void keyPressed(KeyEvent e)
	{
		synchronized (pressed) { pressed.add(e.getKeyCode()); }
		keyPressed(e.getKeyChar(), e);
	}

	public void keyReleased(KeyEvent e)
	{
		synchronized (pressed) { pressed.remove(e.getKeyCode()); }
		int code = e.getKeyCode();
		if (code == KeyEvent.VK_DELETE) deleteKeyReleased(e);
		else if (isMenuShortcutKeyDown(e) && code == KeyEvent.VK_Z)
		{
			if (e.isShiftDown()) redo(e);
			else undo(e);
		}
		else if (isMenuShortcutKeyDown(e) && code == KeyEvent.VK_Y) redo(e);
		keyReleased(e.getKeyChar(), e);
	}

	public void keyTyped(KeyEvent e) {}

	/** A key was pressed */
	public void keyPressed(char keyChar, KeyEvent evt) {}

	/** A key was released */
	public void keyReleased(char keyChar, KeyEvent evt) {}

	/** The Delete key was released */
	public void deleteKeyReleased(KeyEvent evt) {}

	/** The undo keys were released */
	public void undo(KeyEvent evt) {}

	/** The redo keys were released */
	public void redo(KeyEvent evt) {}
}
