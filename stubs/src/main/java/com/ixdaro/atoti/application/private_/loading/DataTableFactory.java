// Stand-in for the host's API, for building and testing the plug-in without the host.
package com.ixdaro.atoti.application.private_.loading;

import com.ixdaro.atoti.application.internal.DataManager;
import com.ixdaro.atoti.application.internal.loading.impl.LoadingParams;
import com.ixdaro.atoti.application.private_.loading.impl.ADataTable;

import java.util.Map;

/**
 * Builds the tables of one kind of source.
 */
public interface DataTableFactory<T extends ADataTable> {

	String getKey();

	T createTable(DataManager manager,
			String storeToFeed,
			LoadingParams commonParams,
			Map<String, Object> sourceSpecificParams);
}
