/*
 * Base for modifiers driven by a vector field stored in VectorFieldParameters. getFieldVector asks
 * the parameters' field for its vector at a point. getCustomMagnitude returns the constant v0 for
 * a custom field; otherwise it returns v0 times the product of the function vector's components.
 * Variable parameters are passed to both the base class and the field, and their lists are merged.
 */
package shape3d.modifiers.particlemodifiers;

import iras.units.coordinatesystem.Coordinate;

import java.io.ObjectStreamException;
import java.util.ArrayList;

import javax.vecmath.Point3d;
import javax.vecmath.Vector3d;

import shape3d.modifiers.particlemodifiers.vectorfields.CustomVectorField;
import shape3d.modifiers.particlemodifiers.vectorfields.ShapeVectorField;

import brirato.VariableParameter;

public abstract class VectorFieldModifier extends DistributionModifier{
	
	private static final long serialVersionUID = 1L;
	
	public VectorFieldModifier() {
		setTypeName("Vector Field");
		setParameters(new VectorFieldParameters());
		}
	
	@Override
	public VectorFieldParameters getParameters(){
		// Parameters of any other type are replaced with fresh defaults, so the cast below cannot
		// fail, but earlier settings are lost.
		if (!(parameters instanceof VectorFieldParameters))
			parameters = new VectorFieldParameters();
		
		return (VectorFieldParameters) parameters;
		}
	
	@Override
	protected double getCustomMagnitude(Point3d p) {
	    Coordinate d = new Coordinate(p.x, p.y, p.z);
        Vector3d rVector = getFunctionVector(d);
	    
	    float mag = 1;
		if (getParameters().getVectorField() instanceof CustomVectorField)
			return (float) getParameters().v0;
	    
	    // With a function vector (1,2,3) and v0 2 this gives 12; any zero component gives 0. The
	    // compound assignment keeps the result in float precision.
	    mag *= (rVector.x * rVector.y * rVector.z * getParameters().v0);
	    return (mag);
		}
	
	protected Vector3d getFieldVector(Point3d p){
		ShapeVectorField vectorField = getParameters().getVectorField();
		Vector3d v = vectorField.getVector(function, p, getParameters());
		return v;
		}
	
	@Override
	protected Object readResolve() throws ObjectStreamException{
		super.readResolve();
		return this;
	}
	
	@Override
	public boolean setVariableParameter(VariableParameter param) {
		super.setVariableParameter(param);
		getParameters().getVectorField().setVariableParameter(param);
		return true;
		}
	
	@Override
	public ArrayList<VariableParameter> getVariableParameters() {
		ArrayList<VariableParameter> vList = super.getVariableParameters();
		vList.addAll(getParameters().getVectorField().getVariableParameters());
		return vList;
		}
	
}
