/*
 * Edits a sphere system through the General, Primitive, Species and Filters tabs of the 3D window
 * and checks after each step that the system's parameters changed. press() clicks a button found
 * by its field name and then calls TestProgram.idle() before the check that follows. A species is
 * added to the project parameters first, because the Species tab picks from the project's list.
 * The primitive's radius is copied from one system and pasted onto a second one, which must end up
 * with its own helper of the same size.
 */
package shape3d.components.panels;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import static shape3d.Model3D.field;

import iras.components.IrasJSpinner;
import iras.j3d.shapes.J3DSphere;

import java.awt.Color;

import javax.swing.AbstractButton;
import javax.swing.JCheckBox;
import javax.swing.JColorChooser;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JTextField;

import org.junit.jupiter.api.Test;

import shape3d.Model3D;
import shape3d.View3D;
import shape3d.dialogs.PasteDialog;

import shape_renderer.inputs.dialogs.RenderInputDialog;

import shapephysics.species.ScaleSpecies;

import talriro.TestProgram;

import telnoro.project.Project;
import telnoro.project.data.ShapeParticleSystem;

class SystemTabsTest
{
	static void press(Object panel, String button) throws Exception
	{
		View3D.click((AbstractButton)field(panel, button));
		TestProgram.idle();
	}

	@Test
	void generalPrimitiveSpeciesAndFiltersTabsEditTheSystem() throws Exception
	{
		View3D.open();
		ScaleSpecies species = new ScaleSpecies();
		// The species must be in the project's physics parameters before the tab's project combo
		// box can offer it.
		Project.instance().getParameters().physicsParam.species.add(species);
		ShapeParticleSystem a = Model3D.sphere(30);
		Model3D.select(a);

		// General: name, colour (chooser), visibility, render input and its options
		GeneralPanel general = Model3D.tab("generalPanel");
		Model3D.type((JTextField)field(general, "nameField"), "Nebula");
		assertEquals("Nebula", a.getName());
		assertTrue(View3D.tree().contains(a));
		// Model3D.press takes the handler that answers the colour chooser, setting red and
		// pressing OK.
		Model3D.press(field(general, "colorButton"), Model3D.onDialog(JColorChooser.class, (JDialog d) -> {
			View3D.find(d, JColorChooser.class).get(0).setColor(Color.RED);
			View3D.button(d, "OK").doClick();
		}));
		assertEquals(Color.RED, a.getParameters().getColor());
		// One press turns visibility off, so the system starts out visible.
		press(general, "enabledCheckBox");
		assertFalse(a.getParameters().isVisible());
		press(general, "showPathCheckBox");
		assertTrue(a.getParameters().isShowPath());
		JComboBox<?> input = field(general, "inputComboBox");
		// The selection is made on the event thread; the system's render input becomes the one
		// named Particle.
		Model3D.onEdt(() -> { input.setSelectedItem("Particle"); return null; });
		assertEquals("Particle", a.getShapeParameters().getInput().getName());
		// The input's options dialog is closed with its Close button.
		Model3D.press(field(general, "inputOptionsButton"), Model3D.answer(RenderInputDialog.class, "Close"));

		// Primitive: the radius, then its copy pasted on another system
		HelperPanel primitive = Model3D.tab("helperPanel");
		// The first spinner of the primitive panel is the sphere's radius: 12 gives rMax 12 and a
		// mesh that reaches z = 12.
		Model3D.type(((IrasJSpinner[])field(primitive, "spinners"))[0], 12);
		assertEquals(12, ((J3DSphere)a.getHelper().getShape()).getrMax(), 0);
		assertEquals(12, a.getHelper().getShape().getGeometry().getRange().getMax().z, 1e-9);
		press(primitive, "copyButton");
		ShapeParticleSystem b = Model3D.sphere(5);
		Model3D.select(b);
		// Selecting b refreshes the General tab, so the show-path box now shows b's setting and
		// not a's.
		assertFalse(((JCheckBox)field(general, "showPathCheckBox")).isSelected(), "the show-path setting of the selected system");
		Model3D.press(field(primitive, "pasteButton"), Model3D.answer(PasteDialog.class, "OK"));
		// The paste gives b a helper object of its own that carries a's radius of 12.
		assertNotSame(a.getHelper(), b.getHelper());
		assertEquals(12, b.getHelper().getShape().getGeometry().getRange().getMax().z, 1e-9);

		// Species: chosen from the project's
		Model3D.select(a);
		Object speciesPanel = Model3D.tab("speciesPanel");
		Model3D.onEdt(() -> { ((JComboBox<?>)field(speciesPanel, "projectComboBox")).setSelectedItem(species); return null; });
		press(speciesPanel, "addButton");
		// There is exactly one species in the list, and it is the one added to the project.
		assertEquals(1, a.getPhysicalParameters().speciesList.size());
		assertTrue(a.getPhysicalParameters().speciesList.contains(species));

		// Filters: add one of the chosen type, remove it
		FiltersPanel filters = Model3D.tab("filtersPanel");
		JComboBox<?> types = field(filters, "typeComboBox");
		// Index 1 of the filter types; the filter added must have the same class as the selected
		// item.
		Model3D.onEdt(() -> { types.setSelectedIndex(1); return null; });
		press(filters, "addButton");
		assertEquals(1, a.getFilters().size());
		assertEquals(types.getSelectedItem().getClass(), a.getFilters().get(0).getClass());
		press(filters, "removeButton");
		// Remove takes the only filter away, leaving the list empty.
		assertTrue(a.getFilters().isEmpty());
		assertEquals("[]", TestProgram.takeErrors().toString());
	}
}
