/*
 * Lets the user pick one filter list of the current project (one per particle system, the hydro
 * parameters, one per graph), add a new filter of a chosen kind to it, remove the selected filter
 * and edit it in the panel the filter supplies. Each combo box entry wraps the live list, so
 * adding and removing here change the project's lists directly. updateTargets rebuilds the entries
 * and calls updateList, which refills the list and calls updateEditor, which shows the selected
 * filter's panel. The update flag is set during each rebuild so actionPerformed and valueChanged
 * ignore the events the rebuild itself raises.
 */
package fenviza.components;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;

import javax.swing.BorderFactory;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import fenviza.filters.Filter;

import midalix.graphs.MidaLix;

import telnoro.components.ShapeInternalFrame;
import telnoro.events.DataChangedEvent;
import telnoro.events.DataChangedListener;
import telnoro.events.NewProjectEvent;
import telnoro.events.ProjectClosedEvent;
import telnoro.project.Project;
import telnoro.project.data.ShapeParticleSystem;

/**
 * The Filters module: chooses a filter list (of a particle system, the hydro view or a graph),
 * adds filters of every kind to it, removes them and edits the selected one. A point or cell is
 * kept when every enabled filter of its list keeps it.
 */
public class FiltersFrame extends ShapeInternalFrame implements DataChangedListener, ActionListener, ListSelectionListener {

	private static final long serialVersionUID = 1L;

	/**
	 * Stays null until the first call of instance().
	 */
	private static FiltersFrame ref = null;

	/**
	 * True while the combo box or list is being refilled; the listeners return at once while it is
	 * set.
	 */
	private boolean update = false;

	private JPanel container;
	private JComboBox<Target> targetComboBox;
	private JComboBox<Filter> typeComboBox;
	private JButton addButton;
	private JButton removeButton;
	private DefaultListModel<Filter> model;
	private JList<Filter> filterList;
	private JPanel editorPanel;

	/**
	 * A filter list and the name it is shown under.
	 */
	private static class Target {
		private final String name;
		/**
		 * The project's own list; updateTargets compares it by identity to find the same target
		 * again after a rebuild.
		 */
		private final ArrayList<Filter> filters;

		Target(String name, ArrayList<Filter> filters) {
			this.name = name;
			this.filters = filters;
		}

		@Override
		public String toString() {
			return name;
		}
	}

	private FiltersFrame() {
		initComponents();
	}

	public static FiltersFrame instance() {
		if (ref == null) {
			ref = new FiltersFrame();
			// Runs after the constructor, since it fills the combo box built there.
			ref.initialize();
		}
		return ref;
	}

	@Override
	protected void initialize() {
		super.initialize();
		Project.instance().getData().addChangedListener(this);
		updateTargets();
	}

	/**
	 * Lists the filter lists of the project, keeping the chosen one when it still exists.
	 */
	public void updateTargets() {
		update = true;
		try {
			Target old = (Target) targetComboBox.getSelectedItem();
			// Clearing and refilling change the combo box selection and raise action events, which
			// the update flag keeps from reaching updateList halfway through.
			targetComboBox.removeAllItems();
			ArrayList<ShapeParticleSystem> systems = Project.instance().getData().getParticleSystems();
			for (int i = 0; i < systems.size(); i++) {
				ShapeParticleSystem s = systems.get(i);
				targetComboBox.addItem(new Target("System: " + s.getName(), s.getFilters()));
			}
			targetComboBox.addItem(new Target("Hydro", Project.instance().getParameters().hydroParameters.getFilters()));
			ArrayList<MidaLix> graphs = Project.instance().getParameters().graphParam.getGraphs();
			for (int i = 0; i < graphs.size(); i++) {
				// The graph itself is joined to the label, so its toString gives the name shown.
				targetComboBox.addItem(new Target("Graph: " + graphs.get(i), graphs.get(i).getFilters()));
			}
			if (old != null) {
				for (int i = 0; i < targetComboBox.getItemCount(); i++) {
					// Matched by list identity, not by label, so a renamed system stays chosen;
					// with no match the combo box keeps the first entry, which addItem selected
					// when the box was empty.
					if (targetComboBox.getItemAt(i).filters == old.filters) targetComboBox.setSelectedIndex(i);
				}
			}
		} finally {
			update = false;
		}
		// Runs after the flag is cleared, so the list is filled once, for the target finally
		// chosen.
		updateList();
	}

	private ArrayList<Filter> getFilters() {
		Target t = (Target) targetComboBox.getSelectedItem();
		// Null only when the combo box has no selected entry.
		return t == null ? null : t.filters;
	}

	private void updateList() {
		update = true;
		try {
			// Kept so the same filter is selected again after the refill; a filter no longer in
			// the list ends up with nothing selected.
			Filter sel = filterList.getSelectedValue();
			model.clear();
			ArrayList<Filter> filters = getFilters();
			if (filters != null) {
				for (int i = 0; i < filters.size(); i++) model.addElement(filters.get(i));
			}
			if (sel != null) filterList.setSelectedValue(sel, true);
			// Adding needs a target list.
			addButton.setEnabled(filters != null);
		} finally {
			update = false;
		}
		// Runs after the flag is cleared, because the selection events raised during the refill
		// were ignored.
		updateEditor();
	}

	private void updateEditor() {
		editorPanel.removeAll();
		Filter f = filterList.getSelectedValue();
		// Placed at NORTH so the filter's panel keeps its preferred height instead of stretching.
		if (f != null) editorPanel.add(f.getPanel(), BorderLayout.NORTH);
		// Remove is enabled only while a filter is selected.
		removeButton.setEnabled(f != null);
		// The children changed after the panel was shown, so layout and painting are requested
		// again.
		editorPanel.revalidate();
		editorPanel.repaint();
	}

	public void actionPerformed(ActionEvent evt) {
		// Ignores the action events raised while updateTargets or updateList refill the widgets.
		if (update) return;
		Object source = evt.getSource();
		ArrayList<Filter> filters = getFilters();
		if (source == targetComboBox) {
			updateList();
		} else if (source == addButton && filters != null) {
			Filter type = (Filter) typeComboBox.getSelectedItem();
			if (type == null) return;
			// A new filter is made from the chosen entry, so the entry in the type box is never
			// itself put into a list.
			Filter f = type.newInstance();
			filters.add(f);
			updateList();
			// Selecting the new filter raises a selection event, and valueChanged then shows its
			// panel.
			filterList.setSelectedValue(f, true);
		} else if (source == removeButton && filters != null) {
			Filter f = filterList.getSelectedValue();
			if (f != null) filters.remove(f);
			// The removed filter is gone from the refilled list, so nothing is selected and the
			// editor panel is emptied.
			updateList();
		}
	}

	public void valueChanged(ListSelectionEvent e) {
		// Skips the intermediate events of a selection still being dragged, so the panel is
		// rebuilt once.
		if (!update && !e.getValueIsAdjusting()) updateEditor();
	}

	@Override
	public void dataChanged(DataChangedEvent evt) {
		// The rebuild is queued on the Swing event thread, so the combo box and list are changed
		// only there and only after the current event has been handled.
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				updateTargets();
			}
		});
	}

	@Override
	public void newProject(NewProjectEvent evt) {
		// getData() is asked again here, so the listener is added to the new project's data.
		Project.instance().getData().addChangedListener(this);
		updateTargets();
	}

	@Override
	public void projectClosed(ProjectClosedEvent evt) {
		updateTargets();
	}

	@Override
	protected JPanel getContainer() {
		return container;
	}

	@Override
	protected String getIconName_16() {
		// No 16-pixel icon path is given.
		return null;
	}

	@Override
	protected String getIconName_32() {
		return "/telnoro/images/filters_32.png";
	}

	private void initComponents() {
		setClosable(true);
		setIconifiable(true);
		setMaximizable(true);
		setResizable(true);
		setTitle("Shape Filters");

		targetComboBox = new JComboBox<Target>();
		targetComboBox.setToolTipText("The filter list to edit");
		targetComboBox.addActionListener(this);
		// The kinds are read once, when the frame is built.
		typeComboBox = new JComboBox<Filter>(Filter.getTypes().toArray(new Filter[0]));
		typeComboBox.setToolTipText("Kind of filter to add");
		addButton = new JButton("Add");
		addButton.addActionListener(this);
		removeButton = new JButton("Remove");
		removeButton.addActionListener(this);
		model = new DefaultListModel<Filter>();
		filterList = new JList<Filter>(model);
		filterList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		filterList.addListSelectionListener(this);
		editorPanel = new JPanel(new BorderLayout());
		editorPanel.setBorder(BorderFactory.createTitledBorder("Filter"));

		JPanel top = new JPanel(new FlowLayout(FlowLayout.LEFT));
		top.add(new JLabel("Filters of:"));
		top.add(targetComboBox);
		JPanel buttons = new JPanel(new FlowLayout(FlowLayout.LEFT));
		buttons.add(typeComboBox);
		buttons.add(addButton);
		buttons.add(removeButton);
		JPanel listPanel = new JPanel(new BorderLayout());
		listPanel.add(new JScrollPane(filterList), BorderLayout.CENTER);
		listPanel.add(buttons, BorderLayout.SOUTH);
		JSplitPane split = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, listPanel, new JScrollPane(editorPanel));
		// Extra width is split evenly between the list and the editor.
		split.setResizeWeight(0.5);

		container = new JPanel(new BorderLayout());
		container.add(top, BorderLayout.NORTH);
		container.add(split, BorderLayout.CENTER);
		getContentPane().setLayout(new BorderLayout());
		getContentPane().add(container, BorderLayout.CENTER);
		setSize(new Dimension(600, 400));
	}
}
