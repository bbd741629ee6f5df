package talriro.commands;

import iras.commands.Command;
import iras.misc.IrasTimer;
import iras.threads.Task;
import iras.threads.TaskManager;

import shape_renderer.Renderer;
import shape_renderer.kernels.RenderKernel;

import telnoro.project.Project;

/**
 * Command to render the image.
 */
public class RenderCommand extends Command
{
	/**
	 * Constructor.
	 */
	public RenderCommand() {}
	
	/**
	 * Constructor.
	 * @param name		Command name.
	 */
	public RenderCommand(String name)
	{
		super(name);
	}
	
	@Override
	public void execute()
	{
		/**
		 * A Task that renders the current project.
		 */
		class RenderTask extends Task
		{
			public void task()
			{
				setName("Rendering");
				RenderKernel kernel = Project.instance().getParameters().renderParam.getKernel();
				// The project's kernel is reset before every render, never after.
				kernel.reset();
				
				Renderer.instance().render(Project.instance());

				// Output timer information
				IrasTimer.instance().stopAll();
				// Timers are stopped first, so the printed output covers the finished render.
				System.out.println(IrasTimer.instance().output());
			}
		}
		

		// Rendering always runs inside a Task named "Rendering".
		TaskManager.run(new RenderTask());
	}

	@Override
	public String getDescription()
	{
		return "Renders the project";
	}
}
