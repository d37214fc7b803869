/*
 * A provider names its policy and builds a balancer from a helper; completedTask wraps a result in
 * a Task.
 */
package core;

import async.Task;
import balancer.BalancerHelper;

public abstract class PolicyProvider {
    public abstract String getPolicyName();

    public abstract Object createBalancer(BalancerHelper helper);

    public static Task completedTask(Object result) {
        return new Task(result);
    }
}
