package shapeanimation;

import java.util.ArrayList;

import shapeanimation.parameters.AnimatedFileParameter;

import telnoro.project.Project;
import telnoro.project.parameters.AnimationParameters;

/**
 * Applies the project's animated parameters for a frame of the animation, and maps a time to the
 * frame shown at that time (the span start..end time split in numFrames equal frames).
 */
public class Animator {

	private static Animator ref = null;

	private Animator() {
	}

	public static Animator instance() {
		if (ref == null)
			ref = new Animator();
		return ref;
	}

	/** Goes back to the first frame */
	public void reset() {
		animate(Project.instance().getParameters().animationParameters.getParams(), 0);
	}

	/** The frame (0..numFrames-1) shown at the given time */
	public int getFrame(double time) {
		AnimationParameters param = Project.instance().getParameters().animationParameters;
		int n = param.getNumFrames();
		double span = param.getEndTime() - param.getStartTime();
		if (n <= 1 || span <= 0)
			return 0;
		int f = (int) Math.floor((time - param.getStartTime()) / span * n);
		return Math.max(0, Math.min(f, n - 1));
	}

	/** Sets every parameter to the frame and applies it to its parent */
	public void animate(ArrayList<AnimatedFileParameter> params, int frame) {
		for (int i = 0; i < params.size(); i++) {
			AnimatedFileParameter p = params.get(i);
			p.setFrame(frame);
			p.updateParent();
		}
	}
}
