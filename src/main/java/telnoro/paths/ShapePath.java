/*
 * Base for the serializable paths. It holds the display settings that every subclass shares: name,
 * sample count, color, visibility, drawn fraction and line width. Subclasses supply the geometry
 * through getPoint and length, plus a type label. The scene node and editor panel are built on
 * first request and are transient, as is the change event. update() notifies registered
 * PathChangedListeners and then rebuilds the node, if one exists, from the current settings.
 */
package telnoro.paths;

import java.awt.Color;
import java.io.Serializable;

import javax.swing.JPanel;
import javax.vecmath.Point3d;

import telnoro.events.PathChangedEvent;
import telnoro.events.PathChangedListener;
import telnoro.paths.panels.DefaultPathPanel;

public abstract class ShapePath implements Serializable {
	private static final long serialVersionUID = 1L;

	// fields
	private String name = "";
	private int divisions = 100;
	private Color color = Color.white;
	private boolean visible = true;
	/**
	 * Fraction of the path that is drawn, where 1 means the whole path; the node samples phases
	 * from 0 up to this value.
	 */
	private double phase = 1;
	private int lineWidth = 1;
	
	/**
	 * Transient, so after deserialization the node and panel are null and are recreated on their
	 * next getter call.
	 */
	private transient ShapePathNode node = null;
	private transient PathChangedEvent evt = new PathChangedEvent();
	private transient JPanel panel = null;

	public void addChangedListener(PathChangedListener l) { evt.addEventListener(l); }
	public void removeChangedListener(PathChangedListener l) { evt.removeEventListener(l); }
	
	public ShapePath() { initialize(); }
	
	// life cycle management
	private void initialize() {}
	
	public void dispose() {}
	
	// path
	public abstract Point3d getPoint(double phase);
	public abstract double length();
	
	protected abstract String getType();
	
	@Override
	public String toString() {
		// A path named Orbit of type Ellipse shows as "Orbit [ Ellipse ]".
		return getName() + " [ " + getType() + " ]";
	}
	
	// serialization help
	public Object readResolve() {
		evt = new PathChangedEvent();
		return this;
	}
	
	// gui interface
	public JPanel getPanel() { 
		if(panel == null)
			panel = createPanel();
		
		return panel;
	}
	
	protected JPanel createPanel() {
		return new DefaultPathPanel(this);
	}
	
	// data
	public ShapePathNode getNode() {
		// Keeps one node per path and refreshes it on every call, so its geometry matches the
		// current settings.
		if(node == null)
			node = new ShapePathNode(this);
		
		node.refresh();
		
		return node;
	}
	
	public void update() {
		// Listeners are notified first; the node is rebuilt only if getNode has created it
		// already.
		evt.fireEvent(this);
		
		if(node != null)
			node.refresh();
	}

	// properties
	public String getName() { return name; }
	public void setName(String name) { this.name = name; }
	public int getDivisions() { return divisions; }
	public void setDivisions(int divisions) { this.divisions = divisions; }
	public Color getColor() { return color; }
	public void setColor(Color color) { this.color = color; }
	public boolean isVisible() { return visible; }
	public void setVisible(boolean visible) { this.visible = visible; }
	public double getPhase() { return phase; }
	public void setPhase(double phase) { this.phase = phase; }
	public int getLineWidth() { return lineWidth; }
	public void setLineWidth(int lineWidth) { this.lineWidth = lineWidth; }
}
