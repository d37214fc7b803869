/*
 * An empty class with no fields or methods of its own.
 */
package balancer;

public class BalancerHelper {
}
