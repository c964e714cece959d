package com.ixdaro.atoti.loading.kafka.private_.impl;

import com.ixdaro.atoti.loading.kafka.private_.impl.serialization.KafkaDeserializer;

import java.time.Duration;
import java.util.Map;
import java.util.Properties;

import org.apache.kafka.clients.consumer.ConsumerConfig;

/**
 * Kafka consumer properties used for data loading from Kafka.
 *
 */
public class KafkaConsumerProperties extends Properties {

  private static final long serialVersionUID = 1L;

  /** Kafka topic from which to consume. */
  private String topic;

  /** Duration between two batches. */
  private Duration batchDuration;

  /** Constructor. */
  public KafkaConsumerProperties() {
    // Leaves topic and batch duration null and sets no Kafka keys.
    super();
  }

  /**
   * Constructor.
   *
   * @param bootstrapServers list of kafka brokers
   * @param topic kafka topic to consume from
   * @param consumerGroupId id of the consumer group
   * @param keyDeserializerClass name of the class that deserialize the message key
   * @param batchDuration Duration between two batches
   * @param additionalParameters additional Kafka consumer parameters (optional)
   */
  public KafkaConsumerProperties(
      final String bootstrapServers,
      String topic,
      final String consumerGroupId,
      final String keyDeserializerClass,
      int batchDuration,
      Map<String, String> additionalParameters) {
    super();
    this.topic = topic;
    // The int is read as milliseconds, e.g. 500 gives PT0.5S.
    this.batchDuration = Duration.ofMillis(batchDuration);
    // Properties is a Hashtable, so a null group id, server list or key deserializer here throws
    // NullPointerException.
    this.put(ConsumerConfig.GROUP_ID_CONFIG, consumerGroupId);
    this.put(ConsumerConfig.BOOTSTRAP_SERVERS_CONFIG, bootstrapServers);
    this.put(ConsumerConfig.KEY_DESERIALIZER_CLASS_CONFIG, keyDeserializerClass);
    // Enforce json deserialization since it is the only kind of deserializer supported
    this.put(
        "value.deserializer",
        KafkaDeserializer.JSON_DESERIALIZER.getClassName());
    // Applied after the fixed keys, so extra parameters can replace them, including the value
    // deserializer; the auto-commit flag set afterwards cannot be overridden.
    if (additionalParameters != null) {
      this.putAll(additionalParameters);
    }
    // Disable autocommit to be able to manage the offsets ourselves
    this.put(ConsumerConfig.ENABLE_AUTO_COMMIT_CONFIG, false);
  }

  /**
   * Setter for the topic.
   *
   * @param pTopic Kafka topic to consume from
   * @return this consumer properties
   */
  public KafkaConsumerProperties withTopic(final String pTopic) {
    // Only the field changes; the topic is never written into the property map.
    this.topic = pTopic;
    return this;
  }

  /**
   * Getter for the topic.
   *
   * @return Kafka topic to consume from
   */
  public String getTopic() {
    return this.topic;
  }

  /**
   * Setter for the batch duration.
   *
   * @param pBatchDurationMs Duration between two batches
   * @return this consumer properties
   */
  public KafkaConsumerProperties withBatchDuration(final int pBatchDurationMs) {
    this.batchDuration = Duration.ofMillis(pBatchDurationMs);
    return this;
  }

  /**
   * Getter for the batch duration.
   *
   * @return Duration between two batches
   */
  public Duration getBatchDuration() {
    return this.batchDuration;
  }
}
