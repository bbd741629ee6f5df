/*
 * Draws a slit marker on the chart when the slit parameters ask for it: a 10-pixel crosshair and a
 * translucent ellipse around the cursor. The box is built in chart value space from the cursor
 * velocity and position, then mapped to screen pixels before drawing.
 */
package shape_renderer.chart.painters;

import iras.chart.ConversionCalculator;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.geom.AffineTransform;

import shape_renderer.chart.ShapeChart;

import telnoro.project.Project;
import telnoro.project.parameters.ImageParameters;
import telnoro.project.parameters.SlitParameters;
import telnoro.project.parameters.SpectrumParameters;

/**
 * Class used to paint things over the shape object
 *
 */
public class BarPainter extends ShapePainter
{
    private static final long serialVersionUID = 1L;

    /**
     * Construct a BarPainter
     */
    public BarPainter()
    {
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
    public void dispose() { super.dispose(); }

    @Override
    public void paint(Graphics2D g, ShapeChart chart, Rectangle parentBounds)
    {
        // When the slit is hidden, nothing is drawn and the graphics state is left untouched.
        if(!chart.getSlitParameters().isShowSlit())
            return;
        
        // The transform is saved here and put back in the finally block, even if drawing throws.
        AffineTransform oldTransform = g.getTransform();
        try
        {
            g.setRenderingHint(
                    RenderingHints.KEY_ANTIALIASING,
                    RenderingHints.VALUE_ANTIALIAS_ON);
            
            /* Get the bounding box of this graph */
            Rectangle area = getAreaBounds(chart, parentBounds);
            
            /* Get the sides of the rectangle */
            SpectrumParameters param = chart.getVelocityParameters();
            SlitParameters sParam = chart.getSlitParameters();
            ImageParameters iParam = Project.instance().getParameters().imageParam;
            // The box spans one velocity resolution horizontally and one seeing width vertically,
            // centred on the cursor; for example, cursorVel 10 with velRes 2 gives 9 to 11.
            Point min = ConversionCalculator.valueToPixel( param.cursorVel-param.velRes/2.0,
                                                            param.cursorY-iParam.getSeeingV()/2.0,
                                                            chart, area);
            Point max = ConversionCalculator.valueToPixel( param.cursorVel + param.velRes/2.0,
                                                            param.cursorY + iParam.getSeeingV()/2.0,
                                                            chart, area);
            
            // Mapping to pixels can flip an axis (screen y often grows downward), so the corners
            // are reordered to keep the width and height non-negative.
            int minY = Math.min(min.y, max.y);
            int maxY = Math.max(min.y, max.y);
            int minX = Math.min(min.x, max.x);
            int maxX = Math.max(min.x, max.x);
            
            /* Draw a small crosshair icon */
            int x = (minX+maxX)/2;
            int y = (minY+maxY)/2;
            // The crosshair arms are a fixed 10 pixels and do not scale with the box.
            int length = 10;
            g.setColor(sParam.getColor());
            g.drawLine(x-length, y,x+length,y);
            g.drawLine(x,y-length,x,y+length);
            
            /*draw a transparent oval over the screen to indicate the slit/beam
             * size box.*/
            g.setColor( new Color(sParam.getColor().getRed(),
                    sParam.getColor().getGreen(),
                    sParam.getColor().getBlue(),
                    25) );
            // The fill uses the slit colour at alpha 25 out of 255, so the data beneath stays
            // visible.
            g.fillOval(minX, minY, maxX-minX, maxY-minY);
        }
        finally
        { g.setTransform(oldTransform); }        
    }
}
