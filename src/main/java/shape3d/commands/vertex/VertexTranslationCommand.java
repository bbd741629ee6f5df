/*
 * A vertex command whose per-vertex step adds the inherited offset to each vertex's translation,
 * with the rest of the command behaviour left to VertexCommand.
 */
package shape3d.commands.vertex;

import iras.commands.UndoStack;
import iras.modifiers.shapemodifiers.VerticesModifier;

public class VertexTranslationCommand extends VertexCommand {
    public VertexTranslationCommand() {
        super();
    }
    public VertexTranslationCommand(UndoStack undoStack) {
        super(undoStack);
    }

    protected void modify(VerticesModifier modifier, VerticesModifier.Vertex vertex) {
        vertex.t.addTranslation(offset);
    }
}
