package evnetia;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Path;
import java.util.ArrayList;

import javax.swing.AbstractButton;
import javax.swing.JTable;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import evnetia.components.MathFrame;
import evnetia.components.ShapeVariableTable;
import evnetia.components.WorkSheetTable;
import evnetia.expressions.ShapeVariable;
import midalix.Analysis;
import talriro.TestProgram;
import talriro.UserActions;
import telnoro.project.Project;

class MathTest
{
	private static ArrayList<ShapeVariable> vars()
	{
		return Project.instance().getParameters().mathParam.variables;
	}

	private static String names()
	{
		String s = "";
		for (ShapeVariable v : vars())
			s += v.getName();
		return s;
	}

	/** Clicks the tool bar button, which opens a file chooser, and picks the file in it */
	private static void viaChooser(MathFrame frame, String button, File file) throws Exception
	{
		for (final AbstractButton b : UserActions.all(frame, AbstractButton.class))
			if (button.equals(b.getText()))
				UserActions.later(new Runnable() { public void run() { b.doClick(); } });
		UserActions.choose(file);
		UserActions.settle();
	}

	private static void edit(final JTable table, final String value, final int row, final int column) throws Exception
	{
		TestProgram.onEdt(new Runnable() { public void run() { table.setValueAt(value, row, column); } });
	}

	@Test
	void worksheetEvaluatesShiftsExportsAndImports(@TempDir Path dir) throws Exception
	{
		Analysis.newProjectWithSphere(0);
		UserActions.click("Modules", "Math");
		UserActions.settle();
		MathFrame frame = MathFrame.instance();
		assertTrue(frame.isShowing());
		final ShapeVariableTable table = UserActions.all(frame, ShapeVariableTable.class).get(0);
		for (int i = 0; i < 4; i++)
			Analysis.press(frame, "Add");
		assertEquals("abcd", names());
		edit(table, "2", 0, 1);
		edit(table, "a*3+sin(0)", 1, 1);
		edit(table, "int{0}{b}{100}(x^2)", 2, 1);
		edit(table, "c/a", 3, 1);
		edit(table, "area", 2, 3);
		assertEquals(6.0, vars().get(1).getValue(), 1e-12);
		assertEquals(72.0, vars().get(2).getValue(), 0.01);
		assertEquals(vars().get(2).getValue() / 2, (Double) table.getValueAt(3, 2), 1e-9);

		TestProgram.onEdt(new Runnable() { public void run() { table.setRowSelectionInterval(3, 3); } });
		Analysis.press(frame, "Up");
		assertEquals("abdc", names());
		assertEquals(2, table.getSelectedRow(), "the selection follows the variable");
		Analysis.press(frame, "Down");
		assertEquals("abcd", names());
		// two selected rows move as a block, and stay where they are at the edge
		TestProgram.onEdt(new Runnable() { public void run() { table.setRowSelectionInterval(1, 2); } });
		Analysis.press(frame, "Down");
		assertEquals("adbc", names());
		Analysis.press(frame, "Down");
		assertEquals("adbc", names());
		Analysis.press(frame, "Up");
		assertEquals("abcd", names());

		File file = dir.resolve("vars.txt").toFile();
		viaChooser(frame, "Export", file);
		TestProgram.onEdt(new Runnable() { public void run() { table.setRowSelectionInterval(0, 3); } });
		Analysis.press(frame, "Remove");
		assertEquals(0, table.getRowCount());

		viaChooser(frame, "Import", file);
		assertEquals("abcd", names());
		assertEquals(4, table.getRowCount());
		assertEquals("int{0}{b}{100}(x^2)", vars().get(2).getExpression());
		assertEquals("area", vars().get(2).getDescription());
		assertEquals(36.0, vars().get(3).getValue(), 0.01);
		// importing the same variables again updates them in place, without a name clash
		viaChooser(frame, "Import", file);
		assertEquals("abcd", names());
		assertEquals("[]", TestProgram.takeErrors().toString());

		// without auto update a changed limit reaches the integral at the next render
		Analysis.press(frame, "Auto Update");
		edit(table, "a*4", 1, 1);
		assertEquals(72.0, vars().get(2).getValue(), 0.01);
		Analysis.render();
		assertEquals(512.0 / 3, vars().get(2).getValue(), 0.05);
		Analysis.press(frame, "Auto Update");
		edit(table, "a*3", 1, 1);
		assertEquals(72.0, vars().get(2).getValue(), 0.01);
	}

	@Test
	void expressionRules() throws Exception
	{
		TestProgram.start();
		TestProgram.onEdt(new Runnable() { public void run() { Project.instance().newProject(null); } });
		MathManager m = MathManager.instance();
		ShapeVariable a = m.addVariable();
		ShapeVariable b = m.addVariable();
		b.setExpression("int{-1}{a}{1000}(3*x^2)");
		a.setExpression("2");
		m.refresh();
		assertEquals(9.0, b.getValue(), 1e-4);
		// a bad expression keeps the old one and is reported
		b.setExpression("2*(");
		assertEquals("int{-1}{a}{1000}(3*x^2)", b.getExpression());
		assertEquals(9.0, b.getValue(), 1e-4);
		TestProgram.idle();
		assertEquals(1, TestProgram.takeErrors().size());
		// a name in use is refused, the own name is not
		b.setName("A");
		b.setName("b");
		assertEquals("b", b.getName());
		TestProgram.idle();
		assertEquals(1, TestProgram.takeErrors().size());
		UserActions.closeDialogs();
		// new names run a, b, ... skipping x
		for (int i = 2; i < 23; i++)
			m.addVariable();
		assertEquals("y", m.addVariable().getName());
		// Reset sets the default as a new expression: a plain value is no integral any more
		b.setDefaultExpression("5");
		m.reset();
		assertEquals(5.0, b.getValue(), 1e-9);

		// a worksheet over a list of its own moves a block of rows and forgets removed rows
		final ArrayList<ShapeVariable> list = new ArrayList<ShapeVariable>();
		for (String name : new String[] { "p", "q", "r", "s" })
			list.add(new ShapeVariable(name, "1"));
		TestProgram.onEdt(new Runnable() { public void run() {
			WorkSheetTable sheet = new WorkSheetTable(list);
			sheet.setRowSelectionInterval(1, 2);
			sheet.shift(1);
			String order = "";
			for (ShapeVariable v : list)
				order += v.getName();
			assertEquals("psqr", order);
			sheet.remove(sheet.getSelectedVariables());
			assertEquals(0, sheet.getSelectedVariables().size());
		} });
	}
}
