/*
 * A CPU renderer that fills a square PrecisionImage from a HydroGrid. render stores the grid and
 * the current hydro filters, then splits the size by size pixel indices across a ShapeForkPool of
 * CastFork tasks. Each task turns an index into x and y, calls the inherited cast, and writes the
 * result as a grey value with y flipped. get supplies per-cell values: the chosen RenderOutput of
 * a cell, or 0 when there is no grid or variable, the cell is filtered out, the value is NaN, or
 * an exception occurs. The grid is cleared after rendering, so get returns 0 between renders.
 */
package zenlato.render;

import iras.error.ErrorHandler;
import iras.image.precisionimage.PrecisionImage;

import java.util.ArrayList;

import qdx.render.cpu.Renderer;
import qdx.threading.QDXFork;

import fenviza.filters.Filter;

import zenlato.grid.HydroCell;
import zenlato.grid.HydroGrid;

import talriro.ShapeParameters;

import telnoro.ShapeForkPool;
import telnoro.project.Project;
import telnoro.project.parameters.HydroParameters;

public class HydroRenderer extends Renderer
{
    private static final long serialVersionUID = 1L;
    /**
     * Set only for the duration of render, so the grid is not kept after an image is produced.
     */
    private transient HydroGrid grid;
    private RenderOutput variable;
    /**
     * The largest grid extent, recorded by render for the current pass.
     */
    private int n = 0;
    /**
     * Cells rejected by these filters render as 0; the list is taken from the project on every
     * render call.
     */
    private transient ArrayList<Filter> filters = null;

    public HydroRenderer()
    {
        initialize();
    }

    private void initialize()
    {
    }

    @Override
    public void dispose()
    {
        super.dispose();
    }

    /**
     * Renders the grid into the image.
     * @param image the target image
     * @param grid the grid to render
     */
    public void render(PrecisionImage image, HydroGrid grid)
    {
        if (image == null || grid == null)
            return;
        setGrid(grid);
        HydroParameters param =
                Project.instance().getParameters().hydroParameters;
        filters = param.getFilters();
        // The width stands for both dimensions, so the image is treated as square.
        int size = image.getWidth();
        int nX = grid.getSize();
        int nY = grid.getSize();
        int nZ = grid.getSize();
        // n is the largest of the three extents; all three come from getSize here, so n equals
        // that size.
        int n = Math.max(nX, nY);
        n = Math.max(n, nZ);
        this.n = n;
        ShapeForkPool pool = new ShapeForkPool(ShapeParameters.numThreads());
        try
        {
            //do work
            int s = size * size;
            // For example, a 256 pixel image gives s = 65536 indices, 0 to 65535. The pool splits
            // that range into forks of roughly the threshold's size.
            pool.run(new CastFork(0, s, ShapeParameters.threshold(s), n, image));
        }
        catch (Exception e)
        {
            // A failure is written out rather than thrown, and the grid is still cleared
            // afterwards.
            ErrorHandler.writeError(e);
        }
        //clear grid
        this.grid = null;
    }

    class CastFork extends QDXFork
    {
        private int n;
        private PrecisionImage image;

        /**
         * Each fork keeps its own n and image so that newInstance can pass them on to the
         * subranges it creates.
         */
        public CastFork(int start, int end, int threshold,
                        int n, PrecisionImage image)
        {
            super(start, end, threshold);
            this.n = n;
            this.image = image;
        }

        @Override
        public CastFork newInstance(int start, int end, int threshold)
        {
            return new CastFork(start, end,
                                threshold, n, image);
        }

        @Override
        public void execute()
        {
            int size = image.getWidth();
            for (int i = getStart(); i < getEnd(); i++)
            {
                // Turns the flat index into a position. With size 256, index 1000 gives y = 3 and
                // x = 1000 - 768 = 232.
                int y = i / size;
                int x = i - y * size;
                double value = cast(x, y, size, n);
                // Rows are flipped: y = 0 is written to image row size - 1, so the first cast row
                // ends up at the bottom of the image.
                image.set(x, size - y - 1,
                          value, value, value);
            }
        }
    }

    public double get(int x, int y, int z)
    {
        try
        {
            if (grid == null || getVariable() == null)
                return 0;
            // The cell is cast to HydroCell because both Filter.filter and the variable take it in
            // that form.
            HydroCell cell = (HydroCell) grid.get(x, y, z);
            if (!Filter.filter(cell, filters))
                return 0;
            double value = getVariable().get(grid, cell);
            // NaN is mapped to 0 so undefined cells come out black instead of carrying NaN into
            // the image.
            return (Double.isNaN(value)) ? 0 : value;
        }
        catch (Exception e)
        {
            ErrorHandler.writeError(e);
            return 0;
        }
    }

    /**
     * @param grid the grid to set
     */
    private void setGrid(HydroGrid grid)
    {
        this.grid = grid;
    }

    /**
     * @return the variable
     */
    public RenderOutput getVariable()
    {
        return variable;
    }

    /**
     * @param variable the variable to set
     */
    public void setVariable(RenderOutput variable)
    {
            this.variable = variable;
    }
}
