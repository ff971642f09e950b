/*
 * Stand-in for the net.sf.tail library, which no registry serves: only what the project calls.
 */
package net.sf.tail.report;

/**
 * A named strategy script of a stock analysis.
 */
public class Report {

	private final String name;

	private final String script;

	public Report(String name, String script) {
		this.name = name;
		this.script = script;
	}

	public String getName() {
		return name;
	}

	public String getScript() {
		return script;
	}
}
