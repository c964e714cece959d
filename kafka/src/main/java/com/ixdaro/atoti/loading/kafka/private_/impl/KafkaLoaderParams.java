package com.ixdaro.atoti.loading.kafka.private_.impl;

import java.util.Map;

/**
 * The parameters that can be used to configure a real time loading stream from a Kafka instance.
 *
 */
public class KafkaLoaderParams {

	private String bootstrapServers;
	private String topic;
	private String consumerGroupId;
	private String keyDeserializerClass;
	private int batchDuration;
	private Map<String, String> additionalParameters;

	/**
	 * batchSize is set only by withBatchSize and defaults to 0; it is not passed on by
	 * toProperties, yet it takes part in equals and hashCode.
	 */
	private int batchSize;

	/**
	 * @param bootstrapServers
	 *            The list of ips or names of the kafka nodes that the loader will load from (e.g.:
	 *            "localhost:9093").
	 * @param topic
	 *            The name of kafka topic that the loader will assign to its consumers to load the data
	 *            from. All the data from this topic will be loaded to their respective partitions.
	 * @param consumerGroupId
	 *            The name of the kafka group id that the loader will assign to its consumers to load the
	 *            data from. All the data from all the topic and partitions in this group will be loaded
	 *            (e.g.: "ConsumerGroup").
	 * @param keyDeserializerClass
	 *            The name of the deserialization class that the reader will use to deserialize the keys
	 *            in the consumed records (e.g.:
	 *            "org.apache.kafka.common.serialization.StringDeserializer").
	 * @param batchDuration
	 *            The duration, in ms, for a batch of kafka data to be completed during a real time
	 *            loading.
	 * @param additionalParameters
	 *            A map containing additional settings and information for the loader, which will be
	 *            passed as is to Kafka.
	 */
	public KafkaLoaderParams(
			String bootstrapServers,
			String topic,
			String consumerGroupId,
			String keyDeserializerClass,
			int batchDuration,
			Map<String, String> additionalParameters) {
		super();
		this.bootstrapServers = bootstrapServers;
		this.topic = topic;
		this.consumerGroupId = consumerGroupId;
		this.keyDeserializerClass = keyDeserializerClass;
		this.batchDuration = batchDuration;
		// The map is kept by reference, so later changes to the caller's map show up here and in
		// equals and hashCode.
		this.additionalParameters = additionalParameters;
	}

	/**
	 * @return A new KafkaConsumerProperties filled with the data of this instance.
	 */
	public KafkaConsumerProperties toProperties() {
		// Each call builds a new KafkaConsumerProperties; additional parameters are copied into
		// it, so later changes to the returned object do not flow back here.
		return new KafkaConsumerProperties(
				this.bootstrapServers,
				this.topic,
				this.consumerGroupId,
				this.keyDeserializerClass,
				this.batchDuration,
				this.additionalParameters);
	}

	/**
	 * @return The servers the loader will consume data from (i.e.: "localhost:9093").
	 */
	public String getBootstrapServers() {
		return this.bootstrapServers;
	}

	/**
	 * The with methods change this instance and return it, not a copy.
	 */
	public KafkaLoaderParams withBootstrapServers(String bootstrapServers) {
		this.bootstrapServers = bootstrapServers;
		return this;
	}

	/**
	 * @return The topic that the loader will consume data from, on each of it partitions.
	 */
	public String getTopic() {
		return this.topic;
	}

	public KafkaLoaderParams withTopic(String topic) {
		this.topic = topic;
		return this;
	}

	/**
	 * @return The group id from which the loader will consume data.
	 */
	public String getConsumerGroupId() {
		return this.consumerGroupId;
	}

	public KafkaLoaderParams withConsumerGroupId(String consumerGroupId) {
		this.consumerGroupId = consumerGroupId;
		return this;
	}

	/**
	 * @return The name of the deserializer class that the loader will use to understand the keys of the
	 *         consumed records.
	 */
	public String getKeyDeserializerClass() {
		return this.keyDeserializerClass;
	}

	public KafkaLoaderParams withKeyDeserializerClass(String keyDeserializerClass) {
		this.keyDeserializerClass = keyDeserializerClass;
		return this;
	}

	public int getBatchDuration() {
		return this.batchDuration;
	}

	public KafkaLoaderParams withBatchDuration(int batchDuration) {
		this.batchDuration = batchDuration;
		return this;
	}

	/**
	 * @return The additional parameters of the loader.
	 */
	public Map<String, String> getAdditionalParameters() {
		return this.additionalParameters;
	}

	public KafkaLoaderParams withAdditionalParameters(Map<String, String> additionalParameters) {
		this.additionalParameters = additionalParameters;
		return this;
	}

	public int getBatchSize() {
		return this.batchSize;
	}

	public KafkaLoaderParams withBatchSize(int batchSize) {
		this.batchSize = batchSize;
		return this;
	}

	/**
	 * Every field takes part, with null counting as 0; it must stay in step with equals.
	 */
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result =
				prime
						* result
						+ ((this.additionalParameters == null) ? 0 : this.additionalParameters.hashCode());
		// Example: with null additional parameters the result is 31 after the previous step, so a
		// batch duration of 500 gives 31 * 31 + 500 = 1461.
		result = prime * result + this.batchDuration;
		result = prime * result + this.batchSize;
		result =
				prime * result + ((this.bootstrapServers == null) ? 0 : this.bootstrapServers.hashCode());
		result =
				prime * result + ((this.consumerGroupId == null) ? 0 : this.consumerGroupId.hashCode());
		result =
				prime
						* result
						+ ((this.keyDeserializerClass == null) ? 0 : this.keyDeserializerClass.hashCode());
		result = prime * result + ((this.topic == null) ? 0 : this.topic.hashCode());
		return result;
	}

	/**
	 * Requires the exact same class, so a subclass instance is never equal; instances differing
	 * only in batchSize are unequal.
	 */
	@Override
	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
		if (obj == null) {
			return false;
		}
		if (getClass() != obj.getClass()) {
			return false;
		}
		KafkaLoaderParams other = (KafkaLoaderParams) obj;
		// A null map equals only another null map, not an empty one.
		if (this.additionalParameters == null) {
			if (other.additionalParameters != null) {
				return false;
			}
		} else if (!this.additionalParameters.equals(other.additionalParameters)) {
			return false;
		}
		if (this.batchDuration != other.batchDuration) {
			return false;
		}
		if (this.batchSize != other.batchSize) {
			return false;
		}
		if (this.bootstrapServers == null) {
			if (other.bootstrapServers != null) {
				return false;
			}
		} else if (!this.bootstrapServers.equals(other.bootstrapServers)) {
			return false;
		}
		if (this.consumerGroupId == null) {
			if (other.consumerGroupId != null) {
				return false;
			}
		} else if (!this.consumerGroupId.equals(other.consumerGroupId)) {
			return false;
		}
		if (this.keyDeserializerClass == null) {
			if (other.keyDeserializerClass != null) {
				return false;
			}
		} else if (!this.keyDeserializerClass.equals(other.keyDeserializerClass)) {
			return false;
		}
		if (this.topic == null) {
			if (other.topic != null) {
				return false;
			}
		} else if (!this.topic.equals(other.topic)) {
			return false;
		}
		return true;
	}
}
