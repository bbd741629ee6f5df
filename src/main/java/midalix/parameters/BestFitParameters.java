package midalix.parameters;

import java.io.Serializable;

/**
 * Parameters of the best fit line drawn on a graph. Every graph carries one, saved with the
 * project.
 */
public class BestFitParameters implements Serializable
{
	private static final long serialVersionUID = 1L;
}
