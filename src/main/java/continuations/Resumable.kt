/*
 * Reports its coroutine context and accepts a result to resume with.
 */
package continuations

import kotlin.coroutines.CoroutineContext

interface Resumable {
    fun currentContext(): CoroutineContext

    fun resumeWith(result: Any?)
}
