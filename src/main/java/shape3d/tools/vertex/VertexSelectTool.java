/*
 * Lets the user drag out an axis-aligned box in world space and, on mouse release, makes the
 * selected system's vertices that fall inside it into that system's vertex selection by running a
 * VertexSelectCommand. A plain drag grows or shrinks the box evenly about its center; with the
 * menu shortcut key held, the drag moves it instead. The tool and its SelectionWidget share one
 * Range, so every edit calls widget.update and fireChangedEvent to keep the drawing and listeners
 * in step. The mode decides whether the vertices found replace, extend or are taken out of the
 * current selection.
 */
package shape3d.tools.vertex;

import iras.j3d.shapes.J3DShape;
import iras.j3d.shapes.geometry.J3DGeometry;
import iras.keyboards.Keyboard;
import iras.misc.Range;

import java.awt.event.MouseEvent;
import java.util.ArrayList;

import javax.media.j3d.Transform3D;
import javax.swing.JPanel;
import javax.vecmath.Point3d;
import javax.vecmath.Vector3d;

import shape3d.commands.vertex.VertexSelectCommand;
import shape3d.components.Shape3DJCanvas;
import shape3d.components.toolPanels.VertexSelectionToolPanel;
import shape3d.helpers.ShapeHelper;
import shape3d.widgets.SelectionWidget;

import telnoro.project.Project;
import telnoro.project.data.ShapeParticleSystem;

/**
 * The VertexSelectTool allows the user to specify a range where vertices should be selected from.
 * The offset moved determines the location of the boundary box.
 * Once the user releases the mouse, the appropriate system gets a
 * {@link shape3d.commands.vertex.VertexSelectCommand} that contains an array with
 * all the vertices that land in the selection block.
 */
public class VertexSelectTool extends VertexTool
{
	/**
	 * Values for mode, compared in leftMouseReleased; any other value selects nothing, and the
	 * canvas is only repainted.
	 */
	public static final int APPEND = 0;
	public static final int REPLACE = 1;
	public static final int REMOVE = 2;
	
	/**
	 * The widget is built on this same range instance, so changes to range show once widget.update
	 * runs; the panel is created lazily by createPanel.
	 */
	private SelectionWidget widget = null;
	private transient VertexSelectionToolPanel panel = null;
	private int mode = REPLACE;
	private Range range = new Range();

	public VertexSelectTool()
	{
		setName("Select Vertex Tool");
		widget = new SelectionWidget(range);
		widget.setDisplay(true);
	}

	public void leftMousePressed(MouseEvent e)
	{
		// Attaches the widget's node to the scene so the box is visible while dragging.
		widget.setDisplay(true);
		display(true);
	}

	/**
	 * REPLACE mode: the vertices found inside the range become the whole selection.
	 */
	public void setSelectedVertices(ShapeParticleSystem s, Range range)
	{
		ArrayList<Integer> sList = getSelectedVerticies(s, range);
		if (sList == null)
			return;
		VertexSelectCommand command = new VertexSelectCommand();
		command.setSystem(s);
		command.setVerticies(sList);
		command.execute();
	}
	
	/**
	 * REMOVE mode works on a copy of the current selection, so the vertex node's own list is not
	 * edited in place; e.g. selected {1,2,3} and found {2,5} gives {1,3}.
	 */
	public void removeSelectedVertices(ShapeParticleSystem s, Range range)
	{
		ArrayList<Integer> sList = getSelectedVerticies(s, range);
		if (sList == null)
			return;
		ShapeHelper helper = s.getHelper();
		ArrayList<Integer> cList = helper.getShape().getVertexNode().getSelected();
		ArrayList<Integer> nList = new ArrayList<Integer>();
		nList.addAll(cList);
		nList.removeAll(sList);
		VertexSelectCommand command = new VertexSelectCommand(Project.instance().get3DUniverse().getUndoStack());
		command.setSystem(s);
		command.setVerticies(nList);
		command.execute();
	}
	
	/**
	 * APPEND mode keeps the found indices first and adds current ones not already present; e.g.
	 * found {4,2} and selected {2,7} gives {4,2,7}, with no duplicates.
	 */
	public void addSelectedVertices(ShapeParticleSystem s, Range range)
	{
		ArrayList<Integer> sList = getSelectedVerticies(s, range);
		if (sList == null)
			return;
		ShapeHelper helper = s.getHelper();
		ArrayList<Integer> cList = helper.getShape().getVertexNode().getSelected();
		for (int i = 0; i < cList.size(); i++)
			if (!sList.contains(cList.get(i)))
				sList.add(cList.get(i));
		VertexSelectCommand command = new VertexSelectCommand(Project.instance().get3DUniverse().getUndoStack());
		command.setSystem(s);
		command.setVerticies(sList);
		command.execute();
	}
	

	public void leftMouseReleased(MouseEvent e)
	{
		super.leftMouseReleased(e);
		Shape3DJCanvas canvas = getJCanvas(e);
		ShapeParticleSystem s = getSelectedSystem();
		// Without a selected system or its helper nothing is selected and no repaint happens.
		if (s == null || s.getHelper() == null)
			return;

		if (getMode() == APPEND)
			addSelectedVertices(s, getRange());
		
		else if (getMode() == REPLACE)
			setSelectedVertices(s, getRange());
		
		else if (getMode() == REMOVE)
			removeSelectedVertices(s, getRange());
			
		canvas.repaint();
	}
	
	public void display(boolean value)
	{
		if (!value)
			Project.instance().get3DUniverse().removeFromNodeBranch(widget.getNode());
		else
			Project.instance().get3DUniverse().addToNodeBranch(widget.getNode());
	}

	public void leftMouseDragged(MouseEvent e)
	{
		super.leftMouseDragged(e);
		
		// Menu shortcut key held: the box moves by the masked world offset and keeps its size.
		if (Keyboard.isMenuShortcutKeyDown(e))
		{
			Vector3d trans = getTranslation();
			Vector3d vOffset = getVectorOffset(e);
			trans.add(vOffset);
			setTranslation(trans);
		}
		else
		{
			Range range = getRange();
			Point3d min = range.getMin();
			Point3d max = range.getMax();
	
			// The offset is doubled and half of it goes to each side, so each face moves by the
			// full offset; e.g. offset.x 0.5 moves min.x down 0.5 and max.x up 0.5, widening the
			// box by 1.0, while a negative offset shrinks it.
			Vector3d offset = getWorldOffset(e);
			applyMask(offset);
			offset.scale(2.0);
	
			min.x -= offset.x / 2.0;
			min.y -= offset.y / 2.0;
			min.z -= offset.z / 2.0;
			max.x += offset.x / 2.0;
			max.y += offset.y / 2.0;
			max.z += offset.z / 2.0;
			range.set(min, max);
		}

		widget.update();
		fireChangedEvent();
	}

	protected Vector3d getVectorOffset(MouseEvent e)
	{
		Vector3d wOffset = getWorldOffset(e);
		applyMask(wOffset);
		return wOffset;
	}

	/**
	 * Each vertex is first moved into world space by the system's transform, then tested against
	 * the range; a null range, helper or shape gives an empty list.
	 */
	public ArrayList<Integer> getSelectedVerticies(ShapeParticleSystem system, Range range)
	{
		ArrayList<Integer> sList = new ArrayList<Integer>();
		if (range == null)
			return sList;
		ShapeHelper helper = system.getHelper();
		if (helper == null)
			return sList;
		J3DShape shape = helper.getShape();
		if (shape == null)
			return sList;
		Transform3D transform = system.getTransform();
		J3DGeometry geo = shape.getGeometry();
		for (int i = 0; i < geo.getNumVertices(); i++)
		{
			Point3d p = geo.getCoordinate(i);
			transform.transform(p);
			if (range.inRange(p))
				sList.add(Integer.valueOf(i));
		}
		return sList;
	}

	public JPanel createPanel()
	{
		if (panel == null)
			panel = new VertexSelectionToolPanel(this);
		return panel;
	}

	public void selected(boolean v)
	{
		super.selected(v);
		display(v);
	}

	public Range getRange()
	{
		return range;
	}

	/**
	 * The translation is the center of the box.
	 */
	public Vector3d getTranslation()
	{
		Point3d p = getRange().getCenterPoint();
		return new Vector3d(p);
	}

	public void setTranslation(Vector3d v)
	{
		// Sets the box center to v and keeps its size; e.g. min (0,0,0), max (2,2,2) and v (5,0,0)
		// give min (4,-1,-1), max (6,1,1).
		Point3d min = getRange().getMin();
		Point3d max = getRange().getMax();
		Point3d center = getRange().getCenterPoint();
		min.sub(center);
		max.sub(center);
		min.add(v);
		max.add(v);
		range.set(min, max);
		widget.update();
		fireChangedEvent();
	}

	/**
	 * Keeps the center x and sets the x extent to w; e.g. center.x 3 and w 4 give min.x 1, max.x
	 * 5. Height and depth work the same way on y and z.
	 */
	public void setWidth(double w)
	{
		Point3d min = getRange().getMin();
		Point3d max = getRange().getMax();
		Point3d center = getRange().getCenterPoint();
		min.x = center.x - w / 2;
		max.x = center.x + w / 2;
		range.set(min, max);
		widget.update();
		fireChangedEvent();
	}

	public double getWidth()
	{
		return getRange().getWidth();
	}

	public void setHeight(double w)
	{
		Point3d min = getRange().getMin();
		Point3d max = getRange().getMax();
		Point3d center = getRange().getCenterPoint();
		min.y = center.y - w / 2;
		max.y = center.y + w / 2;
		range.set(min, max);
		widget.update();
		fireChangedEvent();
	}

	public double getHeight()
	{
		return getRange().getHeight();
	}

	public void setDepth(double w)
	{
		Point3d min = getRange().getMin();
		Point3d max = getRange().getMax();
		Point3d center = getRange().getCenterPoint();
		min.z = center.z - w / 2;
		max.z = center.z + w / 2;
		range.set(min, max);
		widget.update();
		fireChangedEvent();
	}

	public double getDepth()
	{
		return getRange().getDepth();
	}
	
	public int getMode()
	{
		return mode;
	}

	public void setMode(int mode)
	{
		this.mode = mode;
	}
	


}
