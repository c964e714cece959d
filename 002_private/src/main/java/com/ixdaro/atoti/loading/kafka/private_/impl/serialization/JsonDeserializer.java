package com.ixdaro.atoti.loading.kafka.private_.impl.serialization;

import com.ixdaro.activepivot.server.intf.api.database.IDatabaseFieldDescription;
import com.ixdaro.tech.core.api.exceptions.IxdaRoRuntimeException;
import com.ixdaro.tech.serialization.jackson.internal.JacksonSerializer;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.IOException;
import java.util.Arrays;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import org.apache.kafka.common.header.Headers;
import org.apache.kafka.common.serialization.Deserializer;

/**
 * Kafka deserializer from json to {@code String[]}
 *
 */
public class JsonDeserializer implements Deserializer<String[]> {
  /**
   * The fields contained in the source transaction to be inserted in the
   * datastore.
   */
  private IDatabaseFieldDescription[] dataStoreFields;

  /**
   * Cached set of the names of the datastore columns.
   */
  private Set<String> datastoreColumns;

  /**
   * The value of configuration key {@code "datastore.fields"}
   * must be provided in the configuration map.
   * Other configuration keys are ignored.
   */
  @Override
  public void configure(Map<String, ?> configs, boolean isKey) {
    // A missing entry makes the stream below throw NullPointerException, a wrong type
    // ClassCastException; isKey is ignored.
    this.dataStoreFields =
        (IDatabaseFieldDescription[]) configs.get("datastore.fields");
    this.datastoreColumns =
        Arrays.stream(dataStoreFields)
            .map(IDatabaseFieldDescription::getName)
            .collect(Collectors.toSet());
  }

  @Override
  public String[] deserialize(String topic, byte[] data) {
    try {
      ObjectMapper mapper = JacksonSerializer.getObjectMapper();
      Map<String, Object> jsonMap = mapper.readValue(data, Map.class);
      // The key sets must be equal: a missing or extra column is rejected, while key order does
      // not matter.
      if (!jsonMap.keySet().equals(this.datastoreColumns)) {
        throw new IllegalArgumentException(
                "Incorrect columns to insert into this store, expected columns are : "
                        + this.datastoreColumns.toString()
                        + ", given columns are : "
                        + jsonMap.keySet());
      }
      // Values follow dataStoreFields order, not JSON order: fields [a, b] and {"b":2,"a":"x"}
      // give ["x", "2"]; a JSON null becomes "null".
      String[] row = new String[this.dataStoreFields.length];
      for (int j = 0; j < this.dataStoreFields.length; j++) {
        row[j] = String.valueOf(jsonMap.get(this.dataStoreFields[j].getName()));
      }
      return row;

    } catch (IOException e) {
      // Only parse errors are wrapped here; the column mismatch above escapes as
      // IllegalArgumentException.
      throw new IxdaRoRuntimeException("Failed to deserialize data in topic " + topic, e);
    }
  }

  @Override
  public String[] deserialize(String topic, Headers headers, byte[] data) {
    // Headers are ignored.
    return deserialize(topic, data);
  }

  @Override
  public void close() {}
}
