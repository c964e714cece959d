package com.ixdaro.atoti.loading.kafka.internal;

import com.ixdaro.atoti.application.internal.plugins.Plugin;
import com.ixdaro.atoti.application.private_.loading.DataTablesRegistry;
import com.ixdaro.atoti.loading.kafka.private_.impl.KafkaDataTableFactory;

/**
 * Kafka plugin.
 * <p>
 * Responsible for registering and unregistering the {@link KafkaDataTableFactory}.
 *
 */
public final class KafkaPlugin implements Plugin {

	/** Name of the plugin. */
	private static final String NAME = "Apache Kafka";

	/** Key of the plugin. */
	private static final String KEY = "kafka";

	@Override
	public String getName() {
		return NAME;
	}

	@Override
	public String key() {
		return KEY;
	}

	@Override
	public void install() {
		// Registration and removal both go through KafkaDataTableFactory.KEY, so install and
		// uninstall stay paired as long as the factory's getKey returns that constant.
		DataTablesRegistry.register(new KafkaDataTableFactory());
	}

	@Override
	public void uninstall() {
		DataTablesRegistry.unregister(KafkaDataTableFactory.KEY);
	}

}
