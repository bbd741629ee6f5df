/*
 * Base chart for the shape renderer that owns three named image layers, main, observed and
 * difference, plus five colour-map render images, one of which is shown in the main layer. It
 * listens to the project unit parameters, the renderer and its own slit and spectrum parameters,
 * and these events drive the subclass hooks updateChart and updateImageRange. Each layer is looked
 * up by name in the chart's data list and created on first request, so the getters also act as
 * initializers. Transient render images and listeners are rebuilt by readResolve after
 * deserialization.
 */
package shape_renderer.chart;

import iras.chart.Chart;
import iras.chart.data.ChartData;
import iras.chart.data.ImageData;
import iras.events.ParametersChangedEvent;
import iras.image.fitsimage.FitsImage;
import iras.image.precisionimage.PrecisionImage;
import iras.image.precisionimage.modifiers.GaussianModifier;
import iras.image.precisionimage.modifiers.ScaleModifier;
import iras.misc.Range;
import iras.units.distance.DistanceUnits;

import java.awt.Color;
import java.awt.Insets;
import java.util.ArrayList;

import shape_renderer.Renderer;
import shape_renderer.events.RenderEvent;
import shape_renderer.events.RenderListener;
import shape_renderer.images.ColorRenderImage;
import shape_renderer.images.GreyRenderImage;
import shape_renderer.images.RBRenderImage;
import shape_renderer.images.RainbowRenderImage;
import shape_renderer.images.RenderImage;
import shape_renderer.images.SpectrumRenderImage;

import telnoro.ShapeFitsImage;
import telnoro.project.Project;
import telnoro.project.parameters.PanelParameters;
import telnoro.project.parameters.SlitParameters;
import telnoro.project.parameters.SpectrumParameters;

abstract public class ShapeChart extends Chart implements RenderListener
  {
  private static final long serialVersionUID = 1L;

  /**
   * Transient, so these are null after deserialization until initialize recreates them.
   */
  private transient RenderImage greyImage;
  private transient RenderImage colorImage;
  private transient RenderImage rbImage;
  private transient RenderImage rainbowImage;
  private transient RenderImage spectrumImage;

  /**
   * Layers are matched by these names with a case-insensitive comparison.
   */
  public static final String IMAGE_DATA_NAME = "Main Image";
  public static final String OBSIMAGE_DATA_NAME = "Observed Image";
  public static final String DIFFIMAGE_DATA_NAME = "Difference Image";

  protected SpectrumParameters vParam;
  protected SlitParameters slitParam;

  public ShapeChart(SlitParameters slitParam, SpectrumParameters vParam)
    {
    // The setters register this chart as a listener on each parameter set and drop it from any
    // previous one.
    setSlitParameters(slitParam);
    setVelocityParameters(vParam);
    getParameters().setMargines(new Insets(75, 75, 75, 75));
    getParameters().setFixed(true);
    getParameters().setFixedHeight(256);
    getParameters().setFixedWidth(256);
    getParameters().setLabelColor(Color.white);
    getParameters().setLineColor(Color.white);
    getParameters().setCrosshairsColor(Color.white);
    getParameters().setLabelSize(12);
    getParameters().setShowCrosshairs(false);

    // initialize calls selectImage, which runs the subclass's updateChart and updateImageRange
    // while this constructor is still running, before the subclass's own field initializers and
    // constructor body.
    initialize();
    }

  private void initialize()
    {
    Project.instance().getParameters().unitParam.addChangedListener(this);
    Renderer.instance().addRenderListener(this);

    greyImage = new GreyRenderImage();
    colorImage = new ColorRenderImage();
    rbImage = new RBRenderImage();
    rainbowImage = new RainbowRenderImage();
    spectrumImage = new SpectrumRenderImage();

    selectImage("Grey");

    // The observed and difference layers are created here so that they exist in the data list from
    // the start.
    getObsImageData().update();
    getDiffImageData().update();
    }

  @Override
  public void dispose()
    {
    super.dispose();
    Project.instance().getParameters().unitParam.removeChangedListener(this);
    Renderer.instance().removeRenderListener(this);
    // Null checks are needed because both setters accept null.
    if (slitParam != null)
      slitParam.removeChangedListener(this);
    if (vParam != null)
      vParam.removeChangedListener(this);
    }


  public void selectImage(String imageType)
    {
    // Names match ignoring case, so "grey" selects Grey; an unknown name leaves the shown image
    // unchanged but still refreshes the chart and range.
    if (imageType.equalsIgnoreCase("Grey"))
      setImage(greyImage);
    else if (imageType.equalsIgnoreCase("Color"))
      setImage(colorImage);
    else if (imageType.equalsIgnoreCase("RB"))
      setImage(rbImage);
    else if (imageType.equalsIgnoreCase("Rainbow"))
      setImage(rainbowImage);
    else if (imageType.equalsIgnoreCase("Spectrum"))
      setImage(spectrumImage);

    updateChart();
    updateImageRange();
    }


  abstract protected void updateChart();

  abstract protected void updateImageRange();

  abstract protected void setConvolution();

  /**
   * Factory used for the main and observed layers; subclasses can override it to supply another
   * ImageData type.
   */
  protected ImageData createImageData()
    {
    return new ShapeImageData();
    }

  public ImageData getImageData()
    {
    ArrayList<ChartData> dataList = getData();
    for (int i = 0; i < dataList.size(); i++)
      {
      ChartData data = dataList.get(i);
      if (data instanceof ImageData)
        {
        if (data.getParameters().getName().equalsIgnoreCase(IMAGE_DATA_NAME))
          {
          // A main layer that is not a ShapeImageData is replaced by a copy built with
          // createImageData, moved to the front of the list, and the old one disposed; the loop
          // ends with the return, so removing from the list is not a problem.
          if (data instanceof ShapeImageData)
            return (ShapeImageData)data;
          else // Need to replace
            {
            ImageData sData = createImageData();
            sData.copy((ImageData)data);
            dataList.remove(i);
            dataList.add(0, sData);
            data.dispose();
            return sData;
            }
          }
        }
      }
    // A new main layer is opaque and starts with a Gaussian and a scale modifier;
    // ImageChart.setConvolution adjusts that Gaussian modifier.
    ImageData data = createImageData();
    data.setTransparency(0.0);
    data.getParameters().setName(IMAGE_DATA_NAME);
    data.getModifiers().addModifier(new GaussianModifier());
    data.getModifiers().addModifier(new ScaleModifier());
    addData(data);
    return data;
    }

  public ImageData getObsImageData()
    {
    ArrayList<ChartData> dataList = getData();
    for (int i = 0; i < dataList.size(); i++)
      {
      ChartData data = dataList.get(i);
      if (data instanceof ImageData)
        {
        if (data.getParameters().getName().equalsIgnoreCase(OBSIMAGE_DATA_NAME))
          return (ImageData)data;
        }
      }
    ImageData data = createImageData();
    // The observed layer is drawn at half transparency over the main layer.
    data.setTransparency(0.5);
    data.getParameters().setName(OBSIMAGE_DATA_NAME);
    addData(data);
    return data;
    }

  public DifferenceImageData getDiffImageData()
    {
    ArrayList<ChartData> dataList = getData();
    for (int i = 0; i < dataList.size(); i++)
      {
      ChartData data = dataList.get(i);
      // Only DifferenceImageData instances can match here, so an ordinary layer with this name is
      // ignored and a new difference layer is added.
      if (data instanceof DifferenceImageData)
        {
        if (data.getParameters().getName().equalsIgnoreCase(DIFFIMAGE_DATA_NAME))
          return (DifferenceImageData)data;
        }
      }
    // Built from the main and observed layers, which are created first if they are missing.
    DifferenceImageData data = new DifferenceImageData(getImageData(), getObsImageData());
    data.setTransparency(0.0);
    data.getParameters().setName(DIFFIMAGE_DATA_NAME);
    addData(data);
    return data;
    }


  /**
   * This loads the image modifiers, observed image file and name
   * from saved panel parameters.
   */
  public void importParameters(PanelParameters param)
    {
    // Replaces the main layer's whole modifier set with the saved one; if it lacks a Gaussian
    // modifier, ImageChart.setConvolution does nothing.
    getImageData().setModifiers(param.getImageModifiers());
    getObsImageData().setFilename(param.obsFilename);
    getParameters().setName(param.name);
    }

  public void copy(ShapeChart chart)
    {
    // The parameter values are copied into this chart's own objects, so the references and
    // listeners stay in place.
    if (slitParam != null)
      slitParam.copy(chart.getSlitParameters());
    if (vParam != null)
      vParam.copy(chart.getVelocityParameters());

    getImageData().copy(chart.getImageData());
    getObsImageData().copy(chart.getObsImageData());
    greyImage = chart.greyImage.copy();
    colorImage = chart.colorImage.copy();
    rbImage = chart.rbImage.copy();
    rainbowImage = chart.rainbowImage.copy();
    spectrumImage = chart.spectrumImage.copy();

    // The render images are replaced by copies of the other chart's, and Grey is then selected
    // whatever map the source showed.
    selectImage("Grey");
    }

  public ArrayList<RenderImage> getImages()
    {
    // A new list is built on each call in the fixed order grey, color, RB, rainbow, spectrum,
    // holding these same image instances.
    ArrayList<RenderImage> images = new ArrayList<RenderImage>();

    images.add(greyImage);
    images.add(colorImage);
    images.add(rbImage);
    images.add(rainbowImage);
    images.add(spectrumImage);
    return images;
    }

  /**
   * Converts the range object in place; when no image units are set, the conversion is from world
   * units to world units.
   */
  public void worldToImage(Range range)
    {
    DistanceUnits fromUnits = Project.instance().getParameters().unitParam.getWorldUnits();
    DistanceUnits toUnits = Project.instance().getParameters().unitParam.getImageUnits();
    if (toUnits == null)
      toUnits = fromUnits;

    double xMin = range.xMin();
    double xMax = range.xMax();
    double yMin = range.yMin();
    double yMax = range.yMax();

    xMin = DistanceUnits.convert(xMin, fromUnits, toUnits);
    xMax = DistanceUnits.convert(xMax, fromUnits, toUnits);
    yMin = DistanceUnits.convert(yMin, fromUnits, toUnits);
    yMax = DistanceUnits.convert(yMax, fromUnits, toUnits);
    range.set(xMin, xMax, yMin, yMax);
    }

  /**
   * Inverse of worldToImage, with the same fallback to world units when no image units are set.
   */
  public void imageToWorld(Range range)
    {
    DistanceUnits toUnits = Project.instance().getParameters().unitParam.getWorldUnits();
    DistanceUnits fromUnits = Project.instance().getParameters().unitParam.getImageUnits();
    if (fromUnits == null)
      fromUnits = toUnits;

    double xMin = range.xMin();
    double xMax = range.xMax();
    double yMin = range.yMin();
    double yMax = range.yMax();

    xMin = DistanceUnits.convert(xMin, fromUnits, toUnits);
    xMax = DistanceUnits.convert(xMax, fromUnits, toUnits);
    yMin = DistanceUnits.convert(yMin, fromUnits, toUnits);
    yMax = DistanceUnits.convert(yMax, fromUnits, toUnits);
    range.set(xMin, xMax, yMin, yMax);
    }

  public void saveImage(String filename)
    {
    // The cast relies on getImageData returning a ShapeImageData, which holds when createImageData
    // returns one.
    saveImage((ShapeImageData)getImageData(), filename);
    }

  protected void saveImage(ShapeImageData data, String filename)
    {
    // Names not recognised as FITS go to the data's own save; FITS names are converted to a
    // PrecisionImage, wrapped, initialized from the data and written.
    if (FitsImage.isFits(filename) == false)
      {
      data.save(filename);
      return;
      }
    
    PrecisionImage image = data.convert(data.getImage());

    ShapeFitsImage fits = createFitsImage(image);
    fits.initialize(data);
    fits.write(filename);
    }
  
  protected ShapeFitsImage createFitsImage(PrecisionImage image)
    {
    return new ShapeFitsImage(image);
    }

  /**
   * For every render event other than type 0, this updates the range
   * and contents of the main image.
   * @param evt a RenderEvent
   */
  @Override
  public void renderEvent(RenderEvent evt)
    {
    // The range is recomputed before the update, so the refreshed image uses the current project
    // range.
    if (evt.getType() != 0)
      {
      updateImageRange();
      ImageData data = getImageData();
      data.update();
      }
    }

  @Override
  public void parametersChanged(ParametersChangedEvent evt)
    {
    updateChart();
    updateImageRange();
    // The base handling runs only for this chart's own parameter object; changes to slit,
    // spectrum, unit or project parameters only trigger the two hooks.
    if (evt.getParameters() == this.getParameters())
      super.parametersChanged(evt);
    }

  @Override
  public Object readResolve()
    {
    super.readResolve();
    // initialize recreates the transient render images, selects Grey, and registers again with the
    // unit parameters and the renderer; the slit and spectrum listeners are added back here.
    initialize();
    if (slitParam != null)
      slitParam.addChangedListener(this);
    if (vParam != null)
      vParam.addChangedListener(this);
    updateChart();

    return this;
    }

  public RenderImage getImage()
    {
    ImageData data = getImageData();
    // The cast relies on the main layer holding a RenderImage, which setImage puts there.
    return (RenderImage)data.getImage();
    }

  private void setImage(RenderImage image)
    {
    ImageData data = getImageData();
    data.setImage(image);
    // The range is updated before the change event, so listeners see the new bounds.
    updateImageRange();
    data.fireChangedEvent();
    }

  public PrecisionImage getObservedImage()
    {
    return getObsImageData().getImage();
    }

  public SpectrumParameters getVelocityParameters()
    {
    return vParam;
    }

  public SlitParameters getSlitParameters()
    {
    return slitParam;
    }

  public void setVelocityParameters(SpectrumParameters param)
    {
    // The listener is moved from the old parameter object to the new one, so this chart hears only
    // the set it currently uses.
    if (vParam != null)
      vParam.removeChangedListener(this);
    vParam = param;
    if (vParam != null)
      vParam.addChangedListener(this);
    }

  public void setSlitParameters(SlitParameters param)
    {
    if (slitParam != null)
      slitParam.removeChangedListener(this);
    slitParam = param;
    if (slitParam != null)
      slitParam.addChangedListener(this);
    }
  }
