/*
 * Binds one motion modifier to a form of spinners and check boxes, plus a list of its actions.
 * updatePanel copies the modifier into the widgets and rebuilds the action list, and any widget
 * edit calls updateParameters, which writes every field back at once. The update flag is shared by
 * both directions and by the list's selection listener, so widget events raised while the form is
 * being filled write nothing back. Adding or removing an action changes the modifier's own action
 * list first and then refills the form, and the selected action's editing panel is shown below the
 * list.
 */
package jalmetra.components;

import iras.components.IrasJSpinner;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;

import javax.swing.AbstractButton;
import javax.swing.BorderFactory;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import jalmetra.actions.ModifyAction;
import jalmetra.actions.MotionAction;
import jalmetra.modifiers.MotionModifier;

/**
 * Edits a motion modifier: particle radius and collision radius, whether the source system's
 * velocity field and gravity move the particles, generation (every dFrame frames, numParticles at
 * a time, between start and end time), collision duration, and the actions applied to the
 * particles.
 */
public class MotionModifierPanel extends JPanel {

	/**
	 * Null until setModifier is called; while it is null, updatePanel, updateParameters, addAction
	 * and removeAction all return without doing anything.
	 */
	private MotionModifier modifier = null;
	/**
	 * True only while updatePanel copies the modifier into the widgets; the listeners check it so
	 * values set by code are not taken for user edits.
	 */
	private boolean update = false;

	public MotionModifierPanel() {
		initComponents();
	}

	public MotionModifierPanel(MotionModifier modifier) {
		this();
		setModifier(modifier);
	}

	/**
	 * Shows the current modifier, if any.
	 */
	public void initialize() {
		updatePanel();
	}

	/**
	 * Keeps a reference to the modifier, so edits in this panel change that object directly.
	 */
	public void setModifier(MotionModifier modifier) {
		this.modifier = modifier;
		updatePanel();
	}

	private void updatePanel() {
		// Returns if a fill is already running, so a listener fired from inside the fill cannot
		// start a second one.
		if (update || modifier == null)
			return;
		update = true;
		// The finally clears the flag even if a getter or setValue throws; otherwise every later
		// edit would be ignored.
		try {
			radiusSpinner.setValue(modifier.getRadius());
			collisionRadiusSpinner.setValue(modifier.getCollisionRadius());
			velocityCheckBox.setSelected(modifier.isUseVelocity());
			gravityCheckBox.setSelected(modifier.isUseGravity());
			dFrameSpinner.setValue(modifier.getdFrame());
			numParticlesSpinner.setValue(modifier.getNumParticles());
			startTimeSpinner.setValue(modifier.getStartTime());
			endTimeSpinner.setValue(modifier.getEndTime());
			durationSpinner.setValue(modifier.getDuration());

			// Clearing the model drops the list's selection, and the selection listener skips that
			// event because update is still true.
			actionsModel.clear();
			// The list model holds the modifier's own action objects, and the list shows each one
			// through MotionAction.toString, which is its name.
			ArrayList<MotionAction> actions = modifier.getActions().getActions();
			for (int i = 0; i < actions.size(); i++)
				actionsModel.addElement(actions.get(i));
		} finally {
			update = false;
		}
		// Runs after the flag is cleared; with the selection gone, it takes the previous action's
		// panel off the form.
		showAction();
	}

	private void updateParameters() {
		if (update || modifier == null)
			return;
		// All rows share one listener, so an edit to any one widget writes every field again; for
		// example, ticking Use Gravity also rewrites the unchanged spinner values.
		modifier.setRadius(radiusSpinner.getValue());
		modifier.setCollisionRadius(collisionRadiusSpinner.getValue());
		modifier.setUseVelocity(velocityCheckBox.isSelected());
		modifier.setUseGravity(gravityCheckBox.isSelected());
		// A particle system generates when the frame is a multiple of dFrame, so it is at least 1.
		modifier.setdFrame(Math.max(1, (int) dFrameSpinner.getValue()));
		modifier.setNumParticles((int) numParticlesSpinner.getValue());
		modifier.setStartTime(startTimeSpinner.getValue());
		modifier.setEndTime(endTimeSpinner.getValue());
		modifier.setDuration(durationSpinner.getValue());
	}

	private void showAction() {
		// The area is emptied first so that at most one action panel is shown; getPanel returns
		// the same panel each time, built on the first request.
		actionPanel.removeAll();
		MotionAction action = (MotionAction) actionsList.getSelectedValue();
		if (action != null)
			actionPanel.add(action.getPanel(), BorderLayout.CENTER);
		actionPanel.revalidate();
		actionPanel.repaint();
	}

	private void addAction() {
		if (modifier == null)
			return;
		ModifyAction action = new ModifyAction();
		// The action goes into the modifier first, so the refill below lists it at the end.
		modifier.getActions().add(action);
		updatePanel();
		// Selecting after the refill fires the selection listener with update false, which shows
		// the new action's panel; the true argument scrolls the list to it.
		actionsList.setSelectedValue(action, true);
	}

	private void removeAction() {
		MotionAction action = (MotionAction) actionsList.getSelectedValue();
		if (modifier == null || action == null)
			return;
		// The action is removed from the modifier and disposed; the refill then drops it from the
		// list, and showAction takes its panel off the form.
		modifier.getActions().remove(action);
		action.dispose();
		updatePanel();
	}

	private void initComponents() {
		// This single listener serves every row, so any edit runs the full write-back in
		// updateParameters.
		ActionListener listener = new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				updateParameters();
			}
		};

		radiusSpinner = new IrasJSpinner();
		collisionRadiusSpinner = new IrasJSpinner();
		velocityCheckBox = new JCheckBox();
		gravityCheckBox = new JCheckBox();
		dFrameSpinner = new IrasJSpinner();
		numParticlesSpinner = new IrasJSpinner();
		startTimeSpinner = new IrasJSpinner();
		endTimeSpinner = new IrasJSpinner();
		durationSpinner = new IrasJSpinner();
		actionsModel = new DefaultListModel();
		actionsList = new JList(actionsModel);
		actionPanel = new JPanel(new BorderLayout());

		setOpaque(false);
		setLayout(new GridBagLayout());

		velocityCheckBox.setOpaque(false);
		velocityCheckBox.setToolTipText("Move the particles with the velocity field of their source system");
		gravityCheckBox.setOpaque(false);
		gravityCheckBox.setToolTipText("Accelerate the particles by the gravitational fields");
		// The two count fields step by 1 with precision 0; updateParameters casts both values to
		// int.
		dFrameSpinner.setIncrement(1);
		dFrameSpinner.setPrecision(0);
		dFrameSpinner.setToolTipText("Particles are generated every this many frames");
		numParticlesSpinner.setIncrement(1);
		numParticlesSpinner.setPrecision(0);
		numParticlesSpinner.setToolTipText("Particles generated at a time");
		durationSpinner.setToolTipText("How long a particle counts as colliding after a collision");

		// Rows 0 to 8 hold the fields in this order, and the actions box takes row 9.
		addRow("Radius:", radiusSpinner, 0, listener);
		addRow("Collision Radius:", collisionRadiusSpinner, 1, listener);
		addRow("Use Velocity:", velocityCheckBox, 2, listener);
		addRow("Use Gravity:", gravityCheckBox, 3, listener);
		addRow("dFrame:", dFrameSpinner, 4, listener);
		addRow("Num Particles:", numParticlesSpinner, 5, listener);
		addRow("Start Time:", startTimeSpinner, 6, listener);
		addRow("End Time:", endTimeSpinner, 7, listener);
		addRow("Duration:", durationSpinner, 8, listener);

		JPanel actionsPanel = new JPanel(new BorderLayout());
		actionsPanel.setOpaque(false);
		actionsPanel.setBorder(BorderFactory.createTitledBorder("Actions"));
		actionsList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		actionsList.addListSelectionListener(new ListSelectionListener() {
			public void valueChanged(ListSelectionEvent evt) {
				// getValueIsAdjusting filters out the intermediate events of a mouse drag, so the
				// panel is swapped once per selection.
				if (!update && !evt.getValueIsAdjusting())
					showAction();
			}
		});
		JScrollPane scrollPane = new JScrollPane(actionsList);
		scrollPane.setPreferredSize(new Dimension(200, 60));
		JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.LEFT, 2, 0));
		buttonPanel.setOpaque(false);
		JButton addButton = new JButton("Add");
		addButton.setToolTipText("Add a modify action");
		addButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				addAction();
			}
		});
		JButton removeButton = new JButton("Remove");
		removeButton.setToolTipText("Remove the selected action");
		removeButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				removeAction();
			}
		});
		buttonPanel.add(addButton);
		buttonPanel.add(removeButton);
		actionPanel.setOpaque(false);
		actionsPanel.add(buttonPanel, BorderLayout.PAGE_START);
		actionsPanel.add(scrollPane, BorderLayout.CENTER);
		// The selected action's panel sits under the list, inside the titled box.
		actionsPanel.add(actionPanel, BorderLayout.PAGE_END);

		GridBagConstraints gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 9;
		gridBagConstraints.gridwidth = 2;
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
		gridBagConstraints.weightx = 1.0;
		// Row 9 spans both columns, and its weights give it all the spare space, so the rows above
		// keep their preferred height.
		gridBagConstraints.weighty = 1.0;
		add(actionsPanel, gridBagConstraints);
	}

	/**
	 * Puts a 100 by 20 label in column 0 and the component in column 1 of the given row, stretched
	 * to fill the rest of the width. The component must be an IrasJSpinner or an AbstractButton;
	 * anything else fails the cast with a ClassCastException.
	 */
	private void addRow(String text, Component component, int row, ActionListener listener) {
		JLabel label = new JLabel(text);
		label.setMinimumSize(new Dimension(100, 20));
		label.setPreferredSize(new Dimension(100, 20));
		GridBagConstraints gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = row;
		gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
		gridBagConstraints.insets = new Insets(0, 0, 5, 0);
		add(label, gridBagConstraints);

		if (component instanceof IrasJSpinner)
			((IrasJSpinner) component).addActionListener(listener);
		else
			((AbstractButton) component).addActionListener(listener);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = row;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.insets = new Insets(0, 0, 5, 0);
		add(component, gridBagConstraints);
	}

	private IrasJSpinner radiusSpinner;
	private IrasJSpinner collisionRadiusSpinner;
	private JCheckBox velocityCheckBox;
	private JCheckBox gravityCheckBox;
	private IrasJSpinner dFrameSpinner;
	private IrasJSpinner numParticlesSpinner;
	private IrasJSpinner startTimeSpinner;
	private IrasJSpinner endTimeSpinner;
	private IrasJSpinner durationSpinner;
	/**
	 * Mirrors the modifier's action list and is refilled only by updatePanel; the Add and Remove
	 * buttons change the modifier, not this model.
	 */
	private DefaultListModel actionsModel;
	private JList actionsList;
	private JPanel actionPanel;
}
