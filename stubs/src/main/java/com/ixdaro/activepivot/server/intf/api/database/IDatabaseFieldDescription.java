// Stand-in for the host's API, for building and testing the plug-in without the host.
package com.ixdaro.activepivot.server.intf.api.database;

/**
 * A field of a database table.
 */
public interface IDatabaseFieldDescription {

	String getName();
}
