/*
 * Looks up policy providers by the name each provider reports. Registering a second provider with
 * the same name replaces the first, and an unknown name yields null.
 */
package registry;

import core.PolicyProvider;
import java.util.HashMap;
import java.util.Map;

public class ProviderRegistry {
    private final Map<String, PolicyProvider> providers = new HashMap<>();

    public void register(PolicyProvider provider) {
        this.providers.put(provider.getPolicyName(), provider);
    }

    public PolicyProvider getProvider(String policyName) {
        return this.providers.get(policyName);
    }
}
