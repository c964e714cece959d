/*
 * Registers KafkaPlugin as a Plugin implementation with the registry, so the plugin mechanism can
 * pick it up.
 */
package com.ixdaro.atoti.loading.kafka.private_;

import com.ixdaro.atoti.application.internal.plugins.Plugin;
import com.ixdaro.atoti.loading.kafka.internal.KafkaPlugin;
import com.ixdaro.tech.core.avinternal.contributions.IPluginValueContribution;
import com.ixdaro.tech.core.avinternal.contributions.IRegistryContributor;
import com.ixdaro.tech.core.internal.contributions.impl.PluginValueContribution;

import java.util.Set;

/**
 * Provide custom contribution to IxdaRo registries.
 *
 */
public class RegistryContributions implements IRegistryContributor {

	@Override
	public Set<IPluginValueContribution> getPluginValueContributions() {
		// A set holding one contribution that pairs the Plugin type with KafkaPlugin.
		return Set.of(
				new PluginValueContribution(Plugin.class, KafkaPlugin.class));
	}
}
