// Stand-in for the host's API, for building and testing the plug-in without the host.
package com.ixdaro.tech.serialization.jackson.internal;

import tools.jackson.databind.ObjectMapper;

/**
 * Holds the host's shared Jackson mapper.
 */
public final class JacksonSerializer {

	private static final ObjectMapper OBJECT_MAPPER = new ObjectMapper();

	private JacksonSerializer() {
	}

	public static ObjectMapper getObjectMapper() {
		return OBJECT_MAPPER;
	}
}
