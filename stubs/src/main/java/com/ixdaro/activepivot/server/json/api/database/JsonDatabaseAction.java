// Stand-in for the host's API, for building and testing the plug-in without the host.
package com.ixdaro.activepivot.server.json.api.database;

/**
 * One action of a database edit: its kind, its table and its lines.
 */
public class JsonDatabaseAction {

	/** The kinds of action. */
	public enum DatabaseActionType {
		INSERT
	}

	private DatabaseActionType action;
	private String[][] lines;
	private String baseTable;

	public DatabaseActionType getAction() {
		return this.action;
	}

	public void setAction(DatabaseActionType action) {
		this.action = action;
	}

	public String[][] getLines() {
		return this.lines;
	}

	public void setLines(String[][] lines) {
		this.lines = lines;
	}

	public String getBaseTable() {
		return this.baseTable;
	}

	public void setBaseTable(String baseTable) {
		this.baseTable = baseTable;
	}
}
