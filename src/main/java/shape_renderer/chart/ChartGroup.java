/*
 * Pairs an image chart and a PV chart that are built on one shared slit parameter object and one
 * shared spectrum parameter object, and hands their render images to the renderer. preRender
 * builds a fresh RenderPackage from both charts' render images, these two parameter sets and the
 * project-wide HDF and image parameters, then queues it on the Renderer singleton. postRender,
 * when the slit is marked for saving, fires a change on the image chart's main image data. dispose
 * releases both charts, clears listeners on the shared parameter objects and disposes the last
 * package.
 */
package shape_renderer.chart;

import java.io.Serializable;
import java.util.ArrayList;

import shape_renderer.RenderPackage;
import shape_renderer.Renderer;
import shape_renderer.images.RenderImage;

import telnoro.project.Project;
import telnoro.project.parameters.GroupPanelParameters;
import telnoro.project.parameters.PanelParameters;
import telnoro.project.parameters.SlitParameters;
import telnoro.project.parameters.SpectrumParameters;

public class ChartGroup implements Serializable
  {
  private static final long serialVersionUID = 1L;

  /**
   * Both charts receive the same slitParam and vParam instances in initialize, so a change to
   * either parameter set reaches both charts.
   */
  protected ImageChart imageChart = null;
  protected PVChart pvChart = null;
  protected SlitParameters slitParam = null;
  protected SpectrumParameters vParam = null;
  /**
   * When false, preRender returns at once, so no package is built or queued for this group.
   */
  private boolean render = true;
  /**
   * Transient, so it is null after deserialization until the next preRender; dispose and preRender
   * check for null before disposing it.
   */
  private transient RenderPackage renderPackage = null;

  public ChartGroup(SlitParameters slitParam, SpectrumParameters vParam)
    {
    this.slitParam = slitParam;
    this.vParam = vParam;
    // The charts are built only after both fields are assigned, because their constructors take
    // these parameter objects.
    initialize();
    }

  private void initialize()
    {
    imageChart = new ImageChart(slitParam, vParam);
    pvChart = new PVChart(slitParam, vParam);
    }

  /**
   * This will be called when the object is no longer needed.  It will
   * remove itself as a Listener from objects so it can be garbage collected.
   */
  public void dispose()
    {
    imageChart.dispose();
    pvChart.dispose();
    slitParam.removeAllListeners();
    vParam.removeAllListeners();
    if (getRenderPackage() != null)
      getRenderPackage().dispose();
    }

  /**
   * These two methods are called when rendering to allow members of this
   * group to handle pre and post rendering.
   */
  public void preRender()
    {
    if (isRender() == false)
      return;
    // The previous package is disposed before it is replaced, so the group holds at most one
    // package at a time.
    if (getRenderPackage() != null)
      getRenderPackage().dispose();
    renderPackage = new RenderPackage();

    ArrayList<RenderImage> pvImages = pvChart.getImages();
    ArrayList<RenderImage> images = imageChart.getImages();

    renderPackage.setImages(images);
    renderPackage.setPvImages(pvImages);

    // The HDF and image parameters come from the project singleton, not from this group.
    renderPackage.setHdfParameters(Project.instance().getParameters().hdfParameters);

    renderPackage.setSlitParameters(slitParam);

    renderPackage.setImageParameters(Project.instance().getParameters().imageParam);

    renderPackage.setPvParameters(vParam);

    Renderer.instance().addPackage(renderPackage);
    }

  public void postRender()
    {
    if (slitParam.isSaveSlit())
      {
      imageChart.getImageData().fireChangedEvent();
      }
    }

  public void copy(ChartGroup group)
    {
    if (group == null)
      return;
    // The group keeps its own parameter objects and fills them from the other group's, so the
    // references held by both charts stay the same.
    slitParam.copy(group.getSlitParameters());
    vParam.copy(group.getVelocityParameters());

    imageChart.copy(group.imageChart);
    pvChart.copy(group.pvChart);
    }

  /**
   * This loads the settings of both charts from saved panel parameters.
   * Any failure is ignored.
   */
  public void importParameters(GroupPanelParameters param)
    {
    // Any exception, such as a null param or a missing bgImage, ends the import silently, leaving
    // whatever steps already ran in effect.
    try
      {
      PanelParameters iParam = param.param1;
      PanelParameters vvParam = param.param2;

      ImageChart iChart = getImageChart();
      PVChart vChart = getPVChart();
      
      iChart.importParameters(iParam);
      vChart.importParameters(vvParam);

      iChart.getObsImageData().setFilename(iParam.bgImage.getFilename());
      vChart.getObsImageData().setFilename(vvParam.bgImage.getFilename());

      // Both observed images are set to half transparency after every import, whatever value was
      // stored.
      iChart.getObsImageData().setTransparency(0.5);
      vChart.getObsImageData().setTransparency(0.5);
      }
    catch (Exception ex)
      {
      }
    }

  public String getName()
    {
    String iName = imageChart.getParameters().getName();
    String vName = pvChart.getParameters().getName();
    // Example: names "A" and "" give "A", "" and "B" give "B", and "A" and "B" give "A / B"; two
    // empty names give "".
    if (iName.isEmpty())
      return vName;
    if (vName.isEmpty())
      return iName;
    return "" + iName + " / " + vName;
    }

  public ImageChart getImageChart()
    {
    return imageChart;
    }

  public PVChart getPVChart()
    {
    return pvChart;
    }

  public SpectrumParameters getVelocityParameters()
    {
    return vParam;
    }

  public SlitParameters getSlitParameters()
    {
    return slitParam;
    }

  public boolean isRender()
    {
    return render;
    }

  public void setRender(boolean render)
    {
    this.render = render;
    }

  public RenderPackage getRenderPackage()
    {
    return renderPackage;
    }
  }
