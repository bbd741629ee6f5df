// Working replacement of the framework class iras.serialization.SerializableTransformGroup (the framework is not available here):
// only the members the program calls, written from its callers.
package iras.serialization;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

import javax.media.j3d.Transform3D;
import javax.media.j3d.TransformGroup;

/**
 * TransformGroup that can be written with its matrix (Java 3D nodes are not serializable): the
 * 4x4 matrix is written, the node is built again when read.
 */
public class SerializableTransformGroup extends TransformGroup implements Serializable
{
	private static final long serialVersionUID = 1L;

	public SerializableTransformGroup()
	{
		setCapability(ALLOW_TRANSFORM_READ);
		setCapability(ALLOW_TRANSFORM_WRITE);
	}

	private void writeObject(ObjectOutputStream out) throws IOException
	{
		out.defaultWriteObject();
		Transform3D t = new Transform3D();
		getTransform(t);
		double[] m = new double[16];
		t.get(m);
		out.writeObject(m);
	}

	private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException
	{
		in.defaultReadObject();
		double[] m = (double[])in.readObject();
		setCapability(ALLOW_TRANSFORM_READ);
		setCapability(ALLOW_TRANSFORM_WRITE);
		super.setTransform(new Transform3D(m));
	}
}
