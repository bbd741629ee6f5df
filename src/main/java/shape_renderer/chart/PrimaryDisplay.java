/*
 * Provides the project's single primary chart group, which is stored in the project's display
 * parameters. instance() creates the group on first use, or adopts a group restored from the
 * project and rebinds it, its two charts and the slit modifier to the project's current slit and
 * spectrum parameter objects.
 */
package shape_renderer.chart;

import shape_renderer.modifiers.PaintSlitModifier;

import telnoro.events.NewProjectEvent;
import telnoro.events.NewProjectListener;
import telnoro.project.Project;

public class PrimaryDisplay extends ChartGroup implements NewProjectListener
  {
  private static final long serialVersionUID = 1L;
  /**
   * Cached after the first instance() call, which then returns it without consulting the project
   * again; the stored group must be a PrimaryDisplay, since it is cast to one when registered for
   * new-project events.
   */
  private static ChartGroup ref = null;

  private PrimaryDisplay()
    {
    super(Project.instance().getParameters().getSlitParameters(), Project.instance().getParameters().spectrumParam);
    initialize();
    }

  public static ChartGroup instance()
    {
    if (ref == null)
      {
      ref = Project.instance().getParameters().displayParam.getPrimaryGroup();
      if (ref == null)
        {
        ref = new PrimaryDisplay();
        Project.instance().getParameters().displayParam.setPrimaryGroup(ref);
        }
      else
        { // Fix the slit and spectrum references here so they are in line with
        // the project
        ref.slitParam = Project.instance().getParameters().getSlitParameters();
        ref.vParam = Project.instance().getParameters().spectrumParam;
        ref.getImageChart().setSlitParameters(ref.slitParam);
        ref.getImageChart().setVelocityParameters(ref.vParam);
        ref.getPVChart().setSlitParameters(ref.slitParam);
        ref.getPVChart().setVelocityParameters(ref.vParam);
        ((PaintSlitModifier) ref.getImageChart().getImageData().getModifiers().getModifier(PaintSlitModifier.class)).setParameters(ref.slitParam);
        }
      Project.instance().addNewProjectListener((PrimaryDisplay)ref);
      }
    return ref;
    }

  private void initialize()
    {    
    }

  @Override
  public void dispose()
    {
    super.dispose();
    }

  @Override
  public String getName()
    {
    return "Primary";
    }

  @Override
  public void newProject(NewProjectEvent evt)
    {
    }
  
  }
