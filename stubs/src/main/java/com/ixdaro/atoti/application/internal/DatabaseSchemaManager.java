// Stand-in for the host's API, for building and testing the plug-in without the host.
package com.ixdaro.atoti.application.internal;

import com.ixdaro.atoti.application.private_.loading.report.LoadingReports;

/**
 * Keeps what the host knows of its database beside the data, here its loading reports.
 */
public class DatabaseSchemaManager {

	private final LoadingReports loadingReports = new LoadingReports();

	public LoadingReports getLoadingReports() {
		return this.loadingReports;
	}
}
