package shape3d;

import iras.error.ErrorHandler;
import iras.grid.interpolation.Interpolator;
import iras.image.precisionimage.Color3d;
import iras.io.IrasObjectFileReader;
import iras.io.IrasObjectFileWriter;
import iras.j3d.shapes.J3DGeneric;
import iras.j3d.shapes.geometry.J3DGeometry;
import iras.misc.IrasArray;
import iras.misc.IrasColor;
import iras.misc.IrasRandom;
import iras.misc.Range;
import iras.threads.Task;
import iras.threads.TaskManager;

import java.awt.Color;
import java.util.ArrayList;
import java.util.Comparator;

import javax.media.j3d.BranchGroup;
import javax.media.j3d.Switch;
import javax.media.j3d.Transform3D;
import javax.media.j3d.TransformGroup;
import javax.vecmath.Color3f;
import javax.vecmath.Point3d;
import javax.vecmath.Point3i;
import javax.vecmath.Vector3d;

import shape_renderer.Renderer;

import telnoro.ShapeUnits;
import telnoro.project.Project;
import telnoro.project.data.ShapeFieldSystem;
import telnoro.project.data.ShapeParticleSystem;
import telnoro.project.parameters.SlitParameters;

import dorroria.fields.BField;
import dorroria.fields.Field;
import dorroria.fields.FieldLine;
import dorroria.fields.GField;
import dorroria.fields.PField;
import dorroria.fields.VField;
import dorroria.grid.FieldGrid;
import dorroria.grid.FieldPoint;
import dorroria.interpolators.FieldInterpolator;
import dorroria.parameters.FieldNodeParameters;

/**
 * Renders the field lines and field vectors of a particle system.
 */
public class FieldsNode
        extends BranchGroup {
        
    /**
     * Each switch holds a single shape, so lines and vectors can be shown or hidden independently
     * through setWhichChild.
     */
    private Switch fieldLinesGroup, fieldVectorsGroup;
    
    private J3DGeneric aShape = null; // For field vectors
    private J3DGeneric lShape = null; // For field lines
    
    private TransformGroup tGroup = null;
    
    private FieldGrid grid = null;
    
    // False while grid belongs to a field system and must not be disposed here.
    private boolean ownsGrid = true;
    
    public FieldsNode() {
        
        // Create a transform group to hold objects.
        tGroup = new TransformGroup();
        // Write access lets the transform be changed after this group is live in the scene graph.
        tGroup.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);
        addChild( tGroup );
        
        
        // Create the switching groups
        fieldLinesGroup = new Switch();
        // Switch read and write capabilities let showLines and showVectors change the visible
        // child while the scene is live; Java 3D refuses the change otherwise.
        fieldLinesGroup.setCapability(Switch.ALLOW_SWITCH_READ);
        fieldLinesGroup.setCapability( Switch.ALLOW_SWITCH_READ );
        fieldLinesGroup.setCapability(Switch.ALLOW_SWITCH_WRITE);
        
        fieldVectorsGroup = new Switch();
        fieldVectorsGroup.setCapability(Switch.ALLOW_SWITCH_READ);
        fieldVectorsGroup.setCapability( Switch.ALLOW_SWITCH_READ );
        fieldVectorsGroup.setCapability(Switch.ALLOW_SWITCH_WRITE);
        
        
        // Add the field vectors
        aShape = new J3DGeneric();
        // Per-vertex colors let color() tint each arrow separately.
        aShape.getGeometry().setUseIndividualColors(true);
        aShape.setLineWidth(1.0f);
        fieldVectorsGroup.addChild(aShape.getNode());
        
        
        // Add the field lines
        lShape = new J3DGeneric();
        lShape.setColor(new Color3f(Color.WHITE));
        lShape.setLineWidth(2.0f);
        fieldLinesGroup.addChild(lShape.getNode());
        
        
        // Add these to the transform group
        tGroup.addChild(fieldLinesGroup);
        tGroup.addChild(fieldVectorsGroup);
        
    }
    
    
    /**
     * Toggles the display of the field lines.
     *
     * @param value True to show, false to hide them.
     */
    
    public void showLines(boolean value) {
        if (value) {
            fieldLinesGroup.setWhichChild(Switch.CHILD_ALL);
        } else {
            fieldLinesGroup.setWhichChild(Switch.CHILD_NONE);
        }
    }
    
    
    /**
     * Toggles the display of the field vectors.
     *
     * @param value True to show, false to hide them.
     */
    
    public void showVectors(boolean value) {
        if (value) {
            fieldVectorsGroup.setWhichChild(Switch.CHILD_ALL);
        } else {
            fieldVectorsGroup.setWhichChild(Switch.CHILD_NONE);
        }
    }
    
    
    /**
     * Updates the field grid and field variables for the specified system
     */
    
    public void updateNodes(final ShapeParticleSystem system) {
        
        // Runs on the TaskManager, so grid is reassigned from the task thread rather than the
        // caller's thread.
        class UpdateTask extends Task {
            
            public void task() {
                
                setName("Updating field nodes");
                
                // A field system already carries its own grid; otherwise a
                // new grid is built from the system.
                
                if (system instanceof ShapeFieldSystem) {
                    // The field's own grid is used as is, without building or importing points.
                    grid = ((ShapeFieldSystem)system).getField().getGrid();
                    ownsGrid = false;
                    
                    
                    
                } else {
                    if (grid != null && ownsGrid)
                        grid.dispose();
                    ownsGrid = true;
                    
                    // createFieldGrid returns null for an unrecognised field type, which leaves
                    // grid null; refresh and getFieldLines then draw nothing.
                    grid = createFieldGrid(system, this);
                }
                
                
                if (grid == null) return;
                
            }
            
        }
        
        
        UpdateTask task = new UpdateTask();
        TaskManager.run(task);
        
    }
    
    
    /**
     * Calls the code to refresh the rendered field lines/vectors and their
     * appearance.
     */
    
    public void refresh(final ShapeParticleSystem system) {
        // With no grid there is nothing to draw, so no task is started.
        if (system == null || grid == null) return;
        
        
        class RefreshTask extends Task {
            
            public void task() {
                setName("Refreshing fields node");
                
                Transform3D t = system.getTransform();
                t.invert();
                // Lines and vectors are rebuilt before refreshAppearance, because color() recolors
                // whatever vector geometry aShape currently holds.
                drawFieldLines(system, grid, null);
                drawFieldVectors(system, grid, null);
                
                refreshAppearance(system);
                
            }
            
        }
        
        TaskManager.run(new RefreshTask());
        
    }
    
    
    /**
     * Updates the line widths, transparency, visibility and colors of the
     * field lines and vectors.
     */
    
    public void refreshAppearance(ShapeParticleSystem system) {
        
        FieldNodeParameters param = system.getFieldParameters();
        
        aShape.setLineWidth((float)param.getFieldVectorWidth());
        aShape.setTransparency(param.getTransparency());
        
        lShape.setLineWidth(param.getFieldLineWidth());
        lShape.setTransparency(param.getTransparency());
        
        showLines(system.getFieldParameters().isShowFieldLines());
        showVectors(system.getFieldParameters().isShowFieldVectors());
        
        color(system);
        
        
    }
    
    
    /**
     * Interpolates a field vector using the given interpolator.
     *
     * @param p The field position vector.
     * @param grid The grid to use.
     * @param interpolator The interpolation type
     * @return The interpolated vector.
     */
    
    protected Vector3d interpolate(Point3d p,
            FieldGrid grid, Interpolator interpolator) {
        
        // A null point gives a zero vector, which drawLine treats as the end of the line.
        if (p == null) return new Vector3d(0,0,0);
        
        return FieldInterpolator.interpolate(grid, p, interpolator);
        
    }
    
    
    /**
     * Returns the field at the specified point.
     */
    
    protected Vector3d getFieldVector(int x, int y, int z, FieldGrid grid) {
        
        return grid.get(x, y, z).getVector();
        
    }
    
    
    /**
     * Creates a field grid corresponding to the current particle system.
     * Sets up the parameters for the field grid.
     */
    
    protected FieldGrid createFieldGrid(ShapeParticleSystem system, Task task) {
        
        FieldNodeParameters param = system.getFieldParameters();
        
        task.setName("Creating field grid");
        
        Field field;
        
        // Field type names must match exactly, including case; any other name yields no grid.
        if (param.getFieldType().equals("Magnetic")) field = new BField();
        else if (param.getFieldType().equals("Gravitational")) field = new GField();
        else if (param.getFieldType().equals("Velocity")) field = new VField();
        else if (param.getFieldType().equals("Momentum")) field = new PField();
        else return null;
        
        // The field builds an empty grid from the project first, and then the particle system's
        // points are imported into it.
        field.createGrid(Project.instance());
        FieldGrid grid = field.getGrid();
        
        
        grid.importGridPoints(system, task);
        
        return grid;
        
    }
    
    
    public void color(ShapeParticleSystem system) {
        
        lShape.setColor(new Color3f(system.getParameters().getColor()));
        lShape.resetAppearance();
        
        
        J3DGeometry geo = aShape.getGeometry();
        // No vector geometry has been built yet, so only the line color is updated.
        if (!geo.isValid()) return;
        
        
        double array[] = geo.getCoordinates();
        float colors[] = geo.getColors();
        
        // Each arrow is six vertices of three coordinates, so it spans 18 doubles; arrow k starts
        // at index 18k, and its first two vertices are the shaft.
        for (int i=0; i<array.length; i+=18) {
            
            double x1 = array[i];
            double y1 = array[i+1];
            double z1 = array[i+2];
            double x2 = array[i+3];
            double y2 = array[i+4];
            double z2 = array[i+5];
            
            Color3f c;
            if (!system.getFieldParameters().isColorVectors())
                c = new Color3f(system.getParameters().getColor());
            else {
                
                Vector3d dir = new Vector3d(x2-x1, y2-y1, z2-z1);
                
                // Fetch this node's transformation.
                
                Transform3D oTransform = new Transform3D();
                tGroup.getTransform(oTransform);
                
                
                // Get the camera transformation and apply it to correct the
                // vector.
                
                Transform3D transform = Renderer.getCameraTransform();
                
                // Transform3D.transform on a vector ignores translation. The direction is
                // therefore rotated into the camera frame, and the later normalize removes any
                // scale.
                transform.transform(dir);
                
                
                dir.normalize();
                
                
                // Now use this-vector to determine the color for the line.
                c = getColor(dir);
                
            }
            
            
            
            // All six vertices of the arrow get the same color. This relies on the color array
            // having three floats per vertex, in step with the coordinates.
            for (int j=i; j < i+18; j+=3) {
                colors[j] = c.x;
                colors[j + 1] = c.y;
                colors[j + 2] = c.z;
            }
            
        }
        
        
        // Setting the geometry again and resetting pushes the edited color array to the shape.
        aShape.setGeometry(geo);
        aShape.reset();
        
        
    }
    
    
    /**
     * Saves the grid to the specified file.
     */
    
    public void save(String filename) {
        IrasObjectFileWriter writer = new IrasObjectFileWriter();
        writer.open(filename);
        
        try {
            // Write errors are reported through ErrorHandler rather than thrown, and the writer is
            // closed in every case.
            writer.writeObject(grid);
            
        } catch (Exception e) {
            ErrorHandler.writeError(e);
            
        } finally {
            writer.close();
            
        }
        
    }
    
    
    /**
     * Loads the grid from the specified file.
     */
    
    public void load(String filename) {
        IrasObjectFileReader reader = new IrasObjectFileReader();
        reader.open(filename);
        
        try {
            Object o = reader.readObject();
            // A null object leaves the current grid unchanged; the finally block still closes the
            // reader.
            if (o == null) return;
            
            // An object of another type throws here; the exception is reported and the grid is
            // left unchanged.
            grid = (FieldGrid)o;
            
        } catch (Exception e) {
            ErrorHandler.writeError(e);
            
        } finally {
            reader.close();
            
        }
        
    }
    
    
    /**
     * Returns a reference to the current grid.
     */
    
    public FieldGrid getGrid() { return grid; }
    
    
    /**
     * Draws all the field lines for the specified system.
     */
    
    protected void drawFieldLines(ShapeParticleSystem system, FieldGrid grid, Task task) {
        // When lines are hidden, the previous line geometry is kept rather than cleared.
        if (!system.getFieldParameters().isShowFieldLines())
            return;
        
        
        ArrayList<Point3d> points = new ArrayList<Point3d>();
        
        
        // drawLine keeps every line's point count even, so the concatenated list stays in segment
        // pairs across line boundaries.
        ArrayList<FieldLine> fieldLines = getFieldLines(system);
        for (int i=0; i<fieldLines.size(); i++)
            points.addAll(fieldLines.get(i));
        
        
        int arraySize = points.size();
        if (arraySize <= 0) return;
        J3DGeometry geo = new J3DGeometry(2);
        geo.create(arraySize);
        
        double array[] = geo.getCoordinates();
        if (array == null) return;
        
        
        
        int index = 0;
        for (int i=0; i<points.size(); i++) {
            // Coordinates are packed as x, y, z per point, in list order.
            array[index++] = (float)points.get(i).x;
            array[index++] = (float)points.get(i).y;
            array[index++] = (float)points.get(i).z;
            
        }
        lShape.setGeometry(geo);
        lShape.setColor(new Color3f(system.getParameters().getColor()));
        lShape.reset();
        
    }
    
    
    protected void drawFieldVectors(ShapeParticleSystem system, FieldGrid grid, Task task) {
        
        FieldNodeParameters param = system.getFieldParameters();
        
        int num = param.getNumFieldVectors();
        
        
        if (num <= 0 || grid == null) return;
        if (!param.isShowFieldVectors()) return;
        
        
        // Now we need to create a vector array and assign the values to
        // the vectors.
        ArrayList<Point3d> pList = new ArrayList<Point3d>();
        
        // Calculate the maximum length of a field vector
        double max = Double.NEGATIVE_INFINITY;
        
        ArrayList<FieldPoint> fPoints = grid.getActiveFieldPoints();
        if (fPoints.size() <= 0) return;
        
        ArrayList<FieldPoint> points = new ArrayList<FieldPoint>();
        
        // A fixed seed picks the same grid points on every refresh, so arrows do not jump around.
        // Sampling is with replacement, so a point can appear twice.
        IrasRandom random = new IrasRandom(1L);
        
        
        for (int i=0; i<num; i++) {
            int index = random.nextInt(fPoints.size());
            
            FieldPoint fp = fPoints.get(index);
            points.add(fp);
            
            // Squared lengths are compared here, and the square root is taken once afterwards.
            max = Math.max(max, fp.getVector().lengthSquared());
            
        }
        
        
        // If every sampled vector is zero, nothing is drawn and the previous vector geometry is
        // kept.
        if (max <= 0) return;
        
        
        
        double vSize = param.getFieldVectorSize();
        // The longest sampled vector is drawn vSize long. For example, vSize 2 and a longest
        // length of 4 give scale 0.5, so a vector of length 1 is drawn 0.5 long.
        double scale = vSize / Math.sqrt(max);
        
        for (int i=0; i<points.size(); i++) {
            
            FieldPoint fp = points.get(i);
            
            Point3d pos = new Point3d(fp);
            
            Vector3d vec = new Vector3d(fp.getVector());
            
            // Convert field units into world units
            
            pos.set(ShapeUnits.metersToWorld(pos.x, pos.y, pos.z));
            
            double aSize = vSize;
            double dist = pos.distance(new Point3d(0,0,0));
            double s = vec.lengthSquared();
            
            // Without scaling, every arrow is drawn vSize long, whatever the field strength.
            if (param.isScaleVectors()) {
                aSize = scale * Math.sqrt(s);
                
            }
            
            // Draw an arrow from the SHAPE field point, in the direction
            // of the field at that point.
            pList.addAll(drawArrow(pos, vec, aSize));
            
        }
        
        
        int arraySize = pList.size();
        if (arraySize <= 0) return;
        
        J3DGeometry geo = new J3DGeometry(2);
        geo.create(arraySize);
        
        // pList holds six points per arrow, matching the 18-double stride that color() reads.
        for (int i=0; i<pList.size(); i++)
            geo.setCoordinate(i, pList.get(i));
        
        
        
        aShape.setGeometry(geo);
        aShape.reset();
        
        
        
    }
    
    
    /**
     * Returns an array of field lines for the specified system.
     */
    
    public ArrayList<FieldLine> getFieldLines(final ShapeParticleSystem system) {
        // Returns null rather than an empty list when there is no system or grid.
        if (system == null || grid == null) return null;
        
        final ArrayList<FieldLine> fieldLines = new ArrayList<FieldLine>();
        
        class GetTask extends Task {
            
            public void task() {
                
                setName("Getting field lines");
                
                FieldNodeParameters param = system.getFieldParameters();
                
                setSteps(param.getNumFieldLines());
                
                // The step length is half the step scale times the grid spacing in x. For example,
                // a step scale of 1 with spacing 0.2 gives ds = 0.1.
                double ds = (param.getStepScale() / 2.0) * grid.getDxyz().x;
                
                
                
                IrasRandom random = new IrasRandom(param.getSeed());
                
                Interpolator interpolator = param.getInterpolator();
                
                // The grid is treated as a cube of getSize() cells per side; a size of 32 gives
                // 32768 seed cells.
                int size = grid.getSize() * grid.getSize() * grid.getSize();
                
                boolean mirror = param.isMirror();
                
                // Marks cells already tried as seeds, so each cell seeds at most one line,
                // including mirrored ones.
                boolean bucket[] = new boolean[size];
                // Cells tried so far: the search ends when every cell has been tried.
                int tried = 0;
                
                
                while (fieldLines.size() < param.getNumFieldLines()
                        && !isCancelled() && tried < size) {
                    
                    // Get the index
                    int i = random.nextInt(size);
                    
                    // If this point has been used, continue on.
                    
                    if (bucket[i]) continue;
                    bucket[i] = true;
                    tried++;
                    
                    Point3i index = IrasArray.getIndex(i, grid.getSize(),
                            grid.getSize(), grid.getSize());
                    
                    FieldPoint fP = grid.get(index.x, index.y, index.z);
                    
                    // Draw a line starting at this field point.
                    
                    FieldLine line = drawLine(fP, ds, param.getMaxPoints(),
                            interpolator);
                    
                    // If the line is empty (not valid), continue on.
                    if (line == null) continue;
                    
                    // If we are asked to mirror, get the complementing side.
                    if (mirror) {
                        // If the line was valid, then we reverse the index and
                        // draw the corresponding line for it.
                        
                        Point3i index2 = grid.mirrorIndex(index);
                        
                        // The mirrored index is range-checked before the bucket lookup, because it
                        // may fall outside the grid.
                        i = grid.getLinearIndex(index2.x, index2.y, index2.z);
                        
                        // If this point has been used, continue on to the
                        // next line.
                        if (i < 0 || i >= size || bucket[i]) continue;
                        
                        bucket[i] = true;
                        tried++;
                        
                        fP = grid.get(index2.x, index2.y, index2.z);
                        
                        FieldLine line2 = drawLine(fP, ds, param.getMaxPoints(),
                                interpolator);
                        
                        if (line2 == null) continue;
                        
                        // With mirroring, lines are added only in valid pairs. An odd requested
                        // count can therefore end one above the target, and a seed whose mirror
                        // fails is dropped.
                        fieldLines.add(line);
                        fieldLines.add(line2);
                        
                        advance(2);
                    } else {
                        
                        fieldLines.add(line);
                        advance(1);
                        
                    }
                    
                    
                    
                }
                
            }
            
            
            
        }
        
        // Run the task and wait for it to finish.
        TaskManager.run(new GetTask());
        // Blocks until the task finishes, so the returned list is complete.
        TaskManager.instance().waitForTask();
        
        return fieldLines;
        
    }
    
    
    /**
     * Draws the field line through fP in both directions and joins the two
     * halves. Returns null if either half is empty.
     */
    
    private FieldLine drawLine(FieldPoint fP, double ds, int maxPoints,
            Interpolator interpolator) {
        
        // Both halves start from the same origin, so the joined line passes through fP.
        if (fP == null) return null;
        
        
        Point3d origin = new Point3d(fP);
        FieldLine line = drawLine(origin, ds, maxPoints, grid, interpolator);
        
        
        // If the line was valid, then we draw the opposite vector.
        if (line == null || line.isEmpty()) return null;
        
        
        
        FieldLine line2 = drawLine(origin, -ds, maxPoints,
                grid, interpolator);
        
        // If the line was valid, we have two valid lines. Append the
        // opposite line to the initial one.
        if (line2 == null || line2.isEmpty()) return null;
        // Because each half is stored as separate segment pairs, appending needs no joining
        // segment.
        line.addAll(line2);
        
        return line;
        
        
    }
    
    
    /**
     * Uses a spectral color palette based on the vector's angle from the Z-axis.
     */
    
    private Color3f getColor(Vector3d v) {
        
        Color3f c = new Color3f(1f, 1f, 1f);
        
        // The angle from -Z lies between 0 and pi, which fills the whole palette range. A vector
        // along -Z maps to one end and a vector along +Z to the other.
        double theta = v.angle(new Vector3d(0,0,-1));
        
        Range range = new Range();
        range.setX(0, Math.PI);
        
        Color3d color = new Color3d();
        IrasColor.getWavelengthColor(theta, range, color);
        
        c.set((float)color.x, (float)color.y, (float)color.z);
        
        return c;
        
    }
    
    
    
    /**
     * Uses the raw field value of the cell that contains p, with no interpolation; p is in meters.
     */
    private ArrayList<Point3d> drawArrow(Point3d p, FieldGrid grid, double length) {
        
        Point3i index = new Point3i();
        grid.getIndex(index, p);
        
        Point3d wPos = ShapeUnits.metersToWorld(p.x,p.y,p.z);
        
        Vector3d vec = new Vector3d(
                getFieldVector(index.x, index.y, index.z, grid));
        
        return drawArrow(wPos, vec, length);
        
    }
    
    
    /**
     * Returns points describing an arrow from p to beyond p by length. The
     * vector is in units of (World Units).
     */
    
    private ArrayList<Point3d> drawArrow(Point3d p, Vector3d vec, double length) {
        
        // The head length and head half-width are both a fifth of the arrow length. With length
        // 10, the head base sits 8 from p and the head points lie 2 either side of the shaft.
        double ya = length / 5.0;
        double xa = length / 5.0;
        
        ArrayList<Point3d> pList = new ArrayList<Point3d>();
        
        
        if (vec.lengthSquared() == 0) return pList;
        
        vec.normalize();
        
        
        // Reference axis used to build a vector perpendicular to the field
        // vector
        
        Vector3d xyVector = new Vector3d(1.0, 0.0, 1.0);
        xyVector.normalize();
        
        
        Vector3d vecPerp = new Vector3d();
        
        double xstart = p.x + (length - ya) * vec.x;
        double ystart = p.y + (length - ya) * vec.y;
        double zstart = p.z + (length - ya) * vec.z;
        
        vecPerp.cross(vec, xyVector);
        if (vecPerp.lengthSquared() == 0) vecPerp.cross(vec, new Vector3d(0.0, 1.0, 0.0));
        vecPerp.normalize();
        
        
        
        
        Point3d p1 = new Point3d(p);
        Point3d p2 = new Point3d(p1.x + vec.x * length,
                p1.y + vec.y * length, p1.z + vec.z * length);
        
        // Draw the arrow part now
        
        Point3d p3 = new Point3d(p2);
        
        Point3d p4 = new Point3d(xstart + xa * vecPerp.x,
                ystart + xa * vecPerp.y,
                zstart + xa * vecPerp.z);
        
        Point3d p5 = new Point3d(p2);
        
        Point3d p6 = new Point3d(xstart - xa * vecPerp.x,
                ystart - xa * vecPerp.y,
                zstart - xa * vecPerp.z);
        
        // Order matters: shaft (p1, p2), then two head segments (p3, p4) and (p5, p6). color()
        // reads the first two points as the shaft.
        pList.add(p1);
        pList.add(p2);
        pList.add(p3);
        pList.add(p4);
        pList.add(p5);
        pList.add(p6);
        
        return pList;
        
    }
    
    
    /**
     * Walks from origin in steps of ds along the normalized field, adding each step as a segment
     * pair in world units; p itself stays in meters. A negative ds walks against the field.
     * Returns null if p leaves the y band.
     */
    private FieldLine drawLine(Point3d origin, double ds,
            int maxPoints, FieldGrid grid, Interpolator interpolator) {
        
        FieldLine points = new FieldLine();
        
        
        Point3d p = new Point3d(origin);
        
        Point3i index = new Point3i();
        Point3i startIndex = new Point3i();
        
        grid.getIndex(startIndex, origin);
        
        boolean loops = false;
        int count = 0;
        
        // Walk points in the field direction.
        
        boolean valid = false;
        
        Range range = new Range(-1e80, 1e80, -1e80, 1e80, -1e80, 1e80);
        
        // Be careful with yMax and yMin, with very large models
        // we get big increases in the number of field points
        // generated due to this. Our primary concern is with the
        // horizontal components of the field (x, z)
        range.setY(-10, 10.0);
        
        
        // Walk at most maxPoints steps.
        while (count++ < maxPoints) {
            
            if (!range.inRange(p)) return null;
            
            
            // Get the grid index of 'p'
            grid.getIndex(index, p);
            
            
            if (!grid.isValid(index)) break;
            
            // Ensure this line doesn't loop back on itself.
            
            if (!valid && !index.equals(startIndex)) {
                valid = true;
                
            } else if (index.equals(startIndex) && valid) {
                
                // We have looped back on ourself
                break;
                
            }
            
            
            Point3d aPoint = Project.instance().metersToWorld(p.x, p.y, p.z);
            points.add(aPoint);
            
            
            // Get the value of the field at this point.
            FieldPoint fPoint = grid.get(index.x, index.y, index.z);
            
            // If the point is not valid, break
            if (fPoint == null) break;
            // If the interpolated vector is zero, we will get an error
            // when we normalize.
            
            Vector3d dir = interpolate(p, grid, interpolator);
            
            if (dir.lengthSquared() <= 0.0) break;
            dir.normalize();
            dir.scale(ds);
            
            p.add(dir);
            
            aPoint = Project.instance().metersToWorld(p.x, p.y, p.z);
            points.add(aPoint);
            
        }
        
        
        // An early break after the first add leaves one unpaired point; dropping it keeps the
        // count even for pair-wise segment drawing.
        if (points.size() % 2 != 0) {
            points.remove(points.size()-1);
            
        }
        
        
        
        
        return points;
        
    }
    
    
    /**
     * Orders field points by descending vector magnitude.
     */
    
    private class VectorCompare
            implements Comparator {
        
        public int compare(Object o1, Object o2) {
            
            FieldPoint p1 = (FieldPoint)o1;
            FieldPoint p2 = (FieldPoint)o2;
            
            // Squared lengths give the same order as lengths without taking square roots.
            double a1 = p1.getVector().lengthSquared();
            double a2 = p2.getVector().lengthSquared();
            
            if (a1 < a2) return 1;
            if (a1 > a2) return -1;
            return 0;
            
        }
        
    }
    
    
    /**
     * Takes every dN-th candidate. For example, 1000 candidates and 300 lines give dN 3 and 334
     * seeds. With fewer candidates than lines, dN is 1 and every candidate is taken.
     */
    private ArrayList<FieldPoint> getEvenSeeds(ShapeParticleSystem system,
            FieldGrid grid) {
        
        ArrayList<FieldPoint> vPoints = new ArrayList<FieldPoint>();
        
        ArrayList<FieldPoint> fPoints = grid.getActiveFieldPoints();
        if (fPoints.size() <= 0) return vPoints;
        
        
        // Take into account the filter parameters
        
        FieldNodeParameters param = system.getFieldParameters();
        
        int num = param.getNumFieldLines();
        
        
        ArrayList<FieldPoint> p0 = new ArrayList<FieldPoint>();
        
        if (param.isFilter()) {
            for (int i=0; i<fPoints.size(); i++) {
                FieldPoint fp = fPoints.get(i);
                if (filter(fp)) p0.add(fp);
            }
        } else p0.addAll( fPoints );
        
        
        // Step at least one point so the loop always advances.
        int dN = Math.max(1, (int)Math.floor( p0.size() / num ));
        
        for (int i=0; i<p0.size(); i+= dN) {
            FieldPoint fp = p0.get(i);
            vPoints.add(fp);
            
        }
        
        
        return vPoints;
        
    }
    
    
    
    /**
     * Picks up to num distinct candidates at random without replacement; the parameter seed makes
     * the choice repeatable.
     */
    private ArrayList<FieldPoint> getSeeds(ShapeParticleSystem system,
            FieldGrid grid) {
        
        ArrayList<FieldPoint> vPoints = new ArrayList<FieldPoint>();
        
        ArrayList<FieldPoint> fPoints = grid.getActiveFieldPoints();
        if (fPoints.size() <= 0) return vPoints;
        
        
        // Take into account the filter parameters
        
        FieldNodeParameters param = system.getFieldParameters();
        
        int num = param.getNumFieldLines();
        
        
        ArrayList<FieldPoint> p0 = new ArrayList<FieldPoint>();
        
        if (param.isFilter()) {
            for (int i=0; i<fPoints.size(); i++) {
                FieldPoint fp = fPoints.get(i);
                if (filter(fp)) p0.add(fp);
            }
        } else p0.addAll( fPoints );
        
        
        // Never asks for more seeds than there are candidates.
        num = Math.min(p0.size(), num);
        
        
        
        IrasRandom random = new IrasRandom( param.getSeed() );
        
        while (num > 0 && !p0.isEmpty()) {
            
            int index = random.nextInt(p0.size());
            
            FieldPoint fp = p0.get(index);
            vPoints.add(fp);
            p0.remove(index);
            num--;
            
        }
        
        
        
        
        return vPoints;
        
        
    }
    
    
    /**
     * Returns true if this point (in meters) lies within the slit region.
     */
    
    private boolean filter(FieldPoint p) {
        
        
        SlitParameters slitParam = Project.instance().getParameters().getSlitParameters();
        
        // ShapeUnits: meters
        
        Range range = new Range(slitParam.getX() - slitParam.getWidth() / 2.0,
                slitParam.getX() + slitParam.getWidth() / 2.0,
                
                slitParam.getY() - slitParam.getHeight() / 2.0,
                slitParam.getY() + slitParam.getHeight() / 2.0);
        
        // Use the slit's vertical extent for z as well.
        range.setzMin(range.yMin());
        range.setzMax(range.yMax());
        
        // The point is converted to world units before it is compared with the slit bounds.
        Point3d pos = ShapeUnits.metersToWorld(p.x, p.y, p.z);
        
        if (range.inRange(pos)) return true;
        return false;
        
    }
    
    
    
}
