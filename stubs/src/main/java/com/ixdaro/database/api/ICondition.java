// Stand-in for the host's API, for building and testing the plug-in without the host.
package com.ixdaro.database.api;

/**
 * A condition on a database edit.
 */
public interface ICondition {
}
