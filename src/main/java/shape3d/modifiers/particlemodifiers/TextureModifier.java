/*
 * Maps a grey-scale image onto the xz plane of the modifier's local frame and uses it to change
 * one named particle variable. apply moves a particle into that frame through the inverse
 * transform and projects it onto the plane, either straight along -y or radially toward the
 * anchor. It reads the grey level of the pixel hit, passes it as 0..1 through the hybrid function,
 * and replaces, adds to or scales the variable with the result. refresh loads the image from
 * filename, and initialize rescales it and transforms the anchor; fireChangedEvent, readResolve
 * and the timer all run that preparation again.
 */
package shape3d.modifiers.particlemodifiers;

import iras.error.ErrorHandler;
import iras.imaging.buffered.filters.ScaleFilter;
import iras.imaging.old.ImageOp;
import iras.j3d.shapes.J3DIntersections;
import iras.j3d.shapes.geometry.J3DPlane;
import iras.mathparser.functions.HybridFunction;
import iras.misc.IrasColor;
import iras.modifiers.Modifier;
import iras.modifiers.particlemodifiers.ParticleModifier;
import iras.particlesystem.Particle;

import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.image.BufferedImage;
import java.io.ObjectStreamException;

import javax.media.j3d.Transform3D;
import javax.swing.JPanel;
import javax.swing.Timer;
import javax.vecmath.Point3d;
import javax.vecmath.Vector3d;

import shape3d.components.modiferpanels.TexturePanel;
import shape3d.modifiers.WidgetModifier;
import shape3d.widgets.TextureModifierWidget;
import shape3d.widgets.Widget;

public class TextureModifier extends ParticleModifier implements WidgetModifier {

	private static final long serialVersionUID = 1L;
	
	private transient Widget widget = null;
	private String filename = "";
	private transient BufferedImage image = null;
	
	private double width = 50;
	private double height = 50;
	private int tInterval = 1000;
	private transient Timer timer = null;
	
	private HybridFunction hFunction = new HybridFunction();
	
	private String opType = "Replace";
	private String varType = "n";
	private boolean radial = false;
	private Point3d anchor = new Point3d(0, 0 ,0);
	
	private transient Point3d iAnchor = new Point3d();
	private transient J3DPlane vPlane = null;
	private transient BufferedImage newImage = null;
	// An error of apply is reported once until the modifier is initialized again.
	private transient boolean applyErrorReported = false;
	
	/**
	 * The shared projection plane has normal +y through the origin, so image columns follow local
	 * x and rows follow local z.
	 */
	private final static J3DPlane xzPlane = new J3DPlane(new Vector3d(0, 1, 0), new Point3d(0, 0, 0));
	
	public TextureModifier() {
		try {
			// The default function is the analytic expression "x" of the grey level.
			hFunction.getAnalytic().setFunctionString("x");
			hFunction.select("Analytic");
			setTypeName("Texture");
			}
		catch(Exception e) {
			ErrorHandler.display(e);
			}
		}

	@Override
	public void copy(Modifier m) {
		super.copy(m);
		
		if (!(m instanceof TextureModifier))
			return;
		
		TextureModifier cm = (TextureModifier) m;
		
		// Only the filename is copied; the image itself is loaded when refresh or getImage runs.
		setFilename(cm.filename);
		width = cm.width;
		height = cm.height;
		tInterval = cm.tInterval;
		
		hFunction.copy(cm.hFunction);
		
		opType = cm.opType;
		varType = cm.varType;
		radial = cm.radial;
		
		anchor.set(cm.anchor);
		}
	
	public JPanel createPanel() {
		return new TexturePanel(this);
		}

	@Override
	public Widget getWidget() {
		if (widget == null)
			widget = new TextureModifierWidget(this);
		
		return widget;
		}
	
	//CONVERTION
	private Point getPixel(BufferedImage image, Point3d p) {
		//Get intersection with the xz plane
		Vector3d dir = new Vector3d(xzPlane.getNormal());
		// Planar mapping projects along -y; in radial mode dir is replaced by the vector from the
		// point to the transformed anchor.
		dir.scale(-1);
		
		if (isRadial())		//Spherical texture mapping
			dir.sub(iAnchor, p);
		
		dir.normalize();
		
		J3DIntersections calc = new J3DIntersections();
		Point3d iPoint = calc.intersection(p, dir, xzPlane);
		if (iPoint == null)
			return null;
		
		//Convert to pixel position
		
		double xV0 = 0 - getWidth()/2;
		double wV = getWidth();
		double yV0 = 0 - getHeight()/2;
		double hV = getHeight();
		double xV = iPoint.x;
		double yV = iPoint.z;
		
		double wP = image.getWidth();
		double hP = image.getHeight();
		
		// The plane spans -width/2..width/2 in x and -height/2..height/2 in z. With width 50 and a
		// 100-pixel image, x = 0 gives pixel 50 and x = 25 gives 100, which getOffset rejects as
		// out of range.
		double xP = (xV - xV0)/wV * wP;
		double yP = (yV - yV0)/hV * hP;
		
		return new Point((int) xP, (int) yP);
		}
	
	private Double getOffset(BufferedImage image, Point3d p) {
		double dV = xzPlane.distance(p);
		
		// A negative distance from the plane yields no offset, so the particle is left untouched.
		if (dV < 0)
			return null;
		
		Point pixel = getPixel(image, p);
		if (pixel == null)
			return null;
		
		if (pixel.x < 0 || pixel.y < 0 || pixel.x >= image.getWidth() || pixel.y >= image.getHeight())
			return null;
		
		int rgb = image.getRGB(pixel.x, pixel.y);
		
		// The grey level is scaled to 0..1 before the function is applied.
		double grey = IrasColor.getGrey(rgb) / 255.0;
		double value = hFunction.getY(grey);
		
		return value;
		}
	
	private void initialize() {
		applyErrorReported = false;
		if (image == null)
			return;
		
		// The image keeps its pixel height and is stretched to the width/height aspect. For
		// example, a 200x100 image with width 50 and height 25 gives woh 2 and becomes 200x100,
		// and apply samples this scaled copy.
		double woh = getWidth() / getHeight();
		double newWidth = image.getHeight() * woh;
		ScaleFilter scaleFilter = new ScaleFilter((int) newWidth, image.getHeight());
		newImage = scaleFilter.filter(image, null);
		
		if (anchor == null)
			this.anchor = new Point3d(0, 0, 0);
		
		// The anchor is held in the local frame so that the radial projection in getPixel compares
		// points in the same frame.
		iAnchor = new Point3d(anchor);
		getInverseTransform().transform(iAnchor);
		}
	
	@Override
	public void fireChangedEvent() {
		initialize();
		
		super.fireChangedEvent();
		}
	
	//APPLY
	@Override
	public void apply(Particle particle) {
		try {
			if (!isEnabled())
				return;
			
			if (image == null)
				return;
			
			Point3d p = new Point3d(particle.getPosition());
			Transform3D iTransform = getInverseTransform();
			
			// The range test uses the world position; the transform into the local frame comes
			// after it.
			if (!inRange(p))
				return;
			
			iTransform.transform(p);
			
			Double offset = getOffset(newImage, p);
			if (offset == null)
				return;
			
			// An opType other than Replace, Add or Scale writes the variable back unchanged.
			double value = particle.getVariable(varType);
			if (opType.equals("Replace")) {
				value = offset;
				}
			else if (opType.equals("Add")) {
				value += offset;
				}
			else if (opType.equals("Scale")) {
				value *= offset;
				}
			
			particle.setVariable(value, varType);
			}
		catch (Exception e) {
			if (!applyErrorReported) {
				applyErrorReported = true;
				ErrorHandler.writeError(e);
				}
			}
		}
		
	//TIMER
	public void startTimer() {
		// The listener runs on the Swing event thread each tInterval milliseconds, reloading the
		// file and rebuilding the scaled image.
		ActionListener taskPerformer = new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent evt) {
				refresh();
				fireChangedEvent();
				}
			};
		
		// Any running timer is stopped first, so restarting never leaves two timers firing; a new
		// tInterval takes effect only on the next start.
		stopTimer();
		
		timer = new Timer(gettInterval(), taskPerformer);
		timer.start();
		}
		
	public void stopTimer() {
		if (timer == null)
			return;
		timer.stop();
		}
	
	//READ RESOLVE
	@Override
	public Object readResolve() throws ObjectStreamException {
		super.readResolve();
		refresh();
		return this;
		}

	//GETTERs AND SETTERs
	public String getFilename() {
		return filename;
		}

	public void setFilename(String filename) {
		this.filename = filename;
		}

	public void refresh() {
		if (filename == null || filename.isEmpty())
			return;

		image = ImageOp.loadImage(filename);
		initialize();
		}

	public double getWidth() {
		return width;
		}

	public void setWidth(double width) {
		this.width = width;
		}

	public double getHeight() {
		return height;
		}

	public void setHeight(double height) {
		this.height = height;
		}

	public BufferedImage getImage() {
		// The image is loaded lazily on first request when a filename is set.
		if (image == null)
			refresh();
		
		return image;
		}

	public int gettInterval() {
		return tInterval;
		}

	public void settInterval(int tInterval) {
		this.tInterval = tInterval;
		}

	public HybridFunction getFunction() {
		return hFunction;
		}

	public String getOpType() {
		return opType;
		}

	public void setOpType(String opType) {
		this.opType = opType;
		}

	public String getVarType() {
		return varType;
		}

	public void setVarType(String varType) {
		this.varType = varType;
		}

	public boolean isRadial() {
		return radial;
		}

	public void setRadial(boolean radial) {
		this.radial = radial;
		}
	
	}
