package shape_renderer.kernels.panels;

import shape_renderer.kernels.PreviewKernel;

/**
 * Settings of the real-time preview kernel.
 */
public class PreviewKernelPanel extends PhysicalKernelPanel {

	private static final long serialVersionUID = 1L;

	public PreviewKernelPanel(PreviewKernel kernel) {
		super(kernel, false);
	}
}
