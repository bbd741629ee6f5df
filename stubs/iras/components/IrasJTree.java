// Working replacement of the framework class iras.components.IrasJTree (the framework is not available here):
// only the members the program calls, written from its callers.
package iras.components;

import java.util.ArrayList;
import java.util.Enumeration;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;

import javax.swing.DropMode;
import javax.swing.JComponent;
import javax.swing.JTree;
import javax.swing.TransferHandler;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

/**
 * Tree of DefaultMutableTreeNodes with helpers for the selection and for keeping the expanded
 * branches across a rebuild of the model (paths are matched by the text of their nodes). Nodes
 * that isDragable() allows can be dragged onto another node: drag() moves each, then dragDone().
 */
public class IrasJTree extends JTree
{
	private static final long serialVersionUID = 1L;

	public IrasJTree()
	{
		super(new DefaultTreeModel(new DefaultMutableTreeNode("Root")));
		setDragEnabled(true);
		setDropMode(DropMode.ON);
		setTransferHandler(new NodeTransfer());
	}

	/** Moves a node dropped onto another node; true if it was moved */
	protected boolean drag(DefaultMutableTreeNode toNode, DefaultMutableTreeNode movedNode)
	{
		return false;
	}

	/** Whether the node may be dragged */
	protected boolean isDragable(DefaultMutableTreeNode node)
	{
		return false;
	}

	/** Called after the dragged nodes were dropped */
	protected void dragDone() {}

	/** Drags the selected dragable nodes within this tree onto another node */
	private class NodeTransfer extends TransferHandler
	{
		private static final long serialVersionUID = 1L;

		private final DataFlavor flavor = new DataFlavor(ArrayList.class, "tree nodes");

		public int getSourceActions(JComponent c)
		{
			return MOVE;
		}

		protected Transferable createTransferable(JComponent c)
		{
			final ArrayList<DefaultMutableTreeNode> nodes = new ArrayList<DefaultMutableTreeNode>();
			for (DefaultMutableTreeNode n : getSelectedNodes())
				if (isDragable(n)) nodes.add(n);
			if (nodes.isEmpty()) return null;
			return new Transferable() {
				public DataFlavor[] getTransferDataFlavors() { return new DataFlavor[] { flavor }; }
				public boolean isDataFlavorSupported(DataFlavor f) { return flavor.equals(f); }
				public Object getTransferData(DataFlavor f) { return nodes; }
			};
		}

		public boolean canImport(TransferSupport support)
		{
			return support.isDrop() && support.isDataFlavorSupported(flavor)
				&& ((JTree.DropLocation)support.getDropLocation()).getPath() != null;
		}

		public boolean importData(TransferSupport support)
		{
			if (!canImport(support)) return false;
			Object to = ((JTree.DropLocation)support.getDropLocation()).getPath().getLastPathComponent();
			if (!(to instanceof DefaultMutableTreeNode)) return false;
			ArrayList<?> nodes;
			try { nodes = (ArrayList<?>)support.getTransferable().getTransferData(flavor); }
			catch (Exception e) { return false; }
			boolean moved = false;
			for (Object n : nodes)
				if (n != to && drag((DefaultMutableTreeNode)to, (DefaultMutableTreeNode)n)) moved = true;
			if (moved) dragDone();
			return moved;
		}
	}

	/** Empties the tree */
	public void clear()
	{
		setRoot(new DefaultMutableTreeNode("Root"));
	}

	public void setRoot(DefaultMutableTreeNode root)
	{
		setModel(new DefaultTreeModel(root));
	}

	public DefaultMutableTreeNode getSelectedNode()
	{
		Object o = getLastSelectedPathComponent();
		return o instanceof DefaultMutableTreeNode ? (DefaultMutableTreeNode)o : null;
	}

	public ArrayList<DefaultMutableTreeNode> getSelectedNodes()
	{
		ArrayList<DefaultMutableTreeNode> nodes = new ArrayList<DefaultMutableTreeNode>();
		TreePath[] paths = getSelectionPaths();
		if (paths == null) return nodes;
		for (TreePath p : paths)
			if (p.getLastPathComponent() instanceof DefaultMutableTreeNode)
				nodes.add((DefaultMutableTreeNode)p.getLastPathComponent());
		return nodes;
	}

	/** The expanded paths of the current model */
	public ArrayList<TreePath> getExpandedPaths()
	{
		ArrayList<TreePath> list = new ArrayList<TreePath>();
		Object root = getModel().getRoot();
		if (root == null) return list;
		Enumeration<TreePath> e = getExpandedDescendants(new TreePath(root));
		if (e == null) return list;
		while (e.hasMoreElements()) list.add(e.nextElement());
		return list;
	}

	/** Expands the paths of the current model whose node texts match the given paths */
	public void expandPaths(ArrayList<TreePath> paths)
	{
		if (paths == null) return;
		Object root = getModel().getRoot();
		if (!(root instanceof TreeNode)) return;
		for (TreePath old : paths)
		{
			TreePath p = match((TreeNode)root, old);
			if (p != null) expandPath(p);
		}
	}

	private static TreePath match(TreeNode root, TreePath old)
	{
		Object[] parts = old.getPath();
		if (parts.length == 0 || !String.valueOf(root).equals(String.valueOf(parts[0]))) return null;
		TreePath path = new TreePath(root);
		TreeNode node = root;
		for (int i = 1; i < parts.length; i++)
		{
			TreeNode next = null;
			for (int c = 0; c < node.getChildCount(); c++)
			{
				if (String.valueOf(node.getChildAt(c)).equals(String.valueOf(parts[i])))
				{
					next = node.getChildAt(c);
					break;
				}
			}
			if (next == null) return null;
			node = next;
			path = path.pathByAddingChild(node);
		}
		return path;
	}

	/** The path from the root to the node */
	public TreePath getPath(DefaultMutableTreeNode node)
	{
		return new TreePath(node.getPath());
	}
}
