// Stand-in for the host's API, for building and testing the plug-in without the host.
package com.ixdaro.tech.core.api.exceptions;

/**
 * Unchecked exception of the host.
 */
public class IxdaRoRuntimeException extends RuntimeException {

	private static final long serialVersionUID = 1L;

	public IxdaRoRuntimeException(String message) {
		super(message);
	}

	public IxdaRoRuntimeException(String message, Throwable cause) {
		super(message, cause);
	}
}
