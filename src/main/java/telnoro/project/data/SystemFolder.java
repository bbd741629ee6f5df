/*
 * Defines a named, serializable group of particle systems that stores their identifiers instead of
 * references and resolves them against the project's Data when needed. Adding a system and calling
 * refresh apply the folder's visible flag to its members and update them. update fires a
 * FolderChangedEvent to listeners; that event object is transient and is recreated in readResolve.
 */
package telnoro.project.data;

import java.io.ObjectStreamException;
import java.io.Serializable;
import java.util.ArrayList;

import telnoro.events.FolderChangedEvent;
import telnoro.events.FolderChangedListener;
import telnoro.project.Project;

public class SystemFolder implements Serializable
{
	private static final long serialVersionUID = 1L;
	/**
	 * Values come from ShapeParticleSystem.getIdentifier; addSystem keeps each id at most once.
	 */
	private ArrayList<Long> systems = new ArrayList<Long>(); 
	private String name = "System Folder";
	private boolean visible = true;
	
	private transient FolderChangedEvent evt = new FolderChangedEvent();
	
	public SystemFolder()
	{
		initialize();
	}
	
	private void initialize()
	{
		
	}
	
	/**
	 * Clears only the id list; registered listeners stay in place.
	 */
	public void dispose()
	{
		systems.clear();
	}
	
	public void addChangedListener(FolderChangedListener l)
	{
		evt.addEventListener(l);
	}
	
	public void removeChangedListener(FolderChangedListener l)
	{
		evt.removeEventListener(l);
	}
	
	public void refresh()
	{
		ArrayList<ShapeParticleSystem> systemList = getSystems(Project.instance().getData());
		for(int i=0; i<systemList.size(); i++)
		{
			refresh(systemList.get(i));
		}
	}
	
	private void refresh(ShapeParticleSystem system) 
	{
		// Pushes the folder's visibility onto the system, then calls update() so it redraws.
		system.getParameters().setVisible(visible);
		system.update();
	}

	public String toString()
	{
		return getName();
	}
	
	public void addSystem(ShapeParticleSystem system)
	{
		// The long is boxed and compared by equals, so a system already in the folder is not added
		// twice.
		if(systems.contains(system.getIdentifier()))
			return;
		
		systems.add(system.getIdentifier());
		
		refresh(system);
	}
	
	public void removeSystem(ShapeParticleSystem system)
	{			
		// Removes the first equal Long; an id that is not in the list leaves it unchanged.
		systems.remove(Long.valueOf(system.getIdentifier()));
	}
	
	protected Object readResolve() throws ObjectStreamException
	{		
		// Transient fields come back null after deserialization, so the event object must be
		// created again before update() can fire it.
		evt = new FolderChangedEvent();
		
		return this;
	}
	
	public void update()
	{
		evt.fireEvent(this);
	}

	public String getName()
	{
		return name;
	}

	public void setName(String name)
	{
		this.name = name;		
	}

	public ArrayList<Long> getSystemsIds()
	{
		return systems;
	}
	
	/**
	 * The result follows the order of data's systems, not the order of the folder, and ids with no
	 * matching system are skipped. For example, ids [7, 3] against systems with ids [3, 5, 7] give
	 * the systems 3 and 7, in that order.
	 */
	public ArrayList<ShapeParticleSystem> getSystems(Data data)
	{
		ArrayList<ShapeParticleSystem> rSystems = new ArrayList<ShapeParticleSystem>();
		ArrayList<ShapeParticleSystem> dSystems = data.getParticleSystems();

		for(int j=0; j<dSystems.size(); j++)
		{
			ShapeParticleSystem system = dSystems.get(j);
			
			for(int i=0; i<systems.size(); i++)
			{				
				long id = systems.get(i);
				if(system.getIdentifier() == id)
				{
					rSystems.add(system);
					break;
				}
			}
		}		
		
		return rSystems;
	}

	public boolean isVisible()
	{
		return visible;
	}

	public void setVisible(boolean visible)
	{
		// Only stores the flag; member systems change visibility at the next refresh.
		this.visible = visible;
	}
}
