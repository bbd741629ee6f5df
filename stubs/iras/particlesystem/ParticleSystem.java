// Working replacement of the framework class iras.particlesystem.ParticleSystem (the framework is not available here):
// only the members the program calls, written from its callers.
package iras.particlesystem;

import iras.events.ModifierListUpdatedEvent;
import iras.events.ModifierListUpdatedListener;
import iras.events.ParametersChangedEvent;
import iras.events.ParametersChangedListener;
import iras.events.ParticleSystemChangedEvent;
import iras.events.ParticleSystemChangedListener;
import iras.j3d.shapes.J3DShape;
import iras.modifiers.CompoundModifierList;
import iras.modifiers.Modifier;
import iras.modifiers.ModifierList;
import iras.modifiers.ParticleModifierList;
import iras.modifiers.TransformModifierList;
import iras.modifiers.pathmodifiers.PathModifier;
import iras.modifiers.shapemodifiers.ShapeModifier;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.ObjectStreamException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.media.j3d.Transform3D;

/**
 * A named set of particles with its display parameters and its modifier lists: particle
 * modifiers (applied when a particle is read), transform modifiers and path modifiers (which
 * place the system), and shape modifiers (which reshape its helper mesh). The particles are kept
 * as stored ("original") particles in the system's own frame. The scene node and the listeners
 * are not serialized.
 */
public abstract class ParticleSystem<P extends Particle> implements Serializable, ParametersChangedListener, ModifierListUpdatedListener
{
	private static final long serialVersionUID = 1L;

	protected String name = "Particle System";
	private ArrayList<P> particles = new ArrayList<P>();
	private ParticleSystemParameters parameters = new ParticleSystemParameters();
	protected ParticleModifierList pMList = new ParticleModifierList();
	protected TransformModifierList tMList = new TransformModifierList();
	protected ModifierList<ShapeModifier> sMList = new ModifierList<ShapeModifier>(ShapeModifier.class);
	protected ModifierList<PathModifier> pathMList = new ModifierList<PathModifier>(PathModifier.class);

	private transient ParticleSystemNode node;
	private transient CopyOnWriteArrayList<ParticleSystemChangedListener> listeners;

	public ParticleSystem()
	{
		listen();
	}

	/** Registers this system on its parameters and lists (again after reading) */
	private void listen()
	{
		parameters.addChangedListener(this);
		pMList.addUpdateListener(this);
		tMList.addUpdateListener(this);
		pathMList.addUpdateListener(this);
	}

	public String getName()
	{
		return name;
	}

	public void setName(String name)
	{
		this.name = name;
	}

	public int size()
	{
		return particles.size();
	}

	public void addParticle(P p)
	{
		particles.add(p);
	}

	/** Removes and returns particle i (null when there is none) */
	public P removeParticle(int i)
	{
		if (i < 0 || i >= particles.size())
			return null;
		return particles.remove(i);
	}

	/** The stored particle i itself (null when there is none) */
	public P getOriginalParticle(int i)
	{
		if (i < 0 || i >= particles.size())
			return null;
		return particles.get(i);
	}

	/** Copies the stored particle i into p and applies the particle modifiers to it */
	public void getParticle(int i, P p)
	{
		p.copy(particles.get(i));
		getParticle(p);
	}

	/** Applies the particle modifiers to p (in the system's frame; the transform is not applied) */
	public void getParticle(P p)
	{
		pMList.apply(p);
	}

	/** A new particle of the kind this system holds */
	public abstract P getTemplate();

	public ParticleSystemParameters getParameters()
	{
		return parameters;
	}

	public ParticleModifierList getParticleModifierList()
	{
		return pMList;
	}

	/**
	 * The placement of the system (a new object): the transform modifiers, then the enabled path
	 * modifiers.
	 */
	public Transform3D getTransform()
	{
		Transform3D t = tMList.apply();
		for (int i = 0; i < pathMList.size(); i++)
		{
			PathModifier m = pathMList.get(i);
			if (m.isEnabled())
				m.apply(t);
		}
		return t;
	}

	/** All modifiers of the system, as a new view over its lists */
	public CompoundModifierList getModifiers()
	{
		CompoundModifierList list = new CompoundModifierList();
		list.addModifierList(pMList);
		list.addModifierList(tMList);
		list.addModifierList(sMList);
		list.addModifierList(pathMList);
		return list;
	}

	/** Puts the modifier into the list of its kind; a modifier of no known kind is ignored */
	public void addModifier(Modifier m)
	{
		for (ModifierList<?> list : lists())
		{
			if (list.accepts(m))
			{
				list.addModifier(m);
				return;
			}
		}
	}

	public void removeModifier(Modifier m)
	{
		for (ModifierList<?> list : lists())
			list.removeModifier(m);
	}

	private ArrayList<ModifierList<?>> lists()
	{
		ArrayList<ModifierList<?>> l = new ArrayList<ModifierList<?>>();
		l.add(pMList);
		l.add(tMList);
		l.add(sMList);
		l.add(pathMList);
		return l;
	}

	/** The scene node of the system (a plain ParticleSystemNode is made when none was set) */
	public ParticleSystemNode getNode()
	{
		if (node == null)
			node = new ParticleSystemNode(this);
		return node;
	}

	public void setNode(ParticleSystemNode node)
	{
		if (this.node != null && this.node != node)
			this.node.dispose();
		this.node = node;
	}

	/** Shows the mesh (the helper's shape) in the system's node */
	public void setMesh(J3DShape mesh)
	{
		getNode().setMesh(mesh);
	}

	/** Draws the particles again after they were added, removed or moved */
	public void rebuild()
	{
		getNode().rebuild();
	}

	/** The system changed: the node shows it again and the listeners are told */
	public void update()
	{
		getNode().update();
		ParticleSystemChangedEvent evt = new ParticleSystemChangedEvent(this);
		for (ParticleSystemChangedListener l : listeners())
			l.systemChanged(evt);
	}

	public void parametersChanged(ParametersChangedEvent evt)
	{
		update();
	}

	public void modifierListUpdated(ModifierListUpdatedEvent evt)
	{
		update();
	}

	public void addChangedListener(ParticleSystemChangedListener l)
	{
		if (l != null)
			listeners().addIfAbsent(l);
	}

	public void removeChangedListener(ParticleSystemChangedListener l)
	{
		listeners().remove(l);
	}

	/** Stops listening, disposes the node and drops the listeners */
	public void dispose()
	{
		parameters.removeChangedListener(this);
		pMList.removeUpdateListener(this);
		tMList.removeUpdateListener(this);
		sMList.removeUpdateListener(this);
		pathMList.removeUpdateListener(this);
		if (node != null)
			node.dispose();
		listeners().clear();
	}

	/** A deep copy of the system (by serialization), of the same class */
	@SuppressWarnings("rawtypes")
	public ParticleSystem copy()
	{
		try
		{
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			ObjectOutputStream out = new ObjectOutputStream(bytes);
			out.writeObject(this);
			out.close();
			ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray()));
			return (ParticleSystem)in.readObject();
		}
		catch (Exception e)
		{
			throw new IllegalStateException("Cannot copy " + getName(), e);
		}
	}

	/** Restores the listener links that serialization does not keep */
	protected Object readResolve() throws ObjectStreamException
	{
		if (particles == null)
			particles = new ArrayList<P>();
		if (parameters == null)
			parameters = new ParticleSystemParameters();
		if (pMList == null)
			pMList = new ParticleModifierList();
		if (tMList == null)
			tMList = new TransformModifierList();
		if (sMList == null)
			sMList = new ModifierList<ShapeModifier>(ShapeModifier.class);
		if (pathMList == null)
			pathMList = new ModifierList<PathModifier>(PathModifier.class);
		listen();
		return this;
	}

	private synchronized CopyOnWriteArrayList<ParticleSystemChangedListener> listeners()
	{
		if (listeners == null)
			listeners = new CopyOnWriteArrayList<ParticleSystemChangedListener>();
		return listeners;
	}
}
