// Stand-in for the host's API, for building and testing the plug-in without the host.
package com.ixdaro.atoti.application.private_.loading.report;

import java.util.List;

/**
 * The report of one load into a table.
 */
public class SingleLoadingReport {

	private final String name;
	private final String source;
	private final long loadedLines;
	private final long errorCount;
	private final List<String> errors;
	private final long durationMillis;

	public SingleLoadingReport(
			String name,
			String source,
			long loadedLines,
			long errorCount,
			List<String> errors,
			long durationMillis) {
		this.name = name;
		this.source = source;
		this.loadedLines = loadedLines;
		this.errorCount = errorCount;
		this.errors = errors;
		this.durationMillis = durationMillis;
	}

	public String getName() {
		return this.name;
	}

	public String getSource() {
		return this.source;
	}

	public long getLoadedLines() {
		return this.loadedLines;
	}

	public long getErrorCount() {
		return this.errorCount;
	}

	public List<String> getErrors() {
		return this.errors;
	}

	public long getDurationMillis() {
		return this.durationMillis;
	}

	@Override
	public String toString() {
		return this.name + " from " + this.source + ": " + this.loadedLines + " lines, "
				+ this.errorCount + " errors " + this.errors + ", " + this.durationMillis + " ms";
	}
}
