/*
 * Base for kernels that render into a grid covering the project's image range. initialize builds
 * the grid only when none exists. createGrid disposes any old grid, builds one at the render grid
 * size, passes the grid and each visible system to importPoints, then adds the emitter source
 * points. reset and dispose release the grid so that the next initialize rebuilds it, and dispose
 * also releases the interpolator. The camera z location is the only variable parameter, and
 * real-time mode makes update request a renderer preview.
 */
package shape_renderer.kernels;

import iras.error.ErrorHandler;
import iras.grid.interpolation.Interpolator;
import iras.grid.interpolation.NearestNeighbourInterpolator;
import iras.misc.Dimension3d;
import iras.misc.IrasTimer;
import iras.misc.Range;

import java.util.ArrayList;

import javax.media.j3d.Transform3D;
import javax.vecmath.Point3d;

import shape_renderer.RenderPackage;
import shape_renderer.Renderer;
import shape_renderer.grid.Grid;
import shape_renderer.points.SourcePoint;

import telnoro.ShapeUnits;
import telnoro.project.Project;
import telnoro.project.data.Emitter;
import telnoro.project.data.ShapeParticleSystem;

import brirato.VariableParameter;

public abstract class GridKernel extends RenderKernel
{
    private static final long serialVersionUID = 1L;

    /**
     * Multiplies the grid step in getDs; importSourcePoints divides it back out for the source
     * derivative.
     */
    protected double stepScale = 1;
    private double zLocation = 5.0;

    /**
     * Transient, so a deserialized kernel has no grid until initialize creates one.
     */
    private transient Grid grid;

    private boolean realTime = false;
    private boolean ortho = true;

    private Interpolator interpolator = new NearestNeighbourInterpolator();

    public GridKernel()
    {
        initialize();
    }

    private void initialize()
    {
        // StepScale.
        setStepScale(1.0);
    }

    protected void initialize(Project p,ArrayList<RenderPackage> rPackages)
    {
        super.initialize(p,rPackages);

        // Create the grid.
        if (getGrid() == null) createGrid();
    }

    public void reset()
    {
        super.reset();

        // Reset everything that may have changed.
        if (getGrid() != null) getGrid().dispose();
        grid = null;
    }

    public void dispose()
    {
        super.dispose();

        // Reset everything that may have changed.
        if (getGrid() != null) getGrid().dispose();
        grid = null;
        getInterpolator().dispose();
        setInterpolator(null);
    }

    public void createGrid()
    {
        try
        {
            if (getGrid() != null) getGrid().dispose();

            int gridSize = Project.instance().getParameters().renderParam.getGridSize();
            Range range = Project.instance().getParameters().imageParam.getRange();
            ShapeUnits.worldToMeters(range);

            grid = new Grid(gridSize,range,0,template);

            ArrayList<ShapeParticleSystem> systems = Project.instance().getData().getParticleSystems();
            IrasTimer.instance().start("Importing points");
            for (int i=0;i<systems.size();i++)
            {
                ShapeParticleSystem system = systems.get(i);
                if (system.getParameters().isVisible())
                {
					importPoints(getGrid(),system);
				}
			}

            // Source points are added after all visible systems are imported, into the grid just
            // built.
            importSourcePoints();

            IrasTimer.instance().pause("Importing points");
        }
        catch (Exception e)
        {
            ErrorHandler.writeError(e);
        }
    }

    public double getDs()
    {
        // ds is stepScale times depth over grid size. For example, step scale 1, depth 10 and size
        // 100 give 0.1. A grid must exist.
        double ds = (getStepScale() * getGrid().getRange().getDepth()) / getGrid().getSize();

        return ds;
    }

    protected void importSourcePoints()
    {
        // Returns early with an error when no grid exists, so no emitter is processed.
        if (grid==null)
        {
            ErrorHandler.writeError("No valid grid!");
            return;
        }

        ArrayList<Emitter> emitters = Project.instance().getData().getEmitters();

        // A null emitter list adds no source points.
        if (emitters == null) return;

        // Each emitter position is moved by the camera transform before it is converted to meters.
        Transform3D transform = Renderer.getCameraTransform();
        for (int i=0; i<emitters.size(); i++)
        {
            // Get the source.
            Emitter e = emitters.get(i);
            if (e.getParameters().isVisible())
            {
                // Create a source point and set its parameters.
                SourcePoint p = new SourcePoint();
                p.setRender(e.getParameters().isRender());
                p.setScale(e.getParameters().getScale());
                p.setSpecies(e.getSpecies());

                // Transform the position and convert it to meters.
                Point3d pos = p.getPosition();
                pos.set(e.getPosition());
                transform.transform(pos);
                pos.set(ShapeUnits.worldToMeters(pos.x,pos.y,pos.z));
                p.setPosition(pos);

                // Set the radius and temperature.
                p.setRadius(e.getParameters().getRadius());
                p.setTemperature(e.getParameters().getTemperature());

                // Calculate the weight based on the emitter, grid and screen.
                Dimension3d d = grid.getDxyz();
                double gridArea = d.x * d.y;
                double pixelArea = getArea();

                // The weight is surface area divided by 4 and by the larger of the cell's x-y area
                // and the pixel area. For example, area 8, cell area 0.5 and pixel area 0.25 give
                // 8/4/0.5 = 4.
                double w = e.surfaceArea() / 4 / Math.max(gridArea,pixelArea);

                // Set the weight.
                p.setWeight(w);

                // If this point emits, calculate the derivative.
                if (e.getParameters().isRender()) p.setJ(p.calculateJ(template,getDs() / stepScale));

                // Add the source point to the grid.
                grid.add(p);
            }
        }
    }

    @Override
    public void update()
    {
        super.update();

        // Outside real-time mode, update does only the parent's work.
        if (!isRealTime()) return;

        Renderer.instance().preview();
    }

    @Override
    public Object readResolve()
    {
        super.readResolve();

        if (interpolator==null)
        {
            interpolator = new NearestNeighbourInterpolator();
        }

        // Defaults are restored only when both values are non-positive. Real-time mode is always
        // off after deserialization.
        if (stepScale<=0 && zLocation<=0)
        {
            stepScale = 1;
            ortho = true;
            zLocation = 5.0;
        }

        realTime = false;
        return this;
    }

    @Override
    public boolean setVariableParameter(VariableParameter param)
    {
        String id = param.getId();
        // Only "cameraZ" changes state. Any other id still triggers update and still returns true.
        if (id.equals("cameraZ"))
        {
            setzLocation(param.getValue());
        }

        update();

        return true;
    }

    @Override
    public ArrayList<VariableParameter> getVariableParameters()
    {
        ArrayList<VariableParameter> vList = new ArrayList<VariableParameter>();

        // The list always holds exactly one parameter, the camera z location.
        String name = "cameraZ";
        double value = getzLocation();
        vList.add(new VariableParameter(this,name,value));

        return vList;
    }

    public double getStepScale()
    {
        return stepScale;
    }

    public void setStepScale(double stepScale)
    {
        this.stepScale = stepScale;
    }

    public boolean isRealTime()
    {
        return realTime;
    }

    public void setRealTime(boolean v)
    {
        this.realTime = v;
    }

    public double getzLocation()
    {
        return zLocation;
    }

    public void setzLocation(double zLocation)
    {
        this.zLocation = zLocation;
    }

    public boolean isOrtho()
    {
        return ortho;
    }

    public void setOrtho(boolean ortho)
    {
        this.ortho = ortho;
    }

    public Grid getGrid()
    {
        return grid;
    }

    protected void setGrid(Grid grid)
    {
        this.grid = grid;
    }

    public Interpolator getInterpolator()
    {
        return interpolator;
    }

    public void setInterpolator(Interpolator interpolator)
    {
        this.interpolator = interpolator;
    }
}
