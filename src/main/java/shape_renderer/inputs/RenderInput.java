/*
 * Base for the sources that feed volume points to the renderer, plus a factory that builds a
 * source from its type name. reset() binds a particle system and caches its transform, its inverse
 * and whether it is the identity. Subclasses then hand out batches through getNextVolumePoints()
 * until it returns null, and getAllVolumePoints() gathers them. convert() and get() turn one
 * sampled particle into one volume point per species, placed in meters through transform() and
 * kept only if the system's filters pass it. The input's own filters expose variable parameters.
 */
package shape_renderer.inputs;

import iras.image.precisionimage.Color3d;

import java.io.Serializable;
import java.util.ArrayList;

import javax.media.j3d.Transform3D;
import javax.swing.JPanel;
import javax.vecmath.Point3d;
import javax.vecmath.Vector3d;

import fenviza.filters.Filter;

import jalmetra.MotionInput;

import shape_renderer.inputs.filters.FilterList;
import shape_renderer.inputs.panels.DefaultInputPanel;
import shape_renderer.points.ScalePoint;
import shape_renderer.points.VolumePoint;

import telnoro.ShapeUnits;
import telnoro.project.Project;
import telnoro.project.data.ShapeParticle;
import telnoro.project.data.ShapeParticleSystem;

import shapephysics.species.DefaultSpecies;
import shapephysics.species.ScaleSpecies;
import shapephysics.species.Species;

import brirato.VariableObject;
import brirato.VariableParameter;

public abstract class RenderInput implements Serializable, VariableObject {
	
	private static final long serialVersionUID = 1L;

	public static final String MESH = "Mesh";
	public static final String PARTICLE = "Particle";
	public static final String HYDRO = "Hydro";
	public static final String HDF = "HDF";
	public static final String ASCII = "Ascii";
	public static final String MOTION = "Motion";
	public static final String NULL = "Null";

	public static final int LOCAL_COORDINATES = 0;
	public static final int CAMERA_COORDINATES = 1;

	private int dNum = 10000;
	private FilterList filters = new FilterList();

	/**
	 * Set by reset() and transient, so a deserialized input needs reset() before use.
	 */
	protected transient Transform3D transform;
	protected transient Transform3D iTransform;
	protected transient ShapeParticleSystem system;
	protected transient boolean identity = false;

	//returns true if okay to add to list or false if needs to be filtered out of list
	public boolean filter(VolumePoint p) {
		// Without a bound system every point passes; otherwise the system's filters decide, not
		// the filters field of this input.
		if (system == null) {
			return true;
		}
		
		return Filter.filter(p, system.getFilters() );
	}

	public static ArrayList<String> getTypes() {
		ArrayList<String> types = new ArrayList<String>();
		types.add( MESH );
		types.add( PARTICLE );
		types.add( HYDRO );
		types.add( HDF );
		types.add( ASCII );
		types.add( MOTION );
		types.add( NULL );
		return types;
	}

	/**
	 * Matches case-insensitively against the constants; any other name, NULL included, yields a
	 * NullInput, and a null type throws.
	 */
	public static RenderInput create(String type) {
		if ( type.equalsIgnoreCase(MESH) ) {
			return new MeshInput();
		}
		else if ( type.equalsIgnoreCase(PARTICLE) ) {
			return new ParticleInput();
		}
		else if ( type.equalsIgnoreCase(HYDRO) ) {
			return new HydroInput();
		}
		else if ( type.equalsIgnoreCase(HDF) ) {
			return new HDFInput();
		}
		else if ( type.equalsIgnoreCase(ASCII) ) {
			return new AsciiInput();
		}
		else if ( type.equalsIgnoreCase(MOTION) ) {
			return new MotionInput();
		}
		
		return new NullInput();
	}

	public abstract  ArrayList<VolumePoint> getNextVolumePoints();

	/**
	 * A null system only clears the binding; transforms and the identity flag keep their earlier
	 * values.
	 */
	public void reset(ShapeParticleSystem system) {
		this.system = system;
		if (system == null) {
			return;
		}
		transform = system.getTransform();
		iTransform = new Transform3D(transform);
		iTransform.invert();
		// The identity flag lets transform() and get() skip matrix work.
		identity = transform.getType() == Transform3D.IDENTITY;
		
		filters.reset();
		
		// An empty species list gets the default species, so conversions always have a species to
		// produce points for; this changes the system's own list.
		if ( this.system.getPhysicalParameters().speciesList.isEmpty() ) {
			this.system.getPhysicalParameters().speciesList.add( DefaultSpecies.instance() );
		}
	}

	public void cleanUp() {
	}

	public abstract String getName();
	
	public String toString() {
		return getName();
	}

	/**
	 * Pulls batches until a subclass returns null and skips empty ones, so a subclass must
	 * eventually return null for this to end.
	 */
	public ArrayList<VolumePoint> getAllVolumePoints() {
		ArrayList<VolumePoint> points = new ArrayList<VolumePoint>();

		while (true) {
			ArrayList<VolumePoint> list = getNextVolumePoints();
			if (list == null) {
				break;
			}
			if ( list.isEmpty() ) {
				continue;
			}
			points.addAll( list );
		}

		return points;
	}

	public ArrayList<VolumePoint> get(Point3d pos, double weight) {
		ShapeParticle particle = new ShapeParticle();
		// pos is in meters; it is turned into world units and, unless identity, mapped back into
		// the system's own space to sample the particle there.
		Point3d wPos = ShapeUnits.metersToWorld(pos.x, pos.y, pos.z);
		if (!identity) {
			iTransform.transform(wPos);
		}
		particle.setPosition(wPos.x, wPos.y, wPos.z);
		system.getParticle(particle);

		ArrayList<VolumePoint> points = new ArrayList<VolumePoint>();
		ArrayList<Species> sList = system.getPhysicalParameters().speciesList;
		if ( sList.isEmpty() ) {
			sList.add( DefaultSpecies.instance() );
		}

		for (int i=0; i<sList.size(); i++) {
			Species species = sList.get(i);
			VolumePoint vP;

			// ScaleSpecies get a ScalePoint, every other species a plain VolumePoint.
			if (species instanceof ScaleSpecies) {
				vP = new ScalePoint();
			}
			else {
				vP = new VolumePoint();
			}

			vP.setPosition( new Point3d(pos) );
			vP.setVelocity( new Vector3d(particle.getVelocity()) );
			vP.setTemperature( particle.getTemperature() );
			vP.setPressure( particle.getPressure() );
			// Density is split by species, e.g. density 100 with fraction 0.25 gives N = 25.
			vP.setN( particle.getDensity() * species.getDensityFraction() );
			vP.setSpecies( species );
			vP.setWeight( weight );
			vP.setParent( system );
			vP.setColor( new Color3d(system.getParameters().getColor()) );
			if ( species.isOverrideColor() ) {
				vP.setColor( species.getColor() );
			}

			// transform() still maps the velocity, and the position is then set back, so the point
			// stays at the given meters position.
			transform(vP);
			vP.setPosition( new Point3d(pos) );
			
			if ( filter(vP) ) {
				points.add(vP);
			}
		}
		return points;
	}

	protected ArrayList<VolumePoint> convert(ShapeParticle p, double weight) {
		return convert(system, p, weight);
	}

	protected ArrayList<VolumePoint> convert(ShapeParticleSystem system, ShapeParticle p, double weight) {
		ArrayList<VolumePoint> points = new ArrayList<VolumePoint>();
		ArrayList<Species> sList = system.getPhysicalParameters().speciesList;
		if ( sList.isEmpty() ) {
			sList.add( DefaultSpecies.instance() );
		}

		Point3d pos = p.getPosition();
		// The particle position goes from world units to meters before transform() maps it and the
		// velocity.
		pos = Project.instance().worldToMeters(pos.x, pos.y, pos.z);

		for (int i=0; i<sList.size(); i++) {
			Species species = sList.get(i);		
			VolumePoint vP;

			if (species instanceof ScaleSpecies) {
				vP = new ScalePoint();
			}
			else {
				vP = new VolumePoint();
			}

			vP.setPosition( new Point3d(pos) );
			vP.setVelocity( new Vector3d(p.getVelocity()) );
			vP.setTemperature( p.getTemperature() );
			vP.setPressure( p.getPressure() );
			vP.setN( p.getDensity() * species.getDensityFraction() );
			vP.setSpecies( species );
			vP.setWeight( weight );
			vP.setParent( system );
			vP.setColor( new Color3d(system.getParameters().getColor()) );
			if ( species.isOverrideColor() ) {
				vP.setColor( species.getColor() );
			}

			transform(vP);

			if ( filter(vP) ) {
				points.add(vP);
			}
		}

		return points;
	}

	protected void transform(VolumePoint p) {
		if ( identity ) {
			return;
		}

		// The system transform is converted to act on meter positions, then applied to both
		// position and velocity.
		Transform3D metersTransform = ShapeUnits.worldToMeters(transform);
		Point3d pos = p.getPosition();
		Vector3d vel = p.getVelocity();
		metersTransform.transform(pos);
		metersTransform.transform(vel);
		p.setPosition(pos);
		p.setVelocity(vel);
	}

	/**
	 * -1 means the input reports no step count.
	 */
	public int getSteps() {
		return -1;
	}
	
	public int getCurrentStep() {
		return 0;
	}

	public int getdNum() {
		return dNum;
	}

	public void setdNum(int dNum) {
		this.dNum = dNum;
	}
	
	public JPanel getPanel() {
		return new DefaultInputPanel(this);
	}

	public FilterList getFilters() {
		if (filters == null) {
			filters = new FilterList();
		}
		return filters;
	}
	
	/**
	 * Forwards the parameter to every filter and always reports success.
	 */
	public boolean setVariableParameter(VariableParameter param) {
		for (int i=0; i<filters.size(); i++) {
			filters.get(i).setVariableParameter(param);
		}
		return true;
	}

	/**
	 * Collects the parameters of all filters in list order.
	 */
	public ArrayList<VariableParameter> getVariableParameters() {
		ArrayList<VariableParameter> vList = new ArrayList<VariableParameter>();
		for (int i=0; i<filters.size(); i++) {
			vList.addAll( filters.get(i).getVariableParameters() );
		}
		return vList;
	}
}
