package channels

// FIFO channel holding up to capacity elements; no receiver ever waits, so capacity 0 holds none.
open class QueueChannel(val capacity: Int, val onUndeliveredElement: ((Any?) -> Unit)?) : Channel {
    protected val queue = ArrayDeque<Any?>()
    private var closed: ClosedResult? = null

    @Synchronized
    override fun trySend(element: Any?): Any? {
        closed?.let { return it }
        if (queue.size < capacity) {
            queue.addLast(element)
            return Unit
        }
        return onFull(element)
    }

    protected open fun onFull(element: Any?): Any? = FailedResult

    @Synchronized
    override fun tryReceive(): Any? = queue.removeFirstOrNull()

    @Synchronized
    override fun close(cause: Throwable?) {
        if (closed == null) closed = ClosedResult(cause)
    }
}
