/*
 * Shows the grid kernel settings for an HDF kernel, passing writer false so the grid output
 * section is left out.
 */
package shape_renderer.kernels.panels;

import shape_renderer.kernels.HDFKernel;

/**
 * Settings of the HDF kernel.
 */
public class HDFKernelPanel extends PhysicalKernelPanel {

	private static final long serialVersionUID = 1L;

	public HDFKernelPanel(HDFKernel kernel) {
		super(kernel, false);
	}
}
