// Working replacement of the framework class iras.j3d.Transform3DS (the framework is not available here):
// only the members the program calls, written from its callers.
package iras.j3d;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

import javax.media.j3d.Transform3D;

/**
 * A Transform3D that can be serialized (its 4x4 matrix is written).
 */
public class Transform3DS extends Transform3D implements Serializable
{
	private static final long serialVersionUID = 1L;

	public Transform3DS()
	{
		super();
	}

	public Transform3DS(Transform3D t)
	{
		super(t);
	}

	/**
	 * The transform whose matrix elements are the absolute values of those of t. It maps the
	 * half extents of an axis-aligned box to the half extents of the transformed box.
	 */
	public static Transform3DS abs(Transform3D t)
	{
		double[] m = new double[16];
		t.get(m);
		for (int i = 0; i < 16; i++)
			m[i] = Math.abs(m[i]);
		Transform3DS a = new Transform3DS();
		a.set(m);
		return a;
	}

	private void writeObject(ObjectOutputStream out) throws IOException
	{
		double[] m = new double[16];
		get(m);
		out.writeObject(m);
	}

	private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException
	{
		set((double[])in.readObject());
	}
}
