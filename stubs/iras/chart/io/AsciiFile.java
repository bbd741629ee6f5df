// Working replacement of the framework class iras.chart.io.AsciiFile (the framework is not available here):
// only the members the program calls, written from its callers.
package iras.chart.io;

import iras.error.ErrorHandler;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.Serializable;

/**
 * A text file of numbers in columns: its name, the separator (a regular expression) and the
 * columns (from 0) of x and y. Empty lines and lines starting with '#' are comments.
 */
public class AsciiFile implements Serializable {
	private static final long serialVersionUID = 1L;

	public static final String TAB = "\t";
	public static final String COMMA = ",";
	public static final String SEMICOLON = ";";
	public static final String WHITESPACE = "\\s+";

	private String filename = "";
	private String separator = WHITESPACE;
	private int xColumn = 0;
	private int yColumn = 1;

	public String getFilename() {
		return filename;
	}

	public void setFilename(String filename) {
		this.filename = filename;
	}

	public String getSeparator() {
		return separator;
	}

	public void setSeparator(String separator) {
		if (separator != null && !separator.isEmpty())
			this.separator = separator;
	}

	public int getxColumn() {
		return xColumn;
	}

	public void setxColumn(int c) {
		xColumn = c;
	}

	public int getyColumn() {
		return yColumn;
	}

	public void setyColumn(int c) {
		yColumn = c;
	}

	/**
	 * @return true for a comment or empty line
	 */
	public static boolean isComment(String line) {
		String t = line.trim();
		return t.isEmpty() || t.startsWith("#");
	}

	/**
	 * @return the separator of the file's first data line: tab, comma, semicolon or white space
	 */
	public static String detectSeparator(String filename) {
		if (filename == null || filename.isEmpty())
			return WHITESPACE;
		try (BufferedReader r = new BufferedReader(new FileReader(filename))) {
			for (String line = r.readLine(); line != null; line = r.readLine()) {
				if (isComment(line))
					continue;
				if (line.contains(TAB))
					return TAB;
				if (line.contains(COMMA))
					return COMMA;
				if (line.contains(SEMICOLON))
					return SEMICOLON;
				return WHITESPACE;
			}
		} catch (Exception e) {
			ErrorHandler.writeError(e);
		}
		return WHITESPACE;
	}
}
