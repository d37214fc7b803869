/*
 * Handlers registered before complete are kept, and each one still registered runs once with the
 * job's cause. Handlers registered afterwards run at once only when invokeImmediately is set.
 * Handlers run outside the lock, so they can register or dispose handlers without deadlocking.
 */
package jobs

// A job that runs until complete(cause) ends it, calling the completion handlers kept till then.
open class JobBase : JobHandle {
    private class Entry(val onCancelling: Boolean, val handler: CompletionListener)

    private val entries = ArrayList<Entry>()
    private var ended = false
    private var cause: Throwable? = null

    fun invokeOnCompletion(onCancelling: Boolean, invokeImmediately: Boolean, handler: CompletionListener): Registration {
        synchronized(this) {
            if (!ended) {
                val entry = Entry(onCancelling, handler)
                entries.add(entry)
                return Registration { synchronized(this) { entries.remove(entry) } }
            }
        }
        if (invokeImmediately) handler(cause)
        return Registration { }
    }

    fun complete(cause: Throwable? = null) {
        val toCall: List<Entry>
        synchronized(this) {
            // A second complete call is ignored, so the first cause wins.
            if (ended) return
            ended = true
            this.cause = cause
            // With a cause, onCancelling handlers run first. sortedBy is stable, so [A normal, B
            // cancelling] runs B and then A.
            toCall = if (cause != null) entries.sortedBy { !it.onCancelling } else entries.toList()
            entries.clear()
        }
        toCall.forEach { it.handler(cause) }
    }
}
