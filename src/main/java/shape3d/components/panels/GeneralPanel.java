/*
 * Keeps a Swing panel and a list of shape particle systems in step, in both directions. setSystems
 * stores the list and calls updatePanel, which copies the first system's values into the controls.
 * Each control's listener passes its event source to updateSystems, which writes that one
 * control's value into every system in the list. The update flag is shared by both directions, so
 * a change the panel makes to its own controls is not fed back into the systems. The two
 * Distribute buttons run a Task that sets each system's distribution mode and executes a
 * DistributeParticlesCommand for it, then refresh the panel. The axis and input buttons open
 * editors on the first system's parameters.
 */
package shape3d.components.panels;

import iras.components.IrasSeparator;
import iras.error.ErrorHandler;
import iras.misc.NumberUtils;
import iras.particlesystem.ParticleSystemParameters;
import iras.threads.Task;
import iras.threads.TaskManager;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JColorChooser;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

import shape3d.commands.system.DistributeParticlesCommand;
import shape3d.commands.system.SetParticleNumberCommand;
import shape3d.dialogs.SystemAxisDialog;

import shape_renderer.inputs.RenderInput;
import shape_renderer.inputs.dialogs.RenderInputDialog;

import telnoro.project.Project;
import telnoro.project.data.ShapeParticleSystem;
import telnoro.project.data.ShapeParticleSystemParameters;

public class GeneralPanel extends JPanel{
	/**
	 * Stored by reference, not copied, by setSystems, so changes the caller makes to the list show
	 * up on the next read. It is null until setSystems runs, and updatePanel and updateSystems
	 * return early while it is.
	 */
	private ArrayList<ShapeParticleSystem>systems = null;
	/**
	 * Re-entrancy flag, true while the panel is writing into its controls or into the systems.
	 * updatePanel and updateSystems both return at once while it is set. A listener fired by a
	 * programmatic change, such as setSelectedItem on the combo box, therefore cannot push the
	 * value back into the systems.
	 */
	private boolean update = false; 
	
	/** Creates new form GeneralPanel */
    public  GeneralPanel() {
        // Must run first, because it creates every control the lines below touch; until then those
        // fields are null.
        initComponents();
        
		// With the content area unfilled but the button opaque, Swing paints only its plain
		// background, so the button shows the system colour as a swatch. setOpaque(true) is not
		// set in initComponents.
		colorButton.setContentAreaFilled(false);
		colorButton.setOpaque(true);
		
		// Adding items to an empty combo box selects the first one and fires an action event that
		// reaches updateSystems; holding the flag makes that call return without effect.
		update = true;
		inputComboBox.removeAllItems();
		//Add all types
        ArrayList<String> types = RenderInput.getTypes();
        // The items are the type-name strings in the order getTypes returns them. updatePanel
        // selects by the name of a system's current input and updateSystems creates an input from
        // the selected string, so the names must match.
        for(int i=0;i<types.size();i++)
        inputComboBox.addItem(types.get(i));
        update = false;
    } 
    
   /**
    * Shows only the first system when several are set, although edits made through updateSystems
    * go to all of them.
    */
   public  void updatePanel(){
	   // On re-entry, before setSystems, or with an empty list, the method returns and the
	   // controls keep their previous values.
	   if(update || systems == null || systems.isEmpty())return;
	   // Of the writes below, only setSelectedItem on the combo box fires an ActionEvent; setText
	   // and setSelected do not. The flag still covers all of them.
	   update = true;
	   try {
	
		   ShapeParticleSystem system = systems.get(0);
		   ShapeParticleSystemParameters shapeParam = system.getShapeParameters();
		   ParticleSystemParameters param = system.getParameters();
		   this.nameField.setText(system.getName());
		   this.colorButton.setBackground(system.getParameters().getColor());
		   // Shows the actual particle count from size(), not a stored target value.
		   this.numParticlesField.setText(""+system.size());
		   // The percentage is stored as a fraction and shown times 100 by double-to-string
		   // concatenation: 0.25 appears as "25.0". updateSystems divides by 100 on the way back.
		   this.particlePercentField.setText(""+ param.getPercentParticles()*100);
		   this.particleSizeField.setText(""+param.getpSize());
		   this.enabledCheckBox.setSelected(param.isVisible());
		   this.showPathCheckBox.setSelected(param.isShowPath());
		   this.showSelectedCheckBox.setSelected( shapeParam.isShowSelected());
		    
		    // On a non-editable combo box, a name that is not among the items leaves the current
		    // selection unchanged.
		    this.inputComboBox.setSelectedItem(shapeParam.getInput().getName());
		
		    // Both labels are reset to black first, so switching distributions never leaves both
		    // green; a value matching neither constant leaves both black.
		    volumeLabel.setForeground(Color.black);
			surfaceLabel.setForeground(Color.black);
			if(shapeParam.getDistribution() == ShapeParticleSystemParameters.VOLUME)
				volumeLabel.setForeground(Color.GREEN);
			else if(shapeParam.getDistribution() == ShapeParticleSystemParameters.SURFACE)
				surfaceLabel.setForeground(Color.GREEN);
		
	   
	   } catch (Exception e) {
		   // An exception stops the copying at the failing line, so later controls keep their old
		   // values. Because the catch falls through, the flag is still cleared below.
		   ErrorHandler.display(e);
	   }
	   update = false;
	   
   }
   
   /**
    * Finds which control changed by comparing the source object c by identity with each control
    * field. A source that matches no branch changes nothing, and an empty list runs no iterations.
    */
   public void updateSystems(Object c){
		
		if(update || c == null || systems == null) return;
		update = true;
		try {
			// Every system takes the same branch and ends with the same value for the edited
			// setting. An exception in any iteration leaves the loop, so later systems keep their
			// old value.
			for(int i=0;i < systems.size();i++){
				
				ShapeParticleSystem system = systems.get(i); 
		    	ShapeParticleSystemParameters shapeParam = system.getShapeParameters();
		    	ParticleSystemParameters param = system.getParameters();		    	
    	
		       	if(c  == particlePercentField){
		       		// The entered percentage is divided by 100 before it is stored: "25" becomes
		       		// 0.25.
		       		param.setPercentParticles( NumberUtils.getDoubleValue(particlePercentField.getText())/100);
		       	}else if(c == showPathCheckBox){
		       		param.setShowPath(showPathCheckBox.isSelected());
		       	}else if(c == particleSizeField){
		       		// Integer.valueOf accepts only whole numbers. "3.5" or an empty field throws
		       		// NumberFormatException, which is caught below, so this system and the later
		       		// ones are not changed.
		       		param.setpSize(Integer.valueOf(particleSizeField.getText()));
		       	}else if(c == enabledCheckBox){
		       		param.setVisible(enabledCheckBox.isSelected());
		       	}else if(c == nameField){
		       		system.setName(nameField.getText());
		       	}else if(c == colorButton){
		       		// Reads the colour from the button's background, so the caller must set the
		       		// background before calling here.
		       		system.getParameters().setColor(colorButton.getBackground());
		       	}else if(c == numParticlesField){//Set Number of particles
		       		// A new command is built and executed for each system instead of a field being
		       		// set. The text is read as a double and cast to int, which truncates toward
		       		// zero, so "1500.7" asks for 1500 particles.
		       		SetParticleNumberCommand command = new SetParticleNumberCommand();
		       		command.setSystem(system);
		       		command.setNumber((int)NumberUtils.getDoubleValue(numParticlesField.getText()));
		       		command.execute();
		       	}else if(c == showSelectedCheckBox){
		       		shapeParam.setShowSelected(showSelectedCheckBox.isSelected());
		       	}else if(c == inputComboBox){
		           // create is called once per system, so each system receives the result of its
		           // own call for the selected type name.
		           shapeParam.setInput(RenderInput.create(inputComboBox.getSelectedItem().toString()));
		       	}
		 		
			}
			    
	
		} catch (Exception e) {
			// Failures here go to writeError, while updatePanel reports through display.
			ErrorHandler.writeError(e);
		}
		// Cleared after the catch, so a failed edit does not leave the panel locked against later
		// edits.
		update = false;
		
	}


	/**
	 * Passing null or an empty list leaves the controls showing the last system's values, because
	 * updatePanel returns early.
	 */
	public void setSystems(ArrayList<ShapeParticleSystem> systems){
		this.systems = systems;
		updatePanel();
	}
 

    /**
     * Places everything in parametersPanel, which fills this panel. Labels sit in column 0 with a
     * 5-pixel bottom gap, and editors sit in column 1, filling horizontally. Rows: 0 name, 1
     * colour, 2 visible, 3 render input, 5 show status, 6 show path, 7 axes, 9 separator, 10
     * number, 11 size, 12 percent, 13 distribution, 23 filler. GridBagLayout gives unused row
     * numbers no height.
     */
    private void initComponents() {//GEN-BEGIN:initComponents
        buttonGroup1 = new ButtonGroup();
        buttonGroup2 = new ButtonGroup();
        parametersPanel = new JPanel();
        jLabel4 = new JLabel();
        jLabel5 = new JLabel();
        numParticlesField = new JTextField();
        colorButton = new JButton();
        jLabel6 = new JLabel();
        nameField = new JTextField();
        jLabel7 = new JLabel();
        particlePercentField = new JTextField();
        jLabel8 = new JLabel();
        particleSizeField = new JTextField();
        enabledCheckBox = new JCheckBox();
        showSelectedCheckBox = new JCheckBox();
        axisButton = new JButton();
        jLabel12 = new JLabel();
        jLabel13 = new JLabel();
        jLabel16 = new JLabel();
        jLabel17 = new JLabel();
        showPathCheckBox = new JCheckBox();
        distPanel = new JPanel();
        volumeButton = new JButton();
        surfaceButton = new JButton();
        volumeLabel = new JLabel();
        surfaceLabel = new JLabel();
        colorPanel = new JPanel();
        irasSeparator3 = new IrasSeparator();
        inputPanel = new JPanel();
        jLabel10 = new JLabel();
        inputComboBox = new JComboBox<>();
        inputOptionsButton = new JButton();

        setLayout(new GridBagLayout());

        parametersPanel.setLayout(new GridBagLayout());

        jLabel4.setText("Color");
        // Labels and editors all get 100x20 as their minimum, preferred and maximum size, so the
        // rows line up whatever the text length.
        jLabel4.setMaximumSize(new Dimension(100, 20));
        jLabel4.setMinimumSize(new Dimension(100, 20));
        jLabel4.setPreferredSize(new Dimension(100, 20));
        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new Insets(0, 0, 5, 0);
        parametersPanel.add(jLabel4, gridBagConstraints);

        jLabel5.setText("Name");
        jLabel5.setMaximumSize(new Dimension(100, 20));
        jLabel5.setMinimumSize(new Dimension(100, 20));
        jLabel5.setPreferredSize(new Dimension(100, 20));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new Insets(0, 0, 5, 0);
        parametersPanel.add(jLabel5, gridBagConstraints);

        numParticlesField.setMaximumSize(new Dimension(100, 20));
        numParticlesField.setMinimumSize(new Dimension(100, 20));
        numParticlesField.setPreferredSize(new Dimension(100, 20));
        // A JTextField fires its action event only when Enter is pressed in it, so a value typed
        // and then left by tabbing or clicking elsewhere is not applied.
        numParticlesField.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                numParticlesFieldActionPerformed(evt);
            }
        });
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 10;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        parametersPanel.add(numParticlesField, gridBagConstraints);

        // This orange swatch is shown until updatePanel copies a system's colour in.
        colorButton.setBackground(new Color(255, 153, 0));
        colorButton.setBorder(BorderFactory.createLineBorder(new Color(153, 153, 153)));
        colorButton.setContentAreaFilled(false);
        colorButton.setFocusPainted(false);
        colorButton.setMaximumSize(new Dimension(100, 20));
        colorButton.setMinimumSize(new Dimension(100, 20));
        colorButton.setPreferredSize(new Dimension(100, 20));
        colorButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                colorButtonActionPerformed(evt);
            }
        });
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        parametersPanel.add(colorButton, gridBagConstraints);

        jLabel6.setText("% Displayed");
        jLabel6.setMaximumSize(new Dimension(100, 20));
        jLabel6.setMinimumSize(new Dimension(100, 20));
        jLabel6.setPreferredSize(new Dimension(100, 20));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 12;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new Insets(0, 0, 5, 0);
        parametersPanel.add(jLabel6, gridBagConstraints);

        nameField.setMaximumSize(new Dimension(100, 20));
        nameField.setMinimumSize(new Dimension(100, 20));
        nameField.setPreferredSize(new Dimension(100, 20));
        nameField.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                nameFieldActionPerformed(evt);
            }
        });
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        parametersPanel.add(nameField, gridBagConstraints);

        jLabel7.setText("Size");
        jLabel7.setMaximumSize(new Dimension(100, 20));
        jLabel7.setMinimumSize(new Dimension(100, 20));
        jLabel7.setPreferredSize(new Dimension(100, 20));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 11;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new Insets(0, 0, 5, 0);
        parametersPanel.add(jLabel7, gridBagConstraints);

        particlePercentField.setMaximumSize(new Dimension(100, 20));
        particlePercentField.setMinimumSize(new Dimension(100, 20));
        particlePercentField.setPreferredSize(new Dimension(100, 20));
        particlePercentField.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                particlePercentFieldActionPerformed(evt);
            }
        });
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 12;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        parametersPanel.add(particlePercentField, gridBagConstraints);

        jLabel8.setText("Number");
        jLabel8.setMaximumSize(new Dimension(100, 20));
        jLabel8.setMinimumSize(new Dimension(100, 20));
        jLabel8.setPreferredSize(new Dimension(100, 20));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 10;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new Insets(0, 0, 5, 0);
        parametersPanel.add(jLabel8, gridBagConstraints);

        particleSizeField.setMaximumSize(new Dimension(100, 20));
        particleSizeField.setMinimumSize(new Dimension(100, 20));
        particleSizeField.setPreferredSize(new Dimension(100, 20));
        particleSizeField.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                particleSizeFieldActionPerformed(evt);
            }
        });
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 11;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        parametersPanel.add(particleSizeField, gridBagConstraints);

        // Starts ticked before any system is loaded; updatePanel overwrites the state.
        enabledCheckBox.setSelected(true);
        enabledCheckBox.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        enabledCheckBox.setFocusPainted(false);
        // The check boxes have no text; trailing alignment with a leading text position puts each
        // box at the right edge of its cell, and setOpaque(false) lets the parent background show.
        enabledCheckBox.setHorizontalAlignment(SwingConstants.TRAILING);
        enabledCheckBox.setHorizontalTextPosition(SwingConstants.LEADING);
        enabledCheckBox.setMargin(new Insets(0, 0, 0, 0));
        enabledCheckBox.setMaximumSize(new Dimension(100, 20));
        enabledCheckBox.setMinimumSize(new Dimension(100, 20));
        enabledCheckBox.setOpaque(false);
        enabledCheckBox.setPreferredSize(new Dimension(100, 20));
        enabledCheckBox.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                enabledCheckBoxActionPerformed(evt);
            }
        });
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        // weightx 1.0 on the check-box rows gives column 1 all the spare width, so the editors
        // stretch while the labels stay 100 pixels wide.
        gridBagConstraints.weightx = 1.0;
        parametersPanel.add(enabledCheckBox, gridBagConstraints);

        showSelectedCheckBox.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        showSelectedCheckBox.setFocusPainted(false);
        showSelectedCheckBox.setHorizontalAlignment(SwingConstants.TRAILING);
        showSelectedCheckBox.setHorizontalTextPosition(SwingConstants.LEADING);
        showSelectedCheckBox.setMargin(new Insets(0, 0, 0, 0));
        showSelectedCheckBox.setMaximumSize(new Dimension(100, 20));
        showSelectedCheckBox.setMinimumSize(new Dimension(100, 20));
        showSelectedCheckBox.setOpaque(false);
        showSelectedCheckBox.setPreferredSize(new Dimension(100, 20));
        showSelectedCheckBox.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                showSelectedCheckBoxActionPerformed(evt);
            }
        });
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 5;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.weightx = 1.0;
        parametersPanel.add(showSelectedCheckBox, gridBagConstraints);

        axisButton.setText("Edit");
        // Opens SystemAxisDialog on the first system's axis parameters; the tooltip text is the
        // same as the distribute buttons'.
        axisButton.setToolTipText("Distribute particles over helper shape");
        axisButton.setFocusPainted(false);
        axisButton.setMaximumSize(new Dimension(100, 20));
        axisButton.setMinimumSize(new Dimension(100, 20));
        axisButton.setPreferredSize(new Dimension(100, 20));
        axisButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                axisButtonActionPerformed(evt);
            }
        });
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 7;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        parametersPanel.add(axisButton, gridBagConstraints);

        jLabel12.setText("Show Status");
        jLabel12.setMaximumSize(new Dimension(100, 20));
        jLabel12.setMinimumSize(new Dimension(100, 20));
        jLabel12.setPreferredSize(new Dimension(100, 20));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 5;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new Insets(0, 0, 5, 0);
        parametersPanel.add(jLabel12, gridBagConstraints);

        jLabel13.setText("Axes");
        jLabel13.setMaximumSize(new Dimension(100, 20));
        jLabel13.setMinimumSize(new Dimension(100, 20));
        jLabel13.setPreferredSize(new Dimension(100, 20));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 7;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new Insets(0, 0, 1, 0);
        parametersPanel.add(jLabel13, gridBagConstraints);

        jLabel16.setText("Visible");
        jLabel16.setMaximumSize(new Dimension(100, 20));
        jLabel16.setMinimumSize(new Dimension(100, 20));
        jLabel16.setPreferredSize(new Dimension(100, 20));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new Insets(0, 0, 5, 0);
        parametersPanel.add(jLabel16, gridBagConstraints);

        jLabel17.setText("Show Path");
        jLabel17.setMaximumSize(new Dimension(100, 20));
        jLabel17.setMinimumSize(new Dimension(100, 20));
        jLabel17.setPreferredSize(new Dimension(100, 20));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 6;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new Insets(0, 0, 5, 0);
        parametersPanel.add(jLabel17, gridBagConstraints);

        showPathCheckBox.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        showPathCheckBox.setFocusPainted(false);
        showPathCheckBox.setHorizontalAlignment(SwingConstants.TRAILING);
        showPathCheckBox.setHorizontalTextPosition(SwingConstants.LEADING);
        showPathCheckBox.setMargin(new Insets(0, 0, 0, 0));
        showPathCheckBox.setMaximumSize(new Dimension(100, 20));
        showPathCheckBox.setMinimumSize(new Dimension(100, 20));
        showPathCheckBox.setOpaque(false);
        showPathCheckBox.setPreferredSize(new Dimension(100, 20));
        showPathCheckBox.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                showPathCheckBoxActionPerformed(evt);
            }
        });
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 6;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.weightx = 1.0;
        parametersPanel.add(showPathCheckBox, gridBagConstraints);

        // Two rows, each with a label in column 0 and a Distribute button in column 1. updatePanel
        // turns the label of the active distribution green.
        distPanel.setOpaque(false);
        distPanel.setLayout(new GridBagLayout());

        volumeButton.setText("Distribute");
        volumeButton.setToolTipText("Distribute particles over helper shape");
        volumeButton.setFocusPainted(false);
        volumeButton.setMinimumSize(new Dimension(100, 20));
        volumeButton.setPreferredSize(new Dimension(100, 20));
        volumeButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                volumeButtonActionPerformed(evt);
            }
        });
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        distPanel.add(volumeButton, gridBagConstraints);

        surfaceButton.setText("Distribute");
        surfaceButton.setToolTipText("Distribute particles over helper shape");
        surfaceButton.setFocusPainted(false);
        surfaceButton.setMinimumSize(new Dimension(100, 20));
        surfaceButton.setPreferredSize(new Dimension(100, 20));
        surfaceButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                surfaceButtonActionPerformed(evt);
            }
        });
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        // Weights on the lower-right cell take this sub-panel's spare space, keeping both rows
        // packed at the top left.
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        distPanel.add(surfaceButton, gridBagConstraints);

        volumeLabel.setText("Volume:");
        volumeLabel.setMaximumSize(new Dimension(100, 20));
        volumeLabel.setMinimumSize(new Dimension(100, 20));
        volumeLabel.setPreferredSize(new Dimension(100, 20));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new Insets(0, 0, 5, 0);
        distPanel.add(volumeLabel, gridBagConstraints);

        surfaceLabel.setText("Surface:");
        surfaceLabel.setMaximumSize(new Dimension(100, 20));
        surfaceLabel.setMinimumSize(new Dimension(100, 20));
        surfaceLabel.setPreferredSize(new Dimension(100, 20));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new Insets(0, 0, 5, 0);
        distPanel.add(surfaceLabel, gridBagConstraints);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 13;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        parametersPanel.add(distPanel, gridBagConstraints);

        colorPanel.setOpaque(false);
        colorPanel.setLayout(new GridBagLayout());
        // The last row, with weighty 1.0, absorbs the spare vertical height, so the rows above
        // stay packed at the top.
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 23;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        parametersPanel.add(colorPanel, gridBagConstraints);

        irasSeparator3.setTitle("Particles");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 9;
        // REMAINDER spans the separator to the end of its row, and the 10-pixel insets above and
        // below set the particle rows apart from the system rows.
        gridBagConstraints.gridwidth = GridBagConstraints.REMAINDER;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new Insets(10, 0, 10, 0);
        parametersPanel.add(irasSeparator3, gridBagConstraints);

        inputPanel.setLayout(new GridBagLayout());

        jLabel10.setText("Render");
        jLabel10.setMaximumSize(new Dimension(100, 20));
        jLabel10.setMinimumSize(new Dimension(100, 20));
        jLabel10.setPreferredSize(new Dimension(100, 20));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new Insets(0, 0, 5, 0);
        inputPanel.add(jLabel10, gridBagConstraints);

        // At 80 pixels wide, the combo box leaves room for the 20-pixel options button in column 2
        // of the same row.
        inputComboBox.setMaximumSize(new Dimension(80, 20));
        inputComboBox.setMinimumSize(new Dimension(80, 20));
        inputComboBox.setPreferredSize(new Dimension(80, 20));
        inputComboBox.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                inputComboBoxActionPerformed(evt);
            }
        });
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        inputPanel.add(inputComboBox, gridBagConstraints);

        // The leading slash makes getResource look the image up from the classpath root, not
        // relative to this class's package.
        inputOptionsButton.setIcon(new ImageIcon(getClass().getResource("/telnoro/images/properties_16.png"))); // NOI18N
        inputOptionsButton.setToolTipText("Input options");
        inputOptionsButton.setFocusPainted(false);
        inputOptionsButton.setMaximumSize(new Dimension(20, 20));
        inputOptionsButton.setMinimumSize(new Dimension(20, 20));
        inputOptionsButton.setPreferredSize(new Dimension(20, 20));
        inputOptionsButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                inputOptionsButtonActionPerformed(evt);
            }
        });
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        inputPanel.add(inputOptionsButton, gridBagConstraints);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.gridwidth = GridBagConstraints.REMAINDER;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        parametersPanel.add(inputPanel, gridBagConstraints);

        // With no gridx or gridy set, parametersPanel takes the first cell; BOTH fill with weights
        // of 1.0 lets it fill the whole panel.
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        add(parametersPanel, gridBagConstraints);
    }//GEN-END:initComponents

	private void axisButtonActionPerformed(ActionEvent evt) {
		
		// The dialog receives the first system's axisParam field itself, so only that system's
		// axis settings are offered for editing.
		if(systems == null || systems.isEmpty()) return;
		SystemAxisDialog dialog = new SystemAxisDialog(null, true,
				systems.get(0).getShapeParameters().axisParam);
		dialog.setVisible(true);
	}

	private void showSelectedCheckBoxActionPerformed(ActionEvent evt) {

		// This handler and the other one-line handlers below only forward the source;
		// updateSystems chooses what to change from it.
		updateSystems(evt.getSource());
	}

	private void enabledCheckBoxActionPerformed(ActionEvent evt) {

		updateSystems(evt.getSource());
	}

	private void particleSizeFieldActionPerformed(ActionEvent evt) {

		updateSystems(evt.getSource());
	}

	private void particlePercentFieldActionPerformed(ActionEvent evt) {

		updateSystems(evt.getSource());
	}

	private void nameFieldActionPerformed(ActionEvent evt) {

		updateSystems(evt.getSource());
	}

	private void colorButtonActionPerformed(ActionEvent evt) {

		// The chooser opens on the current swatch colour. The background is set before
		// updateSystems is called because the colour branch reads the new colour from the button;
		// on a null result nothing changes.
		Color c = JColorChooser.showDialog(this, "Particle System Color" , colorButton.getBackground());
		if(c == null)return;//User canceled
		colorButton.setBackground(c);
		
		updateSystems(evt.getSource());
	}

	private void numParticlesFieldActionPerformed(ActionEvent evt) {
		updateSystems(evt.getSource());
	}

	private void showPathCheckBoxActionPerformed(ActionEvent evt) {
		updateSystems(evt.getSource());
	}

	/**
	 * Sets distribution 0 on every system and redistributes each one, running the work as a Task
	 * handed to TaskManager.
	 */
	private void volumeButtonActionPerformed(ActionEvent evt) {
       
		
		// A local class that reads the systems field when task() runs, not when the button was
		// clicked, so a setSystems call in between changes which systems are processed.
		class DistributeTask extends Task{
			public void task() {
		
				// The distribution is set before check(). If check returns false, the current
				// system keeps the new value without being redistributed, and later systems are
				// left unchanged.
				for(int i=0; i < systems.size();i++){
					ShapeParticleSystem system = systems.get(i);
				    ShapeParticleSystemParameters shapeParam = system.getShapeParameters();
				    shapeParam.setDistribution(0);
					setName("Distributing particles");
					setSteps(system.size());
					if(!check())return;
					
					// A separate command is built for each system, each given the undo stack from
					// the project's 3D universe.
					DistributeParticlesCommand command = new DistributeParticlesCommand(Project.instance().get3DUniverse().getUndoStack());
					command.setSystem(system);
					command.execute();
					advance(1);
				}
			}
		}
		
		TaskManager.run(new DistributeTask());
		
		// Recolours the distribution labels from whatever distribution values the systems hold
		// when TaskManager.run returns.
		updatePanel();
	}

	private void inputComboBoxActionPerformed(ActionEvent evt) {
		// Also fires when updatePanel calls setSelectedItem; that call is stopped by the update
		// flag.
		updateSystems(evt.getSource());
	}

	private void inputOptionsButtonActionPerformed(ActionEvent evt) {
		if(systems == null || systems.isEmpty()) return;
		// Opens RenderInputDialog with this panel as parent on the first system's current input
		// object only.
		RenderInputDialog dialog = new RenderInputDialog(this, false, systems.get(0).getShapeParameters().getInput());
		dialog.setVisible(true);
	}

	/**
	 * Same as the volume handler but with distribution 1; the two task bodies differ only in that
	 * value, so a change to one usually belongs in both.
	 */
	private void surfaceButtonActionPerformed(ActionEvent evt) {
	

	
		class DistributeTask extends Task{
			/**
			 * Reads systems when run, and stops all remaining systems as soon as check() returns
			 * false, exactly as in the volume task.
			 */
			public void task() {
				for(int i=0; i < systems.size();i++){
					ShapeParticleSystem system = systems.get(i);
				    ShapeParticleSystemParameters shapeParam = system.getShapeParameters();
				    shapeParam.setDistribution(1);
					setName("Distributing particles");
					setSteps(system.size());
					if(!check())return;
					
					DistributeParticlesCommand command = new DistributeParticlesCommand(Project.instance().get3DUniverse().getUndoStack());
					command.setSystem(system);
					command.execute();
					advance(1);	
				}
			}
		}
		
		TaskManager.run(new DistributeTask());
		
	// Refreshes the controls, including the green highlight, from the systems' state at this
	// point.
	updatePanel();
	}

    // Variables declaration - do not modify//GEN-BEGIN:variables
    private ButtonGroup buttonGroup1;
    private ButtonGroup buttonGroup2;
    private JButton axisButton;
    private JButton colorButton;
    private JPanel colorPanel;
    private JPanel distPanel;
    private JCheckBox enabledCheckBox;
    /**
     * Holds the type names from RenderInput.getTypes; updateSystems turns the selection back into
     * an input through toString.
     */
    private JComboBox inputComboBox;
    private JButton inputOptionsButton;
    private JPanel inputPanel;
    private IrasSeparator irasSeparator3;
    private JLabel jLabel10;
    private JLabel jLabel12;
    private JLabel jLabel13;
    private JLabel jLabel16;
    private JLabel jLabel17;
    private JLabel jLabel4;
    private JLabel jLabel5;
    private JLabel jLabel6;
    private JLabel jLabel7;
    private JLabel jLabel8;
    private JTextField nameField;
    /**
     * Shows the particle count from size(); pressing Enter runs a SetParticleNumberCommand for
     * each system.
     */
    private JTextField numParticlesField;
    private JPanel parametersPanel;
    /**
     * Shows and accepts a percentage that the systems store as a fraction.
     */
    private JTextField particlePercentField;
    /**
     * Accepts only whole numbers, because updateSystems parses it with Integer.valueOf.
     */
    private JTextField particleSizeField;
    private JCheckBox showPathCheckBox;
    private JCheckBox showSelectedCheckBox;
    private JButton surfaceButton;
    private JLabel surfaceLabel;
    private JButton volumeButton;
    private JLabel volumeLabel;
    // End of variables declaration//GEN-END:variables
}
