/*
 * Supplies the selectable texture types as fresh instances: the Perlin texture with variable
 * parameters, plus SC and simplex noise textures.
 */
package shape3d.textures;

import iras.textures.SCNoiseTexture;
import iras.textures.SimplexNoiseTexture;
import iras.textures.Texture;

import java.util.ArrayList;

public abstract class ShapeTexture extends Texture {

	/**
	 * Each call builds new instances, so a caller may keep or change them without affecting later
	 * lists.
	 */
	public static ArrayList<Texture> getTypes() {
		ArrayList<Texture> textures = new ArrayList<Texture>();
		
		textures.add( new ShapePerlinNoiseTexture() );
		textures.add( new SCNoiseTexture() );
		textures.add( new SimplexNoiseTexture() );
		return textures;
	}
}
