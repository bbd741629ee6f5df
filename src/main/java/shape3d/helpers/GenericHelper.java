/*
 * Holds the settings for a generic shape, starting with the name "Generic" and a new J3DGeneric.
 * After deserialization it rebuilds that shape when only iShape's data came back.
 */
package shape3d.helpers;

import iras.j3d.shapes.J3DGeneric;

import java.io.ObjectStreamException;

@SuppressWarnings("serial")
/**
 * J3DGeneric helper class to hold information to build a J3DGeneric.
 */
public class GenericHelper extends ShapeHelper {

	private static final long serialVersionUID = 1L;

	public GenericHelper() {
		super();

		setName("Generic");
		setShape(new J3DGeneric());
	}


    /**
     * The parent's resolution runs first. The shape is rebuilt only if none was restored, and
     * returning this keeps the deserialized instance.
     */
    public Object readResolve() throws ObjectStreamException {
        super.readResolve();

        if (getShape()==null && iShape!=null)
        {
            setShape(new J3DGeneric(iShape.getParameters()));
            getShape().setModifiers(iShape.getModifierList());
        }

		return this;
	}

}
