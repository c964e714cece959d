// Stand-in for the host's API, for building and testing the plug-in without the host.
package com.ixdaro.atoti.application.private_.loading.report;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The loading reports of each table.
 */
public class LoadingReports {

	private final Map<String, List<SingleLoadingReport>> reports = new ConcurrentHashMap<>();

	public void addReport(String table, SingleLoadingReport report) {
		this.reports.computeIfAbsent(table, t -> new CopyOnWriteArrayList<>()).add(report);
	}

	/**
	 * @return the reports added for the table, oldest first
	 */
	public List<SingleLoadingReport> getReports(String table) {
		return List.copyOf(this.reports.getOrDefault(table, List.of()));
	}
}
