/*
 * Callback each ExitShapeEvent listener gets when the program is about to exit.
 */
package telnoro.events;

public interface ExitShapeListener {

	public void exitShape(ExitShapeEvent evt);
}
