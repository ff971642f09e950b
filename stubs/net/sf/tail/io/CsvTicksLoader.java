/*
 * Stand-in for the net.sf.tail library, which no registry serves: only what the project calls.
 */
package net.sf.tail.io;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;

import net.sf.tail.series.Tick;

/**
 * Reads a series file of one tick a line: date,open,high,low,close,volume, the date as
 * yyyy-MM-dd. Blank lines are skipped.
 */
public class CsvTicksLoader {

	public List<Tick> load(String seriesFile) throws IOException {
		List<Tick> ticks = new ArrayList<Tick>();
		for (String line : Files.readAllLines(Paths.get(seriesFile))) {
			if (line.trim().isEmpty()) {
				continue;
			}
			String[] fields = line.split(",");
			if (fields.length != 6) {
				throw new IOException("Not a tick of six fields: " + line);
			}
			ticks.add(new Tick(LocalDate.parse(fields[0].trim()), Double.parseDouble(fields[1]),
					Double.parseDouble(fields[2]), Double.parseDouble(fields[3]),
					Double.parseDouble(fields[4]), Double.parseDouble(fields[5])));
		}
		return ticks;
	}
}
