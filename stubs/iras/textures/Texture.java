// Working replacement of the framework class iras.textures.Texture (the framework is not available here):
// only the members the program calls, written from its callers.
package iras.textures;

import iras.parameters.Parameters;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * A scalar field over space, used as a multiplier by the modifiers.
 */
public abstract class Texture implements Serializable
{
	private static final long serialVersionUID = 1L;

	private String name;

	protected Texture()
	{
	}

	protected Texture(String name)
	{
		this.name = name;
	}

	/** The value at a point; t is an extra coordinate the 3-D textures ignore */
	public abstract double getValue(double x, double y, double z, double t);

	/** The settings of the texture (their changes are reported by the texture lists) */
	public abstract Parameters getParameters();

	public String getName()
	{
		return name != null ? name : getClass().getSimpleName();
	}

	/** An independent copy (by serialization) */
	public Texture copy()
	{
		try
		{
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			ObjectOutputStream out = new ObjectOutputStream(bytes);
			out.writeObject(this);
			out.close();
			return (Texture)new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray())).readObject();
		}
		catch (Exception e)
		{
			throw new IllegalStateException("Cannot copy " + this, e);
		}
	}

	public String toString()
	{
		return getName();
	}
}
