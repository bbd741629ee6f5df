/*
 * Deletes the directory that ShapeParameters reports as its temporary directory. The work runs as
 * a TaskManager task, and execute blocks until that task has finished.
 */
package talriro;

import iras.commands.Command;
import iras.io.IrasFile;
import iras.threads.Task;
import iras.threads.TaskManager;

import java.io.File;

/**
 * ClearCacheCommand class.
 */
public class ClearCacheCommand extends Command
{

    /**
     * Empty class constructor.
     */
    public ClearCacheCommand()
    {
    }

    /**
     * Class constructor.
     * @param text the command text
     */
    public ClearCacheCommand(String text)
    {
        super(text);
    }

    public void execute()
    {
        // The task reads the temp directory when it runs, not when the command is built, so it
        // uses the setting current at execution.
        class RenderTask extends Task
        {
            @Override
            public void task()
            {
                //set task
                setName("Clearing SHAPE cache");
                //clear
                String dirName = ShapeParameters.instance().getTempDirectory();
                // A null or empty setting means nothing is deleted.
                if (dirName == null || dirName.isEmpty())
                    return;
                File tFile = new File(dirName);
                //delete
                IrasFile.deleteDirectory(tFile);
            }
        }
        //run tasks
        TaskManager.run(new RenderTask());
        // Waiting here makes execute return only after the deletion has completed.
        TaskManager.instance().waitForTask();
    }

    public String getDescription()
    {
        return "Renders the project";
    } 

}
