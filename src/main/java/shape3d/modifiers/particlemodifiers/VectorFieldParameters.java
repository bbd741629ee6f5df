/*
 * Adds a vector field object to the distribution settings used by vector-field modifiers. The
 * field object is what the modifiers use. The integer vectorField only matters while reading older
 * serialized data: readResolve builds the matching field when none was stored, then marks the code
 * as consumed with -1. copy gives each copy its own field through a serialization deep copy and
 * then calls update.
 */
package shape3d.modifiers.particlemodifiers;

import iras.parameters.Parameters;
import iras.serialization.ObjectSerializer;

import java.io.ObjectStreamException;

import shape3d.modifiers.particlemodifiers.vectorfields.CollimatedVectorField;
import shape3d.modifiers.particlemodifiers.vectorfields.CustomVectorField;
import shape3d.modifiers.particlemodifiers.vectorfields.DiskRotationVectorField;
import shape3d.modifiers.particlemodifiers.vectorfields.PathVectorField;
import shape3d.modifiers.particlemodifiers.vectorfields.RadialVectorField;
import shape3d.modifiers.particlemodifiers.vectorfields.RandomVectorField;
import shape3d.modifiers.particlemodifiers.vectorfields.ShapeVectorField;

public class VectorFieldParameters extends DistributionParameters {

	private static final long serialVersionUID = 1L;

	private ShapeVectorField field = new RadialVectorField();

	//Read Resolve only
	public int vectorField = 0;
	
	@Override
	public void setDefault() {
		super.setDefault();
		setVectorField(new RadialVectorField());
		// Setting -1 keeps readResolve from rebuilding a field from a stale code.
		vectorField = -1;
		}
	
	@Override
	public void copy(Parameters p) {
		// Copying from a different parameters type does nothing at all, not even the base copy.
		if (!(p instanceof VectorFieldParameters))
			return;
		
		super.copy(p);
		
		VectorFieldParameters c = (VectorFieldParameters) p;
		
		vectorField = c.vectorField;
		// Each copy gets a field of its own; a path field still follows the same project path.
		setVectorField((ShapeVectorField) ObjectSerializer.deepCopy(c.getVectorField()));
		if (getVectorField() instanceof PathVectorField)
			((PathVectorField) getVectorField()).setPath(((PathVectorField) c.getVectorField()).getPath());
		
		update();
		}
	
	@Override
	protected Object readResolve() throws ObjectStreamException{
		super.readResolve();
		
		// Code 3 and any other unlisted value leave the field null, though the code is still reset
		// to -1.
		int RADIALEXPANSION = 0;
		int DISKROTATION = 1;
		int RANDOM = 2;
		int CUSTOM = 4;
		int COLLIMATED = 5;
		
		// Only an object deserialized without a field is rebuilt; a stored field always wins over
		// the integer code.
		if (getVectorField() == null) {
			if (vectorField == RADIALEXPANSION)
				setVectorField(new RadialVectorField());
			else if (vectorField == COLLIMATED)
				setVectorField(new CollimatedVectorField());
			else if (vectorField == DISKROTATION)
				setVectorField(new DiskRotationVectorField());
			else if (vectorField == RANDOM)
				setVectorField(new RandomVectorField());
			else if (vectorField == CUSTOM)
				setVectorField(new CustomVectorField());
			
			vectorField = -1;
			}
		
		return this;
		}

	public ShapeVectorField getVectorField() {
		return field;
		}

	public void setVectorField(ShapeVectorField field) {
		this.field = field;
		}
	
	}
