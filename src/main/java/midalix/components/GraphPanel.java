package midalix.components;

import iras.chart.components.ChartContainer;
import iras.events.Selectable;
import iras.events.SelectedEvent;
import iras.events.SelectedListener;

import midalix.graphs.MidaLix;
import midalix.mouse.GraphPanelMouse;

/**
 * The container for displaying a MidaLix
 */

public class GraphPanel extends ChartContainer implements Selectable{
    
	/** The MidaLix being displayed */
	private MidaLix graph = null;
	/** Flag indicating whether the graph is selected */
	private boolean selected = false;
	/** The selected event */
	private SelectedEvent selEvt = new SelectedEvent();
	/** The custom mouse user interface */
	private GraphPanelMouse mouse = null;
 
	/**
	 * The default constructor
	 */
	
	public GraphPanel() {
		
        // The mouse handler receives this panel. It listens on the inherited mainPanel rather than
        // on this container.
        mouse = new GraphPanelMouse(this);
        mainPanel.addMouseListener(mouse);
        mainPanel.addMouseMotionListener(mouse);
    }
	
	/**
	 * The constructor with a MidaLix
	 * 
	 * @param graph the graph
	 */
	
	public GraphPanel(MidaLix graph){
      // Listeners are set up before any graph is shown.
      this();
      setGraph(graph);
	}
  
	/**
	 * Adds a selected listener
	 * 
	 * @param l the selected listener
	 */
	
    public void addSelectedListener(SelectedListener l){
      selEvt.addEventListener(l);
    }
  
    /**
     * Removes a selected listener
     * 
     * @param l the selected listener
     */
	
    public void removeSelectedListener(SelectedListener l){
      selEvt.removeEventListener(l);
    }

    /**
     * Method used for updating the border and repainting the panel
     */
    
    protected void updatePanel() {
        colorBorder();
        repaint();
    }

    /**
     * Sets and displays the MidaLix
     * 
     * @param graph the MidaLix to set
     */
    
    public void setGraph(MidaLix graph) {
    	
        this.graph = graph;

        // A null graph is stored, but the previously shown chart and the border stay as they were.
        if (graph == null)
            return;

        setChart(graph.getChart());
        updatePanel();
    }

    /**
     * Returns the MidaLix displayed in the panel
     * 
     * @return the MidaLix
     */
    
    public MidaLix getGraph() {
        return graph;
    }

	/* (non-Javadoc)
	 * @see iras.events.Selectable#setSelected(boolean)
	 */
    
    public void setSelected(boolean sel){
    	
    	// Repeating the current state fires no event and does no repaint.
    	if (selected == sel) return;
    	
    	selected = sel;
    	
        // The border is updated before listeners are told, so they see the new selection state
        // drawn.
        updatePanel();
    	selEvt.fireEvent(this);
    }
    
    /* (non-Javadoc)
     * @see iras.events.Selectable#isSelected()
     */
    
    public boolean isSelected(){
    	return selected;
    }
    
	/**
	 * Set the border according to the current state
	 */
	
	private void colorBorder()  {
		
		if (isSelected()) {
			setBorder(new javax.swing.border.LineBorder(java.awt.Color.RED ) );
		} else {
			// The 1-pixel empty border matches the 1-pixel red LineBorder, so the content does not
			// shift when the selection toggles.
			setBorder(new javax.swing.border.EmptyBorder(1,1,1,1)); 
		}
	}


}
