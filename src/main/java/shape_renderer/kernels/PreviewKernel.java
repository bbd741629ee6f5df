/*
 * Draws a fast preview of the grid straight into the first render package's sky and PV images,
 * instead of producing a screen. Construction and readResolve mark the kernel as real time. render
 * resizes any image whose size does not match the configured one and clears the PV images. It then
 * passes the images, together with the project's render, spectrum and slit parameters, to a
 * PreviewAlgorithm.
 */
package shape_renderer.kernels;

import java.awt.Dimension;
import java.util.ArrayList;

import javax.swing.JPanel;

import shape_renderer.RenderPackage;
import shape_renderer.grid.Grid;
import shape_renderer.grid.Screen;
import shape_renderer.images.RenderImage;
import shape_renderer.kernels.panels.PreviewKernelPanel;
import shape_renderer.transfer.Input;
import shape_renderer.transfer.PreviewAlgorithm;

import telnoro.project.Project;
import telnoro.project.parameters.ProjectParameters;
import telnoro.project.parameters.RenderParameters;

/**
 * Real time grid kernel that renders a preview directly into the
 * images and PV images of the first render package.
 */
public class PreviewKernel extends GridKernel
{
	private static final long serialVersionUID = 1L;

	public PreviewKernel()
	{
		setStepScale(2);
		setRealTime(true);
	}
	
	public void dispose()
	{
		super.dispose();
	}
	
	/**
	 * Renders the grid straight into the images of the first render package;
	 * no screen is produced, so this always returns null
	 */
	public Screen render(Project project, ArrayList<RenderPackage> rPackages)
	{
		initialize(project, rPackages);
		// With no packages the method returns after initialize, and nothing is rendered.
		if (rPackages.isEmpty()) {
			return null;
		}
		
		RenderParameters rParam = project.getParameters().renderParam;
		RenderPackage p = rPackages.get(0);
		ArrayList<RenderImage> images = p.getImages();
		ArrayList<RenderImage> pvImages = p.getPvImages();
		initializeImages(images, rParam.getImageSize());
		initializeImages(pvImages, rParam.getImageSize());
		// Only the PV images are cleared on each call; the sky images are handed over without a
		// clear.
		for (int i = 0; i < pvImages.size(); i++) {
			RenderImage image = pvImages.get(i);
			image.clear();
		}
		render(getGrid(), images, pvImages);
		return null;
	}
	
	protected void initializeImages(ArrayList<RenderImage> images, int size)
	{
		for (int i = 0; i < images.size(); i++) {
			RenderImage image = images.get(i);
			// An image is rebuilt only when its width or height differs from the requested size,
			// so images that already match keep their content.
			if (image.getWidth() != size || image.getHeight() != size) {
				image.create(new Dimension(size, size));
			}
		}
	}
	
	protected void render(Grid grid, ArrayList<RenderImage> images, ArrayList<RenderImage> pvImages) 
	{
		Input input = new Input();
		// The band count and wavelength range come from the template's range, not from the render
		// parameters.
		input.setNumBands(template.numBands());
		input.setMaxWavelength(template.getRange().xMax());
		input.setMinWavelength(template.getRange().xMin());
		input.setGrid(grid);
		input.setImages(images);
		input.setPvImages(pvImages);
		
		ProjectParameters pParam = Project.instance().getParameters();
		PreviewAlgorithm algorithm = new PreviewAlgorithm(pParam.renderParam, 
				pParam.spectrumParam, pParam.getSlitParameters(), this);
		algorithm.setInput(input);
		algorithm.calculate();
		algorithm.dispose();

		grid.printStatistics();
	}
	
	protected String getName() { return "Preview"; }
	
	protected JPanel createPanel() {
		return new PreviewKernelPanel(this);
	}
	
	public Object readResolve() {
		super.readResolve();
		// The real-time flag is set again after deserialization, after the superclass's own
		// resolution.
		setRealTime(true);
		return this;
	}
}
