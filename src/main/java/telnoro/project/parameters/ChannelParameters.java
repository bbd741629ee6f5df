package telnoro.project.parameters;

import java.io.Serializable;

/**
 * The velocity window of one channel map (km/s): centre and full width.
 */
public class ChannelParameters implements Serializable {

	private static final long serialVersionUID = 1L;

	public double vCenter = 0;
	public double range = 0;

	public ChannelParameters() {
	}
}
