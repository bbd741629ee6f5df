/*
 * Reads particle samples from a delimited text file and turns them into VolumePoint objects for
 * rendering. reset opens the shared reader, and each getNextVolumePoints() call then pulls one
 * batch of entries from it. An entry is built from lpe consecutive lines and parsed column by
 * column against the format headers. Each point passes through the particle system (when one is
 * set) and the inherited filter and stats before it is returned. detectExtents rescans the file
 * with its own reader to infer grid spacing, so the shared reader's position is left untouched.
 */
package shape_renderer.inputs;

import iras.error.ErrorHandler;
import iras.io.IrasFile;
import iras.io.IrasFileReader;
import iras.misc.Dimension3d;
import iras.misc.IrasString;
import iras.misc.NumberUtils;

import java.io.File;
import java.util.ArrayList;

import javax.swing.JPanel;
import javax.vecmath.Point3d;
import javax.vecmath.Vector3d;

import shape_renderer.inputs.panels.AsciiInputPanel;
import shape_renderer.points.VolumePoint;

import telnoro.ShapeUnits;
import telnoro.project.data.ShapeParticle;
import telnoro.project.data.ShapeParticleSystem;

import shapephysics.species.Species;

public class AsciiInput extends ExternalInput {
    
    private static final long serialVersionUID = 1L;
    
    /**
     * Column names, matched by position to the values on each entry; reset strips its spaces.
     */
    private String             format   = "px,py,pz,n,vx,vy,vz,T,P";
    private String             separator = ",";
    /**
     * Keep every n-th non-comment entry of a batch; 1 keeps all.
     */
    private int                n        = 1;
    /**
     * Lines joined into one entry; values of 0 or less are forced to 1 when reading.
     */
    private int                lpe      = 1;

    /**
     * Transient, so it is null after deserialization until reset recreates it.
     */
    private transient IrasFileReader reader   = new IrasFileReader();

    private double dx = 0.0;
    private double dy = 0.0;
    private double dz = 0.0;
    private Point3d offset = new Point3d();
    
    private boolean cgs = false;
    
    @Override
    public void cleanUp() {
        super.cleanUp();
        if (reader != null) {
            reader.close();
        }
    }
    
    @Override
    public int getSteps() {
        if (filename == null || filename.isEmpty()) {
            return -1;
        }
        // Counts whole entries; for example, 900 lines with lpe 3 gives 300 steps.
        int lines = IrasFile.numTextLines(new File(filename));
        return lines / lpe;
    }
    
    /**
     * Returns up to num entries read from the given reader, fewer at end of file, or null if the
     * reader is invalid or parsing throws.
     */
    public ArrayList<VolumePoint> getNextVolumePoints(int num, 
                                                      IrasFileReader reader) {
        ArrayList<VolumePoint> points = new ArrayList<VolumePoint>();
        
        if (!reader.valid()) {
            return null;
        }

        String f = format.trim();
        String [] headers = f.split(",");
        
        int index = 0;
        
        try {
            if (lpe <= 0) lpe = 1;
            for (int n=0;n<num;n++) {
                String entry = "";
                for (int i=0;i<lpe;i++) {
                    // A missing line partway through an entry discards that partial entry and ends
                    // the batch.
                    String buffer = reader.nextLine();
                    if (buffer == null) {
                        entry = null;
                        break;
                    }
                    entry += buffer;
                }

                if (entry == null) {
                    return points;
                }
                entry = IrasString.replaceMultipleSpaces(entry);
                
                // Because of the short-circuit, index only advances for non-comment entries. With
                // n = 3 the kept entries are 0, 3, 6 of each batch, counting from zero again on
                // every call. An n of 0 makes the modulo throw, which the catch turns into null.
                if (!entry.startsWith("#") && (index++ % this.n == 0)) {
                    VolumePoint p = getVolumePoint(headers,entry);
                    if (p != null) {
                        if (system != null) {
                            // With a system, each parsed point becomes one copy per species, and
                            // the template is then disposed.
                            ArrayList<Species> sList = system.getPhysicalParameters().speciesList;
                            for (int i=0;i<sList.size();i++) {
                                VolumePoint nP = new VolumePoint();
                                nP.copy(p);
                                nP.setSpecies(sList.get(i));
                                points.add(nP);
                            }
                            p.dispose();
                        } else {
                            points.add(p);
                        }
                    }
                }
            }
        } catch (Exception e) {
            ErrorHandler.writeError(e);
            return null;
        }
        
        return points;
    }
    
    @Override
    public ArrayList<VolumePoint> getNextVolumePoints()  {
        ArrayList<VolumePoint> points = getNextVolumePoints(getdNum(),reader);
        // currentCount is updated before the end-of-file check. The batch read up to the end of
        // the file is still returned; the call after it finds nothing more and marks the end.
        if (points != null) {
            currentCount += points.size();
        }
        if (reader.isEof() && (points == null || points.isEmpty())) {
            return null;
        }
        return points;
    }
    
    /**
     * Columns beyond the headers, headers beyond the columns, and unknown header names are all
     * ignored. Values are split with String.split, so the separator is treated as a regular
     * expression.
     */
    private VolumePoint getVolumePoint(String [] headers,String buffer) throws Exception {
        ShapeParticle particle = new ShapeParticle();

        String [] values = buffer.split(separator);
        Point3d pos = new Point3d();
        Vector3d vel = new Vector3d();
        
        double xcgs = 1;
        double pcgs = 1;
        double dcgs = 1;
        // With cgs on, positions and velocities are multiplied by 0.01, pressure by 0.1 and
        // density by 1000.
        if (isCgs()) {
            xcgs = 0.01;
            pcgs = 0.1;
            dcgs = 1000;
        }
        
        for (int i=0;i<values.length && i<headers.length;i++) {
            String header = headers[i];
            double value = NumberUtils.getDoubleValue(values[i]);
            if (header.equals("px")) {
                // The offset is subtracted before the unit factor; for example, px 150 with
                // offset.x 50 and cgs on gives (150 - 50) * 0.01 = 1.0.
                pos.x = (value-offset.x)*xcgs;
            }
            else if (header.equals("py")) {
                pos.y = (value-offset.y)*xcgs;
            }
            else if (header.equals("pz")) {
                pos.z = (value-offset.z)*xcgs;
            }
            else if (header.equals("vx")) {
                vel.x = value*xcgs;
            }
            else if (header.equals("vy")) {
                vel.y = value*xcgs;
            }
            else if (header.equals("vz")) {
                vel.z = value*xcgs;
            }
            else if (header.equals("n")) {
                particle.setDensity(value*dcgs);
            }
            else if (header.equals("T")) {
                particle.setTemperature(value);
            }
            else if (header.equals("P")) {
                particle.setPressure(value*pcgs);
            }
       }
       

       // Applied after the loop to every velocity; for example, vx 2000 with cgs gives 2000 * 0.01
       // * 0.001 = 0.02.
       vel.scale(0.001);
       Point3d wPoint = ShapeUnits.metersToWorld(pos.x, pos.y, pos.z);
       particle.setPosition(wPoint.x, wPoint.y, wPoint.z);
       particle.setVelocity(vel.x, vel.y, vel.z);
       
       if (system != null) {
           // The system may change the particle, so the position is read back from it afterwards
           // rather than reused from pos.
           system.getParticle(particle);
       }
       
       pos = ShapeUnits.worldToMeters(particle.getPosition().x, particle.getPosition().y, particle.getPosition().z);
       VolumePoint p = new VolumePoint(particle);
       p.setPosition(pos);
       p.setDxyz(new Dimension3d(dx,dy,dz));
       
       // Filtered-out points are dropped before updateStats, so the stats only count kept points.
       if (! filter(p)) {
           return null;
       }

       updateStats(p);

        return p;
        
    }

    @Override
    public void reset(ShapeParticleSystem system) {
        super.reset(system);
        if (reader == null) {
            reader = new IrasFileReader();
        }
        // Spaces are removed so that header names such as " py" still match in getVolumePoint.
        format = format.replaceAll(" ","");
        reader.open(filename);
    }

    /**
     * Sets each spacing to the last non-zero difference between consecutive points on that axis,
     * stopping once all three are non-zero. Species copies share a position, so they add no
     * differences. At end of file the batch is empty, get(0) throws, and the catch ends the scan.
     * Parsing still runs filter and updateStats for every point it reads.
     */
    public void detectExtents()  {
        dx = 0;
        dy = 0;
        dz = 0;
        IrasFileReader reader = new IrasFileReader();
                
        try {
            reader.open(filename);

            while (true) {
                if (dx!=0 && dy!=0 && dz!=0) {
                    break;
                }
                ArrayList<VolumePoint> points = getNextVolumePoints(100000,reader);
                if (points == null) {
                    break;
                }
                VolumePoint lastPoint = points.get(0);
                for (int i=1;i<points.size();i++) {
                    VolumePoint p = points.get(i);
                    Point3d lP = lastPoint.getPosition();
                    Point3d cP = p.getPosition();
                    if (lP.x != cP.x) {
                        dx = Math.abs(lP.x - cP.x);
                    }
                    if (lP.y != cP.y) {
                        dy = Math.abs(lP.y - cP.y);
                    }
                    if (lP.z != cP.z) {
                        dz = Math.abs(lP.z - cP.z);
                    }
                    lastPoint = p;
                }
            }

        } catch (Exception e) {
            return;
        } finally {
            reader.close();
        }

    }
    
            
    /**
     * A deserialized instance with a null offset gets a zero point, so the subtraction in
     * getVolumePoint and set in setOffset have an object to work on.
     */
    public Object readResolve() {
        if (offset == null) {
            offset = new Point3d();
        }
        return this;
    }

    @Override
    public JPanel getPanel() {
        return new AsciiInputPanel(this);
    }

    @Override
    public String getName() {
        return "Ascii";
    }
    
    public String getFormat() {
        return format;
    }

    public void setFormat(String format) {
        this.format = format;
    }

    public String getSeparator() {
        return separator;
    }

    public void setSeparator(String separator) {
        this.separator = separator;
    }

    public int getN() {
        return n;
    }

    public void setN(int n) {
        this.n = n;
    }

    public int getLpe() {
        return lpe;
    }

    public void setLpe(int lpe) {
        this.lpe = lpe;
    }

    public double getDx() {
        return dx;
    }

    public void setDx(double dx) {
        this.dx = dx;
    }

    public double getDy() {
        return dy;
    }

    public void setDy(double dy) {
        this.dy = dy;
    }

    public double getDz() {
        return dz;
    }

    public void setDz(double dz) {
        this.dz = dz;
    }

    /**
     * Returns the live object, so changes made through it affect later parsing.
     */
    public Point3d getOffset() {
        return offset;
    }

    public void setOffset(Point3d offset) {
        // Copies the coordinates into the existing point instead of keeping the caller's object.
        this.offset.set(offset);
    }

    public boolean isCgs() {
        return cgs;
    }

    public void setCgs(boolean cgs) {
        this.cgs = cgs;
    }
    
}
