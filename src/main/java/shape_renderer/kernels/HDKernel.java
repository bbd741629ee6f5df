/*
 * Physical kernel variant that computes the image with HDAlgorithm2. After the parent setup,
 * initialize resets the input of each visible system. createGrid builds a grid sized by the image
 * size and adds only emitter source points to it. render builds an Input from the band, wavelength
 * and contributor settings, the grid and the screen. When grid output is enabled, render opens
 * text output and prepares image stacks for the grid before the calculation, then flushes and
 * closes them afterwards.
 */
package shape_renderer.kernels;

import iras.error.ErrorHandler;
import iras.misc.Range;

import java.util.ArrayList;

import javax.swing.JPanel;

import shape_renderer.RenderPackage;
import shape_renderer.grid.Grid;
import shape_renderer.grid.Screen;
import shape_renderer.kernels.panels.HDKernelPanel;
import shape_renderer.transfer.HDAlgorithm2;
import shape_renderer.transfer.Input;
import shape_renderer.transfer.TransferAlgorithm;

import telnoro.ShapeUnits;
import telnoro.project.Project;
import telnoro.project.data.ShapeParticleSystem;

public class HDKernel extends PhysicalKernel
{
    private static final long serialVersionUID = 1L;

    @Override
    protected void initialize(Project p,ArrayList<RenderPackage> rPackages)
    {
        super.initialize(p,rPackages);
        ArrayList<ShapeParticleSystem>	systems = Project.instance().getData().getParticleSystems();
        for (int i=0;i<systems.size();i++)
        {
            ShapeParticleSystem system = systems.get(i);
            if (system.getParameters().isVisible())
            {
                system.getShapeParameters().getInput().reset(system);
            }
        }
    }

    @Override
    public void createGrid()
    {
        try
        {
            if (getGrid() != null) getGrid().dispose();

            int gridSize = Project.instance().getParameters().renderParam.getImageSize();
            Range range = Project.instance().getParameters().imageParam.getRange();
            ShapeUnits.worldToMeters(range);

            Grid grid = new Grid(gridSize, range, 0, template);
            setGrid(grid);

            // Only emitter source points go into this grid; the grid must be set first because
            // importSourcePoints reads it.
            importSourcePoints();
        }
        catch(Exception e)
        {
            ErrorHandler.writeError(e);
        }
    }

    @Override
    protected String getName()
    {
        return "HD";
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
            TransferAlgorithm algorithm = new HDAlgorithm2(param, this);
            // Output is prepared before the calculation so the algorithm can write to it, and the
            // stack is sized from the same grid.
            if (param.getGridWriter().isOutput())
            {
                if (param.getGridWriter().isUseText()) param.getGridWriter().openText();
                if (param.getGridWriter().isUseStack()) param.getGridWriter().initialize(grid);
            }
            try
            {
                algorithm.setInput(input);

                // Calculate.
                algorithm.calculate();

                // Dispose.
                algorithm.dispose();
            }
            finally
            {
                // Close images?
                if (param.getGridWriter().isOutput())
                {
                    // In the finally block this runs even if the calculation throws, so images are
                    // flushed before the text output is closed.
                    if (param.getGridWriter().isUseStack()) param.getGridWriter().flushImages();
                    if (param.getGridWriter().isUseText()) param.getGridWriter().closeText();
                }
            }
        }
        finally
        {

        }
    }

    @Override
    protected JPanel createPanel()
    {
        return new HDKernelPanel(this);
    }
}
