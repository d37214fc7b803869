package reactive

import java.util.concurrent.atomic.AtomicBoolean
import org.reactivestreams.Subscription
import streams.StreamSubscriber

// Emits one value and completes on the first positive request, unless cancelled first.
class ScalarSubscription(val value: Any?, val subscriber: StreamSubscriber) : Subscription {
    private val done = AtomicBoolean()

    override fun request(n: Long) {
        if (n > 0 && done.compareAndSet(false, true)) {
            subscriber.onNext(value)
            subscriber.onComplete()
        }
    }

    override fun cancel() {
        done.set(true)
    }
}
