package com.ixdaro.atoti.loading.kafka.private_.impl;

import com.ixdaro.atoti.application.internal.DataManager;
import com.ixdaro.atoti.application.internal.loading.impl.LoadingParams;
import com.ixdaro.atoti.application.private_.loading.DataTableFactory;

import java.util.Map;

/**
 * Factory for {@link KafkaDataTable}.
 *
 */
public class KafkaDataTableFactory implements DataTableFactory<KafkaDataTable> {

	/** Key of the data table factory. */
	public static final String KEY = "KAFKA";

	@Override
	public String getKey() {
		return KEY;
	}

	@Override
	public KafkaDataTable createTable(DataManager manager,
			String storeToFeed,
			LoadingParams commonParams,
			Map<String, Object> sourceSpecificParams) {
		// Each call builds a new table with its own consumer; parameters pass through
		// KafkaLoaderParams before becoming consumer properties.
		return new KafkaDataTable(
				manager,
				storeToFeed,
				commonParams,
				deserializeParams(sourceSpecificParams).toProperties());
	}

	/**
	 * Parses a Map<String, Object> describing parameters loaded into Kafka to a KafkaLoaderParams object.
	 *
	 * @param values
	 *            Map of Object representing the values
	 * @return The deserialized KafkaLoaderParams object
	 */
	public static KafkaLoaderParams deserializeParams(Map<String, Object> values) {
		// The casts are unchecked: a missing batchDuration is null and fails when unboxed to int,
		// a value of another type throws ClassCastException, and map entries are not checked at
		// all.
		return new KafkaLoaderParams(
				(String) values.get("bootstrapServers"),
				(String) values.get("topic"),
				(String) values.get("consumerGroupId"),
				(String) values.get("keyDeserializerClass"),
				(Integer) values.get("batchDuration"),
				(Map<String, String>) values.get("additionalParameters"));
	}
}
