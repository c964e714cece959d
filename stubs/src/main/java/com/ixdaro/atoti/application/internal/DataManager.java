// Stand-in for the host's API, for building and testing the plug-in without the host.
package com.ixdaro.atoti.application.internal;

import com.ixdaro.activepivot.server.intf.api.database.IDatabaseService;

/**
 * Gives the host's tables access to its database.
 */
public class DataManager {

	private final IDatabaseService adminDatabaseService;
	private final DatabaseSchemaManager databaseSchemaManager = new DatabaseSchemaManager();

	public DataManager(IDatabaseService adminDatabaseService) {
		this.adminDatabaseService = adminDatabaseService;
	}

	public IDatabaseService getAdminDatabaseService() {
		return this.adminDatabaseService;
	}

	public DatabaseSchemaManager getDatabaseSchemaManager() {
		return this.databaseSchemaManager;
	}
}
