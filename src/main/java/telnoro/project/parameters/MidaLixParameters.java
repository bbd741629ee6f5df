package telnoro.project.parameters;

import iras.parameters.Parameters;

import java.io.ObjectStreamException;
import java.util.ArrayList;

import midalix.graphs.MidaLix;

/**
 * The graphs of the project (Graphs module).
 */
public class MidaLixParameters extends ShapeParameters {

	private static final long serialVersionUID = 1L;

	private ArrayList<MidaLix> graphs = new ArrayList<MidaLix>();

	public MidaLixParameters() {
		setDefault();
	}

	@Override
	public final void setDefault() {
	}

	/** Takes the other group's graphs; graphs no longer used are disposed */
	public void copy(Parameters p) {
		if (!(p instanceof MidaLixParameters))
			return;
		MidaLixParameters c = (MidaLixParameters) p;
		if (c.graphs != graphs) {
			for (int i = 0; i < graphs.size(); i++)
				if (!c.graphs.contains(graphs.get(i)))
					graphs.get(i).dispose();
			graphs.clear();
			graphs.addAll(c.graphs);
		}
		update();
	}

	@Override
	protected Object readResolve() throws ObjectStreamException {
		super.readResolve();
		if (graphs == null)
			graphs = new ArrayList<MidaLix>();
		return this;
	}

	/** The live list of graphs */
	public ArrayList<MidaLix> getGraphs() { return graphs; }
}
