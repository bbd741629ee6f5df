/*
 * Summarises the latest render held by the primary display as plain text. initialize registers the
 * panel with the renderer, and renderer events of type 1 schedule updatePanel on the Swing event
 * thread. updatePanel reads the display's render package and scans its first image for the sum and
 * the largest grey value. When slit parameters exist, it also sums the pixels that inSlit places
 * inside the slit. It then adds the spectrum's summed intensity and the wavelength of its
 * strongest band.
 */
package shape_renderer.components.parameters;

import iras.astronomy.Band;
import iras.astronomy.Beam;
import iras.image.precisionimage.Pixel;

import java.awt.BorderLayout;
import java.awt.Font;

import javax.swing.JTextArea;
import javax.swing.SwingUtilities;
import javax.vecmath.Point2d;
import javax.vecmath.Point3d;

import shape_renderer.RenderPackage;
import shape_renderer.Renderer;
import shape_renderer.chart.PrimaryDisplay;
import shape_renderer.events.RenderEvent;
import shape_renderer.events.RenderListener;
import shape_renderer.images.RenderImage;

import telnoro.ShapeUnits;
import telnoro.project.parameters.SlitParameters;

/**
 * Shows measurements of the last render of the primary display: total and peak of the image,
 * the light inside the slit and the spectrum's total and strongest band.
 */
public class MeasurementsPanel extends javax.swing.JPanel implements RenderListener {

    private static final long serialVersionUID = 1L;

    public MeasurementsPanel() {
        initComponents();
    }

    public void initialize() {
        Renderer.instance().addRenderListener(this);
        updatePanel();
    }

    @Override
    public void renderEvent(RenderEvent evt) {
        // Events of any other type leave the text as it is.
        if (evt.getType() != 1) {
            return;
        }
        // Deferred with invokeLater so the text area is only touched on the Swing event thread,
        // whatever thread delivered the event.
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                updatePanel();
            }
        });
    }

    public void updatePanel() {
        RenderPackage p = PrimaryDisplay.instance().getRenderPackage();
        // With no package or an empty image list there is nothing to measure.
        if (p == null || p.getImages().isEmpty()) {
            textArea.setText("No render yet.");
            return;
        }
        StringBuilder s = new StringBuilder();
        RenderImage image = p.getImages().get(0);
        int size = image.getWidth();
        // max starts at 0, so the reported peak is never below 0.
        double total = 0, max = 0, slit = 0;
        SlitParameters sp = p.getSlitParameters();
        Pixel pixel = new Pixel();
        for (int x = 0; x < size; x++) {
            for (int y = 0; y < image.getHeight(); y++) {
                image.get(x, y, pixel);
                double v = pixel.grey();
                total += v;
                max = Math.max(max, v);
                if (sp != null && inSlit(p, sp, x, y, size)) slit += v;
            }
        }
        s.append("Image total: ").append(total).append('\n');
        s.append("Image peak: ").append(max).append('\n');
        if (sp != null) s.append("In slit: ").append(slit).append('\n');
        Beam spectrum = p.getSpectrum();
        if (spectrum != null) {
            Band[] bands = spectrum.getBands();
            // peak starts at -1 and only a strictly greater intensity replaces it, so ties keep
            // the earlier band; with no bands the total and the wavelength both stay 0.
            double sum = 0, peak = -1, peakW = 0;
            for (int i = 0; i < bands.length; i++) {
                sum += bands[i].getIntensity();
                if (bands[i].getIntensity() > peak) {
                    peak = bands[i].getIntensity();
                    peakW = bands[i].getWavelength();
                }
            }
            s.append("Spectrum total: ").append(sum).append('\n');
            s.append("Strongest band (m): ").append(peakW).append('\n');
        }
        textArea.setText(s.toString());
    }

    private static boolean inSlit(RenderPackage p, SlitParameters sp, int x, int y, int size) {
        double w = sp.getWidth() / 2, h = sp.getHeight() / 2;
        Point2d a = p.metersToPixels(meters(sp.getX() - w, sp.getY() + h), size);
        Point2d b = p.metersToPixels(meters(sp.getX() + w, sp.getY() - h), size);
        // Corner a (left, y + h) is treated as the low pixel bound and b (right, y - h) as the
        // high one on both axes; only the low bounds are floored, so with a.x = 10.4 and b.x =
        // 20.7 columns 10 through 20 count.
        return x >= Math.floor(a.x) && x <= b.x && y >= Math.floor(a.y) && y <= b.y;
    }

    private static Point3d meters(double x, double y) {
        return ShapeUnits.worldToMeters(x, y, 0);
    }

    private void initComponents() {
        textArea = new JTextArea(6, 20);
        textArea.setEditable(false);
        textArea.setOpaque(false);
        textArea.setFont(textArea.getFont().deriveFont(Font.PLAIN, 11f));
        setOpaque(false);
        setLayout(new BorderLayout());
        add(textArea, BorderLayout.CENTER);
    }

    private JTextArea textArea;
}
