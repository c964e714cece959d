// Stand-in for the host's API, for building and testing the plug-in without the host.
package com.ixdaro.atoti.application.private_.loading;

/**
 * A table that loads continuously once started.
 */
public interface RealTimeDataTable {

	void startRealTime();

	void stopRealTime();
}
