/*
 * Holds the settings for one hydrodynamic grid run: grid size and variable count, timestep and end
 * limits, output and visualization rates, boundary and solver choices, cooling and diffusion,
 * jitter, and render and animation options. The constructor calls setDefault, which overwrites
 * most field initializers with its own values. copy pulls the same fields from another
 * HydroParameters and then calls update once. readResolve runs after Java deserialization and
 * replaces null references with the values setDefault would give. After copy, some references are
 * shared rather than duplicated, so edits through one object can show in the other.
 */
package telnoro.project.parameters;

import iras.parameters.Parameters;

import java.io.ObjectStreamException;
import java.util.ArrayList;

import fenviza.filters.Filter;

import zenlato.filters.HydroFilterList;
import zenlato.render.DensityOutput;
import zenlato.render.HydroRenderParameters;
import zenlato.render.RenderOutput;

public class HydroParameters extends ShapeParameters {

	private static final long serialVersionUID = -3632908426292763593L;

	// Parameter Definitions
	public final static String OUTFLOW_BOUNDARY = "Outflow";
	public final static String REFLECTION_BOUNDARY = "Reflection";

	public final static String VANLEER_SOLVER = "VanLeer";
	public final static String HLLC_SOLVER = "HLLC";

	private boolean animate = false;

	private RenderOutput renderOutput;

	private String solver = VANLEER_SOLVER;

	private String xMinBoundaryType = OUTFLOW_BOUNDARY;
	private String xMaxBoundaryType = OUTFLOW_BOUNDARY;
	private String yMinBoundaryType = OUTFLOW_BOUNDARY;
	private String yMaxBoundaryType = OUTFLOW_BOUNDARY;
	private String zMinBoundaryType = OUTFLOW_BOUNDARY;
	private String zMaxBoundaryType = OUTFLOW_BOUNDARY;

	// Old filters.
	private HydroFilterList oldFilters;
	private ArrayList<Filter> shapeFilters;

	/**
	 * Builds a new list on each call, so a caller can add to or reorder it without touching the
	 * constants or other callers.
	 */
	public static ArrayList<String> getBoundaryTypes() {
		ArrayList<String> types = new ArrayList<String>();
		types.add(OUTFLOW_BOUNDARY);
		types.add(REFLECTION_BOUNDARY);
		return types;
	}

	/**
	 * Builds a new list on each call holding only VANLEER_SOLVER; HLLC_SOLVER is not added here.
	 */
	public static ArrayList<String> getSolverTypes() {
		ArrayList<String> types = new ArrayList<String>();
		types.add(VANLEER_SOLVER);
		return types;
	}

	/**
	 * Integer boundary codes that sit beside the string names above; PERIODIC has no string
	 * counterpart and nothing in this class converts between the two forms.
	 */
	public final static int OUTFLOW = 0;
	public final static int REFLECTION = 1;
	public final static int PERIODIC = 2;

	// Constants
	public final static double h_k = 1.38065800E-23;
	public final static double h_amu = 1.66053886E-27;
	public final static double h_rg = 8.3244621;
	public final static double AMOL = 1.3;

	// Variables
	private boolean visualize = true;
	private boolean render = true;

	private boolean reApply = false;

	// Grid parameters.
	private int nGrid = 64;
	private int nvar = 6;
	/**
	 * nx, ny and nz start equal to nGrid, and the only setter that changes them is setnGrid, which
	 * keeps all three equal to nGrid.
	 */
	private int nx = nGrid;
	private int ny = nGrid;
	private int nz = nGrid;

	// Behavioral parameters.
	private double CP = 0.4; // Timestep
	/**
	 * The float literal is widened to double, so GAM holds the float's nearest value, about
	 * 1.100000024, not exactly 1.1.
	 */
	private double GAM = 1.1f; // Gamma

	// Output parameters
	private int endTStep = 1000; // In timesteps
	private int nOut = 20; // Output Frequency
	private int nVis = 2; // Visualization Frequency
	private double ENDT = (float) 100.0f; // Max time

	private double jitter = 1f;
	private boolean doJitter = false;
	private int nJitter = 1;
	private int dnp = 1;

	/**
	 * Six integers; getBounds rebuilds this as six zeros if it is ever null.
	 */
	private int[] bounds = new int[6];

	private double tMin = 0.0f;

	// Physical parameters
	private boolean cooling = false; // Cooling?
	private double coolFactor = 1.0; // Cooling factor
	/**
	 * hllc and solver are separate fields; nothing in this class keeps one in step with the other.
	 */
	private boolean hllc; // Use HLLC solver (or Van Leer)
	private double diffusion; // Diffusion amount

	private boolean resume = false;

	private int renderVar = 0;
	private float normalize = 255f;
	private boolean autoNormalize = false;
	private boolean ortho = false;

	// Display parameters
	private boolean paused = false;
	private int animationTimeStep = 1;

	private ArrayList<HydroRenderParameters> renderParams = new ArrayList<HydroRenderParameters>();

	/**
	 * The field initializers run first, then setDefault overwrites them; hllc, for example, ends
	 * up true and diffusion 0.00001.
	 */
	public HydroParameters() {
		setDefault();
	}

	@Override
	public void setDefault() {
		// Each reset creates a new DensityOutput, so an output object handed out earlier is no
		// longer this object's.
		renderOutput = new DensityOutput();

		visualize = true;
		render = true;

		// Grid parameters.
		nGrid = 64;
		nvar = 6;
		nx = nGrid;
		ny = nGrid;
		nz = nGrid;

		// Behavioral parameters.
		CP = 0.4;

		// Output parameters
		endTStep = 1000;
		nOut = 20;
		nVis = 2;
		ENDT = 100.;

		jitter = 1.0;
		doJitter = false;
		dnp = 1;

		// A new array rather than zeroing the old one, so any caller still holding the previous
		// bounds array keeps its values.
		bounds = new int[6];

		// Physical parameters
		cooling = false;
		coolFactor = 1.0;
		hllc = true;
		diffusion = .00001;

		resume = false;

		renderVar = 0;
		normalize = 255f;
		setAutoNormalize(false);
		ortho = false;

		// Gui Parameters
		setAnimate(false);

		reApply = false;

		xMinBoundaryType = OUTFLOW_BOUNDARY;
		xMaxBoundaryType = OUTFLOW_BOUNDARY;
		yMinBoundaryType = OUTFLOW_BOUNDARY;
		yMaxBoundaryType = OUTFLOW_BOUNDARY;
		zMinBoundaryType = OUTFLOW_BOUNDARY;
		zMaxBoundaryType = OUTFLOW_BOUNDARY;

		solver = VANLEER_SOLVER;

		// A new empty list replaces the old one, so a list obtained earlier from getFilters is no
		// longer this object's.
		shapeFilters = new ArrayList<Filter>();

		// Cleared in place and seeded with one default entry, so after a reset the list obtained
		// from getRenderParams is still this object's list and has exactly one element.
		renderParams.clear();
		renderParams.add(new HydroRenderParameters());

		tMin = 0.0;

		animationTimeStep = 1;
	}

	/**
	 * Returns without any change or error when p is not a HydroParameters, including when p is
	 * null.
	 */
	public void copy(Parameters p) {
		if (!(p instanceof HydroParameters))
			return;

		HydroParameters h = (HydroParameters) p;
		// Takes the same RenderOutput object, not a duplicate, so both parameter sets then point
		// at one output.
		this.renderOutput = h.renderOutput;

		this.visualize = h.visualize;
		this.render = h.render;

		this.nGrid = h.nGrid;
		this.nvar = h.nvar;
		this.nx = h.nx;
		this.ny = h.ny;
		this.nz = h.nz;

		this.CP = h.CP;
		this.GAM = h.GAM;
		this.tMin = h.tMin;

		this.endTStep = h.endTStep;
		this.nOut = h.nOut;
		this.nVis = h.nVis;
		this.ENDT = h.ENDT;

		this.jitter = h.jitter;
		this.doJitter = h.doJitter;
		this.nJitter = h.nJitter;
		this.dnp = h.dnp;
		// Shares the source's bounds array; writing into getBounds() on either object changes
		// both.
		this.bounds = h.bounds;

		this.cooling = h.cooling;
		this.coolFactor = h.coolFactor;
		this.hllc = h.hllc;
		this.diffusion = h.diffusion;

		this.resume = h.resume;

		this.renderVar = h.renderVar;
		this.normalize = h.normalize;
		// Goes through the public accessors rather than the fields, unlike most copies here, but
		// the effect is the same plain assignment.
		this.setAutoNormalize(h.isAutoNormalize());
		this.ortho = h.ortho;
		this.setAnimate(h.isAnimate());
		this.animationTimeStep = h.animationTimeStep;

		this.reApply = h.reApply;

		this.xMinBoundaryType = h.xMinBoundaryType;
		this.xMaxBoundaryType = h.xMaxBoundaryType;
		this.yMinBoundaryType = h.yMinBoundaryType;
		this.yMaxBoundaryType = h.yMaxBoundaryType;
		this.zMinBoundaryType = h.zMinBoundaryType;
		this.zMaxBoundaryType = h.zMaxBoundaryType;

		this.solver = h.solver;

		// Takes the source's filter list itself, so filters added to either object's list appear
		// in both.
		this.shapeFilters = h.getFilters();

		// This object keeps its own list and receives the source's element references, so the two
		// lists can then grow apart while still sharing the HydroRenderParameters entries.
		renderParams.clear();
		renderParams.addAll(h.renderParams);

		// Called once after every field is set, so update sees the finished state rather than a
		// half-copied one.
		update();

	}

	@Override
	public String toString() {
		return "Hydro";
	}

	// ************************************************************************************
	// ************************************************************************************
	// ************************************************************************************

	public boolean isVisualize() {
		return visualize;
	}

	public void setVisualize(boolean visualize) {
		this.visualize = visualize;
	}

	public boolean isRender() {
		return render;
	}

	public void setRender(boolean render) {
		this.render = render;
	}

	public int getnGrid() {
		return nGrid;
	}

	/**
	 * One value sets the whole cubic grid: setnGrid(128) gives nx = ny = nz = 128.
	 */
	public void setnGrid(int nGrid) {
		this.nGrid = nGrid;
		nz = ny = nx = this.nGrid;
	}

	public int getNvar() {
		return nvar;
	}

	public void setNvar(int nvar) {
		this.nvar = nvar;
	}

	public int getNx() {
		return nx;
	}

	public int getNy() {
		return ny;
	}

	public int getNz() {
		return nz;
	}

	public double getCP() {
		return CP;
	}

	public void setCP(double cP) {
		CP = cP;
	}

	public double getGAM() {
		return GAM;
	}

	public void setGAM(double gAM) {
		GAM = gAM;
	}

	public int getEndTStep() {
		return endTStep;
	}

	public void setEndTStep(int endTStep) {
		this.endTStep = endTStep;
	}

	public int getnOut() {
		return nOut;
	}

	public void setnOut(int nOut) {
		this.nOut = nOut;
	}

	public int getnVis() {
		return nVis;
	}

	public void setnVis(int nVis) {
		this.nVis = nVis;
	}

	public double getENDT() {
		return ENDT;
	}

	public void setENDT(double eNDT) {
		ENDT = eNDT;
	}

	public double getJitter() {
		return jitter;
	}

	public void setJitter(double jitter) {
		this.jitter = jitter;
	}

	public boolean isDoJitter() {
		return doJitter;
	}

	public void setDoJitter(boolean doJitter) {
		this.doJitter = doJitter;
	}

	public int getDnp() {
		return dnp;
	}

	public void setDnp(int dnp) {
		this.dnp = dnp;
	}

	public void setBounds(int[] bounds) {
		this.bounds = bounds;
	}

	/**
	 * Returns the live array, so writes into it change this object; when bounds is null, for
	 * example after setBounds(null), a six-element zero array is created and kept.
	 */
	public int[] getBounds() {
		if (bounds == null)
			bounds = new int[6];

		return bounds;
	}

	public boolean isCooling() {
		return cooling;
	}

	public void setCooling(boolean cooling) {
		this.cooling = cooling;
	}

	public double getCoolFactor() {
		return coolFactor;
	}

	public void setCoolFactor(double coolFactor) {
		this.coolFactor = coolFactor;
	}

	public boolean isHLLC() {
		return hllc;
	}

	public void setHLLC(boolean hllc) {
		this.hllc = hllc;
	}

	public double getDiffusion() {
		return diffusion;
	}

	public void setDiffusion(double diffusion) {
		this.diffusion = diffusion;
	}

	public boolean isResume() {
		return resume;
	}

	public void setResume(boolean resume) {
		this.resume = resume;
	}

	public int getRenderVar() {
		return renderVar;
	}

	public void setRenderVar(int renderVar) {
		this.renderVar = renderVar;
	}

	public boolean isAnimate() {
		return animate;
	}

	public void setAnimate(boolean animate) {
		this.animate = animate;
	}

	public void setnJitter(int nJitter) {
		this.nJitter = nJitter;
	}

	public int getnJitter() {
		return nJitter;
	}

	public float getNormalize() {
		return normalize;
	}

	public void setNormalize(float normalize) {
		this.normalize = normalize;
	}

	public boolean isOrtho() {
		return ortho;
	}

	public void setOrtho(boolean ortho) {
		this.ortho = ortho;
	}

	public boolean isReApply() {
		return reApply;
	}

	public void setReApply(boolean reApply) {
		this.reApply = reApply;
	}

	public boolean isAutoNormalize() {
		return autoNormalize;
	}

	public void setAutoNormalize(boolean autoNormalize) {
		this.autoNormalize = autoNormalize;
	}

	public String getxMinBoundaryType() {
		return xMinBoundaryType;
	}

	public void setxMinBoundaryType(String xMinBoundaryType) {
		this.xMinBoundaryType = xMinBoundaryType;
	}

	public String getxMaxBoundaryType() {
		return xMaxBoundaryType;
	}

	public void setxMaxBoundaryType(String xMaxBoundaryType) {
		this.xMaxBoundaryType = xMaxBoundaryType;
	}

	public String getyMinBoundaryType() {
		return yMinBoundaryType;
	}

	public void setyMinBoundaryType(String yMinBoundaryType) {
		this.yMinBoundaryType = yMinBoundaryType;
	}

	public String getyMaxBoundaryType() {
		return yMaxBoundaryType;
	}

	public void setyMaxBoundaryType(String yMaxBoundaryType) {
		this.yMaxBoundaryType = yMaxBoundaryType;
	}

	public String getzMinBoundaryType() {
		return zMinBoundaryType;
	}

	public void setzMinBoundaryType(String zMinBoundaryType) {
		this.zMinBoundaryType = zMinBoundaryType;
	}

	public String getzMaxBoundaryType() {
		return zMaxBoundaryType;
	}

	public void setzMaxBoundaryType(String zMaxBoundaryType) {
		this.zMaxBoundaryType = zMaxBoundaryType;
	}

	/**
	 * Returns the live list, not a copy; it may be the same list as another object's after copy.
	 */
	public ArrayList<Filter> getFilters() {
		return shapeFilters;
	}

	public String getSolver() {
		return solver;
	}

	public void setSolver(String solver) {
		this.solver = solver;
	}

	public RenderOutput getRenderOutput() {
		return renderOutput;
	}

	public void setRenderOutput(RenderOutput renderOutput) {
		this.renderOutput = renderOutput;
	}

	public double gettMin() {
		return tMin;
	}

	public void settMin(double tMin) {
		this.tMin = tMin;
	}

	/**
	 * Returns the live list, so additions and removals change this object's render settings
	 * directly.
	 */
	public ArrayList<HydroRenderParameters> getRenderParams() {
		return renderParams;
	}

	public boolean isPaused() {
		return paused;
	}

	public void setPaused(boolean paused) {
		this.paused = paused;
	}

	public int getAnimationTimeStep() {
		return animationTimeStep;
	}

	public void setAnimationTimeStep(int animationTimeStep) {
		this.animationTimeStep = animationTimeStep;
	}

	/**
	 * super.readResolve runs first so the parent's state is restored before these checks. Only
	 * reference fields are repaired; primitive fields missing from the stream keep Java's defaults
	 * of zero or false, not the setDefault values.
	 */
	@Override
	protected Object readResolve() throws ObjectStreamException {

		super.readResolve();

		// Ensure Clean Load
		if (xMinBoundaryType == null)
			xMinBoundaryType = OUTFLOW_BOUNDARY;
		if (xMaxBoundaryType == null)
			xMaxBoundaryType = OUTFLOW_BOUNDARY;
		if (yMinBoundaryType == null)
			yMinBoundaryType = OUTFLOW_BOUNDARY;
		if (yMaxBoundaryType == null)
			yMaxBoundaryType = OUTFLOW_BOUNDARY;
		if (zMinBoundaryType == null)
			zMinBoundaryType = OUTFLOW_BOUNDARY;
		if (zMaxBoundaryType == null)
			zMaxBoundaryType = OUTFLOW_BOUNDARY;
		if (getFilters() == null)
			shapeFilters = new ArrayList<Filter>();
		if (solver == null)
			solver = VANLEER_SOLVER;
		if (renderOutput == null) {
			renderOutput = new DensityOutput();
		}
		// A null list is rebuilt with one default entry, which matches what setDefault leaves
		// behind.
		if (renderParams == null) {
			renderParams = new ArrayList<HydroRenderParameters>();
			renderParams.add(new HydroRenderParameters());
		}

		// Returning this makes the deserialized instance, now repaired, the one the stream hands
		// back.
		return this;

	}

}
