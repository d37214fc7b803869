/*
 * Pairs a provider registry with a policy name, both set at construction in public final fields.
 */
package balancer;

import registry.ProviderRegistry;

public class PolicySelection {
    public final ProviderRegistry registry;
    public final String policyName;

    public PolicySelection(ProviderRegistry registry, String policyName) {
        this.registry = registry;
        this.policyName = policyName;
    }
}
