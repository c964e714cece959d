// Stand-in for the host's API, for building and testing the plug-in without the host.
package com.ixdaro.tech.core.avinternal.contributions;

import java.util.Set;

/**
 * Found by the host through the Java service registry; gives the values it contributes.
 */
public interface IRegistryContributor {

	Set<IPluginValueContribution> getPluginValueContributions();
}
