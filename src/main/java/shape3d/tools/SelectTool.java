/*
 * Picks the particle system under a mouse press in the project universe and selects it through a
 * command. Holding the menu shortcut key keeps the existing selection.
 */
package shape3d.tools;

import iras.keyboards.Keyboard;

import java.awt.event.MouseEvent;

import shape3d.commands.SelectSystemCommand;
import shape3d.components.Shape3DJCanvas;

import telnoro.project.Project;
import telnoro.project.data.ShapeParticleSystem;

public class SelectTool extends Shape3DTool {

	public SelectTool() {
		setName("Select Tool");
	}
	
	public void leftMousePressed(MouseEvent e) {
		// The event source must be a Shape3DJCanvas, since canvas is used below without a check.
		// JCanvasMouse checks this before calling.
		Shape3DJCanvas canvas = this.getJCanvas(e);
		SelectSystemCommand command = new SelectSystemCommand();
		
		if ( Keyboard.isMenuShortcutKeyDown(e) ) {
			command.setKeepSelected(true);
		}
		
		ShapeParticleSystem system = Project.instance().get3DUniverse().pickSystem( canvas.getCanvas3D(), e.getPoint() );
		command.setSystem(system);
		command.execute();
		
	}
	
}
