/*
 * Edits the filter list of one ShapeParticleSystem. setSystem stores the system and rebuilds the
 * list, which selects a filter and swaps that filter's own panel into the properties area. Add
 * creates a new filter from the prototype chosen in the type box, appends it to the system's list
 * and selects it; Remove deletes the selected filter and selects the first one left. The JList
 * holds an array taken at each rebuild, so every change to the system's list is followed by
 * createList. initialize must run to fill the type box; until it does, nothing is selected there
 * and Add returns at once.
 */
package shape3d.components.panels;

import iras.components.ContainerFactory;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import fenviza.filters.Filter;

import telnoro.project.data.ShapeParticleSystem;

/**
 * The render filters of a particle system: the list of the system's filters (all must accept a
 * point for it to be rendered), a type chooser with Add, Remove, and the selected filter's own
 * panel (range, enabled) below. A null system disables the panel.
 */
public class FiltersPanel extends FormPanel {

	private static final long serialVersionUID = 1L;

	/**
	 * The system being edited, or null; addFilter and removeFilter return early while it is null.
	 */
	private ShapeParticleSystem system = null;

	private JList<Filter> filterList = new JList<Filter>();
	private JComboBox<Filter> typeComboBox = new JComboBox<Filter>();
	private JButton addButton = new JButton("Add");
	private JButton removeButton = new JButton("Remove");
	/**
	 * Holds at most one filter panel, the one of the selected filter; showFilter empties it before
	 * each change.
	 */
	private JPanel propertiesPanel = new JPanel(new BorderLayout());

	public FiltersPanel() {
		super(true);
		initComponents();
		// Starts disabled because no system is set yet; setSystem enables it again for a non-null
		// system.
		ContainerFactory.enableContainer(this, false);
	}

	/** Fills the type chooser with one prototype of each filter type */
	public final void initialize() {
		// Clearing first lets initialize run again without listing each type twice.
		typeComboBox.removeAllItems();
		ArrayList<Filter> types = Filter.getTypes();
		for (int i = 0; i < types.size(); i++)
			typeComboBox.addItem(types.get(i));
	}

	public void setSystem(ShapeParticleSystem system) {
		this.system = system;
		ContainerFactory.enableContainer(this, system != null);
		// A null argument selects the first filter, if there is one.
		createList(null);
	}

	/**
	 * Rebuilds the list from the system's filters, selects the given filter or else the first one,
	 * then shows the panel of whatever ended up selected. For example, after the only filter is
	 * removed the list is empty, nothing is selected and the properties area is emptied.
	 */
	private void createList(Filter selected) {
		if (system == null) {
			filterList.setListData(new Filter[0]);
			showFilter(null);
			return;
		}
		// toArray gives a fresh array, so later changes to the system's list only appear after the
		// next rebuild.
		filterList.setListData(system.getFilters().toArray(new Filter[0]));
		if (selected != null)
			filterList.setSelectedValue(selected, true);
		else if (!system.getFilters().isEmpty())
			filterList.setSelectedIndex(0);
		// The selection listener may already have shown this filter; calling again does no harm
		// because showFilter clears the area first, and it also covers an empty list.
		showFilter(filterList.getSelectedValue());
	}

	private void showFilter(Filter f) {
		propertiesPanel.removeAll();
		if (f != null) {
			JPanel panel = f.getPanel();
			// the list shows the filters' names: it is repainted after each edit in their panels
			if (panel.getClientProperty(FiltersPanel.class) == null) {
				panel.putClientProperty(FiltersPanel.class, this);
				repaintListOnEdit(panel);
			}
			propertiesPanel.add(panel, BorderLayout.CENTER);
		}
		// Needed because components were removed and added while the panel may already be on
		// screen.
		propertiesPanel.revalidate();
		propertiesPanel.repaint();
	}

	/**
	 * Walks the component tree recursively and adds a repaint listener to every JTextField,
	 * however deeply nested. A JTextField is itself a Container, so it is tested first and its
	 * children are not searched.
	 */
	private void repaintListOnEdit(Container c) {
		for (Component x : c.getComponents()) {
			if (x instanceof JTextField)
				((JTextField) x).addActionListener(new ActionListener() {
					public void actionPerformed(ActionEvent evt) {
						filterList.repaint();
					}
				});
			else if (x instanceof Container)
				repaintListOnEdit((Container) x);
		}
	}

	/** Adds a new filter of the chosen type */
	private void addFilter() {
		// The type box holds prototypes from Filter.getTypes; the system receives what newInstance
		// returns rather than the prototype itself.
		Filter type = (Filter) typeComboBox.getSelectedItem();
		if (system == null || type == null)
			return;
		Filter f = type.newInstance();
		system.getFilters().add(f);
		// Passing the new filter selects it and scrolls the list to it.
		createList(f);
	}

	private void removeFilter() {
		Filter f = filterList.getSelectedValue();
		if (system == null || f == null)
			return;
		// List.remove(Object) removes the first element equal to the selected filter.
		system.getFilters().remove(f);
		createList(null);
	}

	private void initComponents() {
		filterList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		filterList.addListSelectionListener(new ListSelectionListener() {
			public void valueChanged(ListSelectionEvent evt) {
				// Skips intermediate events while the selection is still being dragged, so the
				// properties panel is rebuilt once per change.
				if (!evt.getValueIsAdjusting())
					showFilter(filterList.getSelectedValue());
			}
		});
		JScrollPane scrollPane = new JScrollPane(filterList);
		scrollPane.setPreferredSize(new Dimension(150, 100));

		JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.LEFT, 2, 2));
		buttonPanel.add(typeComboBox);
		buttonPanel.add(addButton);
		buttonPanel.add(removeButton);
		addButton.setToolTipText("Adds a filter of the chosen type");
		removeButton.setToolTipText("Removes the selected filter");
		addButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				addFilter();
			}
		});
		removeButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				removeFilter();
			}
		});
		propertiesPanel.setBorder(BorderFactory.createTitledBorder("Filter"));

		// Rows 0 to 2: the list, the type box with its buttons, then the selected filter's panel.
		addWide(0, scrollPane);
		addWide(1, buttonPanel);
		addWide(2, propertiesPanel);
	}
}
