package shape3d.commands.vertex;

import iras.commands.Command;
import iras.commands.UndoStack;
import iras.modifiers.shapemodifiers.VerticesModifier;

import java.util.ArrayList;

import javax.vecmath.Vector3d;

import shape3d.helpers.ShapeHelper;

import telnoro.project.data.ShapeParticleSystem;

/**
 * Base of the commands that change the transforms of the selected vertices of a system's shape,
 * kept in the system's {@link VerticesModifier}.
 */
public abstract class VertexCommand extends Command
{
	private static final long serialVersionUID = 1L;

	protected Vector3d offset = new Vector3d();
	protected ShapeParticleSystem system = null;

	public VertexCommand()
	{
		super();
	}

	public VertexCommand(UndoStack undoStack)
	{
		super(undoStack);
	}

	public void setOffset(final Vector3d pOffset)
	{
		offset = new Vector3d(pOffset);
	}

	public void setSystem(final ShapeParticleSystem pSystem)
	{
		system = pSystem;
	}

	/**
	 * Returns the system's vertices modifier, adding a new one to the system when it has none;
	 * null without a system or shape.
	 */
	public VerticesModifier getModifier()
	{
		return getModifier(system, true);
	}

	/**
	 * Returns the system's vertices modifier, made and added when create is set.
	 */
	static VerticesModifier getModifier(ShapeParticleSystem system, boolean create)
	{
		if (system == null)
			return null;
		ShapeHelper helper = system.getHelper();
		if (helper == null || helper.getShape() == null)
			return null;

		VerticesModifier m = (VerticesModifier)helper.getModifierList().getModifier(VerticesModifier.class);
		if (m == null && create)
		{
			m = new VerticesModifier();
			system.addModifier(m);
		}
		return m;
	}

	/**
	 * Changes the transform of one selected vertex.
	 */
	protected abstract void modify(VerticesModifier modifier, VerticesModifier.Vertex vertex);

	/* (non-Javadoc)
	 * @see iras.commands.Command#execute()
	 */
	@Override
	public void execute()
	{
		VerticesModifier m = getModifier();
		if (m == null)
			return;

		ArrayList<Integer> selected = system.getHelper().getShape().getVertexNode().getSelected();
		for (int i = 0; i < selected.size(); i++)
			modify(m, m.getVertex(selected.get(i)));

		// the shape is built again from the changed vertex transforms
		m.fireChangedEvent();
	}
}
