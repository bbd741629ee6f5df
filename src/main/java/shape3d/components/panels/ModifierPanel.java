/*
 * Lets the user view and edit one ModifierList. A list widget shows the list's visible modifiers,
 * and a row of icon buttons adds, removes, reorders, copies and pastes them. The area below shows
 * the editing panel of the single selected modifier. setModifierList moves the panel's update
 * listener from the old list to the new one and rebuilds the widget, and modifierListUpdated
 * rebuilds it again when the list reports a change. Add, remove and paste run command objects
 * built on the project's 3D undo stack, while up and down call shift on the list directly. Copy
 * stores the selection in PasteModifierCommand, where a later paste reads it.
 */
package shape3d.components.panels;

import iras.components.ContainerFactory;
import iras.components.IrasJList;
import iras.events.ModifierListUpdatedEvent;
import iras.events.ModifierListUpdatedListener;
import iras.modifiers.CompoundModifierList;
import iras.modifiers.Modifier;
import iras.modifiers.ModifierList;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import shape3d.commands.AddModifierCommand;
import shape3d.commands.PasteModifierCommand;
import shape3d.commands.RemoveModifierCommand;
import shape3d.dialogs.ModifierDialog;
import shape3d.modifiers.ModifierFactory;

import telnoro.project.Project;

public class ModifierPanel extends JPanel implements ModifierListUpdatedListener {

	/**
	 * Starts as an empty CompoundModifierList so the buttons have a list to act on before
	 * setModifierList is called. The panel registers as an update listener only on lists passed
	 * through setModifierList.
	 */
	protected ModifierList list = (ModifierList) new CompoundModifierList();
	/**
	 * Built on the first add and reused afterwards.
	 */
	protected ModifierDialog dialog = null;

	public ModifierPanel() {
		initComponents();
		// Must come after initComponents, which sets single selection; this replaces it so several
		// modifiers can be moved, copied or deleted together.
		modifierList.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
	}

	public void setModifierList( ModifierList list ) {
		// Unregistering from the old list first stops it from rebuilding this panel once it has
		// been replaced. A null list is accepted and leaves the widget empty.
		if ( this.list != null ) { this.list.removeUpdateListener(this); }
		this.list = list;
		if ( this.list != null ) { this.list.addUpdateListener(this); }
		createList();
	}

	protected void createList() {
		// The selection is read before the widget is cleared, because clearing loses it.
		Modifier m = getSelectedModifier();
		modifierList.removeAll();
		if ( list == null ) { return; }
		// A modifier no longer in the list is dropped so it is not reselected.
		if (!list.contains(m)) { m = null; }
		// Only visible modifiers are shown, so a row index in the widget need not match an index
		// in the list.
		modifierList.setListData(list.getVisibleModifiers().toArray());
		// Restores the earlier selection, or else selects the first row; a selection change
		// reaches valueChanged and refreshes the properties area.
		if ( m != null ) { modifierList.setSelectedObject(m);
		} else { modifierList.setSelectedIndex(0);
		}
	}

	/**
	 * Switches all six buttons together, but valueChanged turns copy back on at the next selection
	 * change.
	 */
	public void setButtonsEnabled( boolean value ) {
		addButton.setEnabled(value);
		deleteButton.setEnabled(value);
		upButton.setEnabled(value);
		downButton.setEnabled(value);
		copyButton.setEnabled(value);
		pasteButton.setEnabled(value);
	}

	/**
	 * Copies the modifiers into an Object list for the widget's setSelectedObjects. It is used
	 * after moves and deletes to reselect modifiers.
	 */
	public void setSelectedModifiers( ArrayList<Modifier> mList ) {
		ArrayList<Object> objects = new ArrayList<Object>();
		for (int i=0; i<mList.size(); i++) { objects.add(mList.get(i)); }
		modifierList.setSelectedObjects(objects);
	}


	// Get selected Modifier. Choose first if there is multiple selection.
	public Modifier getSelectedModifier() {
		// Null when nothing is selected.
		if ( modifierList.getSelectedObjects().size() <= 0 ) { return null; }
		return (Modifier) modifierList.getSelectedObjects().get(0);
	}

	// Get selected modifiers
	public ArrayList<Modifier> getSelectedModifiers() {
		ArrayList<Object> objects = modifierList.getSelectedObjects();
		ArrayList<Modifier> mList = new ArrayList<Modifier>();
		// The casts rely on createList filling the widget from the list's modifiers.
		for (int i=0; i<objects.size(); i++) { mList.add((Modifier) objects.get(i)); }
		return mList;
	}

	public void setPropertiesPanel( Modifier m ) {
		propertiesPanel.removeAll();
		// With no modifier or no panel the area stays empty, but it is still revalidated and
		// repainted so the old panel disappears.
		if ( (m == null)|| (m.getPanel() == null) ) { revalidate(); repaint(); return; }
		// The modifier supplies its own panel. Added without a constraint to the BorderLayout, it
		// fills the center.
		propertiesPanel.add(m.getPanel());
		revalidate();
		repaint();
	}

	public void modifierListUpdated( ModifierListUpdatedEvent evt ) {
		// status 3 only needs a repaint, anything else rebuilds the list
		if ( evt.getStatus() != 3 ) { createList(); }
		else { repaint(); }
	}

	protected void valueChanged( ListSelectionEvent evt ) {
		// Skips events fired while the selection is still being dragged, so the area is rebuilt
		// once per change.
		if (evt.getValueIsAdjusting()) { return; }
		ArrayList<Modifier> mList = getSelectedModifiers();
		// With none or several selected, the last shown panel stays but is disabled. Copy stays
		// enabled even with nothing selected; the copy handler then just returns.
		if (mList.size() != 1) {
			ContainerFactory.enableContainer(propertiesPanel,false);
			copyButton.setEnabled(true);
		} else {
			setPropertiesPanel(mList.get(0));
			ContainerFactory.enableContainer(propertiesPanel,true);
			copyButton.setEnabled(true);
		}

	}

	/**
	 * This method is called from within the constructor to
	 * initialize the form.
	 */
	@SuppressWarnings("unchecked")
	private void initComponents() {
		listPanel = new JPanel();
		jScrollPane1 = new JScrollPane();
		modifierList = new IrasJList();
		buttonPanel = new JPanel();
		addButton = new JButton();
		deleteButton = new JButton();
		upButton = new JButton();
		downButton = new JButton();
		copyButton = new JButton();
		pasteButton = new JButton();
		propertiesPanel = new JPanel();

		// One GridBag column: the list block in row 0 and the properties area in row 2. Only the
		// properties area has weights, so it takes all extra space.
		setLayout(new GridBagLayout());

		listPanel.setBorder(BorderFactory.createEmptyBorder(1, 1, 1, 1));
		listPanel.setLayout(new GridBagLayout());

		// Fixed at 100 by 200 pixels, though the horizontal fill in listPanel still sets its
		// width.
		jScrollPane1.setMaximumSize(new Dimension(100, 200));
		jScrollPane1.setMinimumSize(new Dimension(100, 200));
		jScrollPane1.setPreferredSize(new Dimension(100, 200));

		modifierList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		modifierList.setMaximumSize(null);
		modifierList.setMinimumSize(null);
		modifierList.setPreferredSize(null);
		// Selection changes are forwarded to the protected valueChanged, which subclasses can
		// override.
		modifierList.addListSelectionListener(new ListSelectionListener() {
			public void valueChanged(ListSelectionEvent evt) {
				modifierListValueChanged(evt);
			}
		});
		modifierList.addPropertyChangeListener(new PropertyChangeListener() {
			public void propertyChange(PropertyChangeEvent evt) {
				modifierListPropertyChange(evt);
			}
		});
		jScrollPane1.setViewportView(modifierList);

		GridBagConstraints gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.insets = new Insets(0, 0, 0, 5);
		listPanel.add(jScrollPane1, gridBagConstraints);

		buttonPanel.setLayout(new FlowLayout(FlowLayout.LEFT));

		// Icons load as classpath resources. Each button is drawn as a bare 24 by 24 icon with no
		// border, fill or focus mark.
		addButton.setIcon(new ImageIcon(getClass().getResource("/telnoro/images/add_16.png")));
		addButton.setToolTipText("Add modifier");
		addButton.setBorderPainted(false);
		addButton.setContentAreaFilled(false);
		addButton.setFocusPainted(false);
		addButton.setMaximumSize(new Dimension(24, 24));
		addButton.setMinimumSize(new Dimension(24, 24));
		addButton.setPreferredSize(new Dimension(24, 24));
		addButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				addButtonActionPerformed(evt);
			}
		});
		buttonPanel.add(addButton);

		deleteButton.setIcon(new ImageIcon(getClass().getResource("/telnoro/images/delete_16.png")));
		deleteButton.setToolTipText("Remove modifier");
		deleteButton.setBorderPainted(false);
		deleteButton.setContentAreaFilled(false);
		deleteButton.setFocusPainted(false);
		deleteButton.setMaximumSize(new Dimension(24, 24));
		deleteButton.setMinimumSize(new Dimension(24, 24));
		deleteButton.setPreferredSize(new Dimension(24, 24));
		deleteButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				deleteButtonActionPerformed(evt);
			}
		});
		buttonPanel.add(deleteButton);

		upButton.setIcon(new ImageIcon(getClass().getResource("/telnoro/images/up_16.png")));
		upButton.setToolTipText("Move up in list");
		upButton.setBorderPainted(false);
		upButton.setContentAreaFilled(false);
		upButton.setFocusPainted(false);
		upButton.setMaximumSize(new Dimension(24, 24));
		upButton.setMinimumSize(new Dimension(24, 24));
		upButton.setPreferredSize(new Dimension(24, 24));
		upButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				upButtonActionPerformed(evt);
			}
		});
		buttonPanel.add(upButton);

		downButton.setIcon(new ImageIcon(getClass().getResource("/telnoro/images/down_16.png")));
		downButton.setToolTipText("Move down in list");
		downButton.setBorderPainted(false);
		downButton.setContentAreaFilled(false);
		downButton.setFocusPainted(false);
		downButton.setMaximumSize(new Dimension(24, 24));
		downButton.setMinimumSize(new Dimension(24, 24));
		downButton.setPreferredSize(new Dimension(24, 24));
		downButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				downButtonActionPerformed(evt);
			}
		});
		buttonPanel.add(downButton);

		copyButton.setIcon(new ImageIcon(getClass().getResource("/telnoro/images/copy_16.png")));
		copyButton.setToolTipText("Copy");
		copyButton.setBorderPainted(false);
		copyButton.setContentAreaFilled(false);
		copyButton.setFocusPainted(false);
		copyButton.setMaximumSize(new Dimension(24, 24));
		copyButton.setMinimumSize(new Dimension(24, 24));
		copyButton.setPreferredSize(new Dimension(24, 24));
		copyButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				copyButtonActionPerformed(evt);
			}
		});
		buttonPanel.add(copyButton);

		pasteButton.setIcon(new ImageIcon(getClass().getResource("/telnoro/images/paste_16.png")));
		pasteButton.setToolTipText("Paste");
		pasteButton.setBorderPainted(false);
		pasteButton.setContentAreaFilled(false);
		pasteButton.setFocusPainted(false);
		pasteButton.setMaximumSize(new Dimension(24, 24));
		pasteButton.setMinimumSize(new Dimension(24, 24));
		pasteButton.setPreferredSize(new Dimension(24, 24));
		pasteButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				pasteButtonActionPerformed(evt);
			}
		});
		buttonPanel.add(pasteButton);

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
		listPanel.add(buttonPanel, gridBagConstraints);

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
		add(listPanel, gridBagConstraints);

		propertiesPanel.setBorder(BorderFactory.createTitledBorder("Properties"));
		propertiesPanel.setLayout(new BorderLayout(5, 5));

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 2;
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.weighty = 1.0;
		add(propertiesPanel, gridBagConstraints);
	}

	protected void pasteButtonActionPerformed(ActionEvent evt) {
		// The undo stack makes the paste undoable. What is pasted is whatever copy last stored.
		PasteModifierCommand command = new PasteModifierCommand(Project.instance().get3DUniverse().getUndoStack());
		command.setModifierList(list);
		command.execute();
	}

	private void copyButtonActionPerformed(ActionEvent evt) {
		ArrayList<Modifier> mList = getSelectedModifiers();
		// An empty selection keeps the earlier copied modifiers.
		if ( mList.size() <= 0 ) { return; }
		PasteModifierCommand.setModifiers(mList);
	}

	private void downButtonActionPerformed(ActionEvent evt) {
		ArrayList<Modifier> mList = getSelectedModifiers();
		// Order snapshot taken once, before any move, and compared after each shift.
		ArrayList<Modifier> before = list.getModifiers();
		// Walks from the last selected entry to the first, so the lowest item moves first and the
		// ones above follow. Example: with A, B, C, D and B, C selected, C moves first giving A,
		// B, D, C, then B giving A, D, B, C.
		for (int i=mList.size()-1; i>=0; i--) {
			list.shift( mList.get(i), 1);
			// A selection already at the bottom of its list stays as it is.
			if (list.getModifiers().equals(before)) break;
		}
		// Reselects the moved modifiers so they can be moved again at once.
		setSelectedModifiers(mList);
	}

	private void upButtonActionPerformed(ActionEvent evt) {
		ArrayList<Modifier> mList = getSelectedModifiers();
		// Top to bottom, mirroring the down handler, so the highest selected item moves up first.
		// This loop has no snapshot check.
		for (int i=0; i<mList.size(); i++) {
			list.shift( mList.get(i), -1);
		}
		setSelectedModifiers(mList);
	}

	protected void deleteButtonActionPerformed(ActionEvent evt) {
		// One command object is reused: it is pointed at each selected modifier in turn and
		// executed once for each.
		RemoveModifierCommand command = new RemoveModifierCommand(Project.instance().get3DUniverse().getUndoStack());
		command.setModifierList(list);
		ArrayList<Modifier> sList = getSelectedModifiers();
		// Cleared first so no removed modifier stays selected while the list changes.
		modifierList.clearSelection();
		for ( int i=0; i<sList.size(); i++) {
			command.setModifier( sList.get(i) );
			command.execute();
		}
		sList.clear();
		// Then the last remaining modifier is selected, e.g. index 2 when three remain; an empty
		// list leaves nothing selected.
		if ( list.size() > 0 ) {sList.add( list.get( list.size()-1 ) ); }
		setSelectedModifiers(sList);
	}

	protected void addButtonActionPerformed(ActionEvent evt) {
		AddModifierCommand command = new AddModifierCommand(Project.instance().get3DUniverse().getUndoStack());
		if ( dialog == null ) {
			dialog = new ModifierDialog(null,true);
			// Filled once with ModifierFactory's system modifiers.
			dialog.setList(ModifierFactory.getSystemModifiers());
		}
		dialog.setLocationRelativeTo(this);
		dialog.setVisible(true);
		Modifier m = dialog.getModifier();
		// Null means nothing was chosen, so nothing is added.
		if ( m == null ) { return; }
		command.setModifier(m);
		command.setModifierList(list);
		command.execute();
		// Selecting the new modifier shows its properties at once.
		modifierList.setSelectedObject(m);
	}

	private void modifierListPropertyChange(PropertyChangeEvent evt) {
		// nothing
	}

	private void modifierListValueChanged(ListSelectionEvent evt) {
		valueChanged(evt);
	}


	protected JButton addButton;
	private JPanel buttonPanel;
	protected JButton copyButton;
	protected JButton deleteButton;
	protected JButton downButton;
	private JScrollPane jScrollPane1;
	protected JPanel listPanel;
	/**
	 * Shows the list's visible modifiers; its selection drives every button handler.
	 */
	protected IrasJList modifierList;
	protected JButton pasteButton;
	/**
	 * Holds the selected modifier's own panel, or nothing.
	 */
	private JPanel propertiesPanel;
	protected JButton upButton;

}
