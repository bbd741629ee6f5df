package shapeanimation.parameters;

import java.io.ObjectStreamException;
import java.util.ArrayList;

import brirato.VariableObject;
import brirato.VariableParameter;

/**
 * A file (or directory) setting that changes from one animation frame to the next: one filename
 * per frame. The value of the parameter is the frame; getFilename() gives the file of that frame
 * (the last file once the frames outnumber the files).
 */
public class AnimatedFileParameter extends VariableParameter {

	private static final long serialVersionUID = 1L;

	private ArrayList<String> filenames = new ArrayList<String>();

	public AnimatedFileParameter(VariableObject parent, String id) {
		super(parent, id, 0);
	}

	/** The filenames, one per frame (the live list) */
	public ArrayList<String> getFilenames() {
		return filenames;
	}

	/** Selects the frame whose file getFilename() returns */
	public void setFrame(int frame) {
		setValue(frame);
	}

	/** The file of the current frame ("" if there is none) */
	public String getFilename() {
		if (filenames.isEmpty())
			return "";
		int i = (int) getValue();
		return filenames.get(Math.max(0, Math.min(i, filenames.size() - 1)));
	}

	@Override
	public void copy(VariableParameter param) {
		super.copy(param);
		if (param instanceof AnimatedFileParameter)
			filenames = new ArrayList<String>(((AnimatedFileParameter) param).filenames);
	}

	@Override
	public AnimatedFileParameter copy() {
		AnimatedFileParameter param = new AnimatedFileParameter(getParent(), getId());
		param.copy(this);
		return param;
	}

	@Override
	protected Object readResolve() throws ObjectStreamException {
		super.readResolve();
		if (filenames == null)
			filenames = new ArrayList<String>();
		return this;
	}

	@Override
	public String toString() {
		return getParent() + ": " + getId();
	}
}
