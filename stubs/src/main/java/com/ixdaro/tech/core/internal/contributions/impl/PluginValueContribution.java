// Stand-in for the host's API, for building and testing the plug-in without the host.
package com.ixdaro.tech.core.internal.contributions.impl;

import com.ixdaro.tech.core.avinternal.contributions.IPluginValueContribution;

/**
 * Contributes an implementation class for a type.
 */
public class PluginValueContribution implements IPluginValueContribution {

	private final Class<?> contributedType;
	private final Class<?> implementationClass;

	public PluginValueContribution(Class<?> contributedType, Class<?> implementationClass) {
		this.contributedType = contributedType;
		this.implementationClass = implementationClass;
	}

	@Override
	public Class<?> getContributedType() {
		return this.contributedType;
	}

	@Override
	public Class<?> getImplementationClass() {
		return this.implementationClass;
	}
}
