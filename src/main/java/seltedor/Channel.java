/*
 * A selectable tile that shows a ShapeImage after its own modifier list has been applied, and
 * reports every selection change to registered listeners. The constructor builds the components
 * first, then refresh renders the image into the inner ImageJPanel. A click on the tile goes
 * through formMouseClicked to setSelected(true). setSelected redraws the border and fires an event
 * on each call, so listeners see deselection as well as selection.
 */
package seltedor;

import iras.components.ImageJPanel;
import iras.events.Selectable;
import iras.events.SelectedEvent;
import iras.events.SelectedListener;
import iras.image.precisionimage.PrecisionImage;

import java.awt.Color;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.JPanel;
import javax.swing.border.LineBorder;

import shape_renderer.images.ShapeImage;

/**
 * A selectable panel displaying the image of a channel
 */
public class Channel extends JPanel implements Selectable, MouseListener
{
	/** The select event handler */
	private SelectedEvent selEvent = new SelectedEvent();
	/** The image to display */
	private ShapeImage image = null;
	/** Whether or not the channel is selected */
	private boolean selected = false;
	
	//Components
	private ImageJPanel imagePanel;
	private JPanel mainPanel;
	
	public Channel(ShapeImage image)
	{
		this.image = image;
		// Must run before setMode and refresh, which both use imagePanel; it is created here and
		// would otherwise still be null.
		initComponents();
		imagePanel.setMode(2);
		// Renders the initial image so a new tile is never shown empty.
		refresh();
	}
	
	/**
	 * Removes / cleans up the object
	 */
	public void dispose()
	{
		// Only the listeners are dropped; the image and components are left as they are.
		selEvent.removeAllListeners();
	}

	public void addSelectedListener(SelectedListener l)
	{
		selEvent.addEventListener(l);
	}
	public void removeSelectedListener(SelectedListener l)
	{
		selEvent.removeEventListener(l);
	}

	public void setSelected(boolean value)
	{
		// A new 2-pixel border is set on every call: red marks selected, gray not selected.
		if (value) setBorder(new LineBorder(Color.red, 2));
		else setBorder(new LineBorder(Color.gray, 2));

		selected = value;
		// Fires even when the value is unchanged or false. ChannelPanel's handler calls
		// setSelected(false) on the other channels, which fires again; its update flag stops that
		// from recursing.
		selEvent.fireEvent(this);
	}
	
	public boolean isSelected() {
		return selected;
	}
	
	public ShapeImage getImage() {
		return image;
	}
	
	/**
	 * Updates the image panel - applies the image modifiers to a copy of the image and repaints
	 */
	public void refresh()
	{
		PrecisionImage mImage = image.copy();
		image.getModifiers().apply(mImage);
		
		// The rendered result replaces whatever the panel showed before.
		imagePanel.setImage(mImage.getBufferedImage());
		repaint();
	}

	@Override
	public void mouseClicked(MouseEvent e) {
		setSelected(true);
	}

	@Override
	public void mouseEntered(MouseEvent e) {
	}

	@Override
	public void mouseExited(MouseEvent e) { }

	@Override
	public void mousePressed(MouseEvent e) { }

	@Override
	public void mouseReleased(MouseEvent e) { }

    //<editor-fold defaultstate="collapsed" desc="Generated Code">                          
    private void initComponents() {

        mainPanel = new javax.swing.JPanel();
        imagePanel = new iras.components.ImageJPanel();

        // The tile asks for a fixed 128x128 size in both minimum and preferred, so every channel
        // in the grid starts at the same size.
        setMinimumSize(new java.awt.Dimension(128, 128));
        setPreferredSize(new java.awt.Dimension(128, 128));
        // This adapter is the click path that is registered, and it leads to formMouseClicked.
        addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                formMouseClicked(evt);
            }
        });
        setLayout(new java.awt.GridBagLayout());

        mainPanel.setLayout(new java.awt.BorderLayout());
        mainPanel.add(imagePanel, java.awt.BorderLayout.CENTER);

        java.awt.GridBagConstraints gridBagConstraints = new java.awt.GridBagConstraints();
        // One cell with fill BOTH and weights of 1.0 lets mainPanel, and the image inside it, take
        // all the tile's space.
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTHWEST;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        add(mainPanel, gridBagConstraints);
    }// </editor-fold>                        

    private void formMouseClicked(java.awt.event.MouseEvent evt) {                                  
        // Clicking a tile that is already selected still fires a selection event.
        setSelected(true);
    }                                 
}
