/*
 * Checks how the factory turns its source-specific parameters into consumer properties and a
 * table. KafkaConsumerProperties compares equal to a plain map of consumer settings, while the
 * topic and batch duration are kept apart behind getters. The factory is also tested to refuse
 * loading inside a host transaction.
 */
package com.ixdaro.atoti.loading.kafka.private_.impl;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.ixdaro.activepivot.server.intf.api.database.InMemoryDatabaseService;
import com.ixdaro.atoti.application.internal.DataManager;
import com.ixdaro.atoti.application.internal.loading.impl.LoadingParams;
import com.ixdaro.atoti.loading.kafka.private_.impl.serialization.JsonDeserializer;
import com.ixdaro.tech.core.api.exceptions.IxdaRoRuntimeException;

import java.time.Duration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.kafka.common.serialization.StringDeserializer;
import org.junit.jupiter.api.Test;

/**
 * The rules by which the factory's parameters become a table and its consumer's properties.
 */
class KafkaDataTableFactoryTest {

	/**
	 * Builds a full parameter set; additionalParameters may be null, as the first test passes.
	 */
	private static Map<String, Object> params(Map<String, String> additionalParameters) {
		final Map<String, Object> params = new HashMap<>();
		params.put("bootstrapServers", "localhost:9092");
		params.put("topic", "trades");
		params.put("consumerGroupId", "loader");
		params.put("keyDeserializerClass", StringDeserializer.class.getName());
		params.put("batchDuration", 500);
		params.put("additionalParameters", additionalParameters);
		return params;
	}

	@Test
	void setsTheConsumerSettingsAndKeepsTopicAndDurationOut() {
		// With no additional parameters, exactly five settings are expected. The value
		// deserializer is JsonDeserializer and auto commit is the boolean false.
		final KafkaConsumerProperties properties =
				KafkaDataTableFactory.deserializeParams(params(null)).toProperties();
		assertEquals(Map.of(
				"group.id", "loader",
				"bootstrap.servers", "localhost:9092",
				"key.deserializer", StringDeserializer.class.getName(),
				"value.deserializer", JsonDeserializer.class.getName(),
				"enable.auto.commit", false), properties);
		// The topic and the batchDuration of 500, read as 500 ms, appear only through these
		// getters and not among the settings.
		assertEquals("trades", properties.getTopic());
		assertEquals(Duration.ofMillis(500), properties.getBatchDuration());
	}

	@Test
	void additionalParametersReplaceSettingsButNeverAutoCommit() {
		// Additional parameters override settings such as the value deserializer. A string "true"
		// for auto commit still ends as false.
		final KafkaConsumerProperties properties = KafkaDataTableFactory.deserializeParams(params(Map.of(
				"value.deserializer", StringDeserializer.class.getName(),
				"enable.auto.commit", "true"))).toProperties();
		assertEquals(StringDeserializer.class.getName(), properties.get("value.deserializer"));
		assertEquals(false, properties.get("enable.auto.commit"));
	}

	@Test
	void refusesToJoinATransaction() {
		final KafkaDataTable table = new KafkaDataTableFactory().createTable(
				new DataManager(new InMemoryDatabaseService().withTable("trades", "id")),
				"trades",
				new LoadingParams(List.of("master")),
				params(null));
		// Passing a null performer is enough, because the call is expected to throw before any
		// loading.
		assertThrows(IxdaRoRuntimeException.class, () -> table.loadWithinTransaction(null, "master"));
	}
}
