/*
 * Edits the project's animation settings in a single internal frame that instance() builds on
 * first use: the constructor creates the controls, then initialize() subscribes to the animation
 * parameters and fills the controls. Settings flow both ways: updatePanel() copies the parameters
 * into the spinners, prefix field and lists, while control events call updateParameters() or the
 * add and remove handlers, which change the parameters and call update(). The list contents are
 * refilled only in updatePanel(), which runs on a parameters-changed event or a new project. The
 * Animate button writes the settings back and starts AnimationCommand.
 */
package shapeanimation.components;

import iras.events.ParametersChangedEvent;
import iras.events.ParametersChangedListener;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.ArrayList;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSpinner;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.SpinnerNumberModel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import shape_renderer.inputs.RenderInput;

import shapeanimation.commands.AnimationCommand;
import shapeanimation.parameters.AnimatedFileParameter;

import telnoro.components.ShapeInternalFrame;
import telnoro.events.NewProjectEvent;
import telnoro.events.ProjectClosedEvent;
import telnoro.project.Project;
import telnoro.project.data.ShapeParticleSystem;
import telnoro.project.parameters.AnimationParameters;

import brirato.VariableParameter;

/**
 * Singleton internal frame of the animation module. It edits the project's AnimationParameters:
 * number of frames, time span, output prefix, the animated parameters (offered by the render
 * inputs of the particle systems) and the file of each frame; Animate renders the frames.
 */
public class AnimationFrame extends ShapeInternalFrame implements ParametersChangedListener {

	private static final long serialVersionUID = 1L;

	private static AnimationFrame ref = null;

	/** Set while the controls are filled from the parameters */
	private boolean update = false;

	private JPanel container;
	private JSpinner framesSpinner;
	private JSpinner startSpinner;
	private JSpinner endSpinner;
	private JTextField prefixField;
	private JList<AnimatedFileParameter> paramList;
	private JList<String> fileList;

	private AnimationFrame() {
		initComponents();
	}

	public static AnimationFrame instance() {
		if (ref == null) {
			ref = new AnimationFrame();
			// initialize() runs only after the constructor returns, so the controls made by
			// initComponents() exist before updatePanel() fills them.
			ref.initialize();
		}
		return ref;
	}

	@Override
	protected void initialize() {
		super.initialize();
		// The frame listens to the animation parameters, so a change from here or from elsewhere
		// refills the controls through parametersChanged().
		getParameters().addChangedListener(this);
		updatePanel();
	}

	private AnimationParameters getParameters() {
		return Project.instance().getParameters().animationParameters;
	}

	/** Fills the controls from the parameters, keeping the selected parameter */
	private void updatePanel() {
		// Setting the spinners below fires their change listeners. While update is true,
		// updateParameters() returns at once, so filling the controls never writes half-filled
		// values back into the parameters.
		if (update)
			return;
		update = true;
		try {
			AnimationParameters param = getParameters();
			framesSpinner.setValue(param.getNumFrames());
			startSpinner.setValue(param.getStartTime());
			endSpinner.setValue(param.getEndTime());
			prefixField.setText(param.getOutputPrefix());
			// The selection is read before setListData, which installs a new model and clears the
			// selection. It is restored only if an equal parameter is still in the animated list.
			AnimatedFileParameter selected = paramList.getSelectedValue();
			paramList.setListData(param.getParams().toArray(new AnimatedFileParameter[0]));
			if (selected != null && param.getParams().contains(selected))
				paramList.setSelectedValue(selected, true);
			// Refills the file list for whatever is selected now, or empties it when nothing is
			// selected.
			updateFiles();
		} finally {
			// Reset in finally so that an exception while filling cannot leave updateParameters()
			// blocked for good.
			update = false;
		}
	}

	private void updateFiles() {
		AnimatedFileParameter p = paramList.getSelectedValue();
		fileList.setListData(p == null ? new String[0] : p.getFilenames().toArray(new String[0]));
	}

	/** Writes the settings of the controls into the parameters */
	private void updateParameters() {
		if (update)
			return;
		AnimationParameters param = getParameters();
		// The spinner models hand back Number values (Integer for frames, Double for times), so
		// they are converted through Number rather than cast to one type.
		param.setNumFrames(((Number) framesSpinner.getValue()).intValue());
		param.setStartTime(((Number) startSpinner.getValue()).doubleValue());
		param.setEndTime(((Number) endSpinner.getValue()).doubleValue());
		// Trimmed, so a prefix of only blanks becomes empty and AnimationCommand then renders
		// without saving images.
		param.setOutputPrefix(prefixField.getText().trim());
		param.update();
	}

	/** Offers the animated parameters of the systems' render inputs that are not animated yet */
	private void addParameter() {
		// Candidates are the AnimatedFileParameter entries among the variable parameters of each
		// system's render input. Systems without an input are skipped, and a parameter already
		// being animated is left out, so none can be added twice.
		ArrayList<AnimatedFileParameter> candidates = new ArrayList<AnimatedFileParameter>();
		ArrayList<ShapeParticleSystem> systems = Project.instance().getData().getParticleSystems();
		for (int i = 0; i < systems.size(); i++) {
			RenderInput input = systems.get(i).getShapeParameters().getInput();
			if (input == null)
				continue;
			ArrayList<VariableParameter> vList = input.getVariableParameters();
			for (int j = 0; j < vList.size(); j++)
				if (vList.get(j) instanceof AnimatedFileParameter && !getParameters().getParams().contains(vList.get(j)))
					candidates.add((AnimatedFileParameter) vList.get(j));
		}
		if (candidates.isEmpty()) {
			JOptionPane.showMessageDialog(this, "No render input of the particle systems can be animated.",
					"Animation", JOptionPane.INFORMATION_MESSAGE);
			return;
		}
		// The dialog shows each candidate through toString(), as parent: id, with the first one
		// preselected. Cancelling returns null and adds nothing.
		Object choice = JOptionPane.showInputDialog(this, "Parameter to animate:", "Animation",
				JOptionPane.PLAIN_MESSAGE, null, candidates.toArray(), candidates.get(0));
		if (choice == null)
			return;
		getParameters().getParams().add((AnimatedFileParameter) choice);
		getParameters().update();
		// setSelectedValue only has an effect once the list model holds the new entry.
		paramList.setSelectedValue(choice, true);
	}

	private void removeParameter() {
		AnimatedFileParameter p = paramList.getSelectedValue();
		if (p == null)
			return;
		// Only the list entry is removed; the parameter keeps its own filenames.
		getParameters().getParams().remove(p);
		getParameters().update();
	}

	/** Appends files or directories, one per frame, to the selected parameter */
	private void addFiles() {
		AnimatedFileParameter p = paramList.getSelectedValue();
		if (p == null)
			return;
		JFileChooser chooser = new JFileChooser();
		// Directories may be chosen as well as files; each chosen entry becomes one frame.
		chooser.setFileSelectionMode(JFileChooser.FILES_AND_DIRECTORIES);
		chooser.setMultiSelectionEnabled(true);
		if (chooser.showOpenDialog(this) != JFileChooser.APPROVE_OPTION)
			return;
		File[] files = chooser.getSelectedFiles();
		// Sorting by pathname orders the frames by name rather than by click order. The comparison
		// is lexicographic, so f10 comes before f2.
		java.util.Arrays.sort(files);
		for (int i = 0; i < files.length; i++)
			p.getFilenames().add(files[i].getAbsolutePath());
		getParameters().update();
	}

	private void removeFiles() {
		AnimatedFileParameter p = paramList.getSelectedValue();
		if (p == null)
			return;
		// removeAll drops every entry equal to a selected name, so a path listed twice is removed
		// entirely even when only one copy was selected.
		p.getFilenames().removeAll(fileList.getSelectedValuesList());
		getParameters().update();
	}

	private void browsePrefix() {
		JFileChooser chooser = new JFileChooser();
		if (chooser.showSaveDialog(this) != JFileChooser.APPROVE_OPTION)
			return;
		// The chosen path becomes the prefix; AnimationCommand adds _0000.png and so on to it.
		prefixField.setText(chooser.getSelectedFile().getAbsolutePath());
		// Written back at once because setText does not fire the field's action listener.
		updateParameters();
	}

	@Override
	protected JPanel getContainer() {
		return container;
	}

	@Override
	protected String getIconName_16() {
		return "/telnoro/images/animate_32.png";
	}

	@Override
	protected String getIconName_32() {
		return "/telnoro/images/animate_32.png";
	}

	@Override
	public void newProject(NewProjectEvent evt) {
		updatePanel();
	}

	@Override
	public void projectClosed(ProjectClosedEvent evt) {
	}

	public void parametersChanged(ParametersChangedEvent evt) {
		updatePanel();
	}

	/**
	 * Shared by every button: sets the text and tooltip and adds one action listener.
	 */
	private JButton button(String text, String tip, ActionListener l) {
		JButton b = new JButton(text);
		b.setToolTipText(tip);
		b.addActionListener(l);
		return b;
	}

	private void initComponents() {

		container = new JPanel(new GridBagLayout());
		// Frames range from 1 to 100000 (default 10); the times accept any value within plus or
		// minus 1e12 in steps of 1. initialize() replaces these defaults with the project's
		// values.
		framesSpinner = new JSpinner(new SpinnerNumberModel(10, 1, 100000, 1));
		startSpinner = new JSpinner(new SpinnerNumberModel(0.0, -1e12, 1e12, 1.0));
		endSpinner = new JSpinner(new SpinnerNumberModel(100.0, -1e12, 1e12, 1.0));
		prefixField = new JTextField(25);
		paramList = new JList<AnimatedFileParameter>();
		fileList = new JList<String>();

		setClosable(true);
		setIconifiable(true);
		setMaximizable(true);
		setResizable(true);
		setTitle("Shape Animation");

		// One listener serves all three spinners, and any change writes all four settings back.
		ChangeListener changed = new ChangeListener() {
			public void stateChanged(ChangeEvent e) {
				updateParameters();
			}
		};
		framesSpinner.addChangeListener(changed);
		startSpinner.addChangeListener(changed);
		endSpinner.addChangeListener(changed);
		// The prefix is written back only on Enter, after browsing or when Animate is pressed, not
		// on every keystroke.
		prefixField.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				updateParameters();
			}
		});

		// Settings: labels in column 0, controls in column 1.
		JPanel settingsPanel = new JPanel(new GridBagLayout());
		settingsPanel.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createTitledBorder("Frames"),
				BorderFactory.createEmptyBorder(5, 5, 5, 5)));
		String[] labels = { "Frames:", "Start time:", "End time:", "Output prefix:" };
		JPanel prefixPanel = new JPanel(new BorderLayout(5, 0));
		prefixPanel.add(prefixField, BorderLayout.CENTER);
		prefixPanel.add(button("...", "Choose where the frames are saved", new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				browsePrefix();
			}
		}), BorderLayout.EAST);
		// Matched to labels by index, so the two arrays must keep the same length and order.
		java.awt.Component[] fields = { framesSpinner, startSpinner, endSpinner, prefixPanel };
		for (int i = 0; i < labels.length; i++) {
			GridBagConstraints gridBagConstraints = new GridBagConstraints();
			gridBagConstraints.gridx = 0;
			gridBagConstraints.gridy = i;
			gridBagConstraints.anchor = GridBagConstraints.WEST;
			gridBagConstraints.insets = new Insets(0, 0, 5, 10);
			settingsPanel.add(new JLabel(labels[i]), gridBagConstraints);
			gridBagConstraints = new GridBagConstraints();
			gridBagConstraints.gridx = 1;
			gridBagConstraints.gridy = i;
			gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
			gridBagConstraints.weightx = 1.0;
			gridBagConstraints.insets = new Insets(0, 0, 5, 0);
			settingsPanel.add(fields[i], gridBagConstraints);
		}
		GridBagConstraints gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 1;
		// Animate sits in the row after the last label, right-aligned in the control column.
		gridBagConstraints.gridy = labels.length;
		gridBagConstraints.anchor = GridBagConstraints.EAST;
		settingsPanel.add(button("Animate", "Renders every frame of the animation", new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// Writes the settings back first, so a prefix typed without pressing Enter is used
				// for this run.
				updateParameters();
				new AnimationCommand().execute();
			}
		}), gridBagConstraints);

		// Animated parameters
		paramList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		paramList.addListSelectionListener(new ListSelectionListener() {
			public void valueChanged(ListSelectionEvent e) {
				// Adjusting events are skipped, so the file list is refilled once per finished
				// selection rather than during a drag.
				if (!e.getValueIsAdjusting())
					updateFiles();
			}
		});
		JPanel paramPanel = new JPanel(new BorderLayout(0, 5));
		paramPanel.setBorder(BorderFactory.createTitledBorder("Animated parameters"));
		paramPanel.add(new JScrollPane(paramList), BorderLayout.CENTER);
		JPanel paramButtons = new JPanel(new FlowLayout(FlowLayout.LEFT, 2, 0));
		paramButtons.add(button("Add", "Animates a parameter of a render input", new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				addParameter();
			}
		}));
		paramButtons.add(button("Remove", "Stops animating the selected parameter", new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				removeParameter();
			}
		}));
		paramPanel.add(paramButtons, BorderLayout.SOUTH);

		// Files of the selected parameter, one per frame
		JPanel filePanel = new JPanel(new BorderLayout(0, 5));
		filePanel.setBorder(BorderFactory.createTitledBorder("Files (one per frame)"));
		filePanel.add(new JScrollPane(fileList), BorderLayout.CENTER);
		JPanel fileButtons = new JPanel(new FlowLayout(FlowLayout.LEFT, 2, 0));
		fileButtons.add(button("Add...", "Adds files or directories for the next frames", new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				addFiles();
			}
		}));
		fileButtons.add(button("Remove", "Removes the selected files", new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				removeFiles();
			}
		}));
		filePanel.add(fileButtons, BorderLayout.SOUTH);

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 0;
		// The settings span both columns above the two lists. The lists share the rest of the
		// space equally, with weightx 1 each.
		gridBagConstraints.gridwidth = 2;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
		gridBagConstraints.insets = new Insets(5, 5, 5, 5);
		container.add(settingsPanel, gridBagConstraints);

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.weighty = 1.0;
		gridBagConstraints.insets = new Insets(0, 5, 5, 5);
		container.add(paramPanel, gridBagConstraints);

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.weighty = 1.0;
		gridBagConstraints.insets = new Insets(0, 0, 5, 5);
		container.add(filePanel, gridBagConstraints);

		getContentPane().add(container, BorderLayout.CENTER);

		// Sizes the frame to the preferred sizes of its controls once all of them have been added.
		pack();
	}
}
