package com.ixdaro.atoti.loading.kafka.private_.impl;

import com.ixdaro.atoti.loading.kafka.private_.impl.serialization.KafkaDeserializer;

import java.time.Duration;
import java.util.Map;
import java.util.Properties;

import org.apache.kafka.clients.CommonClientConfigs;
import org.apache.kafka.clients.consumer.ConsumerConfig;

/**
 * A class which contains Kafka specific loading params.
 *
 */
public class KafkaConsumerProperties extends Properties {

	/**
	 * serial version UID required for the class to be serializable.
	 */
	private static final long serialVersionUID = 60200L;
	/**
	 * The name of the topic in kafka to load from.
	 */
	private String topic;
	/** The duration for a batch of kafka data to be completed */
	private Duration batchDuration;

	/** Default constructor. */
	public KafkaConsumerProperties() {
	}

	/**
	 * @param bootstrapServers
	 *            The server used by the loader to load from the Kafka instance
	 * @param topic
	 *            string specifying the topic on kafka to load from
	 * @param consumerGroupId
	 *            the id of the consumer group, used by kafka to identify the loader on which group of
	 *            topics/partitions it must load and from which offset.
	 * @param keyDeserializerClass
	 *            deserializer used to transform a kafka record's key into a value readable by the loader
	 * @param batchDuration
	 *            the duration, in ms, for a batch of kafka data to be completed
	 * @param additionalParameters
	 *            a map containing additional parameters for the loader, which will be passed as is to the
	 *            Kafka consumer.
	 */
	public KafkaConsumerProperties(
			String bootstrapServers,
			String topic,
			String consumerGroupId,
			String keyDeserializerClass,
			int batchDuration,
			Map<String, String> additionalParameters) {
		super();
		// The topic and batch duration are plain fields, not entries of the properties map, so
		// Kafka never sees them as settings.
		this.topic = topic;
		// Milliseconds become a Duration once here; for example 500 gives a half-second batch
		// window.
		this.batchDuration = Duration.ofMillis(batchDuration);
		// Properties is a Hashtable, so a null group id, bootstrap servers or key deserializer
		// throws NullPointerException here.
		this.put(ConsumerConfig.GROUP_ID_CONFIG, consumerGroupId);
		this.put(CommonClientConfigs.BOOTSTRAP_SERVERS_CONFIG, bootstrapServers);
		this.put(ConsumerConfig.KEY_DESERIALIZER_CLASS_CONFIG, keyDeserializerClass);
		this.put(ConsumerConfig.VALUE_DESERIALIZER_CLASS_CONFIG,
				KafkaDeserializer.JSON_DESERIALIZER.getClassName());

		// Applied after the entries above, so an additional parameter can override any of them,
		// including the value deserializer.
		if (additionalParameters != null) {
			this.putAll(additionalParameters);
		}
		// Put last so that no additional parameter can turn auto commit back on; offsets are
		// committed by KafkaRunnable only after a batch has been loaded.
		this.put(ConsumerConfig.ENABLE_AUTO_COMMIT_CONFIG, false);
	}

	/**
	 * Change the topic configured from this instance.
	 *
	 * @param topic
	 *            The topic to load from.
	 * @return this KafkaConsumerProperties instance for chaining calls.
	 */
	public KafkaConsumerProperties withTopic(String topic) {
		this.topic = topic;
		return this;
	}

	/**
	 * @return The topic to load from on the group id.
	 */
	public String getTopic() {
		return topic;
	}

	/**
	 * Change the batch duration configured for these consumer properties
	 *
	 * @param batchDuration
	 *            The duration, in ms, for a batch of kafka data to be completed during a real time
	 *            loading.
	 * @return this KafkaConsumerProperties instance for chaining calls.
	 */
	public KafkaConsumerProperties withBatchDuration(int batchDuration) {
		// Only the stored Duration changes; the properties map is untouched.
		this.batchDuration = Duration.ofMillis(batchDuration);
		return this;
	}

	/**
	 * @return The batch duration set for these consumer properties
	 */
	public Duration getBatchDuration() {
		return batchDuration;
	}
}
