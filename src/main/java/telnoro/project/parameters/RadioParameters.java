/*
 * Holds the settings for radio analysis: a molecular transition, a minimum and maximum velocity,
 * beam sizes on two axes and a filter string. The constructor and setDefault set the transition to
 * null, the numbers to zero and the filter to empty. copy transfers each field from another
 * instance, and the setters store values without checking them.
 */
package telnoro.project.parameters;

import iras.parameters.Parameters;

import java.io.ObjectStreamException;

import shapephysics.species.molecular.Transition;

/**
 * This class is responsible for the parameters of the Radio analysis
 *
 */
public class RadioParameters extends ShapeParameters {
    private static final long serialVersionUID = 1L;
        
    /**
     * Null until a transition is set, so getTransition can return null.
     */
    private Transition transition = null;
    private double minV = 0.0;     
    private double maxV = 0.0;    
    private double beamX = 0.0; 
    private double beamY = 0.0;            
    private String filter = "";
    
    //---------------------------------------------------------------------------------------
    //Constructors
    
    /**
     * Default Constructor
     */
    public RadioParameters() {
        // setDefault is final, so no subclass override can run from this constructor.
        setDefault();
    }

    
    //---------------------------------------------------------------------------------------
    //Defaults
    
    public final void setDefault() {
        transition = null;
        minV = 0.0;     
        maxV = 0.0;    
        beamX = 0.0; 
        beamY = 0.0;            
        filter = "";
    }
    
    
    //---------------------------------------------------------------------------------------
    //Copy
    
    public void copy(Parameters p) {
        // Any other parameters type is ignored silently and nothing is changed.
        if(!(p instanceof RadioParameters)) return;
        RadioParameters c = (RadioParameters)p;
        minV = c.minV;
        maxV = c.maxV;
        // The transition reference is shared with c, not duplicated.
        transition = c.transition;
        beamX = c.beamX;
        beamY = c.beamY;
        filter = c.filter;
    }

    
    //---------------------------------------------------------------------------------------
    //Serialization

    protected Object readResolve() throws ObjectStreamException {
        // Only the superclass conversion is applied; this class does no conversion of its own.
        super.readResolve();
        return this;
    }
    
    
    //---------------------------------------------------------------------------------------
    //toString
    
    public String toString() {
        return "Radio";
    }

    
    //---------------------------------------------------------------------------------------
    //Getters-Setters

    public Transition getTransition() {
        return transition;
    }

    public void setTransition(Transition transition) {
        this.transition = transition;
    }


    public double getMinV() {
        return minV;
    }


    /**
     * Not checked against maxV, so the minimum can end up above the maximum.
     */
    public void setMinV(double minV) {
        this.minV = minV;
    }


    public double getMaxV() {
        return maxV;
    }


    public void setMaxV(double maxV) {
        this.maxV = maxV;
    }


    public double getBeamX() {
        return beamX;
    }


    public void setBeamX(double beamX) {
        this.beamX = beamX;
    }


    public double getBeamY() {
        return beamY;
    }


    public void setBeamY(double beamY) {
        this.beamY = beamY;
    }


    public String getFilter() {
        return filter;
    }


    /**
     * Stored as given, so a null can replace the empty-string default.
     */
    public void setFilter(String filter) {
        this.filter = filter;
    }

}
