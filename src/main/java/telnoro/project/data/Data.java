/*
 * Holds a project's particle systems, emitters, folders and paths, plus a magnetic and a
 * gravitational field system that are built on first request. Each item added through the add
 * methods gets this Data as its listener. Their change and selection events are re-fired to the
 * Data's own listeners, either as a DataChangedEvent carrying a kind code and the item, or as a
 * SystemSelectedEvent. The event objects are transient, so intialize rebuilds them and
 * re-subscribes to every stored item, both after construction and after deserialization through
 * readResolve.
 */
package telnoro.project.data;

import iras.events.ParticleSystemChangedEvent;
import iras.events.ParticleSystemChangedListener;

import java.io.ObjectStreamException;
import java.io.Serializable;
import java.util.ArrayList;

import telnoro.events.DataChangedEvent;
import telnoro.events.DataChangedListener;
import telnoro.events.EmitterChangedEvent;
import telnoro.events.EmitterChangedListener;
import telnoro.events.FolderChangedEvent;
import telnoro.events.FolderChangedListener;
import telnoro.events.PathChangedEvent;
import telnoro.events.PathChangedListener;
import telnoro.events.SystemSelectedEvent;
import telnoro.events.SystemSelectedListener;
import telnoro.paths.ShapePath;

import dorroria.fields.BField;
import dorroria.fields.GField;

public class Data 
	implements Serializable, 
			   ParticleSystemChangedListener, 
			   SystemSelectedListener, 
			   EmitterChangedListener,
			   FolderChangedListener,
			   PathChangedListener
{
	
	//////////////////////////////////////////////////////////////////////////
	//Serializable variables
	private static final long serialVersionUID = 1L;
	/**
	 * Created lazily by getBFieldSystem and null until then, which is why dispose checks it before
	 * use.
	 */
	private ShapeFieldSystem bField;
	private ShapeFieldSystem gField;
	/**
	 * List order is the order that shift arranges. The getters hand out these lists themselves, so
	 * changing them directly skips listener registration and events.
	 */
	private ArrayList<ShapeParticleSystem> systemList = new ArrayList<ShapeParticleSystem>();
	private ArrayList<Emitter> emitterList = new ArrayList<Emitter>();
	private ArrayList<ShapePath> pathList = new ArrayList<ShapePath>();
	private ArrayList<SystemFolder> folderList = new ArrayList<SystemFolder>();
	
	//////////////////////////////////////////////////////////////////////////
	//Constructor
	public Data()
	{
		intialize();
	}
	
	/**
	 * Shared by the constructor and readResolve. On a new object the lists are empty, so only the
	 * event objects are made. On a deserialized object the transient events are null and the
	 * stored items no longer report to this Data, so both are restored here.
	 */
	private void intialize()
	{
		//Change Event Initialize	
		changedEvent = new DataChangedEvent();
		selEvent = new SystemSelectedEvent();
		
		//Systems
		for (int i = 0; i < systemList.size(); i++)
		{
			systemList.get(i).addSelectedListener(this);
			systemList.get(i).addChangedListener(this);
		}

		//Folders
		if (folderList == null)
		{
			// A stream that carried no list for this field leaves it null, because field
			// initializers do not run on deserialization; an empty list keeps the later loops and
			// lookups working.
			folderList = new ArrayList<SystemFolder>();
		}
		
		for (int i = 0; i < folderList.size(); i++)
			folderList.get(i).addChangedListener(this);

		//Paths
		if (pathList == null)
		{
			pathList = new ArrayList<ShapePath>();
		}
		
		for (int i = 0; i < pathList.size(); i++)
			pathList.get(i).addChangedListener(this);

		//Emitters
		if (emitterList == null)
		{
			emitterList = new ArrayList<Emitter>();
		}
		
		for (int i = 0; i < emitterList.size(); i++)
			emitterList.get(i).addChangedListener(this);
	}
	
	/**
	 * Disposes the particle systems and any field systems already built, then empties all four
	 * lists without firing events. Finally it drops every listener of this Data, so nothing is
	 * told of the teardown.
	 */
	public void dispose()
	{
		for (int i = 0; i < systemList.size(); i++)
			systemList.get(i).dispose();

		systemList.clear();
		emitterList.clear();
		folderList.clear();
		pathList.clear();

		//the field system is created lazily and may not exist yet
		if (bField != null)
			bField.dispose();
		if (gField != null)
			gField.dispose();
		changedEvent.removeAllListeners();
		selEvent.removeAllListeners();		
	}
	
	//////////////////////////////////////////////////////////////////////////
	//Event
	//Change Event
	private transient DataChangedEvent changedEvent = new DataChangedEvent();
	public void addChangedListener(DataChangedListener l)
	{
		changedEvent.addEventListener(l);
	}
	public void removeChangedListener(DataChangedListener l)
	{
		changedEvent.removeEventListener(l);
	}

	//System Selected Event
	private transient SystemSelectedEvent selEvent = new SystemSelectedEvent();
	public void addSelectedListener(SystemSelectedListener l)
	{
		selEvent.addEventListener(l);
	}
	public void removeSelectedListener(SystemSelectedListener l)
	{
		selEvent.removeEventListener(l);
	}

	//////////////////////////////////////////////////////////////////////////
	//Systems	
	//returns a list of the currently selected systems
	public ArrayList<ShapeParticleSystem> getSelectedSystems()
	{
		ArrayList<ShapeParticleSystem> selList = new ArrayList<ShapeParticleSystem>();
		for (int i = 0; i < systemList.size(); i++)
		{
			if (systemList.get(i).isSelected())
				selList.add(systemList.get(i));
		}
		return selList;
	}
	
	//returns a particle system of a given name
	public ShapeParticleSystem getParticleSystem(String name)
	{
		ShapeParticleSystem system;
		for (int i = 0; i < systemList.size(); i++)
		{
			system = systemList.get(i);
			// Matching ignores case and the first match wins, so "Rain" finds a system named
			// "RAIN"; a null name matches nothing and the method returns null.
			if (system.getName().equalsIgnoreCase(name))
				return system;
		}
		return null;
	}
	
	//returns the particle system with the given identifier
	public ShapeParticleSystem getParticleSystem(long identifier)
	{
		ShapeParticleSystem system;
		for (int i = 0; i < systemList.size(); i++)
		{
			system = systemList.get(i);
			if (system.getIdentifier() == identifier)
				return system;
		}
		return null;
	}
	
	public ArrayList<ShapeParticleSystem> getParticleSystems()
	{
		return systemList;
	}
	
	public void addParticleSystem(ShapeParticleSystem pSystem)
	{
		// A system already in the list is ignored, so it is neither listed twice nor announced
		// again.
		if (systemList.contains(pSystem))
			return;		
		systemList.add(pSystem);
		pSystem.addSelectedListener(this);
		pSystem.addChangedListener(this);
		
		changedEvent.fireEvent(this, DataChangedEvent.SYSTEM_ADDED, pSystem);
	}
	
	public void removeParticleSystem(ShapeParticleSystem pSystem)
	{		
		pSystem.removeChangedListener(this);
		systemList.remove(pSystem);
		pSystem.removeSelectedListener(this);
		// The removal event fires even when the system was not in the list.
		changedEvent.fireEvent(this, DataChangedEvent.SYSTEM_REMOVED, pSystem);
	}
	
	//////////////////////////////////////////////////////////////////////////
	//Folders	
	public void addFolder(SystemFolder folder)
	{
		if (folderList.contains(folder))
			return;		
		folderList.add(folder);
		// Removing before adding keeps a folder that already reported to this Data at one
		// registration rather than two.
		folder.removeChangedListener(this);
		folder.addChangedListener(this);
		changedEvent.fireEvent(this, DataChangedEvent.FOLDER_ADDED, folder);
	}

	public void removeFolder(SystemFolder folder)
	{		
		folderList.remove(folder);
		folder.removeChangedListener(this);
		changedEvent.fireEvent(this, DataChangedEvent.FOLDER_REMOVED, folder);
	}	
	
	//////////////////////////////////////////////////////////////////////////
	//Shift	
	public void shift(ShapeParticleSystem system, int offset)
	{	
		// Moves a system by offset places, clamped to the ends. The clamp uses the size before
		// removal, which equals the append position after it. With [A, B, C, D], shift(B, 5)
		// clamps 6 to 3, removal leaves [A, C, D] and B is appended. shift(C, -1) gives [A, C, B,
		// D]. A system not in the list changes nothing, and no event fires in any case.
		int index = systemList.indexOf(system);
		if (index < 0)
			return;

		index += offset;

		if (index < 0) index = 0;
		if (index >= systemList.size())
			index = systemList.size() - 1;

		systemList.remove(system);
		systemList.add(index, system);			
	}

	//////////////////////////////////////////////////////////////////////////
	//Paths
	public void addPath(ShapePath path)
	{
		// Unlike systems and folders, paths are not checked for duplicates, so adding the same
		// path twice lists it twice.
		pathList.add(path);
		path.removeChangedListener(this);
		path.addChangedListener(this);
		
		changedEvent.fireEvent(this, DataChangedEvent.PATH_ADDED, path);
	}
	
	public void removePath(ShapePath path)
	{
		pathList.remove(path);
		path.removeChangedListener(this);
		changedEvent.fireEvent(this, DataChangedEvent.PATH_REMOVED, path);
	}
	
	//////////////////////////////////////////////////////////////////////////
	//Emitters
	public void addEmitter(Emitter emitter)
	{
		emitterList.add(emitter);
		emitter.removeChangedListener(this);
		emitter.addChangedListener(this);
		
		changedEvent.fireEvent(this, DataChangedEvent.EMITTER_ADDED, emitter);
	}
	
	public void removeEmitter(Emitter emitter)
	{		
		emitterList.remove(emitter);
		emitter.removeChangedListener(this);

		changedEvent.fireEvent(this, DataChangedEvent.EMITTER_REMOVED, emitter);
	}
	
	public ArrayList<Emitter> getEmitters()
	{
		return emitterList;
	}
	
	public Emitter getEmitter(String name)
	{
		Emitter emitter;
		for (int i = 0; i < emitterList.size(); i++)
		{
			emitter = emitterList.get(i);
			if (emitter.getName().equalsIgnoreCase(name))
				return emitter;
		}
		return null;
	}
	
	//////////////////////////////////////////////////////////////////////////
	//Data Methods	
	public void clear()
	{
		// Goes through the remove methods rather than clearing the lists. Each item therefore
		// stops reporting to this Data and fires one removal event, in the order systems,
		// emitters, folders, paths. The final CLEARED event carries no item.
		while (!systemList.isEmpty())
			removeParticleSystem(systemList.get(0));
		
		while (!emitterList.isEmpty())
			removeEmitter(emitterList.get(0));
		
		while (!folderList.isEmpty())
			removeFolder(folderList.get(0));
		
		while (!pathList.isEmpty())
			removePath(pathList.get(0));
		
		changedEvent.fireEvent(this, DataChangedEvent.CLEARED, null);
	}
	
	public int getNumParticleSystems()
	{
		return systemList.size();
	}
	
	//add data to existing data
	public void addData(Data tData)
	{
		if (tData == null)
			return;

		// Takes over tData's magnetic field system reference; the gravitational one stays as it
		// is.
		bField = tData.bField;
		// The items are shared, not copied: they remain in tData's lists as well. Here they are
		// registered and announced through the add methods, so each list's duplicate rule applies.
		ArrayList<ShapeParticleSystem> systems = tData.getParticleSystems();
		ArrayList<Emitter> emitters = tData.getEmitters();
		ArrayList<SystemFolder> folders = tData.getFolders();
		ArrayList<ShapePath> paths = tData.getPaths();		
		
		//Particle Systems
		if (systems != null)
		for (int i = 0; i < systems.size(); i++)
		{
			addParticleSystem(systems.get(i));
		}
		
		//Emitters
		if (emitters != null)
		for (int i = 0; i < emitters.size(); i++)
		{
			addEmitter(emitters.get(i));
		}

		//Folders
		if (folders != null)
		for (int i = 0; i < folders.size(); i++)
		{
			addFolder(folders.get(i));
		}

		//Paths
		if (paths != null)
		for (int i = 0; i < paths.size(); i++)
		{
			addPath(paths.get(i));
		}

	}
	
	//////////////////////////////////////////////////////////////////////////
	//Object Stream Methods
	protected Object readResolve() throws ObjectStreamException
	{
		// Deserialization does not run the constructor, so this is where the transient events come
		// back and the children are re-subscribed.
		intialize();
		return this;
	}
	
	//////////////////////////////////////////////////////////////////////////
	//System Selected Listener
	@Override
	public void systemSelected(SystemSelectedEvent evt)
	{
		// Only the selected system is forwarded; the source of the original event is dropped.
		selEvent.fireEvent(evt.getSystem());
	}	

	//////////////////////////////////////////////////////////////////////////
	//Particle System Changed Events
	public void systemChanged(ParticleSystemChangedEvent evt)
	{		
		// Every child change reaches Data listeners as SYSTEM_CHANGED, EMITTER_CHANGED,
		// PATH_CHANGED or FOLDER_CHANGED with the changed item, so one listener sees all changes
		// in the project.
		changedEvent.fireEvent(this, DataChangedEvent.SYSTEM_CHANGED, evt.getSystem());
	}
	
	@Override
	public void emitterChanged(EmitterChangedEvent evt)
	{
		changedEvent.fireEvent(this, DataChangedEvent.EMITTER_CHANGED, evt.getEmitter());
	}

	@Override
	public void pathChanged(PathChangedEvent evt)
	{	
		changedEvent.fireEvent(this, DataChangedEvent.PATH_CHANGED, evt.getPath());
	}
	
	@Override
	public void folderChanged(FolderChangedEvent evt)
	{
		changedEvent.fireEvent(this, DataChangedEvent.FOLDER_CHANGED, evt.getFolder());
	}

	public ArrayList<SystemFolder> getFolders()
	{
		return folderList;
	}
	
	public ArrayList<ShapePath> getPaths()
	{
		return pathList;
	}	
	
	public ShapeFieldSystem getBFieldSystem()
	{
		// Built on the first call and kept, so later calls return the same object; being
		// non-transient, it is serialized with the Data.
		if (bField == null)
			bField = new ShapeFieldSystem("Magnetic Field", new BField());
		return bField;
	}
	
	public ShapeFieldSystem getGFieldSystem()
	{
		if (gField == null)
			gField = new ShapeFieldSystem("Gravitational Field", new GField());
		return gField;
	}
	
}//end class
