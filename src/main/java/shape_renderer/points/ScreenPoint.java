/*
 * Represents one screen pixel as a volume point that owns a beam of spectral bands and holds an
 * integer pixel index, which alone decides equality. It reads and writes tab-separated lines made
 * of a label, the position and the temperature. convert multiplies every band's intensity and its
 * contributors by the band's frequency width times a given area.
 */
package shape_renderer.points;

import iras.astronomy.Band;
import iras.astronomy.Contributor;
import iras.error.ErrorHandler;

import java.util.ArrayList;

import javax.vecmath.Point2i;

import shape_renderer.transfer.ShapeBeam;

public class ScreenPoint extends VolumePoint {

	private static final long serialVersionUID = 1L;
	private ShapeBeam beam;

	/** The index of this pixel */
	private Point2i index = new Point2i();

	public ScreenPoint(ShapeBeam beam) {
		super();
		this.beam = beam;
	}

	@Override
	public void dispose() {
		super.dispose();
		// Disposing the point also disposes its beam; afterwards the beam is null, so convert must
		// not be called.
		if(beam != null) {
			beam.dispose();
		}
		beam = null;
	}

	@Override
	public void read(String buffer, int numBands) {

		if ((buffer == null) || buffer.isEmpty()) {
			return;
		}

		String[] strings = buffer.split("\t");
		int num = strings.length;
		// This local counter shadows the pixel index field.
		int index = 0;

		// The first field is a label and is skipped; for "Source\t1\t2\t3\t300" this gives x=1,
		// y=2, z=3 and temperature=300, and any missing trailing fields keep their previous
		// values.
		if (num > index) {
			index++;
		}

		if (num > index) {
			position.x = Float.valueOf(strings[index++]);
		}

		if (num > index) {
			position.y = Float.valueOf(strings[index++]);
		}

		if (num > index) {
			position.z = Float.valueOf(strings[index++]);
		}
		
		if (num > index) {
			temperature = Float.valueOf(strings[index++]);
		}

	}
	
	@Override
	public String write() {
		try {
			// The written line starts with the label "Source" and ends with a tab, matching the
			// order that read parses.
			String s = "Source\t" + position.x + "\t" + position.y + "\t" + position.z + "\t" + this.getTemperature() + "\t";
			return s;
		} catch (Exception e) {
			ErrorHandler.writeError(ErrorHandler.getStack(e));
		}
		// If formatting throws, the error is logged and an empty string is returned.
		return "";
	} 

	/**
	 * Write a header for the data
	 * 
	 * @return the header line
	 */
	public static String writeHeader() {
		String s = "# Name \t pos.x (m) \t pos.y (m) \t pos.z (m) \t temperature (K) \t radius (m)";
		return s;
	}

	/**
	 * Scales the intensity of every band and its contributors by the
	 * band's frequency width times the given area.
	 */
	public void convert(double area) {

		Band[] bands = beam.getBands();

		for (int j = 0; j < bands.length; j++) {

			Band band = bands[j];

			double dv = band.getFreqWidth();
			// With a frequency width of 2 and an area of 3, the band and each of its contributors
			// are scaled by 6.
			double scale = dv * area;
			band.scaleIntensity(scale);
			
			ArrayList<Contributor> cList = band.getContributors();
			if(cList != null) {
				for(int i = 0 ; i < cList.size() ; i++) {
					cList.get(i).scaleValue(scale);
				}
			}
			
		}

	}

	/** Points are equal if they have the same index */
	@Override
	public boolean equals(Object o) {

		if (!(o instanceof ScreenPoint)) {
			return false;
		}
		ScreenPoint p = (ScreenPoint) o;
		// Only the pixel coordinates are compared, so two points with different beams or positions
		// but the same index are equal.
		if(p.index.x == index.x && p.index.y == index.y) {
			return true;
		}
		return false;
	}

	public ShapeBeam getBeam() {
		return beam;
	}

	public void setBeam(ShapeBeam beam) {
		this.beam = beam;
	}

	public Point2i getIndex() {
		return index;
	}

	/**
	 * The given Point2i is stored as is, so later changes to that object change this point's
	 * equality.
	 */
	public void setIndex(Point2i index) {
		this.index = index;
	}
	
}
