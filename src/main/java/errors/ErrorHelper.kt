package errors

object ErrorHelper {
    @Suppress("DEPRECATION")
    fun throwIfFatal(t: Throwable) {
        if (t is VirtualMachineError || t is ThreadDeath || t is LinkageError) throw t
    }

    // Drops every frame up to and including the last one of the class.
    fun sanitizeStackTrace(className: String, t: Throwable) {
        val trace = t.stackTrace
        t.stackTrace = trace.copyOfRange(trace.indexOfLast { it.className == className } + 1, trace.size)
    }
}
