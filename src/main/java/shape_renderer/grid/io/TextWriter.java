/*
 * Writes points as tab-separated lines to one file at a time. open writes a header of column names
 * followed by a '#' line; write emits the point's name and then every value of each entry; close
 * releases the file. Writes made while it is closed are ignored.
 */
package shape_renderer.grid.io;

import iras.error.ErrorHandler;
import iras.io.IrasFileWriter;

import java.io.Serializable;
import java.util.ArrayList;

import shape_renderer.grid.io.entries.PointEntry;
import shape_renderer.points.VolumePoint;

public class TextWriter implements Serializable
{
	private static final long serialVersionUID = 1L;
	
	private transient ArrayList<PointEntry> entries = null;
	private transient IrasFileWriter writer = null;
	
	public TextWriter()
	{
	}
	
	public void dispose()
	{			
	}
	
	/**
	 * Any open file is closed first; errors while opening are reported rather than thrown.
	 */
	public void open(String filename, ArrayList<PointEntry> entries)
	{
		close();
		this.entries = entries;
		writer = new IrasFileWriter();
		
		try {
			writer.open(filename);
			// With entries named x and y, the header reads "# Name \tx\ty\t".
			String header = "# Name \t";
			for (int i=0; i<this.entries.size(); i++) {
				PointEntry e = this.entries.get(i);
				header += e.getName() + "\t";
			}
			writer.writeLine(header);
			writer.writeLine("#");
		} catch (Exception e) {
			ErrorHandler.writeError(e);
		}
	}
	
	public void close()
	{
		if (writer == null) return;
		// Clearing entries as well makes later write calls return without output.
		entries = null;
		writer.close();
		writer = null;
	}
	
	public void write(VolumePoint point)
	{
		if (writer == null || entries == null) return;
		try {
			String line = PointEntry.getName(point) + "\t";
			for (int i=0; i<this.entries.size(); i++) {
				PointEntry e = this.entries.get(i);
				double[] values = e.getValue(point);
				
				// An entry returning null adds nothing to the row, while one entry may add several
				// values.
				if (values != null) {
					for (int j=0; j<values.length; j++) {
						line += values[j] + "\t";
					}
				}
			}
			writer.writeLine(line);
		} catch (Exception e) {
			ErrorHandler.writeError(e);
		}
	}
	
	public boolean isClosed()
	{
		if (writer == null) return true;
		return false;
	}
}
