/*
 * Renders the animation as a background task: for each frame in turn it sets every animated
 * parameter to that frame, resets the render kernel, renders the project and, if an output prefix
 * is set, saves the primary display's image chart under that prefix with a four-digit frame
 * number. The project's sequence flag stays raised for the whole loop. A finally block lowers it
 * again, whether the loop ends, is stopped or throws.
 */
package shapeanimation.commands;

import iras.commands.Command;
import iras.threads.Task;
import iras.threads.TaskManager;

import java.text.DecimalFormat;

import shape_renderer.Renderer;
import shape_renderer.chart.PrimaryDisplay;

import shapeanimation.Animator;

import talriro.commands.SaveImageCommand;

import telnoro.project.Project;
import telnoro.project.parameters.AnimationParameters;
import telnoro.project.parameters.ProjectParameters;

/**
 * Renders the animation: for each frame the animated parameters are applied and the project is
 * rendered; with an output prefix set, each rendered image is saved as prefix_0000.png, ...
 */
public class AnimationCommand extends Command {

	private static final long serialVersionUID = 1L;

	public AnimationCommand() {
	}

	@Override
	public void execute() {

		class AnimationTask extends Task {
			public void task() {
				setName("Animating");
				Project project = Project.instance();
				ProjectParameters pParam = project.getParameters();
				AnimationParameters param = pParam.animationParameters;
				int numFrames = param.getNumFrames();
				DecimalFormat format = new DecimalFormat("0000");
				setSteps(numFrames);
				pParam.sequenceParam.inSequence = true;
				try {
					// check() is tested before each frame, so a stopped task ends after the frame
					// in progress.
					for (int f = 0; f < numFrames && check(); f++) {
						Animator.instance().animate(param.getParams(), f);
						pParam.renderParam.getKernel().reset();
						Renderer.instance().render(project);
						String prefix = param.getOutputPrefix();
						// An empty prefix means render only; with prefix out, frame 7 is saved as
						// out_0007.png.
						if (!prefix.isEmpty())
							new SaveImageCommand().execute(PrimaryDisplay.instance().getImageChart(),
									prefix + "_" + format.format(f) + ".png");
						advance(1);
					}
				} finally {
					pParam.sequenceParam.inSequence = false;
				}
			}
		}

		TaskManager.run(new AnimationTask());
	}

	@Override
	public String getDescription() {
		return "Renders the animation";
	}
}
