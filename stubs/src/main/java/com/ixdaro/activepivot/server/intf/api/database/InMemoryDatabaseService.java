// Stand-in for the host's API, for building and testing the plug-in without the host.
package com.ixdaro.activepivot.server.intf.api.database;

import com.ixdaro.activepivot.server.json.api.database.JsonDatabaseAction;
import com.ixdaro.activepivot.server.json.api.database.JsonDatabaseEdit;
import com.ixdaro.database.api.ICondition;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The host's database in memory: the field names of each table, and per branch and table the
 * rows inserted so far.
 */
public class InMemoryDatabaseService implements IDatabaseService {

	private final Map<String, List<String>> tableFields = new ConcurrentHashMap<>();
	private final Map<List<String>, List<String[]>> rows = new ConcurrentHashMap<>();

	/**
	 * Adds a table with its fields in order.
	 */
	public InMemoryDatabaseService withTable(String table, String... fields) {
		this.tableFields.put(table, List.of(fields));
		return this;
	}

	@Override
	public IDatabaseTableDescription getTableDescription(String table) {
		final List<String> fields = this.tableFields.get(table);
		if (fields == null) {
			throw new IllegalArgumentException("No table " + table);
		}
		return () -> fields.stream()
				.map(name -> (IDatabaseFieldDescription) () -> name)
				.toArray(IDatabaseFieldDescription[]::new);
	}

	@Override
	public void editDatabase(String branch, JsonDatabaseEdit edit, ICondition[] conditions) {
		for (final JsonDatabaseAction action : edit.getActions()) {
			if (action.getAction() == JsonDatabaseAction.DatabaseActionType.INSERT) {
				this.rows.computeIfAbsent(List.of(branch, action.getBaseTable()),
						key -> new CopyOnWriteArrayList<>()).addAll(List.of(action.getLines()));
			}
		}
	}

	/**
	 * @return the rows inserted into the table on the branch, in order
	 */
	public List<String[]> getRows(String branch, String table) {
		return List.copyOf(this.rows.getOrDefault(List.of(branch, table), List.of()));
	}
}
