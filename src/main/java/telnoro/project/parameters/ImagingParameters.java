/*
 * Holds the settings for loading and exporting images: a chain of image modifiers, file-name parts
 * and a directory, a list of file names, Digistar colour, alpha, density and gamma values, and PNG
 * and DDS output flags. The constructor calls setDefault. copy copies contents from another
 * ImagingParameters into this object's own modifier list and file list, then calls update.
 * readResolve rebuilds a null modifier list or file list after deserialization.
 */
package telnoro.project.parameters;

import iras.image.precisionimage.modifiers.ImageModifierList;
import iras.image.precisionimage.modifiers.NormalizeModifier;
import iras.parameters.Parameters;

import java.io.ObjectStreamException;
import java.util.ArrayList;

/**
 * Imaging Parameters, for image input/loading, and image output/exporting.
 */
public class ImagingParameters extends ShapeParameters {

	private static final long serialVersionUID = 1L;

	private ImageModifierList modifiers = new ImageModifierList();

	private String prefix = "";
	private String postfix = "";
	private String ext = ".png";

	private String dir = "";

	private ArrayList<String> fileList = new ArrayList<String>();

	// Digistar
	private double digistarR0 = 0.2;
	private double digistarG0 = 0.2;
	private double digistarB0 = 0.2;
	private double digistarA0 = 1.;

	private boolean useAlpha = true;

	private double density = 1;
	private double gamma = 1;

	private String digistarDir = "";
	private String digistarPrefix = "Digistar";

	private boolean png = false;
	private boolean dds = true;

	public ImagingParameters() {
		setDefault();
	}

	@Override
	public void setDefault() {
		// The modifier chain is reset to a single NormalizeModifier; prefix, postfix, ext and dir
		// are not touched here and keep their current values.
		getModifiers().clear();
		modifiers.addModifier(new NormalizeModifier());
		// Cleared in place, so a list obtained earlier from getFileList stays attached to this
		// object.
		fileList.clear();

		setDigistarR0(0.2);
		setDigistarG0(0.2);
		setDigistarB0(0.2);
		digistarA0 = 1;

		useAlpha = true;

		density = 1;
		gamma = 1;

		digistarDir = "";
		digistarPrefix = "Digistar";
		png = false;
		dds = true;
	}

	/**
	 * Returns without change when p is not an ImagingParameters, including null.
	 */
	public void copy(Parameters p) {
		if (!(p instanceof ImagingParameters))
			return;

		ImagingParameters copy = (ImagingParameters) p;
		// The source's modifiers are copied into this object's own list after clearing it, rather
		// than sharing the source's list object.
		getModifiers().clear();
		getModifiers().copy(copy.modifiers);
		prefix = copy.getPrefix();
		postfix = copy.getPostfix();
		ext = copy.getExt();
		dir = copy.getDir();

		fileList.clear();
		// Copies the file names into this object's own list, so later edits to either list do not
		// affect the other.
		fileList.addAll(copy.fileList);

		digistarA0 = copy.digistarA0;
		setDigistarR0(copy.getDigistarR0());
		setDigistarG0(copy.getDigistarG0());
		setDigistarB0(copy.getDigistarB0());

		useAlpha = copy.useAlpha;

		gamma = copy.gamma;
		density = copy.density;

		digistarDir = copy.digistarDir;
		digistarPrefix = copy.digistarPrefix;
		png = copy.png;
		dds = copy.dds;
		// Called once after every field is copied, so update sees the finished state.
		update();
	}

	@Override
	public String toString() {
		return "Imaging";
	}

	@Override
	protected Object readResolve() throws ObjectStreamException {
		super.readResolve();
		// Ensure Clean Load
		if (modifiers == null) {
			modifiers = new ImageModifierList();
			modifiers.addModifier(new NormalizeModifier());
		}
		if (fileList == null) {
			fileList = new ArrayList<String>();
		}

		return this;
	}

	public ImageModifierList getModifiers() {
		return modifiers;
	}

	public void setModifiers(ImageModifierList modifiers) {
		this.modifiers = modifiers;
	}

	public String getPrefix() {
		return prefix;
	}

	public void setPrefix(String prefix) {
		this.prefix = prefix;
	}

	public String getPostfix() {
		return postfix;
	}

	public void setPostfix(String postfix) {
		this.postfix = postfix;
	}

	public String getExt() {
		return ext;
	}

	public void setExt(String ext) {
		this.ext = ext;
	}

	public String getDir() {
		return dir;
	}

	public void setDir(String dir) {
		this.dir = dir;
	}

	/**
	 * Returns the live list; changes made through it change this object.
	 */
	public ArrayList<String> getFileList() {
		return fileList;
	}

	public double getDigistarA0() {
		return digistarA0;
	}

	public void setDigistarA0(double digistarA0) {
		this.digistarA0 = digistarA0;
	}

	public double getDigistarR0() {
		return digistarR0;
	}

	public void setDigistarR0(double digistarR0) {
		this.digistarR0 = digistarR0;
	}

	public double getDigistarG0() {
		return digistarG0;
	}

	public void setDigistarG0(double digistarG0) {
		this.digistarG0 = digistarG0;
	}

	public double getDigistarB0() {
		return digistarB0;
	}

	public void setDigistarB0(double digistarB0) {
		this.digistarB0 = digistarB0;
	}

	public boolean isUseAlpha() {
		return useAlpha;
	}

	public void setUseAlpha(boolean useAlpha) {
		this.useAlpha = useAlpha;
	}

	public double getDensity() {
		return density;
	}

	public void setDensity(double density) {
		this.density = density;
	}

	public double getGamma() {
		return gamma;
	}

	public void setGamma(double gamma) {
		this.gamma = gamma;
	}

	public String getDigistarDir() {
		return digistarDir;
	}

	public void setDigistarDir(String digistarDir) {
		this.digistarDir = digistarDir;
	}

	public String getDigistarPrefix() {
		return digistarPrefix;
	}

	public void setDigistarPrefix(String digistarPrefix) {
		this.digistarPrefix = digistarPrefix;
	}

	public boolean isPng() {
		return png;
	}

	public void setPng(boolean png) {
		this.png = png;
	}

	public boolean isDds() {
		return dds;
	}

	public void setDds(boolean dds) {
		this.dds = dds;
	}

}
