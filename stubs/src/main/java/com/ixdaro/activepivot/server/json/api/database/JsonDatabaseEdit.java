// Stand-in for the host's API, for building and testing the plug-in without the host.
package com.ixdaro.activepivot.server.json.api.database;

/**
 * A database edit: its actions; the mode is not used here.
 */
public class JsonDatabaseEdit {

	private final JsonDatabaseAction[] actions;

	public JsonDatabaseEdit(JsonDatabaseAction[] actions, String mode) {
		this.actions = actions;
	}

	public JsonDatabaseAction[] getActions() {
		return this.actions;
	}
}
