package telnoro.project.parameters;

import iras.parameters.Parameters;
import iras.units.distance.Distance;
import iras.units.distance.DistanceUnits;
import iras.units.distance.KiloParsecs;
import iras.units.distance.Meters;
import iras.units.distance.angle.AngleUnits;

import java.io.ObjectStreamException;
import java.util.ArrayList;

/**
 * This class manages units for SHAPE
 */
public class UnitParameters extends ShapeParameters {
	
    /**
     * The energy unit names offered by getEnergyUnitTypes. W_UNITS is the default.
     */
    public static final String W_UNITS = "W/str";
    public static final String JANSKY_UNITS = "Jy/beam";
    public static final String TR_UNITS = "T_R(K)";
    
	private static final long serialVersionUID = 1L;

	/** Units for the image axis display */
    private DistanceUnits iUnits = null;              
    /** Units for the world axis display */
    private DistanceUnits wUnits = null;
    /** Energy units */
    private String energyUnits = null;
    /** The distance of the object from Earth */
    private Distance distance = new Distance(1.0, new KiloParsecs());
    
    // deprecated
    /** The image units for all unit display */
    private DistanceUnits imageUnits = null;


    //---------------------------------------------------------------------------------------
    //Serialization
    
    protected Object readResolve() throws ObjectStreamException {
        super.readResolve();
        // Older data held a single deprecated imageUnits field. It is moved into both new fields
        // only when neither is set, then cleared so it is not applied again.
        if (imageUnits != null && wUnits == null && iUnits == null) {
            this.wUnits = imageUnits;
            this.iUnits = imageUnits;
            imageUnits = null;
        }
        
        // Anything still missing falls back to the setDefault values: meters, a distance of 1
        // kiloparsec and W_UNITS.
        if (iUnits == null)
            iUnits = new Meters();
        
        if (wUnits == null)
            wUnits = new Meters();
        
        if (getDistance() == null)
            setDistance(new Distance(1.0, new KiloParsecs()));
        
        if (energyUnits == null)
            energyUnits = W_UNITS;
        return this;
    }

    
    //---------------------------------------------------------------------------------------
    //Default
    
   /**
     * Constructor
     */
    public UnitParameters() {
        super();
        setDefault();
    }

    
    /**
     * Set the default values for this object
     */
    public final void setDefault() {
        setDistance(new Distance(1.0, new KiloParsecs()));
        iUnits = new Meters();
        wUnits = new Meters();
        energyUnits = W_UNITS;
    }

    
    //---------------------------------------------------------------------------------------
    //Copy
    
    /**
     * Copy unit parameters
     */
    public void copy(Parameters p) {
        if(!(p instanceof UnitParameters)) return;
        UnitParameters c = (UnitParameters)p;
        
        // The unit objects are shared with c, while the distance is duplicated with copy(). The
        // update() below then pushes this distance into those shared unit objects.
        this.iUnits = c.iUnits;
        this.wUnits = c.wUnits;
        this.distance = c.getDistance().copy();
        energyUnits = c.energyUnits;

        update();        
   }
    
    
    //---------------------------------------------------------------------------------------
    //Update
    
    /**
     * Pass the distance to angular units before updating
     */
    public void update() {
        // The cast through Object lets the instanceof test and the cast compile however
        // DistanceUnits and AngleUnits are related. Angle units need the distance, which is set on
        // them before super.update() runs.
        if ((Object)getWorldUnits() instanceof AngleUnits){
            ((AngleUnits)(Object)getWorldUnits()).setDistance(getDistance());
        }
        if ((Object)getImageUnits() instanceof AngleUnits) {
            ((AngleUnits)(Object)getImageUnits()).setDistance(getDistance());
        }
        super.update();
    }
    
    
    //---------------------------------------------------------------------------------------
    //Static
    
    public static ArrayList<String> getEnergyUnitTypes() {
        // Returns a new list on each call, so callers may change it.
        ArrayList<String> types = new ArrayList<String>();
        types.add(W_UNITS);
        types.add(JANSKY_UNITS);
        types.add(TR_UNITS);
        return types;
    }
    
    
    //---------------------------------------------------------------------------------------
    //Getters-Setters

    /**
     * Get the world units - these are units used in the z axis display
     * @return the world units
     */
    public DistanceUnits getWorldUnits() {
        return wUnits;
    }

    /**
     * Get the image units - these are units used in the x,y axis display
     * @return the image units
     */
    public DistanceUnits getImageUnits() {
        return iUnits;
    }

    /**
     * Set the world units - these are units used in the z axis display
     * @param units the world units
     */
    public void setWorldUnits(DistanceUnits units) {
        wUnits = units;
    }

    /**
     * Set the image units - these are units used in the x,y axis display
     * @param units the image units
     */
    public void setImageUnits(DistanceUnits units) {
        iUnits = units;
    }
    
    /**
     * Return the distance of the object from Earth
     * @return the distance
     */
    public Distance getDistance() {
        return distance;
    }
    
    /**
     * Set the distance of the object from Earth
     * @param distance the distance
     */
    public void setDistance(Distance distance) {
        this.distance = distance;
    }    

    /**
     * Get the energy units used for brightness 
     * @return the energy units
     */
    public String getEnergyUnits() {
        return energyUnits;
    }
    
    /**
     * Set the energy units used for brightness 
     */
    public void setEnergyUnits(String energyUnits) {
        this.energyUnits = energyUnits;
    }       
}
