/*
 * Stand-in for the net.sf.tail library, which no registry serves: only what the project calls.
 */
package net.sf.tail.analysis;

import java.util.ArrayList;
import java.util.List;

import net.sf.tail.report.Report;
import net.sf.tail.series.SerializableTimeSeries;

import org.jruby.embed.LocalContextScope;
import org.jruby.embed.ScriptingContainer;

/**
 * A stock and the reports made on it.
 */
public class StockAnalysis {

	/**
	 * Parses the scripts; its runtime starts on the first parse.
	 */
	private static final ScriptingContainer ruby = new ScriptingContainer(
			LocalContextScope.SINGLETHREAD);

	private final SerializableTimeSeries stock;

	private final List<Report> reports = new ArrayList<Report>();

	public StockAnalysis(SerializableTimeSeries stock) {
		this.stock = stock;
	}

	public SerializableTimeSeries getStock() {
		return stock;
	}

	public List<Report> getReports() {
		return reports;
	}

	/**
	 * The script is parsed as Ruby, not run; a syntax error throws an unchecked exception and
	 * adds no report.
	 */
	public void addReport(String name, String script) {
		ruby.parse(script);
		reports.add(new Report(name, script));
	}
}
