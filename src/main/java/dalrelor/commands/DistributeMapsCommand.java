package dalrelor.commands;

import iras.chart.Chart;
import iras.commands.Command;
import iras.image.precisionimage.modifiers.ImageModifierList;
import iras.image.precisionimage.modifiers.ScaleModifier;

import java.awt.Dimension;
import java.util.ArrayList;

import telnoro.project.Project;
import telnoro.project.parameters.ChannelMapParameters;
import telnoro.project.parameters.ChannelParameters;

import dalrelor.chart.ChannelChart;

/**
 * Distributes channel maps so each is assigned the prior channel charts's
 * image modifiers.
 * 
 */

public class DistributeMapsCommand extends Command {

	/** Classes version id */
	private static final long serialVersionUID = 1L;

	// Constructors:

	/** Empty Constructor */
	public DistributeMapsCommand(){
		// Construction runs initialize once, which currently does nothing.
		super();
		initialize();
	}

	// Methods:

	/** Initializes this command. */
	private void initialize() {
	}

	/** Disposes this command. */
	public void dispose() {
	}

	/**
	 * Executes this command - Distributes all the channel maps.
	 */
	@Override
	public void execute() {

		// Get channel charts
		ChannelMapParameters param = Project.instance().getParameters().chnMapParam;
		// Charts are taken from the project's channel map parameters; this same list is cleared
		// and refilled below.
		ArrayList<ChannelChart> charts = param.getCharts();

		// Get image modifiers:
		ImageModifierList imageModifiers = new ImageModifierList();
		ImageModifierList obsModifiers = new ImageModifierList();
		if(charts.size() > 0) {
			// Modifiers are read from the first chart before any chart is disposed.
			imageModifiers = charts.get(0).getImageData().getModifiers();
			obsModifiers = charts.get(0).getObsImageData().getModifiers();
		}
		// With no charts, or an empty list, a ScaleModifier is added so new charts get at least
		// one modifier.
		if(imageModifiers.size() <= 0)
			imageModifiers.addModifier(new ScaleModifier());

		// Dispose all current charts:
		while(charts.size() > 0) {
			Chart c = charts.get(0);
			c.dispose();
			charts.remove(0);
		}

		// Calculate per chart channel parameters:
		Dimension d = param.getDimensions();
		int size = d.height * d.width;
		// Centers run evenly from V0 to V1 inclusive, e.g. V0=0, V1=16 on a 3x3 grid: size 9,
		// dv=2.
		double dv = (size > 1) ? (param.getV1() - param.getV0()) / (size - 1)
				: (param.getV1() - param.getV0());
		// A single map is centred on the span, so that it covers V0 to V1.
		double firstCenter = (size > 1) ? param.getV0() : (param.getV0() + param.getV1()) / 2;
		double referenceWavelength = Project.instance().getParameters().
				renderParam.getReferenceWavelength();

		// Create charts:
		for(int i = 0; i < size; ++i){

			// Create per chart channel parameters:
			ChannelParameters p = new ChannelParameters();
			// The first chart is centered at V0 and the last at V1; each covers one step dv.
			p.vCenter = firstCenter + i*dv;
			p.range = dv;

			// Create channel chart:
			ChannelChart c = new ChannelChart(p);
			// Every new chart is passed the same two list objects.
			c.getImageData().setModifiers(imageModifiers);
			c.getObsImageData().setModifiers(obsModifiers);
			charts.add(c);
		}
	}
}
