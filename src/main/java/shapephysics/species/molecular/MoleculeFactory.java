package shapephysics.species.molecular;

import java.util.IdentityHashMap;

/**
 * Holds the line tables the species build for the bands of the current render. The Renderer
 * resets it at the start of every render, since the bands may have changed.
 */
public class MoleculeFactory {

	private static MoleculeFactory ref = null;

	private final IdentityHashMap<Object, double[]> tables = new IdentityHashMap<Object, double[]>();

	private MoleculeFactory() {
	}

	public static synchronized MoleculeFactory instance() {
		if (ref == null) {
			ref = new MoleculeFactory();
		}
		return ref;
	}

	public synchronized void reset() {
		tables.clear();
	}

	public synchronized double[] get(Object owner) {
		return tables.get(owner);
	}

	public synchronized void put(Object owner, double[] table) {
		tables.put(owner, table);
	}
}
