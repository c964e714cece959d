/*
 * Runs the real-time table against a one-node broker shared by the class. Three JSON records with
 * keys in varied order, a null value and a number given as a string are sent first. The table then
 * loads them into two branches. The test waits for the group's committed offsets to reach 3,
 * checks the rows and loading reports, then stops the table and waits for the group to lose its
 * members.
 */
package com.ixdaro.atoti.loading.kafka.private_.impl;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.fail;

import com.ixdaro.activepivot.server.intf.api.database.InMemoryDatabaseService;
import com.ixdaro.atoti.application.internal.DataManager;
import com.ixdaro.atoti.application.internal.loading.impl.LoadingParams;
import com.ixdaro.atoti.application.private_.loading.DataTablesRegistry;
import com.ixdaro.atoti.application.private_.loading.RealTimeDataTable;
import com.ixdaro.atoti.application.private_.loading.report.SingleLoadingReport;
import com.ixdaro.atoti.loading.kafka.internal.KafkaPlugin;

import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.stream.Collectors;

import org.apache.kafka.clients.CommonClientConfigs;
import org.apache.kafka.clients.admin.Admin;
import org.apache.kafka.clients.consumer.OffsetAndMetadata;
import org.apache.kafka.clients.producer.KafkaProducer;
import org.apache.kafka.clients.producer.ProducerRecord;
import org.apache.kafka.common.serialization.StringDeserializer;
import org.apache.kafka.common.serialization.StringSerializer;
import org.apache.kafka.common.test.KafkaClusterTestKit;
import org.apache.kafka.common.test.TestKitNodes;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * The real-time loading job, as the host runs it, against Kafka's own one-node broker.
 */
class KafkaRealTimeLoadingTest {

	/**
	 * The topic and the table it feeds share this name.
	 */
	private static final String TOPIC = "trades";
	private static final String GROUP = "loader";

	/**
	 * Started once in startBroker and closed in stopBroker, so every test of the class uses the
	 * same broker.
	 */
	private static KafkaClusterTestKit cluster;

	@BeforeAll
	static void startBroker() throws Exception {
		cluster = new KafkaClusterTestKit.Builder(new TestKitNodes.Builder()
				.setCombined(true)
				.setNumBrokerNodes(1)
				.setNumControllerNodes(1)
				.build())
				.setConfigProp("offsets.topic.replication.factor", "1")
				.setConfigProp("group.initial.rebalance.delay.ms", "0")
				.build();
		cluster.format();
		cluster.startup();
		cluster.waitForReadyBrokers();
	}

	@AfterAll
	static void stopBroker() throws Exception {
		cluster.close();
	}

	@Test
	void loadsTheTopicIntoEveryBranchThenCommits() throws Exception {
		try (KafkaProducer<String, String> producer = new KafkaProducer<>(
				Map.of(CommonClientConfigs.BOOTSTRAP_SERVERS_CONFIG, cluster.bootstrapServers()),
				new StringSerializer(), new StringSerializer())) {
			for (final String json : List.of(
					"{\"product\": \"apple\", \"id\": \"1\", \"quantity\": 5}",
					"{\"quantity\": null, \"product\": \"pear\", \"id\": \"2\"}",
					"{\"id\": \"3\", \"quantity\": \"7\", \"product\": \"plum\"}")) {
				// Awaiting each send keeps the records in send order and puts all three on the
				// topic before the table exists.
				producer.send(new ProducerRecord<>(TOPIC, json)).get();
			}
		}
		final InMemoryDatabaseService database =
				new InMemoryDatabaseService().withTable(TOPIC, "id", "product", "quantity");
		final DataManager manager = new DataManager(database);
		// Installing registers the factory that is looked up next.
		new KafkaPlugin().install();
		final RealTimeDataTable table = (RealTimeDataTable) DataTablesRegistry.get("KAFKA").createTable(
				manager,
				TOPIC,
				new LoadingParams(List.of("master", "what-if")),
				Map.of(
						"bootstrapServers", cluster.bootstrapServers(),
						"topic", TOPIC,
						"consumerGroupId", GROUP,
						"keyDeserializerClass", StringDeserializer.class.getName(),
						"batchDuration", 200,
						"additionalParameters", Map.of("auto.offset.reset", "earliest")));

		try (Admin admin = Admin.create(
				Map.of(CommonClientConfigs.BOOTSTRAP_SERVERS_CONFIG, cluster.bootstrapServers()))) {
			table.startRealTime();
			// Records at offsets 0, 1 and 2 give a committed offset of 3, the next one to read.
			// Auto commit is forced off, so this commit can only come from the table after
			// loading.
			awaitTrue(() -> committedOffset(admin) == 3);

			for (final String branch : List.of("master", "what-if")) {
				// Columns follow the table's order id, product, quantity whatever the JSON key
				// order. The number 5 and the string "7" both become text, and null stays null.
				assertEquals(
						"[[1, apple, 5], [2, pear, null], [3, plum, 7]]",
						database.getRows(branch, TOPIC).stream().map(Arrays::toString).collect(
								Collectors.toList()).toString());
			}
			// The lines may be split over several reports, one per batch, so their counts are
			// summed.
			assertEquals(3, manager.getDatabaseSchemaManager().getLoadingReports().getReports(TOPIC)
					.stream().mapToLong(SingleLoadingReport::getLoadedLines).sum());

			table.stopRealTime();
			// Stopping is expected to make the consumer leave its group, which ends with no
			// members.
			awaitTrue(() -> admin.describeConsumerGroups(List.of(GROUP)).all().get().get(GROUP)
					.members().isEmpty());
		}
	}

	/**
	 * Sums the committed offsets over every partition of the group. It gives 0 while nothing is
	 * committed, since the map is then empty.
	 */
	private static long committedOffset(Admin admin) throws Exception {
		return admin.listConsumerGroupOffsets(GROUP).partitionsToOffsetAndMetadata().get().values()
				.stream().mapToLong(OffsetAndMetadata::offset).sum();
	}

	/**
	 * Polls every 100 ms for up to 30_000_000_000 ns, which is 30 s. fail throws and ends the
	 * wait, and any exception from the condition propagates.
	 */
	private static void awaitTrue(Callable<Boolean> condition) throws Exception {
		final long deadline = System.nanoTime() + 30_000_000_000L;
		while (!condition.call()) {
			if (System.nanoTime() > deadline) {
				fail("Not reached within 30 s");
			}
			Thread.sleep(100);
		}
	}
}
