package talriro.commands;

import iras.image.precisionimage.modifiers.ImageModifierList;

import shape_renderer.chart.ShapeChart;
import shape_renderer.images.RenderImage;

/**
 * Command to save a rendered image to a file.
 * @see				shape_renderer.images.RenderImage
 */
public class SaveImageCommand
{
	/**
	 * Executes the Command.
	 */
	public void execute(RenderImage image, String filename, ImageModifierList modifier)
	{
		// Can't do anything without an image
		if (image == null) return;
		
		// Save RenderImage to a file using the given modifiers
		image.save(filename, modifier);
	}

	/**
	 * Executes the Command.
	 */
	public void execute(ShapeChart chart, String filename)
	{
		// chart must not be null. The image and modifiers are fetched even when the FITS branch
		// ignores them.
		RenderImage image = chart.getImage();
		ImageModifierList modifier = chart.getImageData().getModifiers();
		
        // The extension test is case-sensitive, so ".FITS" goes through RenderImage.save. filename
        // must not be null.
        if(filename.endsWith(".fits"))
        {
        	chart.saveImage(filename);
        }
        else
        {
        	execute(image, filename, modifier);
        }
	}
}
