// Stand-in for the host's API, for building and testing the plug-in without the host.
package com.ixdaro.database.datastore.internal.transaction.impl;

/**
 * A transaction of the host's database.
 */
public class TransactionPerformer {
}
