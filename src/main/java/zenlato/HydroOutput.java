/*
 * Keeps one shared hydro grid for the application, reads it from and writes it to the text format
 * above, and tells registered ChangeListeners each time the grid is replaced. load builds a
 * complete new grid and hands it to setGrid only after the whole file has parsed, so a bad file
 * leaves the current grid in place. Errors in either direction go to ErrorHandler and are not
 * thrown to the caller.
 */
package zenlato;

import iras.error.ErrorHandler;
import iras.misc.Range;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.List;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.vecmath.Point3d;
import javax.vecmath.Point3i;
import javax.vecmath.Vector3d;

import zenlato.grid.HydroCell;
import zenlato.grid.HydroGrid;

/**
 * Holds the current hydro grid, loaded from and saved to a text file:
 * <pre>
 * # hydro grid: size xMin yMin zMin xMax yMax zMax (m)
 * 64 -1e12 -1e12 -1e12 1e12 1e12 1e12
 * # i j k density(m^-3) T(K) P(Pa) vx vy vz (m/s)
 * 31 32 30 1.0e9 1.0e4 0.1 0 0 1.5e4
 * ...
 * </pre>
 * Lines starting with # are comments; values are separated by white space or commas; one line
 * per gas cell.
 */
public class HydroOutput {

	private static HydroOutput ref = null;

	private HydroGrid grid = null;
	private final ArrayList<ChangeListener> listeners = new ArrayList<ChangeListener>();

	private HydroOutput() {
	}

	public static HydroOutput instance() {
		// Created on the first call and reused afterwards.
		if (ref == null) {
			ref = new HydroOutput();
		}
		return ref;
	}

	/**
	 * The current grid, null when none is loaded.
	 */
	public HydroGrid getGrid() {
		return grid;
	}

	public void setGrid(HydroGrid grid) {
		// Setting the same grid again does not dispose it; setting null disposes the old grid and
		// leaves none.
		if (this.grid != null && this.grid != grid) this.grid.dispose();
		this.grid = grid;
		ChangeEvent e = new ChangeEvent(this);
		// Iterates over a copy, so a listener may add or remove listeners from stateChanged
		// without disturbing the loop.
		for (ChangeListener l : new ArrayList<ChangeListener>(listeners)) l.stateChanged(e);
	}

	public void addChangeListener(ChangeListener l) {
		if (!listeners.contains(l)) listeners.add(l);
	}

	public void removeChangeListener(ChangeListener l) {
		listeners.remove(l);
	}

	public void save(String filename) {
		if (grid == null) {
			ErrorHandler.writeError("There is no hydro grid to save.");
			return;
		}
		try (PrintWriter out = new PrintWriter(new FileWriter(filename))) {
			Range r = grid.getRange();
			Point3d min = r.getMin();
			Point3d max = r.getMax();
			out.println("# hydro grid: size xMin yMin zMin xMax yMax zMax (m)");
			out.println(grid.getSize() + " " + min.x + " " + min.y + " " + min.z + " " + max.x + " " + max.y + " " + max.z);
			out.println("# i j k density(m^-3) T(K) P(Pa) vx vy vz (m/s)");
			// Only active cells are written, one line each: i j k, then density, temperature,
			// pressure and the three velocity components.
			List<Point3i> cells = grid.getActiveCells();
			for (int i = 0; i < cells.size(); i++) {
				HydroCell c = grid.get(cells.get(i));
				Point3i n = c.getIndex();
				Vector3d v = c.getVelocity();
				out.println(n.x + " " + n.y + " " + n.z + " " + c.getDensity() + " " + c.getTemperature() + " "
						+ c.getPressure() + " " + v.x + " " + v.y + " " + v.z);
			}
		} catch (Exception e) {
			ErrorHandler.writeError(e);
		}
	}

	public void load(String filename) {
		try (BufferedReader in = new BufferedReader(new FileReader(filename))) {
			HydroGrid g = null;
			String line;
			int number = 0;
			while ((line = in.readLine()) != null) {
				number++;
				line = line.trim();
				if (line.isEmpty() || line.startsWith("#")) continue;
				// Splits on runs of white space and commas, so "31, 32 30" gives three values;
				// text that is not a number makes parseDouble throw and ends the load.
				String[] s = line.split("[\\s,]+");
				double[] v = new double[s.length];
				for (int i = 0; i < s.length; i++) v[i] = Double.parseDouble(s[i]);
				// The first data line defines the grid: size, then the min and max corners, e.g.
				// "64 -1e12 -1e12 -1e12 1e12 1e12 1e12" gives size 64 with a box of ±1e12 on each
				// axis.
				if (g == null) {
					if (v.length < 7) throw new Exception("Line " + number + ": expected size and box of the grid.");
					g = new HydroGrid((int) v[0], new Point3d(v[1], v[2], v[3]), new Point3d(v[4], v[5], v[6]));
					continue;
				}
				if (v.length < 9) throw new Exception("Line " + number + ": expected i j k density T P vx vy vz.");
				// Indices are truncated by the int cast, so 31.9 becomes 31; values after the
				// ninth are ignored.
				HydroCell c = g.create((int) v[0], (int) v[1], (int) v[2]);
				if (c == null) throw new Exception("Line " + number + ": cell index outside the grid.");
				c.setDensity(v[3]);
				c.setTemperature(v[4]);
				c.setPressure(v[5]);
				c.setVelocity(new Vector3d(v[6], v[7], v[8]));
			}
			if (g == null) throw new Exception("No grid found in " + filename);
			setGrid(g);
		} catch (Exception e) {
			ErrorHandler.writeError(e);
		}
	}
}
