/*
 * Shows one image file inside a chart whose axes count pixels. The constructor hides the toolbar,
 * attaches a single ImageData to the chart and hands the chart to the container. Each load
 * replaces that data's image, range and modifiers, then fires a change event so the chart redraws.
 * The file extension picks the reader: .araw gives a TransparentImage, .raw a PrecisionImage, and
 * anything else goes through ImageOp.
 */
package seltedor.components;

import iras.chart.Chart;
import iras.chart.data.ImageData;
import iras.error.ErrorHandler;
import iras.image.precisionimage.PrecisionImage;
import iras.image.precisionimage.TransparentImage;
import iras.image.precisionimage.modifiers.ImageModifierList;
import iras.imaging.old.ImageOp;

import java.awt.image.BufferedImage;

import javax.swing.JPanel;

import telnoro.project.Project;

/**
 * Displays an image inside a chart with pixel axes
 */
public class ImagePanel extends JPanel
{
	private ImageData data = new ImageData();
	private Chart chart = new Chart();

	//Components
	private iras.chart.components.ChartContainer container;

	public ImagePanel()
	{
		// Creates container, which setChart below needs.
		initComponents();

		chart.getParameters().setShowToolbar(false);
		chart.addData(data);
		container.setChart(chart);
	}

	/**
	 * Loads the image
	 * @param filename The image filename
	 */
	public void load(String filename)
	{
		// null (an emptied selection) removes the shown image.
		if (filename == null) {
			data.setImage(null);
			data.fireChangedEvent();
			return;
		}
		PrecisionImage image;
		try {
			// The extension test is case-sensitive, so a file named "A.RAW" falls through to
			// ImageOp.
			if (filename.endsWith(".araw")) {
				image = new TransparentImage();
				image.read(filename);
			} else if (filename.endsWith(".raw")) {
				image = new PrecisionImage();
				image.read(filename);
			} else {
				BufferedImage bImage = ImageOp.loadImage(filename);
				image = new PrecisionImage(bImage);
			}
		} catch (Exception e) {
			// On failure the error is logged and the previous image, range and labels stay on
			// screen.
			ErrorHandler.writeError(e);
			return;
		}

		// The range is 0 to the width and 0 to the height. For example, a 640x480 image gives axes
		// of 0–640 by 0–480.
		chart.getParameters().setRange(0, 0, image.getWidth(), image.getHeight());
		chart.getParameters().setxAxisLabel("Pixels");
		chart.getParameters().setyAxisLabel("Pixels");
		
		// The modifiers are read from the project parameters again on each load.
		ImageModifierList modifiers = Project.instance().getParameters().imagingParameters.getModifiers();
		data.setImage(image);
		data.setModifiers(modifiers);
		data.setTransparency(0);
		// Fired only after every setter has run, so listeners see the new image and its modifiers
		// together.
		data.fireChangedEvent();
	}

	/**
	 * @return The image data
	 */
	public ImageData getImageData()
	{
		return data;
	}

	/**
	 * Disposes of the image data
	 */
	public void dispose()
	{
		data.dispose();
	}

    //<editor-fold defaultstate="collapsed" desc="Generated Code">                          
    private void initComponents() {

        container = new iras.chart.components.ChartContainer();

        setLayout(new java.awt.GridBagLayout());

        java.awt.GridBagConstraints gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTHWEST;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        add(container, gridBagConstraints);
    }// </editor-fold>                        
}
