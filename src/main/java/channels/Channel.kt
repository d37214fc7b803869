package channels

interface Channel {
    // Unit on success, a ClosedResult once closed, else FailedResult.
    fun trySend(element: Any?): Any?

    // The oldest element, or null when empty.
    fun tryReceive(): Any?

    fun close(cause: Throwable?)
}

class ClosedResult(@JvmField val cause: Throwable?)

object FailedResult

enum class OverflowPolicy { SUSPEND, DROP_OLDEST, DROP_LATEST }

object ChannelDefaults {
    const val defaultCapacity = 64
}
