package telnoro.project.parameters;

import iras.j3d.AxisParameters;
import iras.parameters.Parameters;

import java.awt.Color;
import java.io.ObjectStreamException;

import javax.vecmath.Color3f;

/**
 * This class stores parameters related to the SHAPE3D display application
 * 
 */
public class Shape3DParameters extends ShapeParameters {
    private static final long serialVersionUID = 1L;
    
    /** Parameters for the 3D axis display */
    public AxisParameters axisParam = new AxisParameters();
    /** Flag for using square images */
    private boolean square = false;
    /** The color of the background */
    private Color3f backgroundColor = null;
    /** The image size (width in pixels) */
    private int imageSize = 0;
    
    /**
     * Default constructor
     */
    public Shape3DParameters() {
        super();
        setDefault();
    }

    /**
     * Set default values for 3D Parameters
     */
    public final void setDefault() {
        axisParam.setDefault();
        setSquare(false);
        // Creates a fresh color object on each reset. copy and setBackgroundColor write into it
        // with set(), so it must not be null.
        backgroundColor = new Color3f(Color.BLACK);
        imageSize = 0;
    }
    
    
    //---------------------------------------------------------------------------------------
    //copy
    
    /**
     * Copy 3D parameters
     */
    public void copy(Parameters p) {
        if(!(p instanceof Shape3DParameters)) return;
        Shape3DParameters c = (Shape3DParameters)p;
        
        // The axis parameters are copied into the existing instance, which this object keeps.
        axisParam.copy(c.axisParam);
        setSquare(c.isSquare());
        // Copies c's color values into this object's own Color3f, so the two never share a color
        // instance.
        backgroundColor.set(c.backgroundColor);
        imageSize = c.imageSize;
        
        update();
    }
    
    /**
     * Handle conversion of old parameters to new ones.
     * The variable readResolve can be used to substitute a different object during deserialization
     * This is useful when reading in outdated object format that require alteration.
     */
    protected Object readResolve() throws ObjectStreamException {
        super.readResolve();
        // Older data may lack the color. Black matches setDefault.
        if (backgroundColor == null)
            backgroundColor = new Color3f(Color.BLACK);
        return this;
    }

    
    //---------------------------------------------------------------------------------------
    //Getters-Setters
    
    /**
     * Get the background color
     */
    public Color3f getBackgroundColor() {
        return backgroundColor;
    }
    
    /**
     * Set the background color
     */
    public void setBackgroundColor(Color3f backgroundColor) {
        // Takes the components of the argument, so later changes to the argument do not affect
        // this object.
        this.backgroundColor.set(backgroundColor);
    }

    /**
     * Test if square mode is enabled
     * @return the square flag
     */
    public boolean isSquare() {
        return square;
    }

    /**
     * Enable square mode
     * @param square the square flag
     */
    public void setSquare(boolean square) {
        this.square = square;
    }

    /**
     * Get the image width in pixels
     * @return the size
     */
    public int getImageSize() {
        return imageSize;
    }

    /**
     * Set the image width in pixels
     * @param size the size
     */
    public void setImageSize(int size) {
        this.imageSize = size;
    }
}
