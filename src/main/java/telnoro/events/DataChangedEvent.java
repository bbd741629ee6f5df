/*
 * Carries a notification that project data changed. fireEvent stores the source Data, a status
 * code from the constants below and a related object, then calls update(). The per-listener hook
 * at the end passes this event to dataChanged, so a listener reads the three values through the
 * getters.
 */
package telnoro.events;

import telnoro.project.data.Data;

public class DataChangedEvent extends ShapeEvent<DataChangedListener> {
	// fields
	private Data data = null;
	/**
	 * Stays -1 until the first fireEvent; the codes below start at 0, so -1 matches none of them.
	 */
	private int status = -1;
	private Object object = null;
	
	public static final int SYSTEM_REMOVED = 0;
	public static final int SYSTEM_ADDED = 1;
	public static final int EMITTER_REMOVED = 2;
	public static final int EMITTER_ADDED = 3;
	public static final int CLEARED = 4;
	public static final int SYSTEM_CHANGED = 5;
	public static final int EMITTER_CHANGED = 6;
	public static final int FOLDER_REMOVED = 7;
	public static final int FOLDER_ADDED = 8;
	public static final int FOLDER_CHANGED = 9;
	public static final int PATH_REMOVED = 10;
	public static final int PATH_ADDED = 11;
	public static final int PATH_CHANGED = 12;
	
	public DataChangedEvent() { super(); }
	
	/**
	 * Each call overwrites all three fields, so values read after a later fireEvent come from that
	 * later call.
	 */
	public void fireEvent(Data data, int status, Object object) {
		this.data = data;
		this.status = status;
		this.object = object;
		update();
	}
	
	public Data getData() { return data; } 
	public int getStatus() { return status; }
	public Object getObject() { return object; }

	@Override
	protected void update(DataChangedListener l) { l.dataChanged(this); }
}
