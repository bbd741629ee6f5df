/*
 * Physical kernel variant that computes the image with an HDFAlgorithm. After the parent setup,
 * initialize resets the input of each visible system. createGrid builds a grid sized by the image
 * size and adds no system or source points to it. render packs band, wavelength and contributor
 * settings together with the grid and screen into an Input, runs the algorithm once and disposes
 * it.
 */
package shape_renderer.kernels;

import iras.error.ErrorHandler;
import iras.misc.Range;

import java.util.ArrayList;

import javax.swing.JPanel;

import shape_renderer.RenderPackage;
import shape_renderer.grid.Grid;
import shape_renderer.grid.Screen;
import shape_renderer.kernels.panels.HDFKernelPanel;
import shape_renderer.transfer.HDFAlgorithm;
import shape_renderer.transfer.Input;
import shape_renderer.transfer.TransferAlgorithm;

import telnoro.ShapeUnits;
import telnoro.project.Project;
import telnoro.project.data.ShapeParticleSystem;

public class HDFKernel extends PhysicalKernel
{
	private static final long serialVersionUID = 1L;

	@Override
	protected void initialize(Project p,ArrayList<RenderPackage> rPackages)
	{
		super.initialize(p, rPackages);

		ArrayList<ShapeParticleSystem>	systems = Project.instance().getData().getParticleSystems();

		for (int i=0;i<systems.size();i++)
		{
			ShapeParticleSystem system = systems.get(i);
			if (system.getParameters().isVisible())
				system.getShapeParameters().getInput().reset(system);
		}
	}

	@Override
	public void createGrid()
	{
		try
		{
			if (getGrid() != null) getGrid().dispose();

			// The grid size comes from the image size, not the render grid size used by the
			// parent.
			int gridSize = Project.instance().getParameters().renderParam.getImageSize();
			Range range = Project.instance().getParameters().imageParam.getRange();
			ShapeUnits.worldToMeters(range);

			Grid grid = new Grid(gridSize, range, 0, template);
			setGrid(grid);
		}
		catch(Exception e)
		{
			ErrorHandler.writeError(e);
		}
	}

	@Override
	protected String getName()
	{
		return "HDF";
	}

	@Override
	protected void render(Grid grid,Screen s)
	{
		try
		{
			Input input = new Input();
			input.setNumBands(param.getNumBands());
			input.setMaxWavelength(param.getMaxWavelength());
			input.setMinWavelength(param.getMinWavelength());
			input.setGrid(grid);
			input.setCalculateContributors(param.isCalculateContributors());
			input.setScreen(s);

			// Prepare the algorithm.
			TransferAlgorithm algorithm = new HDFAlgorithm(param, this);
			// The input is set before calculate, which reads it, and dispose runs after the
			// calculation.
			algorithm.setInput(input);

			// Calculate.
			algorithm.calculate();

			// Dispose.
			algorithm.dispose();
		}
		finally
		{

		}
	}

	@Override
	protected JPanel createPanel()
	{
		return new HDFKernelPanel(this);
	}
}
