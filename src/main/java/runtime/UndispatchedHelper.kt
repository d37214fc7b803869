/*
 * Saves the context and old value into an UndispatchedJob continuation and returns it. Any other
 * continuation is left untouched and null is returned.
 */
package runtime

import continuations.Resumable
import jobs.UndispatchedJob
import kotlin.coroutines.CoroutineContext

object UndispatchedHelper {
    fun updateUndispatchedCompletion(continuation: Resumable, context: CoroutineContext, oldValue: Any?): UndispatchedJob? {
        if (continuation !is UndispatchedJob) return null
        continuation.saveContext(context, oldValue)
        return continuation
    }
}
