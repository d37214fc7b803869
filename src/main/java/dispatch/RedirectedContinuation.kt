package dispatch

import continuations.Resumable
import kotlin.coroutines.CoroutineContext

// Hands both calls to the continuation; contextMarker counts its context's thread context elements.
class RedirectedContinuation(val continuation: Resumable) : Resumable {
    val contextMarker: Int = ThreadContexts.elements(continuation.currentContext()).size

    override fun currentContext(): CoroutineContext = continuation.currentContext()

    override fun resumeWith(result: Any?) = continuation.resumeWith(result)
}
