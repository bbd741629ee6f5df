package shape_renderer.chart;

import iras.chart.data.ImageData;
import iras.image.precisionimage.Pixel;
import iras.image.precisionimage.PrecisionImage;
import iras.misc.Range;
import iras.units.SI;

import java.awt.Dimension;

import javax.vecmath.Point2d;

import shape_renderer.modifiers.PSFModifier;
import shape_renderer.modifiers.ScreenModifierList;

import telnoro.ShapeUnits;
import telnoro.project.Project;
import telnoro.project.parameters.RenderParameters;
import telnoro.project.parameters.UnitParameters;

/**
 * A special kind of ImageData that passes all image
 * data through the unit conversion process based on
 * the units defined.
 *
 */
public class ShapeImageData extends ImageData
{
    private static final long serialVersionUID = 1L;

    /**
     * Construct the ShapeImageData by initializing all
     * the necessary things.
     */
    public ShapeImageData()
    {
        super();
        initialize();
    }
       
    /**
     * Initialize this class
     */
    private void initialize()
    {
    }
    
    /**
     * Clean up 
     */
    @Override
    public void dispose() 
    {
        super.dispose();
    }

    /**
     * Convert a value from one unit to another
     * (just for the rendering/image unit)
     * @param value Value; ex 13.1
     * @return The value in the energy units of the project
     */
    public double convert(double value)
    {
    	// The unit is read from the project on every call, so a change takes effect without
    	// rebuilding this object. Only "Jy/beam" and "T_R(K)" are converted; any other unit string
    	// returns the value unchanged.
    	UnitParameters param = Project.instance().getParameters().unitParam;
    	if(param.getEnergyUnits().equals("Jy/beam"))
    	{
            double area     = getPixelArea();
            double dV       = getBandWidth();
            // Without a PSF modifier the FWHM is (0,0), so the Jy/beam result is always zero.
            Point2d fwhm    = getBeamFWHM();
            
            value /= (area*dV); // (W/m^2)/(m^2*Hz) = W/Hz
            // The result scales with the product of the horizontal and vertical FWHM in arc
            // seconds.
            value = value * 2.663304E15 * fwhm.x * fwhm.y; // W/Hz * arcsec^2 = Jy 
            
            return value;
    		
    	}
    	else if(param.getEnergyUnits().equals("T_R(K)"))
    	{
            double area     = getPixelArea();
            double dV       = getBandWidth();
            RenderParameters rParam = Project.instance().getParameters().renderParam;
            double refW = rParam.getReferenceWavelength();
            // Frequency comes from the reference wavelength in meters; for example, 1.0E-3 m gives
            // about 3.0E11 Hz, or 300 GHz.
            double vHz = SI.c/refW;
            double vGhz = vHz/(1.0E9);            
            
            value /= (area*dV); // (W/m^2)/(m^2*Hz) = W/Hz
            // The value is divided by the squared frequency in GHz, so at 300 GHz it is divided by
            // 9.0E4.
            value = value * 2.663304E15 * 1.219762E6 / (vGhz*vGhz); // W/Hz -> brightness temperature (K)

            return value;
    	}
    	
    	return value;
    }
    
    /**
     * Convert every pixel of an image from one unit to another
     * (just for the rendering/image unit)
     * @param image PrecisionImage
     * @return The converted image
     */
    public PrecisionImage convert(PrecisionImage image)
    {
    	UnitParameters uParam = Project.instance().getParameters().unitParam;
    	// For "W/str" the same instance is returned, not a copy. Every other unit yields a new
    	// image.
    	if(uParam.getEnergyUnits().equals("W/str"))
    	{
    		return image;
    	}
    	
    	// One Pixel serves as the buffer for every read and write in the loop.
    	Pixel pixel = new Pixel();
    	
    	/* Convert each of the three channels (r, g, b) 
    	 * to the new unit */
    	PrecisionImage newImage = new PrecisionImage(image);
    	for(int x = 0; x < newImage.getWidth(); x++)
    	{
    		for(int y = 0; y < newImage.getHeight(); y++)
    		{
    			newImage.get(x,y,pixel);
    			
    			/* Convert each band */
    			pixel.setR(convert(pixel.r()));
    			pixel.setG(convert(pixel.g()));
    			pixel.setB(convert(pixel.b()));
    			
    			newImage.set(x,y,pixel);
    		}
    	}
    	return newImage;    	
    }
    
    @Override
    /**
     * Get the color of this image data at the specified
     * point.
     */
    public Pixel getPixel(double xValue, double yValue)
    {
        Pixel pixel = super.getPixel(xValue, yValue);        
        if(pixel == null)
            return null;        
        // The grey value is converted and written to all three channels, so the returned pixel is
        // always grey.
        double value = pixel.grey();
        value = convert(value);
        pixel.set(value, value, value);
        
        return pixel;
    }
    
    /**
     * Calculate the area of one pixel in this image.
     * The image is generated with x = width, y = height.
     * Pixels might not be perfectly square. This accounts for that
     * case
     * @return Returns the area of the pixel, accounting for the parameters
     *  given to the RenderParameters class
     */
    private double getPixelArea()
    {
    	/* The 2D units - the (x,y) pixel location on the
    	 * rendered image
    	 */
    	Range range = getRange();
    	
    	/* range now contains world units in meters,
    	 * converted from the image units defined by getRange() */
    	ShapeUnits.imageToMeters(range);
    	
    	// With no image there is no pixel size, and the area is 0.
    	if(getImage() == null)
        	return 0;
    	
    	double iWidth = getImage().getWidth();
    	double iHeight = getImage().getHeight();
    	
    	double wWidth = range.getWidth();
    	double wHeight = range.getHeight();
    	
    	// Width and height are divided separately because pixels need not be square. For example,
    	// a range 2.0E12 m wide over 200 pixels gives 1.0E10 m per pixel.
    	double pixelWidth  = wWidth / iWidth;
    	double pixelHeight = wHeight / iHeight;
    	
    	double area = pixelWidth * pixelHeight;
    	
    	return area;
    }
    
    /**
     * Get the bandwidth for a single channel when summing
     * together the rendering channels
     * @return Returns the width in units of Hz
     */
    protected double getBandWidth()
    {
        RenderParameters rParam = Project.instance().getParameters().renderParam;
        double min = rParam.getMinWavelength();
        double max = rParam.getMaxWavelength();
        
        // The longest wavelength gives the lowest frequency, and the shortest gives the highest.
        double minV = SI.c/max;
        double maxV = SI.c/min;
        // For example, 1.0E-3 to 2.0E-3 m spans about 1.5E11 to 3.0E11 Hz, so 10 bands give 1.5E10
        // Hz each. The absolute value keeps the width positive.
        double widthV = Math.abs( (maxV-minV)/rParam.getNumBands() );
        
        return widthV;
    }
    
    /**
     * Get the FWHM of the beam in arc seconds
     * @return The horizontal and vertical radius of the PSF modifier,
     *  or (0,0) if there is none
     */
    private Point2d getBeamFWHM()
    {
    	ScreenModifierList list = Project.instance().getScreenModifierList();
    	PSFModifier psf = (PSFModifier)list.getModifier(PSFModifier.class);
    	if(psf == null)
    		return new Point2d(0,0);
    	
    	// The PSF radii are used directly as the FWHM values.
    	Point2d p = new Point2d(psf.gethRadius(),psf.getvRadius());
    	return p;
    }
    
    @Override
    /**
     * Set the image of the ImageData. This assumes that the
     * aspect ratio will always be square. If it's not, this
     * method makes it square.
     */
    public void setImage(PrecisionImage image)
    {
    	if(image.getWidth() == image.getHeight())
    		super.setImage(image);
    	else
    	{    		
    		// A non-square image is copied onto a square canvas sized to its larger side, so
    		// 300x200 becomes 300x300.
    		int nSize = Math.max(image.getWidth(), image.getHeight());
    		PrecisionImage nImage = new PrecisionImage(new Dimension(nSize,nSize));
    		nImage.copy(image.getImage());
    		
    		super.setImage(nImage);
    	}
    }
}
