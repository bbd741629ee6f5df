package telnoro.project.parameters;

import iras.parameters.Parameters;

import java.io.ObjectStreamException;

/**
 * Velocity axis of the PV diagram (km/s): the full range shown (centred on 0) and the resolution,
 * plus the PV cursor (velocity and position along the slit).
 */
public class SpectrumParameters extends ShapeParameters {

	private static final long serialVersionUID = 1L;

	public double velRes = 0;
	public double velRange = 0;
	public double cursorVel = 0;
	public double cursorY = 0;

	public SpectrumParameters() {
		setDefault();
	}

	@Override
	public final void setDefault() {
		velRes = 10;
		velRange = 200;
		cursorVel = 0;
		cursorY = 0;
	}

	public void copy(Parameters p) {
		if (!(p instanceof SpectrumParameters))
			return;
		SpectrumParameters c = (SpectrumParameters) p;
		velRes = c.velRes;
		velRange = c.velRange;
		cursorVel = c.cursorVel;
		cursorY = c.cursorY;
		update();
	}

	@Override
	protected Object readResolve() throws ObjectStreamException {
		super.readResolve();
		return this;
	}
}
