/*
 * Holds only the maximum pool size it was created with.
 */
package pools

class SizedPool(val maxPoolSize: Int)
