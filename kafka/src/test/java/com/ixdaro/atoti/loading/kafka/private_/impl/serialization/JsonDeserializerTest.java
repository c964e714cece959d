/*
 * Checks the deserializer configured with columns id and product. A record with a key outside
 * those columns is refused with a message naming both lists, and JSON that cannot be parsed is
 * wrapped in the host's exception.
 */
package com.ixdaro.atoti.loading.kafka.private_.impl.serialization;

import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ixdaro.activepivot.server.intf.api.database.IDatabaseFieldDescription;
import com.ixdaro.tech.core.api.exceptions.IxdaRoRuntimeException;

import java.nio.charset.StandardCharsets;
import java.util.Map;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * The rules by which a record becomes a row.
 */
class JsonDeserializerTest {

	private final JsonDeserializer deserializer = new JsonDeserializer();

	@BeforeEach
	void configure() {
		// The field description has a single method, getName, so a lambda returning the name is a
		// full field.
		final IDatabaseFieldDescription id = () -> "id";
		final IDatabaseFieldDescription product = () -> "product";
		// The columns are passed under "datastore.fields". The false marks the deserializer as
		// being for record values, not keys.
		this.deserializer.configure(
				Map.of("datastore.fields", new IDatabaseFieldDescription[] { id, product }), false);
	}

	@Test
	void refusesKeysThatAreNotTheColumns() {
		final IllegalArgumentException error = assertThrows(IllegalArgumentException.class,
				() -> deserialize("{\"id\": \"1\", \"price\": 2}"));
		// The expected columns may be listed in either order, while the given columns follow the
		// JSON key order.
		assertTrue(error.getMessage().matches(
				".*expected columns are : \\[(id, product|product, id)\\], given columns are : \\[id, price\\]"),
				error.getMessage());
	}

	@Test
	void wrapsMalformedJson() {
		assertThrows(IxdaRoRuntimeException.class, () -> deserialize("{\"id\": "));
	}

	private String[] deserialize(String json) {
		return this.deserializer.deserialize("trades", json.getBytes(StandardCharsets.UTF_8));
	}
}
