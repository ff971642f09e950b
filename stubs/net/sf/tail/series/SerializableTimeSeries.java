/*
 * Stand-in for the net.sf.tail library, which no registry serves: only what the project calls.
 */
package net.sf.tail.series;

import java.io.IOException;
import java.util.List;

import net.sf.tail.io.CsvTicksLoader;

/**
 * A named price series, read from a series file through a loader.
 */
public class SerializableTimeSeries {

	private final String name;

	private final List<Tick> ticks;

	/**
	 * Reads every tick of the series file. A missing file, or a line that doesn't parse, throws.
	 */
	public SerializableTimeSeries(String name, String seriesFile, CsvTicksLoader loader) throws IOException {
		this.name = name;
		this.ticks = loader.load(seriesFile);
	}

	public String getName() {
		return name;
	}

	public int getSize() {
		return ticks.size();
	}
}
