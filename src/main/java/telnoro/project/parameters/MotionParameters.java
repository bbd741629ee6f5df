/*
 * Describes a time window split into a fixed number of frames, with a current time, an animate
 * flag and a collisions flag. getDt divides the window by numFrames, and getCurrentFrame uses that
 * step to turn the current time into a frame index. copy takes all six fields from another
 * MotionParameters and calls update.
 */
package telnoro.project.parameters;

import iras.parameters.Parameters;

import java.io.ObjectStreamException;

/**
 * The parameters for simple motion, effects which perform motion internally.
 */
public class MotionParameters extends ShapeParameters {

	private static final long serialVersionUID = 1L;

	private double time = 0;
	private double startTime = 0;
	private double endTime = 0;

	private int numFrames = 0;

	private boolean animate = false;
	private boolean collisions = false;

	public MotionParameters() {
		setDefault();
	}

	/**
	 * final stops subclasses overriding a method the constructor calls. It replaces the field
	 * initializers with endTime 100 and numFrames 10.
	 */
	@Override
	public final void setDefault() {
		time = 0;

		startTime = 0;
		endTime = 100;
		numFrames = 10;
		animate = false;

		collisions = false;
	}

	/**
	 * Returns without change when p is not a MotionParameters, including null.
	 */
	public void copy(Parameters p) {
		if (!(p instanceof MotionParameters))
			return;

		MotionParameters mp = (MotionParameters) p;
		this.time = mp.time;
		this.endTime = mp.endTime;
		this.startTime = mp.startTime;
		this.numFrames = mp.numFrames;
		this.animate = mp.animate;
		this.collisions = mp.collisions;
		update();
	}

	@Override
	protected Object readResolve() throws ObjectStreamException {
		super.readResolve();
		return this;
	}

	// ************************************************************************************
	// *********************************** GETTERS & SETTERS
	// ******************************
	// ************************************************************************************

	public double getTime() {
		return time;
	}

	public void setTime(double time) {
		this.time = time;
	}

	public double getStartTime() {
		return startTime;
	}

	public void setStartTime(double startTime) {
		this.startTime = startTime;
	}

	public double getEndTime() {
		return endTime;
	}

	public void setEndTime(double endTime) {
		this.endTime = endTime;
	}

	/**
	 * With the defaults, (100 - 0) / 10 = 10.0. When numFrames is 0, the division is done in
	 * double, so the result is infinity or NaN and no exception is thrown.
	 */
	public double getDt() {
		return ((endTime - startTime) / (double) numFrames);
	}

	public boolean isAnimate() {
		return animate;
	}

	public void setAnimate(boolean animate) {
		this.animate = animate;
	}

	public int getNumFrames() {
		return numFrames;
	}

	public void setNumFrames(int numFrames) {
		this.numFrames = numFrames;
	}

	/**
	 * Based on the time given with respect to start, end, and the number of frames.
	 * 
	 * @return The current frame corresponding with the time.
	 */
	public int getCurrentFrame() {
		// The cast truncates toward zero: time 25, startTime 0 and dt 10 give 2.5, so frame 2. A
		// time between startTime - dt and startTime also gives 0.
		int frame = (int) ((time - startTime) / getDt());
		return frame;
	}

	public boolean isCollisions() {
		return collisions;
	}

	public void setCollisions(boolean collisions) {
		this.collisions = collisions;
	}

}
