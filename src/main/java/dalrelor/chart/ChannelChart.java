package dalrelor.chart;

import java.text.DecimalFormat;

import shape_renderer.chart.ImageChart;

import telnoro.project.Project;
import telnoro.project.parameters.ChannelParameters;

/**
 * One channel map: an image chart of the project's image range whose image the render fills only
 * with the voxels whose velocity lies in the channel's window (vCenter +/- range/2).
 */
public class ChannelChart extends ImageChart
  {
  private static final long serialVersionUID = 1L;

  private ChannelParameters channelParam;

  public ChannelChart(ChannelParameters p)
    {
    super(Project.instance().getParameters().getSlitParameters(), Project.instance().getParameters().spectrumParam);
    channelParam = p;
    updateName();
    }

  public ChannelParameters getChannelParameters()
    {
    return channelParam;
    }

  /**
   * Names the chart after its channel centre. Called again when the channel is edited.
   */
  public void updateName()
    {
    getParameters().setName(toString());
    getParameters().update();
    }

  @Override
  public String toString()
    {
    if (channelParam == null)
      return super.toString();
    return new DecimalFormat("0.00").format(channelParam.vCenter) + " km/s";
    }
  }
