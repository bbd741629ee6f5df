package telnoro.project;

import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectStreamClass;

/**
 * Maps class descriptors of renamed packages to their current classes so that older projects can be read.
 */
public class ProjectInputStream extends ObjectInputStream {

    protected ProjectInputStream() throws IOException, SecurityException {
    }

    public ProjectInputStream(InputStream in) throws IOException {
        super(in);
    }
    
    protected ObjectStreamClass readClassDescriptor() throws IOException, ClassNotFoundException {
        ObjectStreamClass read = super.readClassDescriptor();
        
        // map old package names to the current ones
        if ( read.getName().startsWith("shaperenderer.images.") )
            read = ObjectStreamClass.lookup(Class.forName(read.getName().replace("shaperenderer.images.", "shape_renderer.images.")));
                
        if ( read.getName().startsWith("iras.astronomy.radiation.elements.") )
            read = ObjectStreamClass.lookup(Class.forName(read.getName().replace("iras.astronomy.radiation.elements.", "iras.chemistry.elements.")));
        
        return read;
    }
    
}
