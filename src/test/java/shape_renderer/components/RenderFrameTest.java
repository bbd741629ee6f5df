/*
 * Drives the Render window as a user would, on a project holding one sphere moving at 50 along z,
 * and checks that each toolbar tool and parameter panel changes the chart or the project
 * parameters. Helpers find the image or PV chart container, a toolbar button by tool tip, a modal
 * dialog opened by a button, and a dialog button by label. The drag and type helpers turn chart
 * values and spinner text into the Swing events a user produces. The single test runs its steps in
 * order on shared state: each step leaves the chart and parameters as the next one expects, so
 * moving or removing a step can change later results.
 */
package shape_renderer.components;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static shape_renderer.RenderSupport.render;
import static shape_renderer.RenderSupport.sphere;
import static shape_renderer.RenderSupport.stats;

import iras.chart.ConversionCalculator;
import iras.chart.components.ChartContainer;
import iras.chart.data.ImageData;

import java.awt.Point;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.io.File;
import java.util.Arrays;

import javax.imageio.ImageIO;
import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.JTextField;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import iras.components.IrasJSpinner;
import shape_renderer.chart.PrimaryDisplay;
import shape_renderer.chart.ShapeChart;
import shape_renderer.components.containers.ImageChartContainer;
import shape_renderer.components.containers.ShapeChartContainer;
import shape_renderer.components.parameters.GroupPanel;
import shape_renderer.components.parameters.ImagePanel;
import shape_renderer.components.parameters.RotationPanel;
import shape_renderer.components.parameters.UnitsPanel;
import shape_renderer.images.RBRenderImage;
import shape_renderer.images.RenderImage;
import shape_renderer.inputs.InputTestSupport;
import talriro.TestProgram;
import talriro.UserActions;
import telnoro.project.Project;
import telnoro.project.parameters.ProjectParameters;

class RenderFrameTest
{
	/**
	 * Picks the container by whether it is an ImageChartContainer: true gives the image chart,
	 * false any other ShapeChartContainer, which the later steps use as the PV diagram. find
	 * returns the first match of a depth-first walk, so component order decides if several
	 * qualify.
	 */
	private static ChartContainer container(boolean image)
	{
		return InputTestSupport.find(RenderFrame.instance(), ShapeChartContainer.class,
				c -> (c instanceof ImageChartContainer) == image);
	}

	/** The toolbar button of the image (or PV) chart with this tool tip */
	private static AbstractButton tool(boolean image, String tip)
	{
		// Searches only that container's toolbar, so a button with the same tip on the other chart
		// is not reached; when no button matches, find returns null and the caller's click fails.
		return InputTestSupport.find(container(image).getToolBar(), AbstractButton.class,
				b -> tip.equals(b.getToolTipText()));
	}

	/** Clicks the button, which opens a modal dialog; returns the dialog */
	private static JDialog open(AbstractButton b) throws Exception
	{
		// The click is queued with later instead of run and awaited, since showing a modal dialog
		// does not return until the dialog closes; the open dialog is then looked up.
		UserActions.later(() -> b.doClick());
		JDialog d = UserActions.find(JDialog.class);
		// A missing dialog fails with the button's tool tip as the message, naming the tool that
		// did not open.
		assertNotNull(d, b.getToolTipText());
		return d;
	}

	private static void press(JDialog d, String text) throws Exception
	{
		// Lookup and click run on the event dispatch thread; the label must match the button text
		// exactly.
		TestProgram.onEdt(() -> InputTestSupport.find(d, JButton.class, b -> text.equals(b.getText())).doClick());
	}

	/** Presses the mouse on the chart at the chart value (x, y) and drags it to (x2, y2) */
	private static void drag(boolean image, double x, double y, double x2, double y2) throws Exception
	{
		ChartContainer c = container(image);
		TestProgram.onEdt(() -> {
			JPanel panel = c.getMainPanel();
			// Chart values become panel pixels through the chart's own conversion over the mouse
			// area, so the drag hits the same values whatever the window size.
			Point p = ConversionCalculator.valueToPixel(x, y, c.getChart(), c.getMouse().getArea());
			Point q = ConversionCalculator.valueToPixel(x2, y2, c.getChart(), c.getMouse().getArea());
			long t = System.currentTimeMillis();
			int b = InputEvent.BUTTON1_DOWN_MASK;
			// Press and drag carry button 1 down and the release carries no modifiers, all at one
			// timestamp: a single straight drag from p to q with no points in between.
			panel.dispatchEvent(new MouseEvent(panel, MouseEvent.MOUSE_PRESSED, t, b, p.x, p.y, 1, false, MouseEvent.BUTTON1));
			panel.dispatchEvent(new MouseEvent(panel, MouseEvent.MOUSE_DRAGGED, t, b, q.x, q.y, 1, false, MouseEvent.BUTTON1));
			panel.dispatchEvent(new MouseEvent(panel, MouseEvent.MOUSE_RELEASED, t, 0, q.x, q.y, 1, false, MouseEvent.BUTTON1));
		});
		// Lets the work started by the mouse events finish before the caller reads the parameters.
		TestProgram.idle();
	}

	@Test
	void toolbarsToolsAndParameterPanelsOfTheRenderWindow(@TempDir File dir) throws Exception
	{
		// The line-of-sight velocity of 50 is what the red/blue check relies on; grey, the first
		// statistic of the plain render, is the baseline for the intensity-scale step.
		sphere(0, 0, 50);
		ShapeChart chart = PrimaryDisplay.instance().getImageChart();
		ProjectParameters pp = Project.instance().getParameters();
		double grey = stats(render().getImages().get(0))[0];

		// colour schemes: the receding sphere is red in the red/blue image
		TestProgram.onEdt(() -> tool(true, "Red/Blue image").doClick());
		RenderImage rb = chart.getImage();
		assertTrue(rb instanceof RBRenderImage);
		// The image is indexed [channel][x][y]; channel 0 is summed as red and channel 2 as blue.
		double[][][] c = rb.getImage();
		double red = 0, blue = 0;
		for (int x = 0; x < rb.getWidth(); x++)
			for (int y = 0; y < rb.getHeight(); y++)
			{
				red += c[0][x][y];
				blue += c[2][x][y];
			}
		// Red must exceed twice the blue, so the receding sphere shows mostly red; the message
		// prints both sums.
		assertTrue(red > 2 * blue, red + " " + blue);
		// Each pair is a tool tip and the name the chart's image must report after the click; the
		// loop ends on Grey so the later steps work on the grey image.
		for (String[] s : new String[][] { { "Color image", "Color" }, { "Gradient image", "Rainbow" },
				{ "Spectrum image", "Spectrum" }, { "Grey image", "Grey" } })
		{
			TestProgram.onEdt(() -> tool(true, s[0]).doClick());
			assertEquals(s[1], chart.getImage().getName());
			// Identity, not equality: the image data must hold the very image object the chart
			// shows.
			assertTrue(chart.getImageData().getImage() == chart.getImage());
		}

		// image options: the intensity scale of the grey image from the next render on
		JDialog options = open(tool(true, "Image properties"));
		// Takes the first spinner in the dialog; setting 2 and applying must double the first
		// statistic of the next render, to a relative 1e-6.
		TestProgram.onEdt(() -> InputTestSupport.find(options, IrasJSpinner.class, s -> true).setValue(2));
		press(options, "Apply");
		press(options, "Close");
		assertEquals(2 * grey, stats(render().getImages().get(0))[0], 1e-6 * grey);

		// observed image (a file of the same size, grey 100), the difference image
		BufferedImage obs = new BufferedImage(256, 256, BufferedImage.TYPE_INT_RGB);
		// Every pixel is 0x646464, 100 in each channel, at the render's 256 × 256 size so the
		// difference image can be formed pixel by pixel.
		for (int x = 0; x < 256; x++)
			for (int y = 0; y < 256; y++)
				obs.setRGB(x, y, 0x646464);
		File file = new File(dir, "observed.png");
		ImageIO.write(obs, "png", file);
		JDialog observed = open(tool(true, "Observed image"));
		// The first text field of the dialog takes the path; Load reads it and Close leaves the
		// observed data on the chart.
		TestProgram.onEdt(() -> InputTestSupport.find(observed, JTextField.class, f -> true).setText(file.getPath()));
		press(observed, "Load");
		press(observed, "Close");
		ImageData obsData = chart.getObsImageData();
		assertEquals(256, obsData.getImage().getWidth());
		TestProgram.onEdt(() -> tool(true, "Difference image").doClick());
		ImageData diff = chart.getDiffImageData();
		assertTrue(diff.getParameters().isVisible());
		assertEquals(100, diff.getImage().getImage()[0][0][0], 1e-6); // |0 - 100| off the sphere

		// transparency tool: dragging right over the whole plot makes the observed image clear
		TestProgram.onEdt(() -> tool(true, "Observed transparency").doClick());
		// Drags over the full ±100 width at y 0; with the transparency tool active this must bring
		// the observed image's transparency to 1, within 0.05.
		drag(true, -100, 0, 100, 0);
		assertEquals(1, obsData.getTransparency(), 0.05);

		// image editing: a modifier added in the dialog changes the image shown
		int[] shown = chart.getImageData().getBufferedImage().getRGB(0, 128, 256, 1, null, 0, 256);
		// Adding one Gaussian modifier must raise this count by exactly one and change row 128 of
		// the shown picture, kept above as 256 ARGB ints.
		int before = chart.getImageData().getModifiers().size();
		JDialog edit = open(tool(true, "Edit image"));
		TestProgram.onEdt(() -> InputTestSupport.find(edit, JComboBox.class, b -> true).setSelectedItem("Gaussian"));
		press(edit, "Add");
		press(edit, "Close");
		assertEquals(before + 1, chart.getImageData().getModifiers().size());
		assertFalse(Arrays.equals(shown, chart.getImageData().getBufferedImage().getRGB(0, 128, 256, 1, null, 0, 256)));

		// the slit follows the mouse on the image, the PV cursor on the PV diagram
		TestProgram.onEdt(() -> tool(true, "Move slit").doClick());
		// The slit centre must land at the release point (30, -20) within 1 world unit.
		drag(true, 0, 0, 30, -20);
		assertEquals(30, pp.getSlitParameters().getX(), 1);
		assertEquals(-20, pp.getSlitParameters().getY(), 1);
		// On the PV chart x is velocity and y the position along the slit; the release at (40,
		// -30) must become the spectrum cursor.
		drag(false, 0, -20, 40, -30);
		assertEquals(40, pp.spectrumParam.cursorVel, 1);
		assertEquals(-30, pp.spectrumParam.cursorY, 1);

		// parameter panels: each writes its parameter group; the render and measurements follow
		type(GroupPanel.class, "Slit centre y (world units)", 5);
		// The typed 5 replaces the y of -20 that the slit drag set.
		assertEquals(5, pp.getSlitParameters().getY());
		type(RotationPanel.class, "Inclination: rotation about the image x axis (degrees)", 30);
		assertEquals(30, pp.rotParam.getInclination());
		// The units combo is found by its tool tip, as it lies outside the panels the type helper
		// searches.
		TestProgram.onEdt(() -> InputTestSupport.find(RenderFrame.instance(), JComboBox.class,
				b -> "Units of the image values".equals(b.getToolTipText())).setSelectedItem("Jy/beam"));
		assertEquals("Jy/beam", pp.unitParam.getEnergyUnits());
		// With both half sizes at 50 the window is 100 world units over 256 pixels, so the
		// sphere's 20 m cover 256 × 20 / 100 = 51 pixels, within 3.
		type(ImagePanel.class, "Half width of the image (world units)", 50);
		type(ImagePanel.class, "Half height of the image (world units)", 50);
		assertEquals(50, pp.imageParam.getYRange());
		RenderImage image = render().getImages().get(0);
		// Counts lit pixels of channel 0 along row 128, the middle row through the sphere.
		int across = 0;
		for (int x = 0; x < 256; x++)
			if (image.getImage()[0][x][128] > 0)
				across++;
		assertEquals(256 * 20 / 100, across, 3); // the sphere's 20 m over the 100 m window
		// The first text area of the window holds the measurements; its first line from character
		// 13 on must parse as a number equal to a third of the image's first statistic.
		String text = InputTestSupport.find(RenderFrame.instance(), JTextArea.class, a -> true).getText();
		assertEquals(stats(image)[0] / 3, Double.parseDouble(text.split("\n")[0].substring(13)), 1e-6 * stats(image)[0], text);
		// Any error the program reported during the steps fails the test.
		assertEquals("[]", TestProgram.takeErrors().toString());
	}

	/** Types the value into the spinner with this tool tip in the panel, as a user commits it */
	private static void type(Class<? extends JPanel> panel, String tip, double value) throws Exception
	{
		// All lookups and edits run on the event dispatch thread; f is the spinner's text field,
		// and posting an action event commits the text as Enter would.
		TestProgram.onEdt(() -> {
			JPanel p = InputTestSupport.find(RenderFrame.instance(), panel, x -> true);
			IrasJSpinner s = InputTestSupport.find(p, IrasJSpinner.class, x -> tip.equals(x.getToolTipText()));
			JTextField f = InputTestSupport.find(s, JTextField.class, x -> true);
			f.setText(Double.toString(value));
			f.postActionEvent();
		});
		// Lets the committed value reach the parameters before the caller checks them.
		UserActions.settle();
	}
}
