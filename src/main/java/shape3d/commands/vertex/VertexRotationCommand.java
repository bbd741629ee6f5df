/*
 * A vertex command whose per-vertex step adds the inherited offset to each vertex's rotation
 * angles, with the rest of the command behaviour left to VertexCommand.
 */
package shape3d.commands.vertex;

import iras.commands.UndoStack;
import iras.modifiers.shapemodifiers.VerticesModifier;

public class VertexRotationCommand extends VertexCommand {
    public VertexRotationCommand() {
        super();
    }
    public VertexRotationCommand(UndoStack undoStack) {
        super(undoStack);
    }

    protected void modify(VerticesModifier modifier, VerticesModifier.Vertex vertex) {
        vertex.r.addAngles(offset);
    }

}
