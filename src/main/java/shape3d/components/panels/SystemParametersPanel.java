/*
 * Tabbed editor for one or more particle systems, with six sub-panels built in the constructor.
 * initialize adds them as tabs in a fixed order and must run before use, because it also
 * initializes the species and filters panels. setSystems gives the whole list to the general tab,
 * and only a single system to the other tabs.
 */
package shape3d.components.panels;

import iras.components.IrasTabbedPane;

import java.util.ArrayList;

import telnoro.ShapeConstants;
import telnoro.project.data.ShapeParticleSystem;

/**
 * Panel for specifying the particle system's shape and parameters
 */
public class SystemParametersPanel extends IrasTabbedPane
{
    private static final long serialVersionUID = 1L;

    private HelperPanel helperPanel;
    private GeneralPanel generalPanel;
    private SystemModifierPanel modifierPanel;
    private SpeciesPanel speciesPanel;
    private FieldsNodePanel fieldsPanel;
    private FiltersPanel filtersPanel;

    public SystemParametersPanel()
    {
	helperPanel = new HelperPanel();
	generalPanel = new GeneralPanel();
	modifierPanel = new SystemModifierPanel();
	speciesPanel = new SpeciesPanel();
	fieldsPanel = new FieldsNodePanel();
	filtersPanel = new FiltersPanel();
    }

    /**
     * Tab order here is the order on screen: General, Modifiers, Primitive, Fields, Species,
     * Filters.
     */
    public final void initialize()
    {
	addTab(generalPanel, "General", ShapeConstants.Menu_Color_1);
	addTab(modifierPanel, "Modifiers", ShapeConstants.Menu_Color_2);
	addTab(helperPanel, "Primitive", ShapeConstants.Menu_Color_3);
	addTab(fieldsPanel, "Fields", ShapeConstants.Menu_Color_4);
	addTab(speciesPanel, "Species", ShapeConstants.Menu_Color_5);
	addTab(filtersPanel, "Filters", ShapeConstants.Menu_Color_6);

	speciesPanel.initialize();
	filtersPanel.initialize();
    }

    /**
     * Does nothing.
     */
    public void dispose(){};


    //////////////////////////////
    // SETUP FUNCTIONS          //
    //////////////////////////////

    /**
     * Set the given systems into the view
     */
    protected void setSystems(ArrayList<ShapeParticleSystem> systems)
    {
	// The general tab gets every system, so it is updated even when the list is empty.
	generalPanel.setSystems(systems);

	// With an empty list, the other tabs keep their previous system.
	if(systems.isEmpty()) return;

	// Can't put an individual species into multiple, so if there is more than one, pass a null
	ShapeParticleSystem system = systems.get(0);
	// For example, selecting systems A and B gives the general tab both, and each other tab gets
	// null.
	if(systems.size() != 1) system = null;

	modifierPanel.setSystem(system);
	helperPanel.setSystem(system);
	speciesPanel.setSystem(system);
	fieldsPanel.setSystem(system);
	filtersPanel.setSystem(system);
    }
}
