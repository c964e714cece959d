/*
 * Loads JSON lines from standard input into an in-memory table through a Kafka broker started
 * inside the process. All input is read first. Then the broker starts, and the Plugin
 * contributions found by ServiceLoader are installed. The table comes from the factory registered
 * under KAFKA and is started before the lines are sent as records. Finally it polls until every
 * branch holds a row per line, prints rows and reports, and stops the table before uninstalling
 * the plug-ins.
 */
package com.ixdaro.loading.example;

import com.ixdaro.activepivot.server.intf.api.database.InMemoryDatabaseService;
import com.ixdaro.atoti.application.internal.DataManager;
import com.ixdaro.atoti.application.internal.loading.impl.LoadingParams;
import com.ixdaro.atoti.application.internal.plugins.Plugin;
import com.ixdaro.atoti.application.private_.loading.DataTablesRegistry;
import com.ixdaro.atoti.application.private_.loading.RealTimeDataTable;
import com.ixdaro.tech.core.avinternal.contributions.IPluginValueContribution;
import com.ixdaro.tech.core.avinternal.contributions.IRegistryContributor;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.ServiceLoader;

import org.apache.kafka.clients.CommonClientConfigs;
import org.apache.kafka.clients.producer.KafkaProducer;
import org.apache.kafka.clients.producer.ProducerRecord;
import org.apache.kafka.common.serialization.StringDeserializer;
import org.apache.kafka.common.serialization.StringSerializer;
import org.apache.kafka.common.test.KafkaClusterTestKit;
import org.apache.kafka.common.test.TestKitNodes;

/**
 * Does the host's part, and no more: loads the table {@code trades} in real time from the JSON
 * records given on standard input, one a line, through Kafka's own one-node broker on this
 * machine.
 * <p>
 * Arguments: the table's fields, separated by commas, then the branches it feeds (default
 * {@code master}).
 */
public final class KafkaLoadingExample {

	private static final String TABLE = "trades";

	private KafkaLoadingExample() {
	}

	public static void main(String[] args) throws Exception {
		// Every argument after the first names a branch: with "id,product master what-if" the
		// table feeds master and what-if, and with only the fields it feeds master.
		final List<String> branches =
				args.length > 1 ? List.of(args).subList(1, args.length) : List.of("master");
		final List<String> lines = new ArrayList<>();
		// Input is read to its end before anything starts, and blank lines are dropped so that the
		// count awaited below equals the number of records sent.
		new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8)).lines()
				.filter(line -> !line.isBlank())
				.forEach(lines::add);

		// One node is both broker and controller. A single broker can only hold the offsets topic
		// with replication factor 1, and a zero rebalance delay lets the consumer group form at
		// once.
		try (KafkaClusterTestKit cluster = new KafkaClusterTestKit.Builder(new TestKitNodes.Builder()
				.setCombined(true)
				.setNumBrokerNodes(1)
				.setNumControllerNodes(1)
				.build())
				.setConfigProp("offsets.topic.replication.factor", "1")
				.setConfigProp("group.initial.rebalance.delay.ms", "0")
				.build()) {
			// Storage must be formatted before the node starts.
			cluster.format();
			cluster.startup();
			cluster.waitForReadyBrokers();

			// args[0] must be given, and it is split on commas only, so "id, product" would give a
			// field whose name starts with a space.
			final InMemoryDatabaseService database =
					new InMemoryDatabaseService().withTable(TABLE, args[0].split(","));
			final DataManager manager = new DataManager(database);

			final List<Plugin> plugins = new ArrayList<>();
			for (final IRegistryContributor contributor : ServiceLoader.load(IRegistryContributor.class)) {
				for (final IPluginValueContribution contribution : contributor.getPluginValueContributions()) {
					// Only contributions for exactly Plugin are built, through a no-argument
					// constructor. They are installed before the lookup below, which needs a
					// plug-in to have registered KAFKA.
					if (contribution.getContributedType() == Plugin.class) {
						final Plugin plugin = (Plugin) contribution.getImplementationClass()
								.getDeclaredConstructor().newInstance();
						plugin.install();
						plugins.add(plugin);
						System.out.println("Installed plug-in " + plugin.getName() + " (" + plugin.key() + ")");
					}
				}
			}

			final RealTimeDataTable table = (RealTimeDataTable) DataTablesRegistry.get("KAFKA").createTable(
					manager,
					TABLE,
					new LoadingParams(branches),
					Map.of(
							"bootstrapServers", cluster.bootstrapServers(),
							"topic", TABLE,
							"consumerGroupId", "example",
							"keyDeserializerClass", StringDeserializer.class.getName(),
							"batchDuration", 500,
							"additionalParameters", Map.of("auto.offset.reset", "earliest")));
			table.startRealTime();

			// Closing the producer at the end of this block waits for the sends, which are not
			// awaited one by one.
			try (KafkaProducer<String, String> producer = new KafkaProducer<>(
					Map.of(CommonClientConfigs.BOOTSTRAP_SERVERS_CONFIG, cluster.bootstrapServers()),
					new StringSerializer(), new StringSerializer())) {
				for (final String line : lines) {
					producer.send(new ProducerRecord<>(TABLE, line));
				}
			}

			// 10_000_000_000 ns is 10 s. Reaching the deadline is no error: whatever rows have
			// loaded by then are printed.
			final long deadline = System.nanoTime() + 10_000_000_000L;
			while (System.nanoTime() < deadline && branches.stream()
					.anyMatch(branch -> database.getRows(branch, TABLE).size() < lines.size())) {
				Thread.sleep(100);
			}
			for (final String branch : branches) {
				database.getRows(branch, TABLE)
						.forEach(row -> System.out.println(branch + ": " + Arrays.toString(row)));
			}
			manager.getDatabaseSchemaManager().getLoadingReports().getReports(TABLE)
					.forEach(report -> System.out.println("Report: " + report));

			table.stopRealTime();
			plugins.forEach(Plugin::uninstall);
		}
	}
}
