package shape3d.modifiers.particlemodifiers;

/**
 * Marker interface for modifiers that may modify a particle's position.
 */
public interface ParticlePositionModifier {
	

}
