/*
 * Turns each Kafka record value, a JSON object, into a row of strings ordered like the configured
 * store fields. configure must run first: it reads the field descriptions from the
 * "datastore.fields" config entry and keeps their names as a set. deserialize then checks that the
 * JSON keys match that set exactly before building the row.
 */
package com.ixdaro.atoti.loading.kafka.private_.impl.serialization;

import com.ixdaro.activepivot.server.intf.api.database.IDatabaseFieldDescription;
import com.ixdaro.tech.core.api.exceptions.IxdaRoRuntimeException;
import com.ixdaro.tech.serialization.jackson.internal.JacksonSerializer;

import java.util.Arrays;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import org.apache.kafka.common.header.Headers;
import org.apache.kafka.common.serialization.Deserializer;

import tools.jackson.core.JacksonException;
import tools.jackson.core.type.TypeReference;
import tools.jackson.databind.ObjectMapper;

public class JsonDeserializer implements Deserializer<String[]> {

  private IDatabaseFieldDescription[] dataStoreFields;
  private Set<String> datastoreColumns;

  @Override
  public void configure(Map<String, ?> configs, boolean isKey) {
    dataStoreFields =
        (IDatabaseFieldDescription[])
            configs.get("datastore.fields");
    datastoreColumns =
        Arrays.stream(dataStoreFields)
            .map(IDatabaseFieldDescription::getName)
            .collect(Collectors.toSet());
  }

  @Override
  public String[] deserialize(String topic, byte[] data) {
    try {
      ObjectMapper mapper = JacksonSerializer.getObjectMapper();
      Map<String, Object> jsonMap =
          mapper.readValue(data, new TypeReference<Map<String, Object>>() {});

      // Both sides are sets, so key order does not matter, but one missing or extra key rejects
      // the whole record.
      if (!jsonMap.keySet().equals(datastoreColumns)) {
        throw new IllegalArgumentException(
            "Incorrect columns to insert into this store, expected columns are : "
                + datastoreColumns.toString()
                + ", given columns are : "
                + jsonMap.keySet());
      }

      String[] row = new String[dataStoreFields.length];
      for (int i = 0; i < dataStoreFields.length; i++) {
        // String.valueOf turns a JSON null into the text "null", and numbers or nested values into
        // their toString form.
        row[i] = String.valueOf(jsonMap.get(dataStoreFields[i].getName()));
      }
      return row;
    } catch (JacksonException e) {
      // Malformed JSON is wrapped with the topic name, while the column mismatch above escapes as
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
