package shape3d.widgets;

import java.io.Serializable;

import javax.media.j3d.BranchGroup;
import javax.media.j3d.Node;
import javax.media.j3d.Switch;
import javax.media.j3d.TransformGroup;
import javax.swing.JPanel;

/**
 * Each widget owns a BranchGroup holding a Switch that shows or hides the node from createNode.
 * The scene parts are transient and rebuilt lazily after deserialization, while display is kept.
 */
public abstract class Widget implements Serializable
{
	private static final long serialVersionUID = 1L;
	
	private transient Switch node;
	private transient BranchGroup bGroup;
	private boolean display;
	private transient JPanel panel;
	
	/**
	 * Default constructor
	 */
	public Widget()
	{
		this.node = null;
		this.bGroup = null;
		this.display = false;
		this.panel = null;
		initialize();
	}
	
	/**
	 * Initializes the object
	 */
	private void initialize()
	{
		
	}
	
	/**
	 * Disposes of the widget
	 */
	public void dispose()
	{
		
	}
	
	/**
	 * Returns the panel used for modification.
	 */
	public JPanel getPanel()
	{
		if(panel == null)
		{
			panel = createPanel();
		}
		
		return panel;
	}
	
	/**
	 * Creates the panel used for modification.
	 */
	protected JPanel createPanel()
	{
		return new JPanel();
	}
	
	/**
	 * Shows or hides the widget's node according to the display flag.
	 */
	public void update()
	{
		if(node == null) return;
		if(display)
		{
			// This call needs ALLOW_SWITCH_WRITE, which getNode sets, once the switch is live.
			node.setWhichChild(Switch.CHILD_ALL);
		}else
		{
			node.setWhichChild(Switch.CHILD_NONE);
		}
	}
	
	/**
	 * Used for constructing the graphics node.
	 * @return		The constructed node
	 */
	protected abstract TransformGroup createNode();
	
	/**
	 * Returns the node.  Calls createNode() only if the
	 * node is null.  Sets capability information on the node.
	 */
	public Node getNode()
	{
		if(node == null)
		{
			// A new Switch shows no child, so the widget stays hidden until update is called, even
			// when display is true.
			node = new Switch();
			node.setCapability(Switch.ALLOW_SWITCH_WRITE);
			
			bGroup = new BranchGroup();
			bGroup.addChild(node);
			// Detach capability lets this widget's branch be removed from a live scene.
			bGroup.setCapability(BranchGroup.ALLOW_DETACH);
			
			node.addChild(createNode());
		}
		
		return bGroup;
	}
	
	/**
	 * Returns whether to display the widget
	 */
	public boolean isDisplay()
	{
		return display;
	}
	
	/**
	 * Sets whether to display the widget
	 */
	public void setDisplay(boolean display)
	{
		// Takes effect only at the next update.
		this.display = display;
	}
}
