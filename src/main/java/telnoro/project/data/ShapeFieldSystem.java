package telnoro.project.data;

import dorroria.fields.Field;

/**
 * The particle system standing for a field of the project (magnetic or gravitational): it shows
 * the field's grid in the 3D view.
 */
public class ShapeFieldSystem extends ShapeParticleSystem {

	private static final long serialVersionUID = 1L;

	private Field field = null;

	public ShapeFieldSystem(String name, Field field) {
		super();
		setName(name);
		this.field = field;
	}

	public Field getField() {
		return field;
	}
}
