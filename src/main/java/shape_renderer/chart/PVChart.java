/*
 * Keeps the diagram's axes and blur in step with the project's image and render parameters by
 * listening to both. On each change, updateChart recomputes the range, axis labels and Gaussian
 * radii. updateImageRange places the image data over the same range as the axes. After
 * deserialization, readResolve runs initialize again to register the listeners and refresh the
 * chart.
 */
package shape_renderer.chart;

import iras.chart.data.ImageData;
import iras.image.precisionimage.modifiers.GaussianModifier;
import iras.misc.Range;

import java.awt.Color;
import java.awt.geom.Point2D;

import telnoro.project.Project;
import telnoro.project.parameters.ImageParameters;
import telnoro.project.parameters.SlitParameters;
import telnoro.project.parameters.SpectrumParameters;

/**
 * The position-velocity diagram of a slit: x is the line-of-sight velocity (km/s) over the
 * spectrum parameters' velocity range centred on zero, y the position along the slit (image
 * units).
 */
public class PVChart extends ShapeChart
  {
  private static final long serialVersionUID = 1L;
  /**
   * Re-entry guard for updateChart, in case the parameter updates it makes call it again.
   */
  private boolean update = false;

  public PVChart(SlitParameters slitParam, SpectrumParameters vParam)
    {
    super(slitParam, vParam);
    getParameters().setBackgroundColor(new Color(41, 58, 80));
    initialize();
    }

  private void initialize()
    {
    Project.instance().getParameters().imageParam.addChangedListener(this);
    Project.instance().getParameters().renderParam.addChangedListener(this);
    updateChart();
    }

  @Override
  public void dispose()
    {
    super.dispose();
    Project.instance().getParameters().imageParam.removeChangedListener(this);
    Project.instance().getParameters().renderParam.removeChangedListener(this);
    }

  @Override
  public String toString()
    {
    return "PV Diagram";
    }

  /**
   * The chart's range: velocities across, the slit's extent (image units) up.
   */
  private Range getRange()
    {
    // Half the velocity range on each side of zero: velRange 200 gives -100 to 100. Without
    // spectrum parameters, the range is -1 to 1.
    double v = (vParam == null) ? 1 : vParam.velRange / 2.0;
    double y0 = 0, y1 = 1;
    if (slitParam != null)
      {
      y0 = slitParam.getY() - slitParam.getHeight() / 2.0;
      y1 = slitParam.getY() + slitParam.getHeight() / 2.0;
      }
    // Only y is converted by worldToImage; x is then replaced by the velocities. For example, a
    // slit at y = 2 with height 4 spans 0 to 4 in world units before conversion.
    Range range = new Range(0, 0, y0, y1);
    worldToImage(range);
    range.set(-v, v, range.yMin(), range.yMax());
    return range;
    }

  @Override
  protected void updateChart()
    {
    if (update)
      return;
    // The finally block clears the flag even if a step throws, so later updates are not blocked.
    update = true;
    try
      {
      Range range = getRange();
      getParameters().setRange(range.xMin(), range.yMin(), range.xMax(), range.yMax());
      getParameters().setxAxisLabel("Velocity (km/s)");
      // Without image units, the y-axis label is empty.
      String units = Project.instance().getParameters().unitParam.getImageUnits() == null ? ""
          : Project.instance().getParameters().unitParam.getImageUnits().toString();
      getParameters().setyAxisLabel(units);
      // The radii are set before getParameters().update().
      setConvolution();
      getParameters().update();
      }
    finally
      {
      update = false;
      }
    }

  @Override
  protected void updateImageRange()
    {
    ImageData data = getImageData();
    Range range = getRange();
    data.setMin(new Point2D.Double(range.xMin(), range.yMin()));
    data.setMax(new Point2D.Double(range.xMax(), range.yMax()));
    }

  /**
   * Blurs the diagram by the velocity resolution across and the vertical seeing along the slit.
   */
  @Override
  protected void setConvolution()
    {
    // Nothing is done without both slit and spectrum parameters, or when the image data has no
    // Gaussian modifier.
    if (vParam == null || slitParam == null)
      return;
    GaussianModifier modifier = (GaussianModifier) getImageData().getModifiers().getModifier(GaussianModifier.class);
    if (modifier == null)
      return;
    ImageParameters iParam = Project.instance().getParameters().imageParam;
    int size = Project.instance().getParameters().renderParam.getImageSize();
    // Radii are in pixels: size × resolution ÷ extent, truncated. With size 200, velRes 10 and
    // velRange 200, hRadius is 10. With seeingV 0.5 and a slit height of 4, vRadius is 25. A zero
    // extent gives 1.
    int hRadius = (vParam.velRange > 0) ? (int) (size * vParam.velRes / vParam.velRange) : 1;
    int vRadius = (slitParam.getHeight() > 0) ? (int) (size * iParam.getSeeingV() / slitParam.getHeight()) : 1;
    hRadius = Math.max(1, hRadius);
    vRadius = Math.max(1, vRadius);
    // The modifier is changed and its event fired only when a radius differs, so an unchanged
    // setting triggers no event.
    if (hRadius != modifier.getFilter().getHorizontalRadius() || vRadius != modifier.getFilter().getVerticalRadius())
      {
      modifier.getFilter().setRadius(hRadius, vRadius);
      modifier.fireChangedEvent();
      }
    }

  @Override
  public Object readResolve()
    {
    super.readResolve();
    // Registers the listeners again and refreshes the chart after deserialization.
    initialize();
    return this;
    }
  }
