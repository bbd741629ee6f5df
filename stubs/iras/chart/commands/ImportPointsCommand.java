// Working replacement of the framework class iras.chart.commands.ImportPointsCommand (the framework is not available here):
// only the members the program calls, written from its callers.
package iras.chart.commands;

import iras.chart.data.PointData;
import iras.chart.io.AsciiFile;
import iras.error.ErrorHandler;

import java.io.BufferedReader;
import java.io.FileReader;

/**
 * Reads the x and y columns of a text file into a point data set (lines that do not hold both
 * numbers are skipped).
 */
public class ImportPointsCommand {

	public void execute(PointData data, AsciiFile file) {
		if (data == null || file == null || file.getFilename() == null || file.getFilename().isEmpty())
			return;
		try (BufferedReader r = new BufferedReader(new FileReader(file.getFilename()))) {
			for (String line = r.readLine(); line != null; line = r.readLine()) {
				if (AsciiFile.isComment(line))
					continue;
				String[] v = line.trim().split(file.getSeparator());
				if (v.length <= Math.max(file.getxColumn(), file.getyColumn()))
					continue;
				try {
					double x = Double.parseDouble(v[file.getxColumn()].trim());
					double y = Double.parseDouble(v[file.getyColumn()].trim());
					data.addPoint(x, y);
				} catch (NumberFormatException e) {
					// a header or malformed line
				}
			}
		} catch (Exception e) {
			ErrorHandler.writeError(e);
		}
		data.update();
	}
}
