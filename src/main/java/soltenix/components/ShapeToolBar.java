/*
 * Builds and holds the shape application's toolbar. The constructor fills in the default items
 * only when the inherited item list is still empty, and `setDefault` rebuilds that list from
 * scratch. The default items are, in order: a render item, a desktop button, open and save
 * buttons, render, 3D and graphs buttons, and a messages item, with separators between the groups.
 * Each build is followed by a save, and dispose clears the toolbar.
 */
package soltenix.components;

import iras.laf.jtattoo.components.DesktopToolbar;
import iras.laf.jtattoo.components.GroupButton;
import iras.laf.jtattoo.components.GroupSeparator;

import talriro.commands.DesktopCommand;
import talriro.commands.OpenProjectCommand;
import talriro.commands.OpenShape3DCommand;
import talriro.commands.OpenMidaLixCommand;
import talriro.commands.OpenShapeRenderCommand;
import talriro.commands.SaveProjectCommand;

import telnoro.ShapeConstants;

public class ShapeToolBar extends DesktopToolbar 
{
	private static final long serialVersionUID = 1L;

	public ShapeToolBar()
	{
		super();
		this.initialize();
	}
	
	private void initialize()
	{
		// Defaults are applied only when the inherited list is empty after `super()`, so any items
		// already in it are kept.
		if(this.items.isEmpty() == true)
		{
			this.setDefault();
		}
	}
		    	
	public void setDefault()
	{
		//clear
		this.items.clear();
		
		this.addItem(ShapeRenderItem.instance());
		// Each button takes a label, two icon resource paths, the command it runs and the shared
		// item background colour.
		this.addItem(new GroupButton("Desktop", "/iras/images/desktop_64.png", "/iras/images/desktop_32.png", new DesktopCommand(), ShapeConstants.itemBackgroundColor));
		this.addItem(new GroupSeparator());
		this.addItem(new GroupButton("Open", "/iras/images/open_64.png", "/iras/images/open_32.png", new OpenProjectCommand(), ShapeConstants.itemBackgroundColor));
		this.addItem(new GroupButton("Save", "/iras/images/save_64.png", "/iras/images/save_32.png", new SaveProjectCommand(), ShapeConstants.itemBackgroundColor));
		this.addItem(new GroupSeparator());
		this.addItem(new GroupButton("Render", "/telnoro/images/render_64.png", "/telnoro/images/render_32.png", new OpenShapeRenderCommand(), ShapeConstants.itemBackgroundColor));
		this.addItem(new GroupButton("3D", "/telnoro/images/cube_64.png", "/telnoro/images/cube_32.png", new OpenShape3DCommand(), ShapeConstants.itemBackgroundColor));
		this.addItem(new GroupButton("Graphs", "/telnoro/images/chart_64.png", "/telnoro/images/chart_32.png", new OpenMidaLixCommand(), ShapeConstants.itemBackgroundColor));
		this.addItem(MessagesDesktopItem.instance());
	}
	
	@Override
	protected void build()
	{
		// Saves straight after the superclass build, so every build is followed by a save.
		super.build();
		this.save();
	}
	
	public void dispose()
	{
		// Disposal only delegates to the inherited `clear`.
		this.clear();
	}

	public String getFilename() 
	{
		return "Shape_Toolbar.inf"; 
	}
}
