// Stand-in for the host's API, for building and testing the plug-in without the host.
package com.ixdaro.atoti.application.private_.loading;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The table factories known to the host, by key.
 */
public final class DataTablesRegistry {

	private static final Map<String, DataTableFactory<?>> FACTORIES = new ConcurrentHashMap<>();

	private DataTablesRegistry() {
	}

	public static void register(DataTableFactory<?> factory) {
		FACTORIES.put(factory.getKey(), factory);
	}

	public static void unregister(String key) {
		FACTORIES.remove(key);
	}

	/**
	 * @return the factory registered under the key, or null
	 */
	public static DataTableFactory<?> get(String key) {
		return FACTORIES.get(key);
	}
}
