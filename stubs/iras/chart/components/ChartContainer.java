// Working replacement of the framework class iras.chart.components.ChartContainer (the framework is not available here):
// only the members the program calls, written from its callers.
package iras.chart.components;

import iras.chart.Chart;
import iras.chart.ChartParameters;
import iras.chart.ConversionCalculator;
import iras.chart.data.ChartData;
import iras.chart.mouse.ChartMouse;
import iras.chart.painters.ChartPainter;

import java.awt.BasicStroke;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.Shape;
import java.awt.geom.AffineTransform;
import java.awt.geom.Point2D;
import java.util.ArrayList;

import javax.swing.JPanel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Shows a chart: its data drawn in list order inside the plot area, the axes with their ticks and
 * labels, the chart's name, then the added painters. A toolbar is shown above when the chart asks
 * for one; the toolbar's tools act through a ChartMouse on the drawing panel. Disposing the
 * container only detaches it from the chart.
 */
public class ChartContainer extends JPanel implements ChangeListener {
	private static final long serialVersionUID = 1L;

	protected JPanel mainPanel;
	private transient Chart chart = null;
	private transient ChartToolBar toolBar = null;
	private transient ChartMouse mouse;
	private final transient ArrayList<ChartPainter> painters = new ArrayList<ChartPainter>();

	public ChartContainer() {
		super(new BorderLayout());
		mainPanel = new JPanel() {
			private static final long serialVersionUID = 1L;

			@Override
			protected void paintComponent(Graphics g) {
				super.paintComponent(g);
				paintChart((Graphics2D) g.create(), new Rectangle(0, 0, getWidth(), getHeight()));
			}

			@Override
			public Dimension getPreferredSize() {
				Chart c = chart;
				if (c != null && c.getParameters().isFixed()) {
					Insets m = c.getParameters().getMargines();
					return new Dimension(c.getParameters().getFixedWidth() + m.left + m.right,
							c.getParameters().getFixedHeight() + m.top + m.bottom);
				}
				return new Dimension(400, 300);
			}
		};
		mouse = new ChartMouse(this);
		mainPanel.addMouseListener(mouse);
		mainPanel.addMouseMotionListener(mouse);
		add(mainPanel, BorderLayout.CENTER);
	}

	public JPanel getMainPanel() {
		return mainPanel;
	}

	public ChartMouse getMouse() {
		return mouse;
	}

	public Chart getChart() {
		return chart;
	}

	public void setChart(Chart c) {
		if (chart != null)
			chart.removeChangeListener(this);
		chart = c;
		if (chart != null)
			chart.addChangeListener(this);
		if (toolBar != null)
			toolBar.setChart(chart);
		layoutToolBar();
		revalidate();
		repaint();
	}

	public ChartToolBar getToolBar() {
		return toolBar;
	}

	public void setToolBar(ChartToolBar tb) {
		if (toolBar != null)
			remove(toolBar);
		toolBar = tb;
		if (toolBar != null) {
			toolBar.setMouse(mouse);
			toolBar.setChart(chart);
		}
		layoutToolBar();
		revalidate();
		repaint();
	}

	private void layoutToolBar() {
		if (toolBar == null)
			return;
		boolean show = chart == null || chart.getParameters().isShowToolbar();
		if (show && toolBar.getParent() != this)
			add(toolBar, BorderLayout.NORTH);
		else if (!show && toolBar.getParent() == this)
			remove(toolBar);
	}

	public void addPainter(ChartPainter p) {
		if (p != null)
			painters.add(p);
		repaint();
	}

	public void removePainter(ChartPainter p) {
		painters.remove(p);
		repaint();
	}

	/**
	 * The chart or its data changed.
	 */
	@Override
	public void stateChanged(ChangeEvent e) {
		layoutToolBar();
		mainPanel.revalidate();
		repaint();
	}

	/**
	 * Detaches from the chart (which is not disposed).
	 */
	public void dispose() {
		if (chart != null)
			chart.removeChangeListener(this);
		chart = null;
		if (toolBar != null)
			toolBar.setChart(null);
		for (ChartPainter p : painters)
			p.dispose();
		painters.clear();
	}

	private static Color or(Color c, Color d) {
		return c != null ? c : d;
	}

	/**
	 * Draws the chart into bounds.
	 */
	protected void paintChart(Graphics2D g, Rectangle bounds) {
		Chart c = chart;
		if (c == null)
			return;
		ChartParameters p = c.getParameters();
		g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
		g.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
		if (p.getBackgroundColor() != null) {
			g.setColor(p.getBackgroundColor());
			g.fill(bounds);
		}
		Rectangle area = ConversionCalculator.getAreaBounds(c, bounds);
		Shape clip = g.getClip();
		g.clip(area);
		for (ChartData d : new ArrayList<ChartData>(c.getData())) {
			if (!d.getParameters().isVisible())
				continue;
			try {
				d.paint(g, c, area);
			} catch (RuntimeException e) {
				// a data set that cannot draw itself leaves the others drawn
			}
		}
		g.setClip(clip);
		paintAxes(g, c, area);
		for (ChartPainter painter : new ArrayList<ChartPainter>(painters))
			painter.paint(g, c, bounds);
		Point m = mouse.getPosition();
		if (p.isShowCrosshairs() && m != null && area.contains(m)) {
			g.setColor(or(p.getCrosshairsColor(), getForeground()));
			g.drawLine(area.x, m.y, area.x + area.width, m.y);
			g.drawLine(m.x, area.y, m.x, area.y + area.height);
			Point2D v = ConversionCalculator.pixelToValue(m, c, area);
			g.drawString(format(v.getX()) + ", " + format(v.getY()), m.x + 4, m.y - 4);
		}
		g.dispose();
	}

	private void paintAxes(Graphics2D g, Chart c, Rectangle area) {
		ChartParameters p = c.getParameters();
		Color line = or(p.getLineColor(), getForeground());
		Color label = or(p.getLabelColor(), getForeground());
		g.setFont(getFont().deriveFont(Font.PLAIN, (float) p.getLabelSize()));
		FontMetrics fm = g.getFontMetrics();
		g.setStroke(new BasicStroke(1f));
		g.setColor(line);
		g.drawRect(area.x, area.y, area.width, area.height);
		Point2D min = p.getMin(), max = p.getMax();
		// x axis
		for (double v : ticks(min.getX(), max.getX(), Math.max(2, area.width / 80))) {
			int x = ConversionCalculator.valueToPixel(v, min.getY(), c, area).x;
			g.setColor(line);
			g.drawLine(x, area.y + area.height, x, area.y + area.height - 5);
			g.drawLine(x, area.y, x, area.y + 5);
			String s = format(v);
			g.setColor(label);
			g.drawString(s, x - fm.stringWidth(s) / 2, area.y + area.height + fm.getAscent() + 3);
		}
		// y axis
		for (double v : ticks(min.getY(), max.getY(), Math.max(2, area.height / 50))) {
			int y = ConversionCalculator.valueToPixel(min.getX(), v, c, area).y;
			g.setColor(line);
			g.drawLine(area.x, y, area.x + 5, y);
			g.drawLine(area.x + area.width, y, area.x + area.width - 5, y);
			String s = format(v);
			g.setColor(label);
			g.drawString(s, area.x - fm.stringWidth(s) - 4, y + fm.getAscent() / 2 - 1);
		}
		g.setColor(label);
		String xl = p.getxAxisLabel();
		g.drawString(xl, area.x + (area.width - fm.stringWidth(xl)) / 2, area.y + area.height + 2 * fm.getHeight() + 4);
		String yl = p.getyAxisLabel();
		AffineTransform t = g.getTransform();
		int yx = Math.max(fm.getAscent(), area.x - 50);
		g.rotate(-Math.PI / 2, yx, area.y + area.height / 2.0);
		g.drawString(yl, yx - fm.stringWidth(yl) / 2, area.y + area.height / 2);
		g.setTransform(t);
		String n = p.getName();
		g.drawString(n, area.x + (area.width - fm.stringWidth(n)) / 2, area.y - fm.getDescent() - 4);
	}

	/**
	 * @return about n round values between a and b
	 */
	static double[] ticks(double a, double b, int n) {
		double lo = Math.min(a, b), hi = Math.max(a, b), range = hi - lo;
		if (!(range > 0) || Double.isInfinite(range))
			return new double[0];
		double raw = range / n, mag = Math.pow(10, Math.floor(Math.log10(raw)));
		double r = raw / mag, step = (r < 1.5 ? 1 : r < 3 ? 2 : r < 7 ? 5 : 10) * mag;
		ArrayList<Double> list = new ArrayList<Double>();
		for (double v = Math.ceil(lo / step) * step; v <= hi + step * 1e-9 && list.size() < 100; v += step)
			list.add(Math.abs(v) < step * 1e-9 ? 0 : v);
		double[] out = new double[list.size()];
		for (int i = 0; i < out.length; i++)
			out[i] = list.get(i);
		return out;
	}

	static String format(double v) {
		double a = Math.abs(v);
		if (a != 0 && (a >= 1e5 || a < 1e-3))
			return String.format("%.2e", v);
		String s = String.format("%.3f", v);
		s = s.replaceAll("0+$", "");
		return s.endsWith(".") || s.endsWith(",") ? s.substring(0, s.length() - 1) : s;
	}
}
