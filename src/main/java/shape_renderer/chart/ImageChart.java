/*
 * Keeps an image-plane chart's axis range, axis labels and Gaussian blur radius in step with the
 * project's image, unit and render parameters. It listens to the project image and measurement
 * parameters, and through ShapeChart every parameter change or render event calls updateChart and
 * updateImageRange here. The main image data carries a slit-painting modifier bound to this
 * chart's slit parameters; initialize swaps in a new one and getImageData adds one when it is
 * missing. readResolve runs the base restore and then initialize again, so listeners and the
 * modifier are rebuilt after deserialization.
 */
package shape_renderer.chart;

import iras.chart.data.ImageData;
import iras.image.precisionimage.modifiers.GaussianModifier;
import iras.misc.Range;
import iras.misc.UnitConverter;
import iras.units.distance.DistanceUnits;

import java.awt.Color;
import java.awt.geom.Point2D;

import shape_renderer.modifiers.PaintSlitModifier;

import telnoro.project.Project;
import telnoro.project.parameters.ImageParameters;
import telnoro.project.parameters.RenderParameters;
import telnoro.project.parameters.SlitParameters;
import telnoro.project.parameters.SpectrumParameters;
import telnoro.project.parameters.UnitParameters;

public class ImageChart extends ShapeChart
  {
  private static final long serialVersionUID = 1L;
  /**
   * Guards updateChart against nested calls made while it is still running, for instance through
   * events fired by the updates inside it.
   */
  private boolean update = false;

  public ImageChart(SlitParameters slitParam, SpectrumParameters vParam)
    {
    super(slitParam, vParam);

    getParameters().setBackgroundColor(new Color(41, 58, 80));

    initialize();
    }

  private void initialize()
    {
    Project.instance().getParameters().imageParam.addChangedListener(this);
    Project.instance().getParameters().measurementParam.addChangedListener(this);
    updateChart();

    ImageData data = super.getImageData();
    // Any slit modifier already present is removed and replaced with a new one on the current
    // slitParam, so the main data never keeps a modifier tied to other slit parameters.
    PaintSlitModifier sModifier = (PaintSlitModifier) data.getModifiers().getModifier(PaintSlitModifier.class);
    data.getModifiers().removeModifier(sModifier);
    sModifier = new PaintSlitModifier(slitParam);
    data.getModifiers().addModifier(sModifier);
    
    getImageData().update();
    }

  @Override
  public void copy(ShapeChart chart)
    {
    super.copy(chart);
    ImageData data = super.getImageData();
    PaintSlitModifier sModifier = (PaintSlitModifier) data.getModifiers().getModifier(PaintSlitModifier.class);
    // After super.copy brings in the other chart's image data, the slit modifier is pointed back
    // at this chart's own slit parameters.
    if (sModifier != null)
      sModifier.setParameters(slitParam);
    }

  @Override
  public void dispose()
    {
    super.dispose();
    Project.instance().getParameters().imageParam.removeChangedListener(this);
    Project.instance().getParameters().measurementParam.removeChangedListener(this);
    }

  @Override
  public String toString()
    {
    return "2D Image";
    }

  @Override
  protected void updateChart()
    {
    if (update == true)
      return;
    update = true;
    try
      {
      ImageParameters iParam = Project.instance().getParameters().imageParam;
      UnitParameters uParam = Project.instance().getParameters().unitParam;

      DistanceUnits fromUnits = uParam.getWorldUnits();
      DistanceUnits toUnits = uParam.getImageUnits();
      // With no image units set, the axis labels and range use world units.
      if (toUnits == null)
        toUnits = fromUnits;

      Range range = iParam.getRange();
      // worldToImage rewrites the range object in image units before it becomes the chart's axis
      // range.
      worldToImage(range);
      getParameters().setRange(range.xMin(), range.yMin(), range.xMax(), range.yMax());

      String axisName = toUnits.toString();
      getParameters().setxAxisLabel(axisName);
      getParameters().setyAxisLabel(axisName);

      // setConvolution reads the chart's min and max, so it must run after setRange.
      setConvolution();

      getParameters().update();
      }
    finally
      {
      // Clearing the flag in finally keeps later updates from being blocked if an exception
      // escapes.
      update = false;
      }
    }

  @Override
  protected void updateImageRange()
    {
    ImageData data = getImageData();
    Range range = Project.instance().getParameters().imageParam.getRange();
    worldToImage(range);
    data.setMin(new Point2D.Double(range.xMin(), range.yMin()));
    data.setMax(new Point2D.Double(range.xMax(), range.yMax()));
    }

  @Override
  protected void setConvolution()
    {
    ImageParameters iParam = Project.instance().getParameters().imageParam;
    RenderParameters rParam = Project.instance().getParameters().renderParam;
    // The same render size is used for both dimensions, so the image is treated as square.
    int iWidth = rParam.getImageSize();
    int iHeight = rParam.getImageSize();

    ImageData data = getImageData();
    GaussianModifier modifier = (GaussianModifier) data.getModifiers().getModifier(GaussianModifier.class);
    // With no Gaussian modifier there is no blur radius to set.
    if (modifier == null)
      return;
    
    Point2D min = getParameters().getMin();
    Point2D max = getParameters().getMax();
    Range range = new Range();
    range.set(min.getX(), max.getX(), min.getY(), max.getY());
    // The chart bounds are in image units and are converted back to world units before the seeing
    // values are turned into pixels.
    imageToWorld(range);
    double vWidth = range.getWidth();
    double vHeight = range.getHeight();
    int hRadius = (int) UnitConverter.valueToPixel(iWidth, vWidth, iParam.getSeeingH());
    // The cast truncates, and the radius is clamped to at least 1; a seeing that maps to 0.4 pixel
    // gives 0 and then 1.
    if (hRadius < 1)
      hRadius = 1;
    int vRadius = (int) UnitConverter.valueToPixel(iHeight, vHeight, iParam.getSeeingV());
    if (vRadius < 1)
      vRadius = 1;

    int oldH = (int) modifier.getFilter().getHorizontalRadius();
    int oldV = (int) modifier.getFilter().getVerticalRadius();

    // The filter is changed and an event fired only when a radius actually differs, so an
    // unchanged setting causes no new change event.
    if (hRadius != oldH || vRadius != oldV)
      {
      modifier.getFilter().setRadius(hRadius, vRadius);
      modifier.fireChangedEvent();
      }
    }

  @Override
  public ImageData getImageData()
    {
    ImageData data = super.getImageData(); // Create the ImageData object

    // If not slit paint modifier, add one
    if (data.getModifiers().getModifier(PaintSlitModifier.class) == null)
      data.getModifiers().addModifier(new PaintSlitModifier(slitParam));

    return data;
    }

  @Override
  public Object readResolve()
    {
    // ShapeChart.readResolve restores the base state and calls updateChart; initialize then
    // re-registers the project listeners and rebuilds the slit modifier.
    super.readResolve();
    initialize();
    return this;
    }
  }
