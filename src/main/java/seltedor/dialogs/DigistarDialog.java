/*
 * Turns a stack of image files into one ARGB slice per file, shows a composited preview of the
 * stack, and writes the slices as numbered PNG files and/or one DDS volume. Data flows from the
 * filename list through createImages, which loads and modifies the images in parallel and caches
 * them in the images field. createExportImages then normalizes each slice by per-channel maxima
 * and scales it. That output either feeds createPreview, which blends the slices front to back, or
 * feeds the PNG and DDS writers. All settings live in the project's shared ImagingParameters:
 * updatePanel copies them into the controls once, and updateParameters writes them back on every
 * control event. Heavy work runs inside TaskManager tasks and is split further across
 * ShapeForkPool forks.
 */
package seltedor.dialogs;

import iras.DDS.DDSTexture3D;
import iras.components.IrasJSpinner;
import iras.error.ErrorHandler;
import iras.image.precisionimage.Pixel;
import iras.image.precisionimage.PrecisionImage;
import iras.image.precisionimage.TransparentImage;
import iras.image.precisionimage.modifiers.ImageModifierList;
import iras.imaging.old.ImageOp;
import iras.misc.IrasArray;
import iras.misc.IrasColor;
import iras.threads.Task;
import iras.threads.TaskManager;

import java.awt.Dimension;
import java.awt.Frame;
import java.awt.image.BufferedImage;
import java.io.File;
import java.text.DecimalFormat;
import java.util.ArrayList;

import javax.swing.JComponent;
import javax.vecmath.Point3i;

import qdx.threading.QDXFork;

import telnoro.ShapeFork;
import telnoro.ShapeForkPool;
import telnoro.project.Project;
import telnoro.project.parameters.ImagingParameters;

/**
 * Non-modal dialog whose cached images list is the state every build step reads. setFilenames and
 * setModifiers only swap the inputs and leave that cache alone, so new inputs take effect after a
 * reload or whenever the cache is null.
 */
public class DigistarDialog extends javax.swing.JDialog {
	
	/** ArrayList of image filenames to create the preview from */
	private ArrayList<String> 				filenames;
	/** ImageModifierList to apply to the image */
	private ImageModifierList 				modifiers;
	/** The raw images themselves */
	private ArrayList<PrecisionImage> images;
	
	
	/**
	 * Constructor
	 * @param parent
	 * @param filenames An ArrayList of files to create the preview from
	 * @param modifiers a ImageModifierList to apply to the image
	 */
	public DigistarDialog(JComponent parent, ArrayList<String> filenames, ImageModifierList modifiers) {
		// A null owner frame and false modality give an ownerless, non-modal dialog, so the rest
		// of the application stays usable while it is open.
		super((Frame)null, false);
		setLocationRelativeTo(parent);
		// initComponents must run first because every control field used below is created there;
		// setMode, the browse button setup or updatePanel would otherwise hit null fields.
		initComponents();
		
		imagePanel.setMode(1);
		
		// Only the inputs are stored here; loading is put off until the first preview, export or
		// reload.
		this.filenames = filenames;
		this.modifiers = modifiers;
		
		// The browse button picks directories and writes its choice into dirField, the field
		// updateParameters later reads as the output directory.
		browseButton.setDirectories(true);
		browseButton.setTextField(dirField);
				
		// Fills the controls from the project's stored parameters, so the dialog opens with the
		// last saved settings.
		updatePanel();
	} // constructor
	
	/**
	 * Method for setting the filenames to create the preview from
	 * @param filenames ArrayList of Strings
	 */
	public void setFilenames(ArrayList<String> filenames) {
		// Replaces only the list; images already loaded stay until reload() runs or the cache is
		// null, because createImages is reached only through those paths.
		this.filenames = filenames;
	} // setFilenames(ArrayList)
	
	
	/**
	 * Method for setting the ImageModifierList to apply to the images
	 * @param modifiers ImageModifierList
	 */
	public void setModifiers(ImageModifierList modifiers) {
		// Modifiers are applied only while images load in createImages, so a new list changes the
		// images only after the next reload.
		this.modifiers = modifiers;
	} // setModifiers(ImageModifierList)
	
	
	/**
	 * Method for storing the dialog settings in the ImagingParameters
	 * and updating the preview if auto preview is enabled
	 */
	private void updateParameters() {
		// This object is shared project-wide; createExportImages, createPreview and both exporters
		// read their settings from it and never from the controls, so a setting counts only once
		// it has been written here.
		ImagingParameters param = Project.instance().getParameters().imagingParameters;
		
		param.setDigistarA0(a0Spinner.getValue());
		param.setDigistarR0(r0Spinner.getValue());
		param.setDigistarG0(g0Spinner.getValue());
		param.setDigistarB0(b0Spinner.getValue());
		
		param.setGamma(gammaSpinner.getValue());
		param.setDensity(densitySpinner.getValue());
		param.setUseAlpha(alphaCheckBox.isSelected());
		
		param.setDigistarDir(dirField.getText());
		param.setDigistarPrefix(prefixField.getText());
		
		param.setPng(pngCheckBox.isSelected());
		param.setDds(ddsCheckBox.isSelected());
				
		// With Auto Preview ticked, the preview is rebuilt right away on the thread that delivered
		// the control event, not in a separate Task as preview() does.
		if(previewCheckBox.isSelected()) {
			createPreview();
		}
	} // updateParameters
	
	
	/**
	 * Method for updating the dialog with the information in the
	 * ImagingParameters object
	 */
	private void updatePanel() {
		// Mirrors updateParameters setting for setting; both methods must list the same values, or
		// a setting will not survive a reopen of the dialog.
		ImagingParameters param = Project.instance().getParameters().imagingParameters;
		
		a0Spinner.setValue(param.getDigistarA0());
		r0Spinner.setValue(param.getDigistarR0());
		g0Spinner.setValue(param.getDigistarG0());
		b0Spinner.setValue(param.getDigistarB0());
		
		gammaSpinner.setValue(param.getGamma());
		densitySpinner.setValue(param.getDensity());
		alphaCheckBox.setSelected(param.isUseAlpha());
		
		dirField.setText(param.getDigistarDir());
		prefixField.setText(param.getDigistarPrefix());
		
		pngCheckBox.setSelected(param.isPng());
		ddsCheckBox.setSelected(param.isDds());
	} // updatePanel
	
	
	/**
	 * Method for starting a new thread to create the preview
	 */
	private void preview() {
		// If the images have not been loaded, yet, create them now
		if(images == null) { reload(); }
		
		// A local Task subclass, so the preview work runs through TaskManager under the name shown
		// by setName.
		class DigistarTask extends Task {
			public void task() {
				setName("Generating preview");
				createPreview();
			} // task
		} // DigistarTask
		
		// Hands the task to TaskManager; createPreview loads the images on its own, through
		// createExportImages, if the cache is still null when it runs.
		TaskManager.run(new DigistarTask());
	} // preview
	
	
	/**
	 * Method for exporting the digistar images
	 */
	private void export() {
		// Export task: builds the slices once and hands the same array to each selected writer.
		class DigistarTask extends Task {
			public void task() {
				setName("Exporting");
				ImagingParameters param = Project.instance().getParameters().imagingParameters;
				// createExportImages loads the images if needed and returns null when none could
				// be loaded; the task then ends without writing any file.
				BufferedImage[] outImages = createExportImages();
				if(outImages == null) { return; }
				
				// The PNG and DDS checks are independent: with both ticked both are written, and
				// with neither ticked the slices are built but nothing is saved.
				if(param.isPng()) {
					exportPNGImages(outImages);
				} // if(png)
				if(param.isDds()) {
					exportDDSImages(outImages);
				} // if(dds)				
			} // task
		} // DigistarTask
		
		TaskManager.run(new DigistarTask());
	} // export
	
	
	/**
	 * Method for reloading the images
	 */
	private void reload() {
		// Reload task; its work is createImages, which first drops the cache.
		class DigistarTask extends Task {
			public void task() {
				setName("Reloading images");
				// createImages calls clear() first, so every reload rereads the files from disk
				// and applies the current modifiers again.
				createImages();
			} // task
		} // DigistarTask
		
		TaskManager.run(new DigistarTask());		
	} // reload
	
	
	/**
	 * Method for clearing up the memory that the images take up
	 */
	private void clear() {
		// Null-check
		if(images == null) { return; }

		// Each image is disposed in turn. If one throws, the return leaves the loop and later
		// images are not disposed, but the finally block still runs, so the list is emptied and
		// the field nulled in every case.
		try {
			for(int i=0; i<images.size(); i++) {
				PrecisionImage image = images.get(i);
				image.dispose();
			} // for i
		} catch(Exception e) {
			return;
		} finally {
			// Setting the field to null marks the images as unloaded; preview() and
			// createExportImages test for null to decide whether to load.
			images.clear();
			images = null;
		}
	} // clear
	
	
	/**
	 * Method for creating the images in memory
	 */
	private void createImages() {
		// (1) Release resources
		clear();
		
		// With no filenames, images stays null after clear(), so createExportImages returns null
		// and nothing is built or exported.
		if(filenames == null || filenames.isEmpty()) { return; }

		// Each loaded image goes into the slot with its filename's index. Forks therefore write
		// disjoint slots, and stack order follows filename order whichever fork finishes first.
		final PrecisionImage[] array = new PrecisionImage[filenames.size()];
		
		ShapeForkPool pool = new ShapeForkPool();
		// The pool receives fresh forks from newInstance; each fork loads the half-open index
		// range from getStart to getEnd.
		class CreateFork extends ShapeFork {
			@Override
			public QDXFork newInstance() {
				return new CreateFork();
			} // newInstance
			
			public void execute() {
				int start = getStart();
				int end   = getEnd();
				
				for(int i=start; i<end; i++) {
					// When advance(1) returns false, this file is skipped and its slot stays null.
					if(task.advance(1)) {
						String filename = filenames.get(i);
						PrecisionImage image = null;
						
						try {
							// The extension picks the reader: .araw gives a TransparentImage,
							// whose alpha later steps read through getA; .raw gives a
							// PrecisionImage; anything else goes through ImageOp.loadImage.
							// endsWith is case-sensitive, so "a.RAW" takes the ImageOp path.
							if(filename.endsWith(".araw")) {
								image = new TransparentImage();
								image.read(filename);
							} else if(filename.endsWith(".raw")) {
								image = new PrecisionImage();
								image.read(filename);
							} else {
								// (3.1) Image is not a precisionimage -- load it as BufferedImage then
								BufferedImage bImage = ImageOp.loadImage(filename);
								image = new PrecisionImage(bImage);
							}
						} catch(Exception e) {
							// A failed read is only logged and the slot stays empty.
							ErrorHandler.writeError(e);
							image = null;
						}					

						// A failed read leaves the slot null and skips the modifiers.
						if(image == null) { continue; }

						// Modifiers change each image in place inside the fork, so they run in
						// parallel across images.
						if(modifiers != null) {
							// (3.2) Apply the modifiers to the image
							modifiers.apply(image);
						}
						
						array[i] = image;
					} // if
				} // for i
			} // execute
		} // CreateFork
		
		// Splits filenames.size() items across forks; waitUntilDone blocks until every fork
		// returns, so the array is complete before it is compacted.
		pool.run(new CreateFork(), filenames.size(), "Loading images for digistar preview");
		pool.waitUntilDone();
		
		// Null slots are dropped, so images can be shorter than filenames and later positions
		// shift. With files a, b and c where b fails, a and c sit at 0 and 1 and are exported as
		// _0000 and _0001.
		images = new ArrayList<PrecisionImage>();
		for(int i=0; i<array.length; i++) {
			if(array[i] != null) { images.add(array[i]); }
		}
	} // createImages
	

	/**
	 * Method for creating the preview images according the settings.
	 */
	private void createPreview() {
		// Every preview rebuilds the slices from the current scale settings, so changed factors
		// show up without a reload.
		BufferedImage[] outImages = createExportImages();
		if(outImages == null) { return; }
		createPreview(outImages);
	} // createPreview()
	

	/**
	 * Method for creating the digistar preview from the given
	 * images
	 * @param outImages
	 */
	private void createPreview(BufferedImage[] outImages) {
		// createExportImages gives every slice the first image's width and height, so slice 0 sets
		// the size for the whole composite.
		ImagingParameters param = Project.instance().getParameters().imagingParameters;
		double d = param.getDensity();
		double gamma = param.getGamma();
		int height = outImages[0].getHeight();
		int width = outImages[0].getWidth();
		// Number of slices blended for each pixel, front (index 0) to back.
		int depth = outImages.length;
		
		// Declare the output image
		final PrecisionImage combinedImage = new PrecisionImage(new Dimension(width, height));

		// -- Fill image with results
		final double norm = 500d;
		// useAlpha and the other settings are read once before the forks start, so changing them
		// during a run does not affect it.
		final boolean useAlpha = param.isUseAlpha();
		
		ShapeForkPool pool = new ShapeForkPool();
		// PreviewFork handles flat pixel indices; each index writes one distinct pixel of
		// combinedImage, so forks never overlap.
		class PreviewFork extends ShapeFork {
			@Override
			public QDXFork newInstance() {
				return new PreviewFork();
			} // newInstance
			
			public void execute() {
				Pixel pixel = new Pixel();
				int start = getStart();
				int end   = getEnd();
				
				for(int i=start; i<end; i++) {
					// getIndex turns the flat index into the x and y of the width×height grid; the
					// trailing 0 is passed as the z argument.
					Point3i index = IrasArray.getIndex(i, width, height, 0);
					int x = index.x;
					int y = index.y;
				
					// Unlike the load and export forks, a false from advance stops this fork
					// entirely, and its remaining pixels are not set here.
					if(!task.advance(1)) { break; }
					
					// r, g and b collect colour over all slices; a collects the opacity built up
					// by the slices already passed.
					double r=0d, g=0d, b=0d;
					double a = 0d;


					for(int z=0; z<depth; z++) {
						BufferedImage image = outImages[z];
						
						int rgb = image.getRGB(x, y);

						double Valpha = (double)IrasColor.getAlpha(rgb);
						double Vred   = (double)IrasColor.getRed(rgb);
						double Vgreen = (double)IrasColor.getGreen(rgb);
						double Vblue  = (double)IrasColor.getBlue(rgb);
						
						// Dividing a 0..255 channel by 500 caps it at 0.51, so one fully bright
						// slice cannot reach full opacity on its own.
						Valpha /= norm;
						Vred   /= norm;
						Vgreen /= norm;
						Vblue  /= norm;

						// Use alpha to multiply the color by it (= use transparency dimmings)
						if(useAlpha) {
							Vred = Vred*Valpha;
							Vgreen = Vgreen*Valpha;
							Vblue = Vblue*Valpha;
						} else {
							Valpha = Math.max(Math.max(Vred, Vgreen), Vblue);
						}
				
						// Front-to-back blending: each slice value is raised to gamma and scaled
						// by density d and by (1-a), the transparency left after earlier slices. a
						// is updated last, so slice z is dimmed only by slices before it. With
						// d=1, gamma=1 and two pure red slices: r=0.51 and a=0.51, then
						// r=0.51+0.51*0.49≈0.76.
						r += Math.pow(Vred, gamma)*(1d-a)*d;
						g += Math.pow(Vgreen, gamma)*d*(1d-a);
						b += Math.pow(Vblue, gamma)*d*(1d-a);
						a += Math.pow(Valpha, gamma)*(1d-a)*d;
					} // for z
					
					// -- Set pixel values
					final double pNorm = 255d;
					pixel.set(r*pNorm, g*pNorm, b*pNorm, a*pNorm);
					// Rows are written flipped, undoing the flip createExportImages applied when
					// it wrote each slice.
					combinedImage.set(x, height-y-1, pixel);	
				} // for i
			} // execute()
		} // PreviewFork
		
		// width*height items are spread over the forks; the composite is converted only after
		// waitUntilDone returns.
		pool.run(new PreviewFork(), width*height, "Generating digistar preview");
		pool.waitUntilDone();
		
		BufferedImage outImage = combinedImage.getBufferedImage();

		imagePanel.setImage(outImage);
	} // createPreview(BufferedImage[])
	
	
	/**
	 * Method for creating the digistar preview images from the 
	 * loaded images
	 * @return BufferedImage[] with created digistar images
	 */
	private BufferedImage[] createExportImages() {
		// Builds one TYPE_INT_ARGB BufferedImage per loaded slice; both preview and export use
		// this output.
		ImagingParameters param = Project.instance().getParameters().imagingParameters;
		
		// (1) Make sure the images have been loaded
		if(images == null) { createImages(); }
		
		// Also returns null when loading produced nothing, for example when every file failed;
		// every caller returns on null.
		if(images == null || images.isEmpty()) { return null; }
		
		// Prepare colors
		final double dRR = param.getDigistarR0();
		// Per-channel scale factors from the spinners; the form limits red, green and blue to 0..1
		// but lets alpha go up to 1e20.
		final double dGG = param.getDigistarG0();
		final double dBB = param.getDigistarB0();
		final double dA  = param.getDigistarA0();
		
		// The first image sets the size of every output slice; only that width×height area of each
		// image is read.
		PrecisionImage tImage = images.get(0);
		final int height = tImage.getHeight();
		final int width = tImage.getWidth();
		final int depth = images.size();
		
		// getMax scans the whole stack before the forks start, so each channel is normalized by
		// one stack-wide maximum and brightness stays consistent between slices.
		final double[] max = getMax(images);
		// Each fork fills only the slots for its own z range.
		final BufferedImage[] outImages = new BufferedImage[depth];

		ShapeForkPool pool = new ShapeForkPool();
		class CreateExportFork extends ShapeFork {
			@Override
			public CreateExportFork newInstance() {
				return new CreateExportFork();
			} // newInstance
			
			public void execute() {
				Pixel pixel = new Pixel();
				int start = getStart();
				int end   = getEnd();
				
				// One item per slice: a fork converts whole images, not pixels.
				for(int z=start; z<end; z++) {
					if(task.advance(1)) {
						PrecisionImage image = images.get(z);
						BufferedImage outImage = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);

						for(int x=0; x<width; x++) {
							for(int y=0; y<height; y++) {
								image.get(x, y, pixel);
								
								double aa = 0d;
								
								// Only a TransparentImage carries alpha; for any other image aa
								// stays 0.
								if(image instanceof TransparentImage) {
									aa = ((TransparentImage)image).getA(x, height-y-1);
								}
								
								double r = pixel.r();
								double g = pixel.g();
								double b = pixel.b();
								double a = aa;
								
								double dR = dRR;
								double dG = dGG;
								double dB = dBB;
								
								// Each channel is divided by its stack maximum, mapped to 0..255
								// and scaled by its factor: r=50, max[0]=200, dR=0.5 gives 31.875,
								// rounded to 32. If both value and maximum are 0, 0/0 is NaN and
								// Math.round(NaN) is 0, which is how alpha ends up 0 for stacks
								// with no TransparentImage.
								r = (int)Math.round((r/max[0])*255d*dR);
								g = (int)Math.round((g/max[1])*255d*dG);
								b = (int)Math.round((b/max[2])*255d*dB);
								a = (int)Math.round((a/max[3])*255d*dA);
								
								// Black pixels are made fully transparent whatever their alpha.
								if(r == 0 && g == 0 && b == 0) { a=0; }

								pixel.set(r, g, b, a);

								int rgb = pixel.getRGB();
								
								// Row y is written to height-y-1, flipping each slice vertically.
								outImage.setRGB(x, height-y-1, rgb);
							} // for y
						} // for x	
						
						outImages[z] = outImage;
					} // if
				} // for z
			} // execute
		} // CreateExportFork
		
		// Spreads depth items over the forks; slots whose advance returned false are left null in
		// the returned array.
		pool.run(new CreateExportFork(), depth, "Creating digistar export images");
		pool.waitUntilDone();
		
		
		return outImages;
	} // createExportImages
		

	/**
	 * Method for exporting PNG images
	 * @param outImages
	 */
	private void exportPNGImages(BufferedImage[] outImages) {
		ImagingParameters param = Project.instance().getParameters().imagingParameters;

		// Pads the slice index to at least four digits; larger indices such as 12345 keep all
		// their digits.
		DecimalFormat format = new DecimalFormat("0000");
		for(int i=0; i<outImages.length; i++) {
			BufferedImage outImage = outImages[i];
			// With directory "out", prefix "slice" and i=7, this gives out, then the platform
			// separator, then slice_0007.png.
			String newFilename = param.getDigistarDir()+File.separator+param.getDigistarPrefix()+"_"+format.format(i)+".png";
			
			// Each slice is written as its own file, in the same order as the images list.
			ImageOp.saveImage(newFilename, outImage);
		} // for i		
	} // exportPNGImages
	
	
	/**
	 * Method for exporting DDS images
	 * @param outImages BufferedImages
	 */
	private void exportDDSImages(BufferedImage[] outImages) {
		ImagingParameters param = Project.instance().getParameters().imagingParameters;
		
		// Unlike the PNG path, the DDS path writes one file, named from the prefix alone, for the
		// whole stack.
		String newFilename = param.getDigistarDir()+File.separator+param.getDigistarPrefix()+".dds";
		
		DDSTexture3D dds = new DDSTexture3D();
		// The whole array is handed over as the slices of one 3D texture, in stack order.
		dds.setImages(outImages);
		
		dds.write(newFilename);
	} // exportDDSImages
	
	
	/**
	 * Method for finding highest value in the given images
	 * @param images ArrayList with PrecisionImages
	 * @return double[]{maxR,maxG,maxB,maxA}
	 */
	private double[] getMax(ArrayList<PrecisionImage> images) {
		// The maxima start at 0, so negative values never lower them, and maxA stays 0 unless the
		// stack holds a TransparentImage.
		double maxA = 0d;
		double maxR = 0d;
		double maxG = 0d;
		double maxB = 0d;
				
		Pixel pixel = new Pixel();
		// Image loop
		for(int z=0; z<images.size(); z++) {
			PrecisionImage image = images.get(z);
			
			for(int x=0; x<image.getWidth(); x++) {
				for(int y=0; y<image.getHeight(); y++) {
					image.get(x,y,pixel);
					
					if(image instanceof TransparentImage) {
						// Row order does not matter for a maximum, so reading alpha at unflipped
						// coordinates gives the same result as the flipped reads in
						// createExportImages.
						maxA = Math.max(maxA, ((TransparentImage)image).getA(x,y));
					} // if(ALPHA)
					
					maxR = Math.max(maxR, pixel.r());
					maxG = Math.max(maxG, pixel.g());
					maxB = Math.max(maxB, pixel.b());
				}
			}
		} // for z
		
		// The order R, G, B, A matches the max[0]..max[3] indices used in createExportImages.
		return new double[]{maxR, maxG, maxB, maxA};
	} // getMax(ArrayList)

	/** This method is called from within the constructor to
	 * initialize the form.
	 * WARNING: Do NOT modify this code. The content of this method is
	 * always regenerated by the Form Editor.
	 */
	@SuppressWarnings("unchecked") // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        // Form code: creates every control, wires each one's listener to a handler method below,
        // and places them with GridBag layouts inside three tabs.
        imageContainer = new javax.swing.JPanel();
        imagePanel = new iras.components.ImageJPanel();
        buttonPanel = new javax.swing.JPanel();
        previewButton = new javax.swing.JButton();
        exportButton = new javax.swing.JButton();
        reloadButton = new javax.swing.JButton();
        previewCheckBox = new javax.swing.JCheckBox();
        imageButtonPanel = new javax.swing.JPanel();
        jTabbedPane1 = new javax.swing.JTabbedPane();
        optionsPanel = new javax.swing.JPanel();
        jLabel1 = new javax.swing.JLabel();
        r0Spinner = new IrasJSpinner();
        jLabel2 = new javax.swing.JLabel();
        g0Spinner = new IrasJSpinner();
        jLabel3 = new javax.swing.JLabel();
        a0Spinner = new iras.components.IrasJSpinner();
        b0Spinner = new IrasJSpinner();
        jLabel5 = new javax.swing.JLabel();
        digistarOptions = new javax.swing.JPanel();
        jLabel8 = new javax.swing.JLabel();
        densitySpinner = new IrasJSpinner();
        jLabel9 = new javax.swing.JLabel();
        gammaSpinner = new IrasJSpinner();
        jLabel10 = new javax.swing.JLabel();
        alphaCheckBox = new javax.swing.JCheckBox();
        outputOptions = new javax.swing.JPanel();
        jLabel11 = new javax.swing.JLabel();
        jLabel12 = new javax.swing.JLabel();
        jLabel14 = new javax.swing.JLabel();
        pngCheckBox = new javax.swing.JCheckBox();
        jLabel16 = new javax.swing.JLabel();
        ddsCheckBox = new javax.swing.JCheckBox();
        prefixField = new javax.swing.JTextField();
        jPanel1 = new javax.swing.JPanel();
        dirField = new javax.swing.JTextField();
        browseButton = new iras.components.BrowseJButton();

        // Closing disposes the window; nothing here calls clear(), so closing alone does not empty
        // the images field.
        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        getContentPane().setLayout(new java.awt.GridBagLayout());

        imageContainer.setBorder(javax.swing.BorderFactory.createTitledBorder("Digistar Preview"));
        imageContainer.setLayout(new java.awt.GridBagLayout());

        // The preview area is fixed at 256×256 by its minimum, preferred and maximum sizes.
        imagePanel.setMaximumSize(new java.awt.Dimension(256, 256));
        imagePanel.setMinimumSize(new java.awt.Dimension(256, 256));
        imagePanel.setPreferredSize(new java.awt.Dimension(256, 256));

        javax.swing.GroupLayout imagePanelLayout = new javax.swing.GroupLayout(imagePanel);
        imagePanel.setLayout(imagePanelLayout);
        imagePanelLayout.setHorizontalGroup(
            imagePanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGap(0, 256, Short.MAX_VALUE)
        );
        imagePanelLayout.setVerticalGroup(
            imagePanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGap(0, 256, Short.MAX_VALUE)
        );

        imageContainer.add(imagePanel, new java.awt.GridBagConstraints());

        java.awt.GridBagConstraints gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTHWEST;
        getContentPane().add(imageContainer, gridBagConstraints);

        buttonPanel.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.LEFT));

        previewButton.setText("Preview");
        previewButton.setFocusPainted(false);
        previewButton.setMaximumSize(new java.awt.Dimension(80, 23));
        previewButton.setMinimumSize(new java.awt.Dimension(80, 23));
        previewButton.setPreferredSize(new java.awt.Dimension(80, 23));
        // Preview runs through preview(), which does its work in a TaskManager task.
        previewButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                previewButtonActionPerformed(evt);
            }
        });
        buttonPanel.add(previewButton);

        exportButton.setText("Export");
        exportButton.setToolTipText("Export as PNG files");
        exportButton.setFocusPainted(false);
        exportButton.setMaximumSize(new java.awt.Dimension(80, 23));
        exportButton.setMinimumSize(new java.awt.Dimension(80, 23));
        exportButton.setPreferredSize(new java.awt.Dimension(80, 23));
        exportButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                exportButtonActionPerformed(evt);
            }
        });
        buttonPanel.add(exportButton);

        reloadButton.setText("Reload");
        reloadButton.setToolTipText("Reload the images into the dialog");
        reloadButton.setFocusPainted(false);
        reloadButton.setMaximumSize(new java.awt.Dimension(80, 23));
        reloadButton.setMinimumSize(new java.awt.Dimension(80, 23));
        reloadButton.setPreferredSize(new java.awt.Dimension(80, 23));
        reloadButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                reloadButtonActionPerformed(evt);
            }
        });
        buttonPanel.add(reloadButton);

        // Auto Preview has no listener of its own; its state is read only inside updateParameters.
        previewCheckBox.setText("Auto Preview");
        buttonPanel.add(previewCheckBox);

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTHWEST;
        getContentPane().add(buttonPanel, gridBagConstraints);

        imageButtonPanel.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.LEFT));
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTHWEST;
        getContentPane().add(imageButtonPanel, gridBagConstraints);

        optionsPanel.setBorder(javax.swing.BorderFactory.createEmptyBorder(5, 5, 5, 5));
        optionsPanel.setLayout(new java.awt.GridBagLayout());

        jLabel1.setText("Red Scale:");
        jLabel1.setToolTipText("Default Transparency");
        jLabel1.setMaximumSize(new java.awt.Dimension(100, 20));
        jLabel1.setMinimumSize(new java.awt.Dimension(100, 20));
        jLabel1.setPreferredSize(new java.awt.Dimension(100, 20));
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new java.awt.Insets(0, 0, 5, 0);
        optionsPanel.add(jLabel1, gridBagConstraints);

        r0Spinner.setToolTipText("");
        // Red, green and blue factors step by 0.01 within 0..1, a range createExportImages
        // multiplies directly into 0..255.
        r0Spinner.setIncrement(0.01);
        r0Spinner.setMax(1.0);
        r0Spinner.setMaximumSize(new java.awt.Dimension(100, 20));
        r0Spinner.setMin(0.0);
        r0Spinner.setMinimumSize(new java.awt.Dimension(100, 20));
        r0Spinner.setPreferredSize(new java.awt.Dimension(100, 20));
        r0Spinner.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                r0SpinnerActionPerformed(evt);
            }
        });
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new java.awt.Insets(0, 0, 5, 0);
        optionsPanel.add(r0Spinner, gridBagConstraints);

        jLabel2.setText("Green Scale:");
        jLabel2.setToolTipText("Default Transparency");
        jLabel2.setMaximumSize(new java.awt.Dimension(100, 20));
        jLabel2.setMinimumSize(new java.awt.Dimension(100, 20));
        jLabel2.setPreferredSize(new java.awt.Dimension(100, 20));
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new java.awt.Insets(0, 0, 5, 0);
        optionsPanel.add(jLabel2, gridBagConstraints);

        g0Spinner.setToolTipText("");
        g0Spinner.setIncrement(0.01);
        g0Spinner.setMax(1.0);
        g0Spinner.setMaximumSize(new java.awt.Dimension(100, 20));
        g0Spinner.setMin(0.0);
        g0Spinner.setMinimumSize(new java.awt.Dimension(100, 20));
        g0Spinner.setPreferredSize(new java.awt.Dimension(100, 20));
        g0Spinner.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                g0SpinnerActionPerformed(evt);
            }
        });
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new java.awt.Insets(0, 0, 5, 0);
        optionsPanel.add(g0Spinner, gridBagConstraints);

        jLabel3.setText("Blue Scale:");
        jLabel3.setToolTipText("Default Transparency");
        jLabel3.setMaximumSize(new java.awt.Dimension(100, 20));
        jLabel3.setMinimumSize(new java.awt.Dimension(100, 20));
        jLabel3.setPreferredSize(new java.awt.Dimension(100, 20));
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new java.awt.Insets(0, 0, 5, 0);
        optionsPanel.add(jLabel3, gridBagConstraints);

        a0Spinner.setToolTipText("");
        a0Spinner.setIncrement(0.01);
        // Alpha's factor may go up to 1e20, unlike the colour factors.
        a0Spinner.setMax(1.0E20);
        a0Spinner.setMaximumSize(new java.awt.Dimension(100, 20));
        a0Spinner.setMin(0.0);
        a0Spinner.setMinimumSize(new java.awt.Dimension(100, 20));
        a0Spinner.setPreferredSize(new java.awt.Dimension(100, 20));
        a0Spinner.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                a0SpinnerActionPerformed(evt);
            }
        });
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTHWEST;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        gridBagConstraints.insets = new java.awt.Insets(0, 0, 5, 0);
        optionsPanel.add(a0Spinner, gridBagConstraints);

        b0Spinner.setToolTipText("");
        b0Spinner.setIncrement(0.01);
        b0Spinner.setMax(1.0);
        b0Spinner.setMaximumSize(new java.awt.Dimension(100, 20));
        b0Spinner.setMin(0.0);
        b0Spinner.setMinimumSize(new java.awt.Dimension(100, 20));
        b0Spinner.setPreferredSize(new java.awt.Dimension(100, 20));
        b0Spinner.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                b0SpinnerActionPerformed(evt);
            }
        });
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new java.awt.Insets(0, 0, 5, 0);
        optionsPanel.add(b0Spinner, gridBagConstraints);

        jLabel5.setText("Alpha Scale:");
        jLabel5.setToolTipText("Default Transparency");
        jLabel5.setMaximumSize(new java.awt.Dimension(100, 20));
        jLabel5.setMinimumSize(new java.awt.Dimension(100, 20));
        jLabel5.setPreferredSize(new java.awt.Dimension(100, 20));
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new java.awt.Insets(0, 0, 5, 0);
        optionsPanel.add(jLabel5, gridBagConstraints);

        // The first tab holds the four channel factors used by createExportImages.
        jTabbedPane1.addTab("Options", optionsPanel);

        digistarOptions.setBorder(javax.swing.BorderFactory.createEmptyBorder(5, 5, 5, 5));
        digistarOptions.setLayout(new java.awt.GridBagLayout());

        jLabel8.setText("Gamma:");
        jLabel8.setToolTipText("Default Transparency");
        jLabel8.setMaximumSize(new java.awt.Dimension(100, 20));
        jLabel8.setMinimumSize(new java.awt.Dimension(100, 20));
        jLabel8.setPreferredSize(new java.awt.Dimension(100, 20));
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new java.awt.Insets(0, 0, 5, 0);
        digistarOptions.add(jLabel8, gridBagConstraints);

        densitySpinner.setToolTipText("");
        densitySpinner.setIncrement(0.01);
        // Density also goes up to 1e20; createPreview multiplies each slice's contribution by it.
        densitySpinner.setMax(1.0E20);
        densitySpinner.setMaximumSize(new java.awt.Dimension(100, 20));
        densitySpinner.setMin(0.0);
        densitySpinner.setMinimumSize(new java.awt.Dimension(100, 20));
        densitySpinner.setPreferredSize(new java.awt.Dimension(100, 20));
        densitySpinner.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                densitySpinnerActionPerformed(evt);
            }
        });
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new java.awt.Insets(0, 0, 5, 0);
        digistarOptions.add(densitySpinner, gridBagConstraints);

        jLabel9.setText("Alpha:");
        jLabel9.setToolTipText("Use transparency values");
        jLabel9.setMaximumSize(new java.awt.Dimension(100, 20));
        jLabel9.setMinimumSize(new java.awt.Dimension(100, 20));
        jLabel9.setPreferredSize(new java.awt.Dimension(100, 20));
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 4;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new java.awt.Insets(0, 0, 5, 0);
        digistarOptions.add(jLabel9, gridBagConstraints);

        gammaSpinner.setToolTipText("");
        gammaSpinner.setIncrement(0.01);
        // Gamma is limited to 0..1, so Math.pow brightens mid values: 0.25 to the power 0.5 is
        // 0.5. At 0, Math.pow returns 1 even for a zero value, so every slice adds the full
        // density.
        gammaSpinner.setMax(1.0);
        gammaSpinner.setMaximumSize(new java.awt.Dimension(100, 20));
        gammaSpinner.setMin(0.0);
        gammaSpinner.setMinimumSize(new java.awt.Dimension(100, 20));
        gammaSpinner.setPreferredSize(new java.awt.Dimension(100, 20));
        gammaSpinner.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                gammaSpinnerActionPerformed(evt);
            }
        });
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new java.awt.Insets(0, 0, 5, 0);
        digistarOptions.add(gammaSpinner, gridBagConstraints);

        jLabel10.setText("Density:");
        jLabel10.setToolTipText("Default Transparency");
        jLabel10.setMaximumSize(new java.awt.Dimension(100, 20));
        jLabel10.setMinimumSize(new java.awt.Dimension(100, 20));
        jLabel10.setPreferredSize(new java.awt.Dimension(100, 20));
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new java.awt.Insets(0, 0, 5, 0);
        digistarOptions.add(jLabel10, gridBagConstraints);

        alphaCheckBox.setToolTipText("Use transparency values");
        alphaCheckBox.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                alphaCheckBoxActionPerformed(evt);
            }
        });
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 4;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTHWEST;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        digistarOptions.add(alphaCheckBox, gridBagConstraints);

        // The second tab holds the blending settings read by createPreview.
        jTabbedPane1.addTab("Digistar Settings", digistarOptions);

        outputOptions.setBorder(javax.swing.BorderFactory.createEmptyBorder(5, 5, 5, 5));
        outputOptions.setLayout(new java.awt.GridBagLayout());

        jLabel11.setText("Directory:");
        jLabel11.setToolTipText("Directory where to output the files");
        jLabel11.setMaximumSize(new java.awt.Dimension(100, 20));
        jLabel11.setMinimumSize(new java.awt.Dimension(100, 20));
        jLabel11.setPreferredSize(new java.awt.Dimension(100, 20));
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new java.awt.Insets(0, 0, 5, 0);
        outputOptions.add(jLabel11, gridBagConstraints);

        jLabel12.setText("Prefix:");
        jLabel12.setToolTipText("Prefix infront of the outut file's extension");
        jLabel12.setMaximumSize(new java.awt.Dimension(100, 20));
        jLabel12.setMinimumSize(new java.awt.Dimension(100, 20));
        jLabel12.setPreferredSize(new java.awt.Dimension(100, 20));
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new java.awt.Insets(0, 0, 5, 0);
        outputOptions.add(jLabel12, gridBagConstraints);

        jLabel14.setText("PNG:");
        jLabel14.setToolTipText("Output as PNG images");
        jLabel14.setMaximumSize(new java.awt.Dimension(100, 20));
        jLabel14.setMinimumSize(new java.awt.Dimension(100, 20));
        jLabel14.setPreferredSize(new java.awt.Dimension(100, 20));
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new java.awt.Insets(0, 0, 5, 0);
        outputOptions.add(jLabel14, gridBagConstraints);

        pngCheckBox.setToolTipText("Output as PNG images");
        pngCheckBox.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                pngCheckBoxActionPerformed(evt);
            }
        });
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTHWEST;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        outputOptions.add(pngCheckBox, gridBagConstraints);

        jLabel16.setText("DDS:");
        jLabel16.setToolTipText("Output to DDS format");
        jLabel16.setMaximumSize(new java.awt.Dimension(100, 20));
        jLabel16.setMinimumSize(new java.awt.Dimension(100, 20));
        jLabel16.setPreferredSize(new java.awt.Dimension(100, 20));
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new java.awt.Insets(0, 0, 5, 0);
        outputOptions.add(jLabel16, gridBagConstraints);

        ddsCheckBox.setToolTipText("Output to DDS format");
        ddsCheckBox.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                ddsCheckBoxActionPerformed(evt);
            }
        });
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTHWEST;
        outputOptions.add(ddsCheckBox, gridBagConstraints);

        prefixField.setToolTipText("Prefix infront of the outut file's extension");
        prefixField.setMaximumSize(new java.awt.Dimension(200, 20));
        prefixField.setMinimumSize(new java.awt.Dimension(200, 20));
        prefixField.setPreferredSize(new java.awt.Dimension(200, 20));
        prefixField.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                prefixFieldActionPerformed(evt);
            }
        });
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new java.awt.Insets(0, 0, 5, 0);
        outputOptions.add(prefixField, gridBagConstraints);

        jPanel1.setLayout(new java.awt.GridBagLayout());

        dirField.setToolTipText("Directory where to output the files");
        dirField.setMaximumSize(new java.awt.Dimension(200, 20));
        dirField.setMinimumSize(new java.awt.Dimension(200, 20));
        dirField.setPreferredSize(new java.awt.Dimension(200, 20));
        dirField.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                dirFieldActionPerformed(evt);
            }
        });
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTHWEST;
        jPanel1.add(dirField, gridBagConstraints);

        browseButton.setMaximumSize(new java.awt.Dimension(20, 20));
        browseButton.setMinimumSize(new java.awt.Dimension(20, 20));
        browseButton.setPreferredSize(new java.awt.Dimension(20, 20));
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTHWEST;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        jPanel1.add(browseButton, gridBagConstraints);

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTHWEST;
        outputOptions.add(jPanel1, gridBagConstraints);

        // The third tab holds the output directory, prefix and format choices read by export().
        jTabbedPane1.addTab("Output", outputOptions);

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTHWEST;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        getContentPane().add(jTabbedPane1, gridBagConstraints);

        // pack sizes the dialog to the preferred sizes set above.
        pack();
    }// </editor-fold>//GEN-END:initComponents

    /**
     * Starts a background preview whether or not Auto Preview is ticked.
     */
    private void previewButtonActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_previewButtonActionPerformed
		preview();
    }//GEN-LAST:event_previewButtonActionPerformed

    /**
     * Exports using the settings last written to the parameters, not the current control values.
     */
    private void exportButtonActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_exportButtonActionPerformed
		export();
    }//GEN-LAST:event_exportButtonActionPerformed

    /**
     * Each spinner handler stores every setting, not just its own, then refreshes the preview if
     * Auto Preview is ticked.
     */
    private void r0SpinnerActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_r0SpinnerActionPerformed
		
		updateParameters();
    }//GEN-LAST:event_r0SpinnerActionPerformed

    private void g0SpinnerActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_g0SpinnerActionPerformed

		updateParameters();
    }//GEN-LAST:event_g0SpinnerActionPerformed

    private void a0SpinnerActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_a0SpinnerActionPerformed

		updateParameters();
    }//GEN-LAST:event_a0SpinnerActionPerformed

    private void b0SpinnerActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_b0SpinnerActionPerformed

		updateParameters();
    }//GEN-LAST:event_b0SpinnerActionPerformed

    private void reloadButtonActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_reloadButtonActionPerformed

		// Rereads the files in a background task and drops the old images.
		reload();
    }//GEN-LAST:event_reloadButtonActionPerformed

    private void densitySpinnerActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_densitySpinnerActionPerformed

		// Density changes reach the preview through updateParameters.
		updateParameters();
    }//GEN-LAST:event_densitySpinnerActionPerformed

    private void gammaSpinnerActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_gammaSpinnerActionPerformed

		updateParameters();
    }//GEN-LAST:event_gammaSpinnerActionPerformed

    /**
     * A JTextField fires its action on Enter, so a typed prefix is stored only after Enter; export
     * reads the stored parameter.
     */
    private void prefixFieldActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_prefixFieldActionPerformed

		updateParameters();
    }//GEN-LAST:event_prefixFieldActionPerformed

    /**
     * The same applies to the directory field: edits not confirmed with Enter are not used by
     * export.
     */
    private void dirFieldActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_dirFieldActionPerformed

		updateParameters();
    }//GEN-LAST:event_dirFieldActionPerformed

    private void ddsCheckBoxActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_ddsCheckBoxActionPerformed

		// Toggling DDS only records the choice; no file is written until Export is pressed.
		updateParameters();
    }//GEN-LAST:event_ddsCheckBoxActionPerformed

    private void pngCheckBoxActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_pngCheckBoxActionPerformed

		updateParameters();
    }//GEN-LAST:event_pngCheckBoxActionPerformed

    private void alphaCheckBoxActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_alphaCheckBoxActionPerformed

		// The alpha checkbox switches createPreview between premultiplying by alpha and using the
		// brightest channel as alpha.
		updateParameters();
    }//GEN-LAST:event_alphaCheckBoxActionPerformed
    
      // Variables declaration - do not modify//GEN-BEGIN:variables
    private iras.components.IrasJSpinner a0Spinner;
    private javax.swing.JCheckBox alphaCheckBox;
    private iras.components.IrasJSpinner b0Spinner;
    private iras.components.BrowseJButton browseButton;
    private javax.swing.JPanel buttonPanel;
    private javax.swing.JCheckBox ddsCheckBox;
    private iras.components.IrasJSpinner densitySpinner;
    private javax.swing.JPanel digistarOptions;
    private javax.swing.JTextField dirField;
    private javax.swing.JButton exportButton;
    private iras.components.IrasJSpinner g0Spinner;
    private iras.components.IrasJSpinner gammaSpinner;
    private javax.swing.JPanel imageButtonPanel;
    private javax.swing.JPanel imageContainer;
    /**
     * Shows the composite built by createPreview; setMode is called on it in the constructor.
     */
    private iras.components.ImageJPanel imagePanel;
    private javax.swing.JLabel jLabel1;
    private javax.swing.JLabel jLabel10;
    private javax.swing.JLabel jLabel11;
    private javax.swing.JLabel jLabel12;
    private javax.swing.JLabel jLabel14;
    private javax.swing.JLabel jLabel16;
    private javax.swing.JLabel jLabel2;
    private javax.swing.JLabel jLabel3;
    private javax.swing.JLabel jLabel5;
    private javax.swing.JLabel jLabel8;
    private javax.swing.JLabel jLabel9;
    private javax.swing.JPanel jPanel1;
    private javax.swing.JTabbedPane jTabbedPane1;
    private javax.swing.JPanel optionsPanel;
    private javax.swing.JPanel outputOptions;
    private javax.swing.JCheckBox pngCheckBox;
    private javax.swing.JTextField prefixField;
    private javax.swing.JButton previewButton;
    /**
     * Read only by updateParameters, to decide whether a settings change rebuilds the preview.
     */
    private javax.swing.JCheckBox previewCheckBox;
    private iras.components.IrasJSpinner r0Spinner;
    private javax.swing.JButton reloadButton;
    // End of variables declaration//GEN-END:variables
	
}
