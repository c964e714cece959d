// Stand-in for the host's API, for building and testing the plug-in without the host.
package com.ixdaro.atoti.application.internal.loading.impl;

import java.util.List;

/**
 * The loading parameters common to all tables: the branches a table feeds.
 */
public class LoadingParams {

	private final List<String> branches;

	public LoadingParams(List<String> branches) {
		this.branches = List.copyOf(branches);
	}

	public List<String> getBranches() {
		return this.branches;
	}
}
