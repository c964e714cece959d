// Stand-in for the host's API, for building and testing the plug-in without the host.
package com.ixdaro.tech.core.avinternal.contributions;

/**
 * One implementation class contributed for a type.
 */
public interface IPluginValueContribution {

	/**
	 * @return the type that is contributed to
	 */
	Class<?> getContributedType();

	/**
	 * @return the class that the host instantiates for that type
	 */
	Class<?> getImplementationClass();
}
