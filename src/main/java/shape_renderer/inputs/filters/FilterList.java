package shape_renderer.inputs.filters;

import java.io.Serializable;
import java.util.ArrayList;

import shape_renderer.points.VolumePoint;

/**
 * The filters of a render input; a point is kept when every enabled filter keeps it. The filters
 * test the points in the frame of the system (before its transform) or of the world.
 */
public class FilterList implements Serializable {

	private static final long serialVersionUID = 1L;

	private ArrayList<InputFilter> filters = new ArrayList<InputFilter>();
	private boolean systemFrame = false;

	public FilterList() {
	}

	public void reset() {
		for (int i = 0; i < filters.size(); i++) filters.get(i).reset();
	}

	public boolean filter(VolumePoint p) {
		for (int i = 0; i < filters.size(); i++) {
			InputFilter f = filters.get(i);
			if (f.isEnabled() && !f.filter(p)) return false;
		}
		return true;
	}

	public void add(InputFilter f) { filters.add(f); }
	public void remove(InputFilter f) { filters.remove(f); }
	public int size() { return filters.size(); }
	public InputFilter get(int i) { return filters.get(i); }
	public boolean isSystemFrame() { return systemFrame; }
	public void setSystemFrame(boolean b) { this.systemFrame = b; }
}
