package zenlato.filters;

import java.io.Serializable;
import java.util.ArrayList;

import fenviza.filters.Filter;

/**
 * The hydro filters as projects of older versions stored them.
 */
public class HydroFilterList implements Serializable {

	private static final long serialVersionUID = 1L;

	private ArrayList<Filter> filters = new ArrayList<Filter>();

	public ArrayList<Filter> getFilters() {
		return filters;
	}
}
