/*
 * Supplies one registry contribution pairing the Plugin type with KafkaPlugin, so the Kafka
 * loading plugin is offered wherever Plugin contributions are collected.
 */
package com.ixdaro.atoti.loading.kafka.private_;

import com.ixdaro.atoti.application.internal.plugins.Plugin;
import com.ixdaro.atoti.loading.kafka.internal.KafkaPlugin;
import com.ixdaro.tech.core.internal.contributions.IPluginValueContribution;
import com.ixdaro.tech.core.internal.contributions.IRegistryContributor;
import com.ixdaro.tech.core.internal.contributions.impl.PluginValueContribution;

import java.util.Set;

/**
 * Class that contributes to the java service registry provided by the Atoti application.
 *
 */
public class RegistryContributions implements IRegistryContributor {
  @Override
  public Set<IPluginValueContribution> getPluginValueContributions() {
    // Set.of returns an immutable set, and it throws if two arguments are equal, so any further
    // contributions must be distinct.
    return Set.of(new PluginValueContribution(Plugin.class, KafkaPlugin.class));
  }
}
