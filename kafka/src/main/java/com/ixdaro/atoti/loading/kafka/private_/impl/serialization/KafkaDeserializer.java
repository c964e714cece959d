/*
 * Each constant holds the fully qualified name of its Deserializer implementation, taken from the
 * class itself so a rename stays in step.
 */
package com.ixdaro.atoti.loading.kafka.private_.impl.serialization;

/**
 * Storage for available Kafka deserializers.
 */
public enum KafkaDeserializer {
  JSON_DESERIALIZER(JsonDeserializer.class.getName());

  private final String className;

  KafkaDeserializer(final String className) {
    this.className = className;
  }

  public String getClassName() {
    return this.className;
  }
}
