package channels

// When full, drops the oldest element (DROP_OLDEST) or the new one (DROP_LATEST); both succeed.
class ConflatedQueueChannel(
    capacity: Int,
    val onBufferOverflow: OverflowPolicy,
    onUndeliveredElement: ((Any?) -> Unit)?
) : QueueChannel(capacity, onUndeliveredElement) {
    override fun onFull(element: Any?): Any? {
        var dropped = element
        if (onBufferOverflow == OverflowPolicy.DROP_OLDEST) {
            dropped = queue.removeFirst()
            queue.addLast(element)
        }
        onUndeliveredElement?.invoke(dropped)
        return Unit
    }
}
