package shape3d.gizmos;

/**
 * Marker for an on-screen manipulator of a system. The manipulators themselves are the
 * {@link shape3d.widgets.Widget}s ("gizmos" in the 3D toolbar).
 */
public interface Gizmo
{
}
