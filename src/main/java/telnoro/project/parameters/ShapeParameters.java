package telnoro.project.parameters;

import iras.parameters.Parameters;

/**
 * Base of the parameter groups a project holds (ProjectParameters and its groups). The groups are
 * built inside the Project constructor, so their constructors must not use Project.instance().
 */
public abstract class ShapeParameters extends Parameters {

	private static final long serialVersionUID = 1L;

	public ShapeParameters() {
		super();
	}
}
