package shape_renderer.inputs;

import javax.vecmath.Point3d;

import shape_renderer.points.VolumePoint;

import telnoro.project.data.ShapeParticleSystem;

/**
 * Base of the inputs that read points from a file. Keeps a count of the points read and running
 * statistics of them, shown in the input's panel.
 */
public abstract class ExternalInput extends RenderInput {

	private static final long serialVersionUID = 1L;

	protected String filename = "";
	protected transient int currentCount = 0;

	private transient int numPoints = 0;
	private transient double minN, maxN, minT, maxT;
	private transient Point3d min, max;

	@Override
	public void reset(ShapeParticleSystem system) {
		super.reset(system);
		currentCount = 0;
		numPoints = 0;
	}

	/**
	 * Adds a point read from the file to the statistics.
	 */
	protected synchronized void updateStats(VolumePoint p) {
		Point3d pos = p.getPosition();
		if (numPoints == 0) {
			minN = maxN = p.getN();
			minT = maxT = p.getTemperature();
			min = new Point3d(pos);
			max = new Point3d(pos);
		} else {
			minN = Math.min(minN, p.getN());
			maxN = Math.max(maxN, p.getN());
			minT = Math.min(minT, p.getTemperature());
			maxT = Math.max(maxT, p.getTemperature());
			min.set(Math.min(min.x, pos.x), Math.min(min.y, pos.y), Math.min(min.z, pos.z));
			max.set(Math.max(max.x, pos.x), Math.max(max.y, pos.y), Math.max(max.z, pos.z));
		}
		numPoints++;
	}

	/**
	 * The statistics of the points read since the last reset, as text.
	 */
	public synchronized String getStatistics() {
		if (numPoints == 0) return "No points read.";
		return "Points: " + numPoints + "\nn: " + minN + " .. " + maxN + "\nT (K): " + minT + " .. " + maxT
				+ "\nx (m): " + min.x + " .. " + max.x + "\ny (m): " + min.y + " .. " + max.y
				+ "\nz (m): " + min.z + " .. " + max.z;
	}

	@Override
	public int getCurrentStep() {
		return currentCount;
	}

	public String getFilename() {
		return filename;
	}

	public void setFilename(String filename) {
		this.filename = filename;
	}
}
