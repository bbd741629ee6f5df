package shape_renderer.transfer;

import java.io.Serializable;

/**
 * Base of the radiative transfer algorithms of the grid kernels: takes an Input, computes.
 */
public abstract class TransferAlgorithm implements Serializable {

	private static final long serialVersionUID = 1L;

	protected transient Input input = null;

	public void setInput(Input input) {
		this.input = input;
	}

	public Input getInput() {
		return input;
	}

	public abstract void calculate();

	public void dispose() {
		input = null;
	}

	public abstract String getName();

	@Override
	public String toString() {
		return getName();
	}
}
