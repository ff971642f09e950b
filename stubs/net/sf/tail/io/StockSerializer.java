/*
 * Stand-in for the net.sf.tail library, which no registry serves: only what the project calls.
 */
package net.sf.tail.io;

import net.sf.tail.series.SerializableTimeSeries;

import com.thoughtworks.xstream.XStream;

/**
 * Writes a stock to XML and reads it back, through XStream.
 */
public class StockSerializer {

	private final XStream xstream = new XStream();

	public StockSerializer() {
		xstream.allowTypesByWildcard(new String[] { "net.sf.tail.**" });
	}

	public String toXML(SerializableTimeSeries stock) {
		return xstream.toXML(stock);
	}

	/**
	 * Text that is not such a stock throws.
	 */
	public SerializableTimeSeries fromXML(String xml) {
		return (SerializableTimeSeries) xstream.fromXML(xml);
	}
}
