/*
 * Stand-in for the net.sf.tail library, which no registry serves: only what the project calls.
 */
package net.sf.tail.series;

import java.time.LocalDate;

/**
 * One tick of a price series.
 */
public class Tick {

	private final LocalDate date;

	private final double open;

	private final double high;

	private final double low;

	private final double close;

	private final double volume;

	public Tick(LocalDate date, double open, double high, double low, double close, double volume) {
		this.date = date;
		this.open = open;
		this.high = high;
		this.low = low;
		this.close = close;
		this.volume = volume;
	}
}
