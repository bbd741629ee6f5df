package shapephysics.species.molecular;

import java.io.Serializable;

/**
 * A molecular line used for radio set-ups: its rest frequency (Hz) and the telescope beam (width,
 * height in arcsec, position angle in degrees) it is observed with.
 */
public class Transition implements Serializable {

	private static final long serialVersionUID = 1L;

	private String name = "";
	private double frequency = 0.0;
	private double beamWidth = 0.0;
	private double beamHeight = 0.0;
	private double pa = 0.0;

	public Transition() {
	}

	public Transition(String name, double frequency, double beamWidth, double beamHeight, double pa) {
		this.name = name;
		this.frequency = frequency;
		this.beamWidth = beamWidth;
		this.beamHeight = beamHeight;
		this.pa = pa;
	}

	@Override
	public String toString() {
		return name + " (" + (frequency / 1e9) + " GHz)";
	}

	public String getName() { return name; }
	public void setName(String name) { this.name = name; }
	public double getFrequency() { return frequency; }
	public void setFrequency(double f) { this.frequency = f; }
	public double getBeamWidth() { return beamWidth; }
	public void setBeamWidth(double w) { this.beamWidth = w; }
	public double getBeamHeight() { return beamHeight; }
	public void setBeamHeight(double h) { this.beamHeight = h; }
	public double getPa() { return pa; }
	public void setPa(double pa) { this.pa = pa; }
}
