/*
 * Renders an image by ray marching through particle-system volumes and point sources, solving the
 * radiative transfer equation band by band along each pixel's ray. calculate runs preCalculate
 * once, which sets up the wavelength table, grid spacing, a template beam and one emitted beam per
 * source. It then splits the pixel range across a fork pool whose forks each hold their own Volume
 * copies. For each pixel, cast finds the parts of the ray inside each mesh volume, picks a step
 * size, and marches from the far intersection to the near one, updating a single beam that
 * postCast stores in the screen. When source beams exist, each step also casts them from their
 * sources to the step position to build the scattering term.
 */
package shape_renderer.transfer;

import iras.astronomy.AstronomyCalculator;
import iras.astronomy.Band;
import iras.astronomy.Beam;
import iras.j3d.shapes.J3DIntersections;
import iras.j3d.shapes.geometry.J3DEdge;
import iras.j3d.shapes.geometry.J3DGeometry;
import iras.j3d.shapes.geometry.J3DTriangle;
import iras.mathparser.functions.Function;
import iras.misc.Dimension3d;
import iras.misc.IrasArray;
import iras.misc.Range;

import java.util.ArrayList;

import javax.vecmath.Point3d;
import javax.vecmath.Point3i;
import javax.vecmath.Vector3d;

import talriro.ShapeParameters;

import shape_renderer.grid.Grid;
import shape_renderer.grid.io.GridWriter;
import shape_renderer.inputs.MeshInput;
import shape_renderer.inputs.RenderInput;
import shape_renderer.kernels.GridKernel;
import shape_renderer.points.ScreenPoint;
import shape_renderer.points.SourcePoint;
import shape_renderer.points.VolumePoint;

import telnoro.ShapeFork;
import telnoro.ShapeForkPool;
import telnoro.ShapeUnits;
import telnoro.project.Project;
import telnoro.project.data.Emitter;
import telnoro.project.data.ShapeParticleSystem;
import telnoro.project.parameters.RenderParameters;

public class HDAlgorithm extends StepAlgorithm {
    
    private static final long serialVersionUID = 1L;
        
    /**
     * Grid cell depth and the x-by-y cell area, both refreshed by preCalculate from the grid
     * spacing.
     */
    protected double dz = 0;
    protected double area = 0;
    /**
     * Built in preCalculate from the input's wavelength range and band count; transient, so Java
     * serialization skips it.
     */
    protected transient WavelengthLookupTable wTable;
    
    /**
     * Beam at the origin pointing along -z, which Volume.get hands to calculateCoefficients;
     * preCalculate disposes the old one and replaces it on every run.
     */
    private Beam template = null;
    
    /**
     * One emitted beam per grid source, rebuilt by preCalculate; scatter marches new ShapeBeam
     * instances made from these rather than the stored beams.
     */
    private ArrayList<Beam> sourceBeams = new ArrayList<Beam>();
    

     public HDAlgorithm(RenderParameters param, GridKernel kernel) {

        super(param, kernel);             

    }
    
     @Override
     public void dispose() {
    	 super.dispose();
    	 
     }
    
    @Override
    public void calculate() {
        
        preCalculate();

        int imageSize = input.getScreen().getSize();
                        
		int size = imageSize * imageSize;
		
		ArrayList<ShapeParticleSystem> systems = Project.instance().getData().getParticleSystems();
		// One Volume per visible particle system; these act as templates that each fork copies.
		ArrayList<Volume> volumes = new ArrayList<Volume>();
        for (int i = 0; i < systems.size(); i++) {
        	
        	ShapeParticleSystem system = systems.get(i);
         	if (!system.getParameters().isVisible()) {
         		continue;
         	}
         	
         	Volume v = new Volume(system);
         	volumes.add(v);
        	
        }
		
		ShapeForkPool pool = new ShapeForkPool(ShapeParameters.numThreads());
		
		// Fork over a range of flat pixel indices. Each instance copies the volumes it receives,
		// so the per-ray segment lists that preCast fills are separate per fork while the geometry
		// is shared.
		class CastFork extends ShapeFork {
			private ArrayList<Volume> volumes = new ArrayList<Volume>();
			
			public CastFork(int start, int end, int threshold, ArrayList<Volume> templates) {
				super(start, end, threshold);
				initialize(templates);
			}
			
			private void initialize(ArrayList<Volume> templates) {
				for (int i = 0; i < templates.size(); i++) {
					Volume template = templates.get(i);
					volumes.add(template.copy());
				}
				
			}

			@Override
			public CastFork newInstance(int start, int end, int threshold) {
				CastFork fork = new CastFork(start, end, threshold, volumes);
				return fork;
			}

			public void execute() {
				
				int start = getStart();
				int end = getEnd();
				
				Point3i index = new Point3i();
				for (int i = start; i < end; i++) {
					
					// Converts the flat index into x and y for an imageSize by imageSize image.
					IrasArray.getIndex(i, imageSize, imageSize, 0, index);
					
					HDAlgorithm.this.cast(index.x, index.y, imageSize, volumes);
					
					// Stops this fork early once the progress task reports false, leaving its
					// remaining pixels unrendered.
					if (!task.advance(1)) {
						return;
					}
				}
				
				
			}
			
		}
		

		// Covers all imageSize*imageSize pixels; calculate waits on the pool before it returns.
		pool.run(new CastFork(0, size, ShapeParameters.threshold(size), volumes), "Ray tracing");
		pool.waitUntilDone();
                
        

    }

    
    

    /**
     * Resets per-render state and has to run before any cast: it reads the grid spacing, recreates
     * the template beam and rebuilds sourceBeams.
     */
    protected void preCalculate() {

    	wTable = new WavelengthLookupTable(input.getMinWavelength(), input.getMaxWavelength(), input.getNumBands());

        Grid grid = input.getGrid();
        
        output = new ArrayList<>(); 
        
         
        Dimension3d dimensions = grid.getDxyz();
        dz = dimensions.z;
        area = dimensions.x * dimensions.y;
        
        if (template != null) {
        	template.dispose();
        }
        
        template = this.createBeam(new Point3d(0, 0, 0), new Vector3d(0, 0, -1));
        
        sourceBeams.clear();

     
        // Each source beam starts at the source position heading along -z. The emitter fills it
        // for the source's radius and temperature, and its intensity is multiplied by the source
        // scale times the emitter surface area.
        for (int i = 0; i < grid.getSources().size(); i++) {
        	
        	SourcePoint source = grid.getSources().get(i);
        	Beam sBeam = this.createBeam(source.getPosition(), new Vector3d(0, 0, -1));
        	Emitter e = new Emitter();
        	e.getParameters().setRadius(source.getRadius());
        	e.getParameters().setTemperature(source.getTemperature());
        	e.emmit(sBeam);
        	sBeam.scaleIntensity(source.getScale()*e.surfaceArea());
        	
        	sourceBeams.add(sBeam);
        	
        	
        }
        
    }
    
    /**
     * Returns the sources whose perpendicular distance from the unbounded line through origin
     * along dir is below ds, so sources behind origin qualify as well.
     */
    private ArrayList<SourcePoint> getSourcePoints(Point3d origin, Vector3d dir, double ds) {
    	
    	Grid grid = input.getGrid();
    	
    	 ArrayList<SourcePoint> sources = new ArrayList<SourcePoint>();
    	
    	for (int i = 0; i < grid.getSources().size(); i++) {
    		
    		SourcePoint source = grid.getSources().get(i);
    		double d = this.distanceFromLine(origin, dir, source.getPosition());
    		if (d < ds) {
    			sources.add(source);
    		}
    		
    		
    	}
    	
    	
    	
    	return sources;
    	
    }
    
    /**
     * Point-to-line distance computed as |dir x (origin - p)| / |dir|, so dir need not be unit
     * length. Example: origin (0,0,0), dir (0,0,1) and p (3,4,10) give a cross product of (4,-3,0)
     * and a distance of 5.
     */
    private double distanceFromLine(Point3d origin, Vector3d dir, Point3d p) {
    	
    	Vector3d vl = dir;
    	Vector3d vp = new Vector3d();
    	vp.sub(origin, p);
    	Vector3d cross = new Vector3d();
    	cross.cross(vl, vp);
    	return cross.length() / vl.length();
    }
    

	
	/**
	 * Renders one pixel: clips its ray to the box, jitters both ends, marches from p0 to p1 and
	 * writes the beam to the screen in postCast. A ray that misses the box, or meets no volume
	 * segment and no nearby source, returns without writing.
	 */
	protected void cast(int x, int y, int imageSize, ArrayList<Volume> volumes) {
        
		Grid grid = kernel.getGrid();
		
		
    	if (x >= imageSize && y >= imageSize) {
    		return;
    	}
		
     	Ray ray = this.getRay(x, y, imageSize);
     	
        //
        // Find the intersecting bounding box for the ray:
         boolean hit = this.intersectBox(ray);
         if (!hit) {
        	 return;
         }

         double ds = kernel.getDs();
         
         // p0 comes from tfar and p1 from tnear, so the march runs from the far intersection
         // toward the near one.
         Point3d p0 = map(ray, ray.getTfar(), grid);
         Point3d p1 = map(ray, ray.getTnear(), grid);
         
         // Jitter is at least 0.01; a larger render-parameter value replaces it.
         double jitter = 0.01;
 		if (rParam.getJitter() > jitter) {
 			jitter = rParam.getJitter();
 		}
 		
         // Jitter the end points of the ray
       	 grid.jitter(p0, jitter, jitter, jitter);
       	 grid.jitter(p1, jitter, jitter, jitter);
         
         Vector3d dir = new Vector3d(p1);
         dir.sub(p0);
         dir.normalize();
        
          // preCast has to run before the filter below, because it fills each volume's segments
          // for this ray.
          StepPackage stepPackage = preCast(x, y, p0, dir, ds, volumes);
                   
          ArrayList<Volume> validVolumes = new ArrayList<Volume>();
          for (int i = 0; i < volumes.size(); i++) {
         	 Volume v = volumes.get(i);
         	 
         	 // A volume without geometry is unbounded and is always kept; a mesh volume is kept
         	 // only if the ray crossed it.
         	 if (v.geo == null) {
         		 validVolumes.add(v);
         		 continue;
         	 }
          	 
         	 if (v.segments.isEmpty()) {
         		 continue;
         	 }
             validVolumes.add(v);
          }
          
          // Sources closer to the ray line than the x spacing divided by 1.1 are treated as lying
          // on it.
          double dxyz = grid.getDxyz().x / 1.1;
          
          ArrayList<SourcePoint> sources = this.getSourcePoints(p0, dir, dxyz);
         
          // Check to see if we need to go any further
          if (validVolumes.isEmpty() && sources.isEmpty()) {
        	  return;
          }
		
         Point3d cPoint = new Point3d();
         double distance = p0.distance(p1);
         
         // preCast may have shortened the step so that each crossed segment gets at least the
         // minimum number of steps.
         ds = stepPackage.getDs();
         
         double totalDistance = 0;
         
		 // Samples at 0, ds, 2ds and so on while below distance, so the last sample lies less than
		 // one step before p1.
		 while (totalDistance < distance) {
         		cPoint.x = p0.x + dir.x*totalDistance;
         		cPoint.y = p0.y + dir.y*totalDistance;
         		cPoint.z = p0.z + dir.z*totalDistance;
         			
         			ArrayList<SourcePoint> sList = null;
         			// Collect the sources that the ray has passed so far
         			for (int i = 0; i < sources.size(); i++) {
         				SourcePoint s = sources.get(i);
         				// A source is handed to processStep at the first sample past its distance
         				// from p0 and is then removed, so it applies once; the i-- keeps the loop
         				// from skipping the element that shifts into its slot.
         				if (totalDistance > s.getPosition().distance(p0)) {
         					if (sList == null) {
         						sList = new ArrayList<SourcePoint>();
         					}
         					sList.add(s);
         					sources.remove(i--);
         				}
         				
         			}
        		
        			processStep(stepPackage, cPoint, validVolumes, sList, true);
        			
         		totalDistance += ds;

		}
        
         postCast(stepPackage);
         

	}
	
	/**
	 * Marches a source beam from its origin to dest with scatter off and no sources, so no further
	 * beams are cast from here. The intensity is then scaled by pi*ds0^2/(4*pi*d^2); for ds0 = 1
	 * and d = 10 that is 1/400.
	 */
	protected void cast(ShapeBeam beam, Point3d dest, ArrayList<Volume> volumes) {
        
		double ds0 = kernel.getDs();
		double area = Math.PI*ds0*ds0;
		
		
		Point3d origin = beam.getOrigin();
     	
     	Vector3d direction = new Vector3d(dest);
     	direction.sub(origin);
     	direction.normalize();
                  
          beam.setDirection(direction);
          double d = origin.distance(dest);
        
          Point3d pos = new Point3d();
         
          StepPackage stepPackage = preCast(0, 0, origin, direction, ds0, volumes);
          stepPackage.setBeam(beam);

          double ds = stepPackage.getDs();
          direction.scale(ds);
          
          pos.set(origin);
          double scale = area/(d*d*4.0*Math.PI);
          // The position advances before each step, so the first sample is one step from origin.
          // Looping while d >= 0 takes floor(d/ds)+1 samples, the last of which can land up to one
          // step past dest.
          while (d >= 0) {
         	pos.add(direction);
    		processStep(stepPackage, pos, volumes, null, false);
    		d -= ds;
		}
        
          beam.scaleIntensity(scale);
                 
	}
	
	private void getBounds(ArrayList<Volume> volumes, Point3d p0, Point3d p1) {
		
		Point3d min = new Point3d();
		Point3d max = new Point3d();
		double minD = Double.POSITIVE_INFINITY;
		double maxD = Double.NEGATIVE_INFINITY;
		
		
		for (int i = 0; i < volumes.size(); i++) {
			Volume volume = volumes.get(i);
			
			J3DEdge minE = volume.segments.get(0);
			J3DEdge maxE = volume.segments.get(volume.segments.size() - 1);
			
			Point3d v0 = minE.getVerticies().get(0);
			Point3d v1 = minE.getVerticies().get(1);
			
			double d0 = v0.distanceSquared(p0);
			double d1 = v1.distanceSquared(p0);
			
			if (d0 < minD) {
				min.set(v0);
				minD = d0;
			}
			
			if (d1 < minD) {
				min.set(v1);
				minD = d1;
			}
			
			if (minE != maxE) {
				v0 = maxE.getVerticies().get(0);
				v1 = maxE.getVerticies().get(1);
				
				d0 = v0.distanceSquared(p0);
				d1 = v1.distanceSquared(p0);
			}
			
			if (d0 > maxD) {
				max.set(v0);
				maxD = d0;
			}
			
			if (d1 > maxD) {
				max.set(v1);
				maxD = d1;
			}
			
		}
		
		
		p0.set(min);
		p1.set(max);
		
	}

	
	

	/**
	 * Prepares a ray: sets each volume's segments for origin and dir, picks the step, and returns
	 * a StepPackage with the pixel, the reversed direction, the step and a new beam at the origin
	 * in world units. With min steps set, ds is the shortest segment across all volumes divided by
	 * that count, capped at ds0. Volumes with no segments give 1e80 and so leave ds0 unchanged.
	 */
	protected StepPackage preCast(int x, int y, Point3d origin, Vector3d dir, double ds0, ArrayList<Volume> volumes) {
		
		double ds = ds0;
		
		
		for (int i = 0; i < volumes.size(); i++) {
			Volume v = volumes.get(i);
			v.setIntersections(origin, dir);
		}
		
		if (rParam.getMinSteps() > 0) {
			ds = this.getDs(volumes, rParam.getMinSteps());
			if (ds > ds0) {
				ds = ds0;
			}
		}
		
		Vector3d nDir = new Vector3d(dir);
		nDir.scale(-1);
		
		StepPackage p = new StepPackage();
		p.setPixel(x, y);
		p.setDir(nDir);
		p.setDs(ds);
		
		Point3d wOrigin = ShapeUnits.metersToWorld(origin.x, origin.y, origin.z);
		
		ShapeBeam iBeam = this.createBeam(wOrigin, nDir);
		
		p.setBeam(iBeam);
		
		
		return p;
	}
	
	
	/**
	 * Copies the volumes first because the nested cast runs preCast, which resets segments;
	 * reusing the caller's volumes would overwrite the segments of the ray being marched. Each
	 * returned beam is a source beam carried along the path from its source to pos.
	 */
	protected ArrayList<Beam> scatter(Point3d pos, ArrayList<Volume> vList) {
		
		
		ArrayList<Volume> volumes = new ArrayList<Volume>();
		for (int i = 0; i < vList.size(); i++) {
			Volume v = vList.get(i).copy();
			volumes.add(v);
		}
		
		
		ArrayList<Beam> beams = new ArrayList<Beam>();
		for (int i = 0; i < sourceBeams.size(); i++) {
			ShapeBeam beam = new ShapeBeam(sourceBeams.get(i));
			Point3d nPoint = new Point3d(beam.getOrigin());
			beam.setOrigin(nPoint);
			this.cast(beam, pos, volumes);
			beams.add(beam);
		}
		
		return beams;
		
	}
    
    /**
     * Fills the point's beta with, per band, the sum over source beams of the phase probability
     * times that band's intensity. The array is set on the point before it is filled. It returns
     * without setting beta for null or empty input, for source points and for points that do not
     * scatter.
     */
    protected void calcBeta(VolumePoint p, ArrayList<Beam> sBeams, Beam oBeam) {
    	if (sBeams == null || oBeam == null) {
    		return;
    	}
    	
    	if (sBeams == null || sBeams.size() <= 0) {
    		return;
    	}
    	
    	if (p instanceof SourcePoint) {
    		return;
    	}
    	
    	if (!p.scatters()) {
    		return;
    	}
    	
    	double[] beta = new double[oBeam.numBands()];
        p.setBeta(beta);
    	
        
        

    for (int i = 0; i < sBeams.size(); i++) {
    	
    	Beam sBeam = sBeams.get(i);
    	if (sBeam == null) {
    		continue;
    	}
    	
    	Band[] iBands = sBeam.getBands();
        
        // The phase function takes the angle between the viewing beam and the incoming beam; a NaN
        // angle counts as 0.
        double angle = (oBeam.getDirection()).angle(sBeam.getDirection());
        if (Double.isNaN(angle)) {
        	angle = 0.0;
        }
        
        Function phase = p.getG();
        double prob = phase.getY(angle);

        if (prob > 1) {
        	prob = 1;
        }
        
        for (int k = 0; k < iBands.length; k++) {
        	
        	Band iBand = iBands[k];

        	// beta has oBeam.numBands() entries, so a source beam with more bands than that would
        	// write past its end.
        	double value = prob*iBand.getIntensity();
                beta[k] += value;

         }
        
        }
   
    	
    	
    }
    
	/**
	 * Applies one march step at pos. Every volume containing pos supplies points; each point gets
	 * its scattering term and is transferred into the package beam. Each rendered source passed in
	 * is then transferred as well.
	 */
	protected void processStep(StepPackage p, Point3d pos, ArrayList<Volume> volumes, ArrayList<SourcePoint> sources, boolean scatter) {

		
		Grid grid = kernel.getGrid();
		ArrayList<Beam> scatterBeams = null;
		
		for (int i = 0; i < volumes.size(); i++) {

			Volume v = volumes.get(i);

			ArrayList<VolumePoint> vPoints;
			//
			//Find the points at this location:
			synchronized (this) {
				vPoints = v.get(pos);
				if (vPoints == null) {
					continue;
				}
			}
			
			//Compute the scattered source beams once per step:
			if (scatterBeams == null) {
				// Beams are cast only once some volume has points here, so steps with no points
				// cost no scattering casts.
				if (sourceBeams != null && !sourceBeams.isEmpty() && scatter) {
					scatterBeams = this.scatter(pos, volumes);
				}
			}
			
			
			for (int j = 0; j < vPoints.size(); j++) {
				VolumePoint vPoint = vPoints.get(j);
				if (scatter) {
					this.calcBeta(vPoint, scatterBeams, p.getBeam());
				}

				// Every point uses the package's step length, whichever volume it came from.
				transfer(vPoint, p.getBeam(), p.getDs());
				if (rParam.getGridWriter().isOutput()) {
					GridWriter writer = rParam.getGridWriter();
					Point3i index = grid.getIndex(pos);
					if (writer.isUseStack()) {
						writer.writeImage(vPoint, grid, index);
					}
				}
				
				// Points are disposed right after use and are not kept past this step.
				vPoint.dispose();
			}
		}
		
		if (sources != null) {
			for (int j = 0; j < sources.size(); j++) {
				SourcePoint vPoint = sources.get(j);
				if (vPoint.isRender()) {
					this.transfer(vPoint, p.getBeam(), p.getDs());
				}
			}
			
		}
		

  		

	}

	@Override
	protected void postCast(StepPackage p) {

		// Turns the finished beam into a screen point at the pixel that preCast stored.
		ScreenPoint sP = new ScreenPoint(p.getBeam());
		
		input.getScreen().set(sP, p.getPixel().x, p.getPixel().y);

	}
    
    
    
    
    
        
    /**
     * Doppler-shifts each band: the observed wavelength is the band wavelength divided by the
     * Doppler factor. The band found for that wavelength is updated using coefficients taken at
     * the original index j, and a shifted wavelength with no band index is skipped.
     */
    private void transfer(VolumePoint p, ShapeBeam beam, double ds) {

    	Band[] bands = beam.getBands();
    	
    	Vector3d axis = beam.getDirection();
    	axis.normalize();
    	
    	//Don't do anything if it is a forced particle that we're not rendering!
    	if (p instanceof SourcePoint) {
    		if (!((SourcePoint) p).isRender()) {
    	    	return;
    		}
    	}
        double[] bArray = p.getBeta();
        // Computed from the point velocity along the beam axis, which was normalized just above;
        // the next overload also uses it to scale the step and the emission.
        double D1 = AstronomyCalculator.dopplerFactor(p.getVelocity(), axis);
        double dF = 1.0 / D1;
        
        for (int j = 0; j < bands.length; j++) {
        	
            double lS = bands[j].getWavelength();
            double lO = lS * dF;
            int index = beam.getBandIndex(lO);
             if (index < 0) {
            	 continue;
             }

            double beta = 0;
            if (bArray != null) {
                beta = bArray[index];
            }

            transfer(p, bands[index], beta, ds, D1, j);

        }
    }

    /**
     * Emission plus scattered light (beta times ks) is scaled by D1 squared, and extinction is
     * ks+ka; both are multiplied by the point weight. The step is lengthened by D1 first, and the
     * band's optical depth grows by kP times that longer step.
     */
    private void transfer(VolumePoint p, Band band, double beta, double ds, double D1, int bandIndex) {

        double j = 0, ka = 0, ks = 0;
        
        ds *= D1;

        if (p.getJ() != null) {
            j = p.getJ()[bandIndex];
        }

        if (p.getK_a() != null) {
            ka = p.getK_a()[bandIndex];
        }

        if (p.getK_s() != null) {
            ks = p.getK_s()[bandIndex];
        }

        double jP = (j + beta * ks);
        jP *= (D1 * D1);

        double kP = (ks + ka);

        
        
        // Scale by the point weight:
        jP *= p.getWeight();
        kP *= p.getWeight();
 
        double I = transfer(band.getIntensity(), jP, kP, ds);
          
        band.setIntensity(I);
        band.setTau(kP*ds + band.getTau());

    }




    /**
     * Solves dI/ds = j - kI over one step with constant coefficients, giving I*e^-tau +
     * (j/k)(1-e^-tau); with no extinction the result is I + j*ds. Example: I=1, j=2, k=1, ds=1
     * gives about 0.368 + 1.264 = 1.632.
     */
    private double transfer(double I, double j, double k, double ds) {
    	
    	double dI = 0;

    	if (k==0 && j == 0) {
    		return I;
    	}

    	if (k == 0 && j != 0) {
    		dI = j*ds; 	       			
    	} else {
    		double tau = k*ds;
    		double S_v = j/k;
    		double eTau = Math.exp(-tau);
        	dI = I*(eTau - 1) + S_v*(1-eTau);
    	} 
    	
    	return I + dI;       
    }

    @Override
    public String getName() {
        return "HD";

    }

    /**
     * Smallest Volume.getDs over the list; an empty list, or volumes that have no segments, give
     * 1e80.
     */
    public double getDs(ArrayList<Volume> volumes, int minSteps) {
    	
    	double dsMin = 1e80;
    	for (int i = 0; i < volumes.size(); i++) {
    		Volume volume = volumes.get(i);
    		double ds = volume.getDs(minSteps);
    		dsMin = Math.min(ds, dsMin);	
    	}
   
    	
    	return dsMin;
    }
    
    
    
   
    
    
    /**
     * Per-ray view of one particle system. Mesh geometry, when present, limits where points are
     * looked up, and segments hold the parts of the current ray that lie inside it. Without
     * geometry the volume covers everything.
     */
    class Volume implements Comparable {
    	
    	private ArrayList<J3DEdge> segments = new ArrayList<J3DEdge>();
    	private J3DGeometry geo = null;
    	private ArrayList<J3DTriangle> faces;
    	private ShapeParticleSystem system = null;
    	private J3DIntersections calc = new J3DIntersections();
    	private GeoBounds bounds = null;
    	
    	public Volume(ShapeParticleSystem system) {
    		this.system = system;
    		
    		// Only mesh inputs get geometry; it is copied before the system transform is applied,
    		// and its faces and range become the bounds.
    		if (system.getShapeParameters().getInput() instanceof MeshInput) {
    			geo = system.getHelper().getShape().getGeometry().copy();
    			geo.transform(system.getTransform());
    			faces = geo.getTriangles();
    			bounds = new GeoBounds(geo.getRange(), faces);
    		}
    	}
    	
		public Volume() {

		}

		/**
		 * Shares system, faces, geometry and bounds, but gets its own segments list and
		 * intersection calculator so that copies can hold different rays.
		 */
		public Volume copy() {

			Volume volume = new Volume();
			volume.system = system;
			volume.faces = faces;
			volume.geo = geo;
			volume.bounds = bounds;
			return volume;
		}
		
		/**
		 * Rebuilds segments as consecutive pairs of the ray's intersections with the mesh faces,
		 * stored in meters. The tests run in world units, so the origin is converted first and
		 * each pair is converted back in place.
		 */
		public void setIntersections(Point3d origin, Vector3d dir) {
			
			this.segments.clear();
			
			if (geo == null) {
				return;
			}
			
			Point3d wOrigin = ShapeUnits.metersToWorld(origin.x, origin.y, origin.z);

			Range range = bounds.getRange();
			Point3d p = calc.intersection(wOrigin, dir, range);
			if (p == null) {
				return;
			}
			
			ArrayList<Point3d> wPoints = calc.intersections(wOrigin, dir, bounds.getFaces());


			if (wPoints == null) {
				return;
			}

			// Sorting by distance from the origin puts the added origin first, pairing it with the
			// nearest hit.
			if (wPoints.size() % 2 != 0) {
				
				//Add the origin to make the count even:
				wPoints.add(wOrigin);
				calc.sort(wPoints, wOrigin);
			}

			for (int i = 0; i < wPoints.size() - 1; i += 2) {
				Point3d p1 = wPoints.get(i);
				Point3d p2 = wPoints.get(i + 1);

				p1.set(ShapeUnits.worldToMeters(p1.x, p1.y, p1.z));
				p2.set(ShapeUnits.worldToMeters(p2.x, p2.y, p2.z));
				
				J3DEdge segment = new J3DEdge(p1, p2);
				segments.add(segment);
			}
			

		}
    	
		public boolean inVolume(Point3d pos) {

			//If there is no geometry you are always in the volume!
			if (geo == null) {
				return true;
			}

			if (segments.isEmpty()) {
				return false;
			}

			for (int i = 0; i < segments.size(); i++) {
				J3DEdge segment = segments.get(i);

				if (inSegment(segment, pos)) {
					return true;

				}

			}

			return false;
		}

		/**
		 * True when p is no farther from either end than the segment's length, compared as squared
		 * distances. For ends (0,0,0) and (2,0,0), d is 4: (1,0,0) gives 1 and 1 and is inside,
		 * while (3,0,0) gives 9 and is outside. Points off the line inside this lens-shaped region
		 * also pass.
		 */
		private boolean inSegment(J3DEdge edge, Point3d p) {

			double d = edge.getLengthSquared();
			double da = edge.getVerticies().get(0).distanceSquared(p);
			double db = edge.getVerticies().get(1).distanceSquared(p);

			if (da <= d && db <= d) {
				return true;
			}

			return false;
		}

    	/**
    	 * Shortest segment divided by minSteps; for example, lengths 4 and 10 with 8 steps give
    	 * 0.5. It returns 1e80 when there are no segments.
    	 */
    	public double getDs(int minSteps) {
    		
    		double dsMin = 1e80;
    		for (int i = 0; i < segments.size(); i++) {
    			J3DEdge edge = segments.get(i);
    			
    			double D = edge.getLength();
    	    	double ds = D/minSteps;
    	    	dsMin = Math.min(ds, dsMin);
    		}
    		return dsMin;
    	}
    	
    	/**
    	 * Returns the input's points at pos with coefficients computed, or null when pos is
    	 * outside the volume or the input has none there. Each point's species turns its n and
    	 * temperature into three densities, which are passed as nn, ne and np along with the
    	 * shared template beam.
    	 */
    	public ArrayList<VolumePoint> get(Point3d pos) {
    		
			boolean inVolume = inVolume(pos);
			if (!inVolume) {
				return null;
			}
			
			RenderInput input = system.getShapeParameters().getInput();
			ArrayList<VolumePoint> points = input.get(pos, 1);
			if (points == null) {
				return null;
			}
			for (int i = 0; i < points.size(); i++) {

			VolumePoint p = points.get(i);

            double n = p.getN();
            double[] ns =  p.getSpecies().getNe(n, p.getTemperature());
            double nn = ns[0];
            double ne = ns[1];
            double np = ns[2];
            points.get(i).calculateCoefficients(template, nn, ne, np);
			}
			return points;
    	}

		/**
		 * Volumes with no segments sort first. Otherwise, the volume whose first segment lies
		 * nearer a far point along the negated first-segment vector of this volume sorts later.
		 */
		@Override
		public int compareTo(Object o2) {

			Volume v1 = this;
			Volume v2 = (Volume) o2;

			if (v1.segments.isEmpty() && v2.segments.isEmpty()) {
				return 0;
			}

			if (v1.segments.isEmpty() && !v2.segments.isEmpty()) {
				return -1;
			}

			if (!v1.segments.isEmpty() && v2.segments.isEmpty()) {
				return 1;
			}

			//Get a point far off along the reverse of the first segment to test against:
			J3DEdge e0 = v1.segments.get(0);
			Point3d p0 = new Point3d(e0.getVector());
			p0.scale(-1e80);

			double d1 = v1.segments.get(0).distanceSq(p0);
			double d2 = v2.segments.get(0).distanceSq(p0);

			if (d1 < d2) {
				return 1;
			}

			if (d1 > d2) {
				return -1;
			}

			return 0;
		}
    	
    }
    
    /**
     * Axis-aligned range plus the faces assigned to it; add admits a face only when its center
     * lies in the range.
     */
    class GeoBounds {
    	
    	private ArrayList<J3DTriangle> faces;
    	
    	private Range range = new Range();
    	
    	public GeoBounds(Range range) {
    		this.range = range;
    		faces = new ArrayList<J3DTriangle>();
    		
    	}
    	
    	public GeoBounds(Range range, ArrayList<J3DTriangle> faces) {
    		this.range = range;
    		this.faces = faces;
    	}
    	
    	public Range getRange() {
    		return range;
    	}
    	
    	

    	public void add(J3DTriangle tri) {
    		
    		if (!range.inRange(tri.getCenter())) {
    			return;
    		}
    		faces.add(tri);
    	
    			
    		
    	}
    	
    
    	
    	public ArrayList<J3DTriangle> getFaces() {
    		return faces;
    	}
    	
    	/**
    	 * Splits into eight boxes by halving x, then each half in y, then each quarter in z, and
    	 * gives each box the faces whose centers fall inside it.
    	 */
    	public ArrayList<GeoBounds> split() {
    		
			ArrayList<Range> xBoxes = this.split(range, 0);

			ArrayList<Range> yBoxes = new ArrayList<Range>();
			for (int i = 0; i < xBoxes.size(); i++) {
				yBoxes.addAll(this.split(xBoxes.get(i), 1));
			}
			
			ArrayList<Range> zBoxes = new ArrayList<Range>();
			for (int i = 0; i < yBoxes.size(); i++) {
				zBoxes.addAll(this.split(yBoxes.get(i), 2));
			}
			
			ArrayList<GeoBounds> list = new ArrayList<GeoBounds>();
			for (int i = 0; i < zBoxes.size(); i++) {
				GeoBounds g = new GeoBounds(zBoxes.get(i));
				for (int j = 0; j < faces.size(); j++) {
					J3DTriangle tri = faces.get(j);
					g.add(tri);
				}
				list.add(g);
				
			}
    		
			return list;
    		
    	}
    	
    	/**
    	 * Halves box along axis index (0 is x, 1 is y, 2 is z). b0 is built from min and max with
    	 * that coordinate set to the midpoint; b1 is built from min with that coordinate set to
    	 * the midpoint, and max. For x in [0,4] this gives [0,2] and [2,4]. Any other index builds
    	 * both ranges from min and max unchanged.
    	 */
    	public ArrayList<Range> split(Range box, int index) {

    		Point3d min = box.getMin();
    		Point3d max = box.getMax();

    		Point3d center = new Point3d(max);
    		
    		if (index == 0) {
    			center.x = (max.x + min.x) / 2;
    		} else if (index == 1) {
    			center.y = (max.y + min.y) / 2;
    		} else if (index == 2) {
    			center.z = (max.z + min.z) / 2;
    		}
    		
    		Range b0 = new Range(min, center);
    		center.set(min);

    		if (index == 0) {
    			center.x = (max.x + min.x) / 2;
    		} else if (index == 1) {
    			center.y = (max.y + min.y) / 2;
    		} else if (index == 2) {
    			center.z = (max.z + min.z) / 2;
    		}

    		Range b1 = new Range(center, max);
    		
    		ArrayList<Range> boxes = new ArrayList<Range>();
    		boxes.add(b0);
    		boxes.add(b1);
    		
    		return boxes;
    	}
    	       
    }

    

	
}
