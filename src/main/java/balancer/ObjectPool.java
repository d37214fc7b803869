/*
 * An empty interface that declares no methods.
 */
package balancer;

public interface ObjectPool {
}
