/*
 * Shows the project's shape objects as a tree. The root holds one node per system folder, then
 * fixed Systems, Emitters, Paths and Fields group nodes. build reads the project data afresh,
 * refills the four group nodes kept as fields, swaps in a new model and reopens the branches that
 * were expanded before. Only particle systems can be dragged: drag moves a system between folders
 * in the project data, and dragDone rebuilds the tree from that data. selectObject expands the
 * group for an object's type, then selects the visible row that holds that exact object.
 */
package shape3d.components.panels;

import iras.components.IrasJTree;

import java.util.ArrayList;

import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;

import telnoro.paths.ShapePath;
import telnoro.project.Project;
import telnoro.project.data.Emitter;
import telnoro.project.data.ShapeFieldSystem;
import telnoro.project.data.ShapeParticleSystem;
import telnoro.project.data.SystemFolder;

/*
 * The object tree panel for shape objects.
 */
public class ObjectTree extends IrasJTree {

	private static final long serialVersionUID = 1L;

	/**
	 * Kept across builds: each build method empties and refills its node, and selectObject expands
	 * them by reference.
	 */
	private DefaultMutableTreeNode systemsNode  = new DefaultMutableTreeNode("Systems");
	private DefaultMutableTreeNode emitterNode = new DefaultMutableTreeNode("Emitters");
	private DefaultMutableTreeNode pathNode = new DefaultMutableTreeNode("Paths");
	private DefaultMutableTreeNode fieldNode = new DefaultMutableTreeNode("Fields");

	public ObjectTree() {
		initialize();
	}

	private void initialize() {
		clear();
	}

	public void build() {
		// Expanded paths of the old model, reopened on the new one so a rebuild keeps open
		// branches.
		ArrayList<TreePath> selectedPaths = getExpandedPaths();
		DefaultMutableTreeNode root = new DefaultMutableTreeNode("Shape Objects");

		// build the systems nodes
		ArrayList<ShapeParticleSystem> systems = getUnboundSystems();
		// Only systems listed in no folder go here; systems in a folder appear under that folder.
		DefaultMutableTreeNode sNode  = buildSystems(systems);

		// build the emitters node
		ArrayList<Emitter> emitters = Project.instance().getData().getEmitters();
		DefaultMutableTreeNode eNode = buildEmitters(emitters);

		// build paths node
		ArrayList<ShapePath> paths = Project.instance().getData().getPaths();
		DefaultMutableTreeNode pNode = buildPaths(paths);

		// build the fields node
		ArrayList<ShapeFieldSystem> fields = new ArrayList<ShapeFieldSystem>();
		// Either field system may be null; buildFields skips it.
		fields.add( Project.instance().getData().getBFieldSystem() );
		fields.add( Project.instance().getData().getGFieldSystem() );
		DefaultMutableTreeNode fNode = buildFields(fields);


		// build the nodes for folders
		ArrayList<SystemFolder> folders = Project.instance().getData().getFolders();
		// Folder nodes go to the root before the group nodes, so they are listed first.
		for ( int i=0; i<folders.size(); i++ ) {
			DefaultMutableTreeNode folderNode = buildFolder(folders.get(i));
			root.add(folderNode);
		}

		// add all nodes to the root
		root.add(sNode);
		root.add(eNode);
		root.add(pNode);
		root.add(fNode);

		// set the tree model
		setModel( new DefaultTreeModel(root) );
		expandPaths(selectedPaths);

		// Row 0 is the root, so its children are visible after every build.
		expandRow(0);
	}

	private ArrayList<ShapeParticleSystem> getUnboundSystems() {
		
		// get the folders
		ArrayList<SystemFolder> folders = Project.instance().getData().getFolders();
		// and all particle systems
		ArrayList<ShapeParticleSystem> systems = Project.instance().getData().getParticleSystems();
		
		if ((folders==null) || (folders.isEmpty())) {
			// Without folders the project's own system list is returned as is.
			return systems;
		}

		ArrayList<ShapeParticleSystem> rSystems = new ArrayList<ShapeParticleSystem>();
		for ( int i=0; i<systems.size(); i++ ) {
			ShapeParticleSystem system = systems.get(i);
			boolean found = false;
			// A system is kept only when no folder's identifier list contains its identifier. The
			// cost is one lookup per system and folder pair.
			for ( int j=0; j<folders.size(); j++ ) {
				SystemFolder folder = folders.get(j);
				if ( folder.getSystemsIds().contains(system.getIdentifier()) ) {
					found = true;
					break;
				}
			}
			if ( !found ) { rSystems.add(system); }
		}
		return rSystems;
	}

	@Override
	public void clear() {
		// Replaces all content with an empty root; the constructor uses this so the tree starts
		// empty.
		setRoot(new DefaultMutableTreeNode("Shape Objects"));
	}

	public Object getSelectedObject() {
		DefaultMutableTreeNode node = getSelectedNode();
		if ( node == null ) return null;
		// For a group node this is its label string, not a data object.
		Object o = node.getUserObject();
		return o;
	}

	public ArrayList<Object> getSelectedObjects() {
		ArrayList<Object> objects = new ArrayList<Object>();
		ArrayList<DefaultMutableTreeNode> nodes = getSelectedNodes();
		for (int i=0; i<nodes.size(); i++) {
			DefaultMutableTreeNode node = nodes.get(i);
			Object o = node.getUserObject();
			objects.add(o);
		}
		return objects;
	}

	public void selectObject( Object o ) {
		if ( o instanceof ShapeFieldSystem ) {
			expandPath( getPath(fieldNode) );
		} else if ( o instanceof ShapeParticleSystem ) {
			expandPath( getPath(	systemsNode) );
		} else if ( o instanceof Emitter ) {
			expandPath( getPath(	emitterNode) );
		} else if ( o instanceof ShapePath ) {
			expandPath( getPath(	pathNode) );
		}
		// Only visible rows are searched, which is why the group is expanded first; a system
		// inside a collapsed folder is not found. Matching is by identity.
		for ( int i=0; i<getRowCount(); i++ ) {
			TreePath path = getPathForRow(i);
			DefaultMutableTreeNode node = (DefaultMutableTreeNode) path.getLastPathComponent();
			if ( node.getUserObject() == o ) {
				setSelectionPath(path);
				break;
			}
		}
	}

	private DefaultMutableTreeNode buildSystems( ArrayList<ShapeParticleSystem> systems ) {
		systemsNode.removeAllChildren();
		if ( systems.isEmpty() ) return systemsNode;
		for ( int i=0; i<systems.size(); i++ ) {
			ShapeParticleSystem system = systems.get(i);
			DefaultMutableTreeNode sNode = new DefaultMutableTreeNode(system);
			systemsNode.add(sNode);
		}
		return systemsNode;
	}

	private DefaultMutableTreeNode buildFields( ArrayList<ShapeFieldSystem> fields ) {
		fieldNode.removeAllChildren();
		if ( fields.isEmpty() ) return fieldNode;
		for ( int i=0; i<fields.size(); i++ ) {
			ShapeFieldSystem system = fields.get(i);
			// Skips a missing field system so no empty node is shown.
			if (system == null) continue;
			DefaultMutableTreeNode sNode = new DefaultMutableTreeNode(system);
			fieldNode.add(sNode);
		}
		return fieldNode;
	}

	private DefaultMutableTreeNode buildEmitters( ArrayList<Emitter> emitters ) {
		emitterNode.removeAllChildren();
		if ( emitters.isEmpty() ) return emitterNode;
		for ( int i=0; i<emitters.size(); i++ ) {
			Emitter e = emitters.get(i);
			DefaultMutableTreeNode sNode = new DefaultMutableTreeNode(e);
			emitterNode.add(sNode);
		}
		return emitterNode;
	}

	private DefaultMutableTreeNode buildPaths( ArrayList<ShapePath> paths ) {
		pathNode.removeAllChildren();
		if ( paths.isEmpty() ) return pathNode;
		for ( int i=0; i<paths.size(); i++ ) {
			ShapePath path = paths.get(i);
			DefaultMutableTreeNode sNode = new DefaultMutableTreeNode(path);
			pathNode.add(sNode);
		}
		return pathNode;
	}

	private DefaultMutableTreeNode buildFolder( SystemFolder folder ) {
		DefaultMutableTreeNode node = new DefaultMutableTreeNode(folder);
		// add the linked systems to folder
		ArrayList<ShapeParticleSystem> systems = folder.getSystems(Project.instance().getData());
		for ( int i=0; i<systems.size(); i++ ) {
			ShapeParticleSystem system = systems.get(i);
			DefaultMutableTreeNode sNode = new DefaultMutableTreeNode(system);
			node.add(sNode);
		}
		return node;
	}

	public void dispose() {}

	protected boolean equals(TreePath p1, TreePath p2) {
		// Null never matches. Two paths of the same length whose text is the same compare equal,
		// even if their objects differ.
		if ((p1 == null) || (p2 == null)) return false;
		if (p1.getPathCount() != p2.getPathCount()) return false;
		if (p1.toString().equals(p2.toString())) return true;
		return false;
	}

	protected boolean drag(DefaultMutableTreeNode toNode, DefaultMutableTreeNode movedNode) {
		// check object
		if ( !(movedNode.getUserObject() instanceof ShapeParticleSystem) ) { return false; }
		ShapeParticleSystem system = (ShapeParticleSystem) movedNode.getUserObject();
		// remove the system from current folder
		DefaultMutableTreeNode parent = (DefaultMutableTreeNode) movedNode.getParent();
		// Leaving a folder removes the system from that folder's data.
		if ( parent.getUserObject() instanceof SystemFolder ) {
			SystemFolder folder = (SystemFolder) parent.getUserObject();
			folder.removeSystem(system);
		}
		// add the system to the new folder
		if ( toNode.getUserObject() instanceof SystemFolder ) {
			SystemFolder folder = (SystemFolder) toNode.getUserObject();
			folder.addSystem(system);
		}
		// expand target path
		TreePath path = getPath(toNode);
		if ( path != null ) { expandPath(path); }
		return true;
	}

	protected boolean isDragable( DefaultMutableTreeNode node ) {
		Object o = node.getUserObject();
		// Group labels, folders and all other objects are refused; only particle systems pass.
		if ( o == null ) return false;
		else if ( o instanceof ShapeParticleSystem ) { return true;	}
		else { return false; }
	}

	/**
	 * Rebuilds from project data so the folder changes made in drag appear.
	 */
	protected void dragDone() { build(); }
}
