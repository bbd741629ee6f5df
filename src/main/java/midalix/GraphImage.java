package midalix;

import java.io.Serializable;

/**
 * Background image of a graph in the old graph format. Graphs keep the field only so that old
 * projects load; convertToPlot drops it.
 */
public class GraphImage implements Serializable
{
	private static final long serialVersionUID = 1L;
}
