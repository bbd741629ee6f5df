package shape3d.helpers;

import iras.error.ErrorHandler;
import iras.j3d.shapes.J3DGeneric;
import iras.j3d.shapes.geometry.J3DGeometry;

import java.awt.GraphicsEnvironment;
import java.io.File;
import java.util.ArrayList;
import java.util.Enumeration;

import javax.media.j3d.Geometry;
import javax.media.j3d.GeometryArray;
import javax.media.j3d.Group;
import javax.media.j3d.Node;
import javax.media.j3d.Shape3D;
import javax.swing.JFileChooser;
import javax.swing.filechooser.FileNameExtensionFilter;
import javax.vecmath.Point3d;

import com.sun.j3d.loaders.Scene;
import com.sun.j3d.loaders.objectfile.ObjectFile;
import com.sun.j3d.utils.geometry.GeometryInfo;

import telnoro.project.Project;

/**
 * Helper holding a mesh read from a Wavefront OBJ file, scaled so that it reaches a tenth of the
 * view's half-width from the origin (the size of a new primitive). When it is made with a display
 * present, the user picks the file; when none is loaded, making it fails, so no system is added.
 */
public class CustomShapeHelper extends GenericHelper {

	private static final long serialVersionUID = 1L;

	public CustomShapeHelper() {
		super();

		setName("Custom Shape");
		if (!GraphicsEnvironment.isHeadless() && !choose())
			throw new IllegalStateException("No custom shape mesh was loaded");
	}

	/**
	 * Asks for a mesh file and loads it; returns false when none was loaded.
	 */
	public boolean choose() {
		JFileChooser chooser = new JFileChooser();
		chooser.setDialogTitle("Custom shape mesh");
		chooser.setFileFilter(new FileNameExtensionFilter("Wavefront OBJ mesh (*.obj)", "obj"));
		if (chooser.showOpenDialog(null) != JFileChooser.APPROVE_OPTION)
			return false;
		try {
			load(chooser.getSelectedFile());
			return true;
		} catch (Exception e) {
			ErrorHandler.display(e);
			return false;
		}
	}

	/**
	 * Replaces the mesh with the triangles of the OBJ file.
	 */
	public void load(File file) throws Exception {
		ObjectFile loader = new ObjectFile(ObjectFile.RESIZE | ObjectFile.TRIANGULATE);
		Scene scene = loader.load(file.getAbsolutePath());

		ArrayList<Point3d> points = new ArrayList<Point3d>();
		addTriangles(scene.getSceneGroup(), points);
		// the loader fits the mesh into -1..1
		double scale = Project.instance().getParameters().imageParam.getXRange() / 10.0;
		for (int i = 0; i < points.size(); i++)
			points.get(i).scale(scale);

		J3DGeometry geo = J3DGeometry.create(J3DGeometry.TRIANGLES, points);
		geo.computeNormals();
		J3DGeneric shape = (J3DGeneric)getShape();
		shape.setGeometry(geo);
		shape.reset();
		setName(file.getName());
	}

	/**
	 * Collects the triangle corners of every shape below the node.
	 */
	private static void addTriangles(Node node, ArrayList<Point3d> points) {
		if (node instanceof Group) {
			Enumeration<?> e = ((Group)node).getAllChildren();
			while (e.hasMoreElements())
				addTriangles((Node)e.nextElement(), points);
		} else if (node instanceof Shape3D) {
			Shape3D shape = (Shape3D)node;
			for (int i = 0; i < shape.numGeometries(); i++) {
				Geometry g = shape.getGeometry(i);
				if (!(g instanceof GeometryArray))
					continue;
				GeometryInfo info = new GeometryInfo((GeometryArray)g);
				info.convertToIndexedTriangles();
				GeometryArray triangles = info.getGeometryArray();
				int n = triangles.getVertexCount();
				for (int j = 0; j < n; j++) {
					Point3d p = new Point3d();
					triangles.getCoordinate(j, p);
					points.add(p);
				}
			}
		}
	}
}
