// Stand-in for the host's API, for building and testing the plug-in without the host.
package com.ixdaro.atoti.application.internal.plugins;

/**
 * A plug-in that the host installs.
 */
public interface Plugin {

	String getName();

	String key();

	void install();

	void uninstall();
}
