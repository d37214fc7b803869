/*
 * Single-instance Subscription whose request and cancel do nothing.
 */
package reactive

import org.reactivestreams.Subscription

enum class EmptySubscription : Subscription {
    INSTANCE;

    override fun request(n: Long) { }

    override fun cancel() { }
}
