package seltedor.components;

import iras.error.ErrorHandler;
import iras.events.SelectedEvent;
import iras.events.SelectedListener;
import iras.image.precisionimage.modifiers.ImageModifierList;

import java.awt.Dimension;
import java.awt.GridLayout;
import java.util.ArrayList;

import javax.swing.JPanel;

import shape_renderer.images.ShapeImage;

import telnoro.project.Project;

import seltedor.Channel;

/**
 * This is the region where channels are placed on a screen
 */
public class ChannelPanel extends JPanel implements SelectedListener
{
	/** The list of channels */
	private ArrayList<Channel> channels = new ArrayList<Channel>();
	/** The select event handler */
	private SelectedEvent evt = new SelectedEvent();
	/** Guards against re-entrant handling of selection events */
	private boolean update = false;
	/** The image modifiers */
	private ImageModifierList modifiers = null;
	
	//Components
	private javax.swing.JScrollPane jScrollPane1;
	private javax.swing.JPanel mainPanel;
	
	public ChannelPanel()
	{
		initComponents();
		createGrid();
	}
	
	public void addSelectedListener(SelectedListener l) {
		evt.addEventListener(l);
	}
	public void removeSelectedListener(SelectedListener l) {
		evt.removeEventListener(l);
	}
	
	/**
	 * Adds the given image filename to the channel panel
	 * @param filename The image filename to convert and load as a ShapeImage
	 */
	public void addImage(String filename)
	{
		ShapeImage image = new ShapeImage();
		image.setModifiers(Project.instance().getParameters().imagingParameters.getModifiers());
		
		try {
			// On a read failure the error is reported and no channel is added.
			image.read(filename);
		} catch (Exception e) {
			ErrorHandler.writeError(e);
			return;
		}
		
		Channel c = new Channel(image);
		addChannel(c);
	}
	
	/**
	 * Creates the grid which will hold the panels.
	 * Simply sets the layout for the main panel holding the channels.
	 */
	protected void createGrid()
	{
		// Zero rows lets GridLayout add rows as needed while keeping 3 columns; for example, 7
		// channels give 3 rows.
		Dimension d = new Dimension(3, 0);	//Force 3 wide
		GridLayout layout = new GridLayout(d.height, d.width);

		// Replaces the single-row GridLayout from initComponents, so this must run after
		// initComponents.
		mainPanel.setLayout(layout);
		validate();

		layout.layoutContainer(mainPanel);
	}
	
	/**
	 * Adds the given channel to the panel being displayed
	 * @param channel The channel to add to the display
	 */
	protected void addChannel(Channel channel)
	{
		mainPanel.add(channel);
		channel.addSelectedListener(this);
		channels.add(channel);
		// Sets the initial gray border. Because the listener is already attached, this also runs
		// selected(), which deselects every other channel and notifies this panel's listeners.
		channel.setSelected(false);
		revalidate();
		repaint();
	}
	
	/**
	 * Removes the given channel from the component
	 * @param channel The channel to remove
	 */
	protected void removeChannel(Channel channel)
	{
		mainPanel.remove(channel);
		channel.removeSelectedListener(this);
		channel.dispose();
		channels.remove(channel);
		
		revalidate();
		repaint();
	}
	
	/**
	 * @return All channels being used
	 */
	protected ArrayList<Channel> getChannels()
	{
		// Returns the live list, so changes made by callers change the panel's own list.
		return channels;
	}
	
	/**
	 * @return All channels selected
	 */
	protected ArrayList<Channel> getSelectedChannels()
	{
		ArrayList<Channel> sChannels = new ArrayList<Channel>();
		for (int i = 0; i < channels.size(); i++)
		{
			if (channels.get(i).isSelected()) sChannels.add(channels.get(i));
		}

		return sChannels;
	}
	
	/**
	 * Removes all channels in the list
	 */
	protected void clear()
	{
		while (channels.size() > 0) removeChannel(channels.get(0));
	}
	
	@Override
	public void selected(SelectedEvent evt) {
		// Deselecting the other channels fires events back into this method. Without the guard,
		// each one would deselect the channel that was just chosen.
		if (update) return;
		update = true;

		try {
			// Assumes that only Channel instances register this panel as a listener.
			Channel c = (Channel)evt.getSelectable();

			for (int i = 0; i < channels.size(); i++) {
				if (channels.get(i) != c) channels.get(i).setSelected(false);
			}

			this.evt.fireEvent(evt.getSelectable());
		} finally {
			// Reset in finally so that an exception does not leave the panel ignoring every later
			// event.
			update = false;
		}
	}

    //<editor-fold defaultstate="collapsed" desc="Generated Code">                          
    private void initComponents() {

        jScrollPane1 = new javax.swing.JScrollPane();
        mainPanel = new javax.swing.JPanel();

        setLayout(new java.awt.BorderLayout());

        mainPanel.setLayout(new java.awt.GridLayout(1, 0));
        jScrollPane1.setViewportView(mainPanel);

        add(jScrollPane1, java.awt.BorderLayout.CENTER);
    }// </editor-fold>                        
}
