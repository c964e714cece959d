// Stand-in for the host's API, for building and testing the plug-in without the host.
package com.ixdaro.activepivot.server.intf.api.database;

import com.ixdaro.activepivot.server.json.api.database.JsonDatabaseEdit;
import com.ixdaro.database.api.ICondition;

/**
 * Reads and edits the host's database.
 */
public interface IDatabaseService {

	IDatabaseTableDescription getTableDescription(String table);

	void editDatabase(String branch, JsonDatabaseEdit edit, ICondition[] conditions);
}
