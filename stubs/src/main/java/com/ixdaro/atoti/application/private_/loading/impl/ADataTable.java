// Stand-in for the host's API, for building and testing the plug-in without the host.
package com.ixdaro.atoti.application.private_.loading.impl;

import com.ixdaro.atoti.application.internal.DataManager;
import com.ixdaro.atoti.application.internal.loading.impl.LoadingParams;
import com.ixdaro.database.datastore.internal.transaction.impl.TransactionPerformer;

import java.util.List;

/**
 * A table of the host's database fed from a source.
 */
public abstract class ADataTable {

	protected final DataManager manager;
	protected final String storeToFeed;
	private final LoadingParams loadingParams;

	protected ADataTable(DataManager manager, String storeToFeed, LoadingParams loadingParams) {
		this.manager = manager;
		this.storeToFeed = storeToFeed;
		this.loadingParams = loadingParams;
	}

	protected abstract void init();

	/**
	 * @return the branches named by the table's loading parameters
	 */
	protected List<String> branchesToFeed() {
		return this.loadingParams.getBranches();
	}

	public abstract void loadWithinTransaction(TransactionPerformer transactionPerformer, String branch);
}
