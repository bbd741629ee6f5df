/*
 * A Swing timer that, each time its delay elapses and the autoSave flag is set, writes the current
 * project next to its own file. It is both the timer's action listener and a listener on the
 * parameters. A parameter change stops the timer, reloads the delay from autoDelay and restarts it
 * only when auto-saving is enabled.
 */
package talriro;

import iras.events.ParametersChangedEvent;
import iras.events.ParametersChangedListener;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import javax.swing.Timer;

import telnoro.project.Project;

/**
 * AutoSave class.
 */
public class AutoSave extends Timer implements ActionListener, ParametersChangedListener
{
    private Project project = null;
    private ShapeParameters param = null;

    /**
     * Class constructor.
     * @param p Project
     * @param param Parameters
     */
    public AutoSave(Project p, ShapeParameters param)
    {
        // The listener is added after super returns, because this cannot be passed to the
        // superclass constructor.
        super(param.autoDelay, null);
        //set
        project = p;
        this.param = param;
        this.param.addChangedListener(this);
        addActionListener(this);
    }

    public void actionPerformed(ActionEvent evt)
    {
        //auto save
        if (param.autoSave)
            save();
    }

    public void parametersChanged(ParametersChangedEvent evt)
    {
        // Stopping first means that turning autoSave off leaves the timer halted until a later
        // change turns it back on.
        stop();
        //set delay
        setDelay(param.autoDelay);
        setInitialDelay(param.autoDelay);
        //start
        if(param.autoSave)
            restart();
    }

    /**
     * Returns at once when the project has no file yet. Any exception from saving is caught here,
     * so the timer keeps firing.
     */
    private void save()
    {
        //error check
        if (project.getFile() == null)
            return;
        //save
        try
        {
            String filename = project.getFile().getAbsolutePath();
            // For example, a project at /work/a.shp is written to /work/a.shp.autosave.shp,
            // leaving the project's own file as it was.
            String sFilename = filename.concat(".autosave.shp");
            File file = new File(sFilename);
            project.save(file);
            System.out.println("Project auto-saved");
        }
        catch (Exception e)
        {
            //nothing
        }
    }
}
