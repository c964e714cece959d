// Stand-in for the host's API, for building and testing the plug-in without the host.
package com.ixdaro.activepivot.server.intf.api.database;

/**
 * A database table, by its fields in order.
 */
public interface IDatabaseTableDescription {

	IDatabaseFieldDescription[] getFields();
}
