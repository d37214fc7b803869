package jobs

import continuations.Resumable
import dispatch.ThreadContexts
import kotlin.coroutines.CoroutineContext

// A completion that keeps the context installed for an undispatched resume until it restores it.
abstract class UndispatchedJob : Resumable {
    private var savedContext: CoroutineContext? = null
    private var savedOldValue: Any? = null

    fun saveContext(context: CoroutineContext, oldValue: Any?) {
        savedContext = context
        savedOldValue = oldValue
    }

    fun restoreContext() {
        savedContext?.let { ThreadContexts.restoreContext(it, savedOldValue) }
        savedContext = null
    }

    // True when a context was still kept: the caller restores it then.
    fun clearContext(): Boolean {
        val kept = savedContext != null
        savedContext = null
        return kept
    }
}
