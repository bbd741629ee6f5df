/*
 * Makes a Perlin noise texture's settings adjustable by name. getVariableParameters reports eight
 * values: three scales, three offsets, exponent and freq. setVariableParameter writes one value
 * back by id into the parameter object and then calls update() on it.
 */
package shape3d.textures;

import iras.textures.PerlinNoiseTexture;
import iras.textures.parameters.PerlinNoiseParameters;

import java.util.ArrayList;

import brirato.VariableObject;
import brirato.VariableParameter;

public class ShapePerlinNoiseTexture extends PerlinNoiseTexture implements VariableObject {
	
	public ShapePerlinNoiseTexture() {
		super();
	}
	
	@Override
	public boolean setVariableParameter(VariableParameter param) {
		
		PerlinNoiseParameters pParams = getParameters();
		
		// Any exception from the setters or from update() is caught, and false is
		// returned in that case.
		try {
			
			String id = param.getId();
			
			// The scales go through setter methods, while the offsets, exponent and freq are
			// assigned straight to public fields. An unknown id changes nothing, but update()
			// still runs.
			if ( id.equals("xscale") ) { pParams.setXScale( param.getValue() ); }
			else if ( id.equals("yscale") ) { pParams.setYScale( param.getValue() ); }
			else if ( id.equals("zscale") ) { pParams.setZScale( param.getValue() ); }
			else if ( id.equals("xoffset") ) { pParams.xOffset = param.getValue(); }
			else if ( id.equals("yoffset") ) { pParams.yOffset = param.getValue(); }
			else if ( id.equals("zoffset") ) { pParams.zOffset = param.getValue(); }
			else if ( id.equals("exponent") ) { pParams.exponent = param.getValue(); }
			else if ( id.equals("freq") ) { pParams.highFreq = param.getValue(); }
			
			// update() runs after every id. If it throws, the value above has already been
			// written, yet false is returned.
			pParams.update();
		} catch ( Exception e ) {
			return false;
		}
		
		
		return true;
	}

	@Override
	public ArrayList<VariableParameter> getVariableParameters() {
		PerlinNoiseParameters pParams = getParameters();
		
		ArrayList<VariableParameter> vList = new ArrayList<VariableParameter>();
		String n;
		double value;
		
		// Entries are listed in a fixed order of scales, then offsets, then exponent and freq,
		// each read from the same parameter object the setter writes to.
		n = "xscale";			value = pParams.getXScale();
		vList.add( new VariableParameter(this, n, value) );
		
		n = "yscale";			value = pParams.getYScale();
		vList.add( new VariableParameter(this, n, value) );
		
		n = "zscale";			value = pParams.getZScale();
		vList.add( new VariableParameter(this, n, value) );
		
		
		n = "xoffset";			value = pParams.xOffset;
		vList.add( new VariableParameter(this, n, value) );
		
		n = "yoffset";			value = pParams.yOffset;
		vList.add( new VariableParameter(this, n, value) );
		
		n = "zoffset";			value = pParams.zOffset;
		vList.add( new VariableParameter(this, n, value) );
		
		
		n = "exponent";			value = pParams.exponent;
		vList.add( new VariableParameter(this, n, value) );
		
		// The "freq" id maps to the highFreq field, as it does in setVariableParameter.
		n = "freq";				value = pParams.highFreq;
		vList.add( new VariableParameter(this, n, value) );
		
		
		return vList;
	}

}
