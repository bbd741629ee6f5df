/*
 * Gathers modifiers into named groups. Each method creates a new list filled with new instances,
 * so callers can change the list or its modifiers without touching other callers' copies.
 * getSystemModifiers joins the other groups, except the screen modifiers, into a single list of
 * thirty entries.
 */
package shape3d.modifiers;

import iras.modifiers.Modifier;

import java.util.ArrayList;

import shape3d.modifiers.geometrymodifiers.ShapeBumpModifier;
import shape3d.modifiers.geometrymodifiers.ShapeCurvatureModifier;
import shape3d.modifiers.geometrymodifiers.ShapeDisplacementModifier;
import shape3d.modifiers.geometrymodifiers.ShapeImageDisplacementModifier;
import shape3d.modifiers.geometrymodifiers.ShapeRandomModifier;
import shape3d.modifiers.geometrymodifiers.ShapeShearModifier;
import shape3d.modifiers.geometrymodifiers.ShapeShellModifier;
import shape3d.modifiers.geometrymodifiers.ShapeSizeModifier;
import shape3d.modifiers.geometrymodifiers.ShapeSqueezeModifier;
import shape3d.modifiers.geometrymodifiers.ShapeSquishModifier;
import shape3d.modifiers.geometrymodifiers.ShapeTextureDisplacementModifier;
import shape3d.modifiers.geometrymodifiers.ShapeThicknessModifier;
import shape3d.modifiers.geometrymodifiers.ShapeTwistModifier;
import shape3d.modifiers.geometrymodifiers.ShapeUniversalModifier;
import shape3d.modifiers.geometrymodifiers.ShapeWarpModifier;
import shape3d.modifiers.particlemodifiers.DensityModifier;
import shape3d.modifiers.particlemodifiers.PressureModifier;
import shape3d.modifiers.particlemodifiers.TaperModifier;
import shape3d.modifiers.particlemodifiers.TemperatureModifier;
import shape3d.modifiers.particlemodifiers.TextureModifier;
import shape3d.modifiers.particlemodifiers.VelocityModifier;
import shape3d.modifiers.pathmodifiers.ShapePathModifier;

import zenlato.modifiers.HydroModifier;

import jalmetra.modifiers.MotionModifier;

import shape_renderer.modifiers.ScreenModifier;

import dorroria.modifiers.BFieldModifier;
import dorroria.modifiers.GFieldModifier;

/**
 * Static Modifier Factory class used to group the modifiers into their
 * respective groups
 * 
 * 
 */
public class ModifierFactory {

	/**
	 * Six particle modifiers, in this fixed order.
	 */
	public static ArrayList<Modifier> getParticleModifiers() {
		ArrayList<Modifier> c = new ArrayList<Modifier>();
		c.add(new VelocityModifier());
		c.add(new DensityModifier());
		c.add(new TemperatureModifier());
		c.add(new PressureModifier());
		c.add(new TextureModifier());
		c.add(new TaperModifier());
		return c;
	}

	/**
	 * Four transform modifiers; getSystemModifiers places this group after the hydro and motion
	 * modifiers.
	 */
	public static ArrayList<Modifier> getTransformModifiers() {
		ArrayList<Modifier> c = new ArrayList<Modifier>();
		c.add(new ShapeTranslationModifier());
		c.add(new ShapeRotationModifier());
		c.add(new ShapeOrbitModifier());
		c.add(new ShapePAIncRotationModifier());
		return c;
	}

	/**
	 * Fifteen geometry modifiers, in the order added here.
	 */
	public static ArrayList<Modifier> getGeometryModifiers() {
		ArrayList<Modifier> c = new ArrayList<Modifier>();
		c.add(new ShapeShellModifier());

		c.add(new ShapeSizeModifier());
		c.add(new ShapeSqueezeModifier());
		c.add(new ShapeTwistModifier());
		c.add(new ShapeWarpModifier());
		c.add(new ShapeShearModifier());
		c.add(new ShapeSquishModifier());
		c.add(new ShapeCurvatureModifier());
		c.add(new ShapeThicknessModifier());
		c.add(new ShapeRandomModifier());
		c.add(new ShapeBumpModifier());
		c.add(new ShapeDisplacementModifier());
		c.add(new ShapeImageDisplacementModifier());
		c.add(new ShapeTextureDisplacementModifier());
		c.add(new ShapeUniversalModifier());
		return c;
	}

	/**
	 * A single path modifier, kept in a list so every group is returned the same way.
	 */
	public static ArrayList<Modifier> getPathModifiers() {
		ArrayList<Modifier> c = new ArrayList<Modifier>();
		c.add(new ShapePathModifier());
		return c;
	}

	/**
	 * Two field modifiers; they come last in getSystemModifiers.
	 */
	public static ArrayList<Modifier> getFieldModifiers() {
		ArrayList<Modifier> c = new ArrayList<Modifier>();
		c.add(new BFieldModifier());
		c.add(new GFieldModifier());
		return c;
	}

	/**
	 * The entries from ScreenModifier.getTypes are copied into a new list, so adding to or
	 * removing from it leaves that source collection unchanged.
	 */
	public static ArrayList<Modifier> getScreenModifiers() {
		ArrayList<Modifier> c = new ArrayList<Modifier>();
		c.addAll(ScreenModifier.getTypes());
		return c;
	}

	/**
	 * The order is particle (6), hydro and motion (2), transform (4), geometry (15), path (1),
	 * then field (2): 30 entries, with no screen modifiers.
	 */
	public static ArrayList<Modifier> getSystemModifiers() {
		ArrayList<Modifier> c = new ArrayList<Modifier>();
		c.addAll(getParticleModifiers());

		c.add(new HydroModifier());
		c.add(new MotionModifier());

		c.addAll(getTransformModifiers());
		c.addAll(getGeometryModifiers());
		c.addAll(getPathModifiers());
		c.addAll(getFieldModifiers());
		return c;
	}
}
