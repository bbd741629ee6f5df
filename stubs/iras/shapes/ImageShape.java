// Working replacement of the framework class iras.shapes.ImageShape (the framework is not available here):
// only the members the program calls, written from its callers.
package iras.shapes;

import java.awt.image.BufferedImage;

import javax.media.j3d.Appearance;
import javax.media.j3d.GeometryArray;
import javax.media.j3d.Node;
import javax.media.j3d.PolygonAttributes;
import javax.media.j3d.QuadArray;
import javax.media.j3d.Shape3D;
import javax.media.j3d.Texture;
import javax.media.j3d.TextureAttributes;
import javax.vecmath.Point3f;
import javax.vecmath.TexCoord2f;

import com.sun.j3d.utils.image.TextureLoader;

/**
 * The square -1..1 in the xy plane showing an image (nothing while it has none).
 */
public class ImageShape extends Shape3D
{
	private final Appearance appearance = new Appearance();
	private final QuadArray quad;

	public ImageShape()
	{
		setCapability(ALLOW_GEOMETRY_WRITE);
		setCapability(Node.ALLOW_PARENT_READ);
		setPickable(false);
		quad = new QuadArray(4, GeometryArray.COORDINATES | GeometryArray.TEXTURE_COORDINATE_2);
		quad.setCoordinates(0, new Point3f[] { new Point3f(-1, -1, 0), new Point3f(1, -1, 0), new Point3f(1, 1, 0), new Point3f(-1, 1, 0) });
		quad.setTextureCoordinates(0, 0, new TexCoord2f[] { new TexCoord2f(0, 0), new TexCoord2f(1, 0), new TexCoord2f(1, 1), new TexCoord2f(0, 1) });
		appearance.setCapability(Appearance.ALLOW_TEXTURE_WRITE);
		appearance.setPolygonAttributes(new PolygonAttributes(PolygonAttributes.POLYGON_FILL, PolygonAttributes.CULL_NONE, 0));
		TextureAttributes attributes = new TextureAttributes();
		attributes.setTextureMode(TextureAttributes.REPLACE);
		attributes.setPerspectiveCorrectionMode(TextureAttributes.NICEST);
		appearance.setTextureAttributes(attributes);
		setAppearance(appearance);
	}

	/** Shows the image; null hides the shape */
	public void setImage(BufferedImage image)
	{
		if (image == null)
		{
			setGeometry(null);
			appearance.setTexture(null);
			return;
		}
		Texture texture = new TextureLoader(image).getTexture();
		appearance.setTexture(texture);
		setGeometry(quad);
	}
}
