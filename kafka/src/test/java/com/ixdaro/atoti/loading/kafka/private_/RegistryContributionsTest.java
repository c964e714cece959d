/*
 * Checks that ServiceLoader finds the plug-in's single registry contributor, that it maps Plugin
 * to KafkaPlugin, and that installing and uninstalling the plug-in adds and removes the KAFKA
 * factory in the shared static registry.
 */
package com.ixdaro.atoti.loading.kafka.private_;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;

import com.ixdaro.atoti.application.internal.plugins.Plugin;
import com.ixdaro.atoti.application.private_.loading.DataTablesRegistry;
import com.ixdaro.atoti.loading.kafka.internal.KafkaPlugin;
import com.ixdaro.atoti.loading.kafka.private_.impl.KafkaDataTableFactory;
import com.ixdaro.tech.core.avinternal.contributions.IPluginValueContribution;
import com.ixdaro.tech.core.avinternal.contributions.IRegistryContributor;

import java.util.List;
import java.util.ServiceLoader;
import java.util.stream.Collectors;

import org.junit.jupiter.api.Test;

/**
 * The host finds the plug-in through the Java service registry and installs it.
 */
class RegistryContributionsTest {

	@Test
	void hostFindsAndInstallsThePlugin() throws Exception {
		final List<IRegistryContributor> contributors = ServiceLoader.load(IRegistryContributor.class)
				.stream()
				.map(ServiceLoader.Provider::get)
				.collect(Collectors.toList());
		// Exactly one contributor is expected, so any other provider on the test class path fails
		// this test.
		assertEquals(1, contributors.size());
		assertInstanceOf(RegistryContributions.class, contributors.get(0));

		final IPluginValueContribution contribution =
				contributors.get(0).getPluginValueContributions().iterator().next();
		assertEquals(Plugin.class, contribution.getContributedType());
		assertEquals(KafkaPlugin.class, contribution.getImplementationClass());

		final Plugin plugin =
				(Plugin) contribution.getImplementationClass().getDeclaredConstructor().newInstance();
		plugin.install();
		assertInstanceOf(KafkaDataTableFactory.class, DataTablesRegistry.get("KAFKA"));
		plugin.uninstall();
		// Uninstalling leaves no factory under KAFKA, which puts the static registry back as it
		// was before install.
		assertNull(DataTablesRegistry.get("KAFKA"));
	}
}
