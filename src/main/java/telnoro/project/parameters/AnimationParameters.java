/*
 * Holds the project's animation settings as one parameter group: animated parameters, frame count,
 * time span and output prefix. setDefault gives ten frames over 0 to 100 with no output. copy
 * takes another group's values, sharing its parameter objects in a list of its own, then calls
 * update. The list and prefix are never left null, so getParams and getOutputPrefix can be used
 * without checks.
 */
package telnoro.project.parameters;

import iras.parameters.Parameters;

import java.io.ObjectStreamException;
import java.util.ArrayList;

import shapeanimation.parameters.AnimatedFileParameter;

/**
 * The animation of the project: the animated parameters, the number of frames, the time span the
 * frames cover and where the rendered frames are saved (prefix_0000.png, ...; none if empty).
 */
public class AnimationParameters extends ShapeParameters {

	private static final long serialVersionUID = 1L;

	private ArrayList<AnimatedFileParameter> params = new ArrayList<AnimatedFileParameter>();
	private int numFrames = 0;
	private double startTime = 0;
	private double endTime = 0;
	private String outputPrefix = "";

	public AnimationParameters() {
		setDefault();
	}

	@Override
	public final void setDefault() {
		params.clear();
		numFrames = 10;
		startTime = 0;
		endTime = 100;
		outputPrefix = "";
	}

	public void copy(Parameters p) {
		if (!(p instanceof AnimationParameters))
			return;
		AnimationParameters c = (AnimationParameters) p;
		// Skipped when both share one list, since clearing it first would empty the source as
		// well.
		if (c.params != params) {
			params.clear();
			params.addAll(c.params);
		}
		numFrames = c.numFrames;
		startTime = c.startTime;
		endTime = c.endTime;
		outputPrefix = c.outputPrefix;
		update();
	}

	@Override
	protected Object readResolve() throws ObjectStreamException {
		super.readResolve();
		// A stream lacking these fields leaves them null; give them empty values again.
		if (params == null)
			params = new ArrayList<AnimatedFileParameter>();
		if (outputPrefix == null)
			outputPrefix = "";
		return this;
	}

	/** The live list of animated parameters */
	public ArrayList<AnimatedFileParameter> getParams() { return params; }

	public int getNumFrames() { return numFrames; }
	public void setNumFrames(int numFrames) { this.numFrames = numFrames; }

	public double getStartTime() { return startTime; }
	public void setStartTime(double startTime) { this.startTime = startTime; }

	public double getEndTime() { return endTime; }
	public void setEndTime(double endTime) { this.endTime = endTime; }

	public String getOutputPrefix() { return outputPrefix; }
	/**
	 * A null prefix is stored as empty, which means no frames are saved.
	 */
	public void setOutputPrefix(String outputPrefix) { this.outputPrefix = outputPrefix == null ? "" : outputPrefix; }
}
