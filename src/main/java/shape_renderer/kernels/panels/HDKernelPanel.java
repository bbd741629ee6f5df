package shape_renderer.kernels.panels;

import shape_renderer.kernels.HDKernel;

/**
 * Settings of the HD kernel (grid output written as the rays meet the points).
 */
public class HDKernelPanel extends PhysicalKernelPanel {

	private static final long serialVersionUID = 1L;

	public HDKernelPanel(HDKernel kernel) {
		super(kernel, true);
	}
}
