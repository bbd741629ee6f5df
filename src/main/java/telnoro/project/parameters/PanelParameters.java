/*
 * Bundles the settings for one rendered panel: a name, image attribute and graph parameter
 * objects, a foreground and a background ShapeImage, and an observation file name with a diff
 * flag. The constructor creates the two child parameter objects and registers this panel as a
 * changed listener on each before calling setDefault. copy copies contents into the existing
 * children and images instead of replacing them, so those registrations stay on the same objects.
 * readResolve fills in missing images, moves any entries from iMList into the image's modifiers,
 * and changes graph settings when Project.workingVersion is below a fixed threshold.
 */
package telnoro.project.parameters;

import iras.graph.parameters.GraphParameters;
import iras.image.precisionimage.modifiers.ImageModifierList;
import iras.misc.ScientificFormat;
import iras.parameters.Parameters;

import java.awt.Color;
import java.io.ObjectStreamException;

import shape_renderer.images.ShapeImage;

import telnoro.project.Project;

/**
 * A parameters class, which provides all of the necessary parameters for rendering a single panel of a 3D (or 2D) view.
 */
public class PanelParameters extends ShapeParameters {

	private static final long serialVersionUID = 1L;

	public String name = null;

	public ImageAttributeParameters imageParameters = null;
	public GraphParameters graphParameters = null;

	private ImageModifierList iMList = null;
	private ShapeImage image = new ShapeImage();
	public ShapeImage bgImage = new ShapeImage();

	public String obsFilename = "";
	public boolean diffObs = false;

	public PanelParameters() {
		imageParameters = new ImageAttributeParameters();
		graphParameters = new GraphParameters();
		// The listeners are registered before setDefault runs, and setDefault keeps the same child
		// objects.
		graphParameters.addChangedListener(this, false);
		imageParameters.addChangedListener(this, false);
		setDefault();
	}

	@Override
	public void setDefault() {
		this.name = "Default";
		if (imageParameters == null)
			imageParameters = new ImageAttributeParameters();

		if (graphParameters == null)
			graphParameters = new GraphParameters();

		imageParameters.setDefault();
		graphParameters.setDefault();

		// To get the right default.
		graphParameters.sFormat = new ScientificFormat("0.0");
		obsFilename = "";
		diffObs = false;
		update();
	}

	/**
	 * Returns without change when p is not a PanelParameters, including null.
	 */
	public void copy(Parameters p) {
		if (!(p instanceof PanelParameters))
			return;

		PanelParameters ps = (PanelParameters) p;
		this.name = ps.name;

		imageParameters.copy(ps.imageParameters);
		graphParameters.copy(ps.graphParameters);

		// A null source file name is skipped, so this panel keeps its current obsFilename.
		if (ps.obsFilename != null)
			obsFilename = ps.obsFilename;

		// Contents go into this panel's own ShapeImage objects rather than sharing the source's.
		image.copy(ps.image);
		bgImage.copy(ps.bgImage);
		diffObs = ps.diffObs;

		update();
	}

	@Override
	protected Object readResolve() throws ObjectStreamException {
		super.readResolve();

		if (image == null)
			image = new ShapeImage();

		if (bgImage == null)
			bgImage = new ShapeImage();

		// The image's modifiers are replaced by iMList's entries, then iMList is set to null so
		// the move happens only once.
		if (iMList != null) {
			image.getModifiers().clear();
			for (int i = 0; i < iMList.size(); i++)
				image.getModifiers().addModifier(iMList.get(i));
			iMList = null;
		}

		// Projects from older versions get updated graph defaults
		if (Project.workingVersion < 3.5503) {
			graphParameters.preferredSize.setSize(256, 256);
			graphParameters.internalAxes = false;
			graphParameters.panelBackground = graphParameters.backgoundColor;
			graphParameters.backgoundColor = Color.BLACK;
		}

		return this;
	}

	/**
	 * Returns the foreground image's live modifier list, not a copy.
	 */
	public ImageModifierList getImageModifiers() {
		return image.getModifiers();
	}

}
